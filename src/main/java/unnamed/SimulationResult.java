/*
 * Accumulates the outcomes of a simulation for one building and constraint. The Lombok-generated
 * constructor takes both final fields and rejects null for either. Each addSimulated call appends
 * one item, in call order.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NonNull;

@Data
public class SimulationResult implements Serializable {

    @NonNull
    private final BuildingPlan building;

    @NonNull
    private final Constraint constraint;

    private List<SimulationResultItem> simulations = new ArrayList<>();

    /**
     * Stores references to the given list and arrays in a new item; nothing is copied.
     */
    public void addSimulated(List<PlanDevice> devices, double[][] powerMap, double[][] throughputMap) {
		SimulationResultItem simulated = new SimulationResultItem(devices, powerMap, throughputMap);
		simulations.add(simulated);
    }

}
