package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * Binds the provider to the AccessPointProvider behaviour without adding any behaviour of its own.
 */
public class OptimismeRecordBinder extends AccessPointProvider {
    public OptimismeRecordBinder(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
