/*
 * Runs a simulation on a private single-thread executor. Subclasses supply call(). simulate
 * submits this object to the executor and blocks until call returns. cancel interrupts the task
 * and shuts the executor down, so the same instance cannot submit work again afterwards. The
 * executor and task are transient and are lost on serialization.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Getter
public abstract class SimulatorBase implements Simulator, Serializable, Callable<SimulationResult> {

    @Getter(AccessLevel.NONE)
    private final transient ExecutorService executorService;

    @NonNull
    protected final BuildingPlan building;

    @NonNull
    protected final Constraint constraint;

    private transient Future<SimulationResult> currentTask;

    public SimulatorBase(BuildingPlan building, Constraint constraint) {
        this.building = building;
        this.constraint = constraint;
        this.executorService = Executors.newSingleThreadExecutor();
    }

    public void start() {
        currentTask = executorService.submit(this);
    }

    /**
     * Requires a prior start; before it, currentTask is null.
     */
    public void cancel() {
        // kill executor
        currentTask.cancel(true);
        executorService.shutdownNow();
        try {
            // Waits up to 10 seconds for the worker to finish. An interruption during the wait is
            // printed and swallowed.
            executorService.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public SimulationResult simulate() {
        start();
        if (currentTask == null || currentTask.isCancelled()) {
            return null;
        }
        try {
            // Any interruption or exception thrown by call cancels the task and leads to null, so
            // null covers both failure and cancellation.
            return currentTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            currentTask.cancel(true);
        } catch (ExecutionException e) {
            currentTask.cancel(true);
            e.printStackTrace();
        }
        return null;
    }
}
