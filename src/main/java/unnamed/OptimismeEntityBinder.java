package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * Binds the provider to the EntityProvider behaviour without adding any behaviour of its own.
 */
public class OptimismeEntityBinder extends EntityProvider {
    public OptimismeEntityBinder(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
