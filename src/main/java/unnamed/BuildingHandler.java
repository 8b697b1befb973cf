package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * The BuildingHandlerBase the provider creates; it adds no behaviour of its own.
 */
public class BuildingHandler extends BuildingHandlerBase {
    /**
     * Passes the provider straight through, so all URI handling is inherited.
     */
    public BuildingHandler(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
