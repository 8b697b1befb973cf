package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * Binds the provider to the RoofHandler behaviour without adding any behaviour of its own.
 */
public class OptimismeSetBinder extends RoofHandler {
    public OptimismeSetBinder(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
