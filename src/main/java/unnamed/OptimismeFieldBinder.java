package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * Binds the provider to the MapDeviceProvider behaviour without adding any behaviour of its own.
 */
public class OptimismeFieldBinder extends MapDeviceProvider {
    public OptimismeFieldBinder(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
