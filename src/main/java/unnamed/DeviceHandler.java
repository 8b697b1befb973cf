package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * The DeviceHandlerBase the provider creates; it adds no behaviour of its own.
 */
public class DeviceHandler extends DeviceHandlerBase {
    /**
     * The base constructor builds the MapDeviceDao from this provider's context.
     */
    public DeviceHandler(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
