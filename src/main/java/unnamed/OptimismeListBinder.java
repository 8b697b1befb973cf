package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * Binds the provider to the MapBuildingProvider behaviour without adding any behaviour of its own.
 */
public class OptimismeListBinder extends MapBuildingProvider {
    public OptimismeListBinder(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
