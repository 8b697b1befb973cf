package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * The FloorHandlerBase the provider creates; it adds no behaviour of its own.
 */
public class FloorHandler extends FloorHandlerBase {
    /**
     * Only passes the provider on; FloorHandlerBase sets the DAO and URI codes.
     */
    public FloorHandler(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
