package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * Binds the provider to the WallHandler behaviour without adding any behaviour of its own.
 */
public class OptimismeMapBinder extends WallHandler {
    public OptimismeMapBinder(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
