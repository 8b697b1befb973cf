package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * The ClientHandlerBase the provider creates; it adds no behaviour of its own.
 */
public class ClientHandler extends ClientHandlerBase {
    /**
     * Passes the provider straight through, so all URI handling is inherited.
     */
    public ClientHandler(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
