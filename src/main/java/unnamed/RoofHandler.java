package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * The RoofHandlerBase the provider creates; it adds no behaviour of its own.
 */
public class RoofHandler extends RoofHandlerBase {
    public RoofHandler(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
