package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * Binds the provider to the MapFloorProvider behaviour without adding any behaviour of its own.
 */
public class OptimismeQueryBinder extends MapFloorProvider {
    public OptimismeQueryBinder(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
