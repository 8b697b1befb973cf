package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * The MetricHandlerBase the provider creates; it adds no behaviour of its own.
 */
public class MetricHandler extends MetricHandlerBase {
    public MetricHandler(OptimismeProvider optimismeProvider) {
        super(optimismeProvider);
    }
}
