package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * The RoofPointHandlerBase the provider creates; it adds no behaviour of its own.
 */
public class RoofPointHandler extends RoofPointHandlerBase {
    public RoofPointHandler(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
