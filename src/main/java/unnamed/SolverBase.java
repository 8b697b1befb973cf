/*
 * Holds the target that solvers read. Lombok's @NonNull makes the constructor throw on a null
 * target.
 */
package unnamed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public abstract class SolverBase implements Solver {

    public SolverBase(@NonNull Target target){
        this.target = target;
    }

    @NonNull
    private final Target target;

    private SimulationResult result;
}
