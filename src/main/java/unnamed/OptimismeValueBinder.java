package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * Binds the provider to the RoofPointHandler behaviour without adding any behaviour of its own.
 */
public class OptimismeValueBinder extends RoofPointHandler {
    public OptimismeValueBinder(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
