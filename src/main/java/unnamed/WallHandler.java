package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * The WallHandlerBase the provider creates; it adds no behaviour of its own.
 */
public class WallHandler extends WallHandlerBase {
    public WallHandler(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
