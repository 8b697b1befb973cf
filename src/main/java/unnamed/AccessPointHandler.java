package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * The AccessPointHandlerBase the provider creates; it adds no behaviour of its own.
 */
public class AccessPointHandler extends AccessPointHandlerBase {
    /**
     * Hands the provider to the base class, which builds the DAO from the provider's context.
     */
    public AccessPointHandler(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
