/*
 * Contract for a serializable simulation that can run, stop or cancel.
 */
package unnamed;

import java.io.Serializable;

public interface Simulator extends Serializable {

    public void cancel();

    public void setStopped(boolean stopped);

    public SimulationResult simulate();

}
