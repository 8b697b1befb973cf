package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * Binds the provider to the MetricHandler behaviour without adding any behaviour of its own.
 */
public class OptimismeCursorBinder extends MetricHandler {
    public OptimismeCursorBinder(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
