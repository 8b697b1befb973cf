/*
 * Lazily created singleton that holds registered Optimizer instances in registration order and
 * hands out the first one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class OptimizerRegistry {

    /**
     * static singleton instance.
     */
    private static OptimizerRegistry instance;

    private static final Object lock = new Object();

    private List<Optimizer> optimizers = new ArrayList<Optimizer>();

    /**
     * Get current instance.
     *
     * @return instance
     */
    public static OptimizerRegistry getInstance() {
        // Checks, then locks and checks again, so at most one instance is created when two threads
        // arrive before the first assignment.
        if (OptimizerRegistry.instance == null) {
            synchronized (OptimizerRegistry.lock) {
                if (OptimizerRegistry.instance == null) {
                    OptimizerRegistry.instance = new OptimizerRegistry();
                }
            }
        }

        return OptimizerRegistry.instance;
    }

    public void register(Optimizer optimizer) {
        // An optimizer equal to one already registered is ignored, so each appears once.
        if (!this.optimizers.contains(optimizer)) {
            this.optimizers.add(optimizer);
        }
    }

    public Optimizer getFirst() {
        Optimizer optimizer = null;

        // Returns null when nothing has been registered.
        if (!this.optimizers.isEmpty()) {
            optimizer = this.optimizers.get(0);
        }

        return optimizer;
    }
}
