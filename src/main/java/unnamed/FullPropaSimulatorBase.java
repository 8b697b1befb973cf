package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

public abstract class FullPropaSimulatorBase extends StoppableSimulator {

    public FullPropaSimulatorBase(BuildingPlan building,
                        Constraint constraint,
                        Optimizer config){
        super(building, constraint, config);
    }

    private RadioStandard standard;
    private Band band;
    private int channel;

    private List<CandidatePosition> candidatePositions = new ArrayList<>();

    private List<CandidatePosition> positions = new ArrayList<>();

    /** Candidate solution positions **/
    private List<List<CandidatePosition>> simulations = new ArrayList<>();

    /**
     * Defines how many level of AP discoveries.
     */
    private int discoveryLevel;

    /**
     * Current discovery level we are determining optimal spots for.
     */
    private int iteration;

    // Runs the search when executed as a task
    @Override
    public SimulationResult call() {
        return this.computeSolution();
    }

    /**
     * Searches the candidate positions and returns the evaluated simulations.
     */
    public SimulationResult computeSolution() {

        // Created before any search so that a stopped run still returns an object, possibly with
        // no simulations.
        SimulationResult simulationResult = new SimulationResult(this.building, this.constraint);

        // Initialize settings at default
        this.discoveryLevel = this.getLevelCount();

        // With channel and standard
        List<List<LinkedHashMap>> deviceChannels = new ArrayList<List<LinkedHashMap>>();

        // GetDevices
        int deviceIndex = 0;
        // Each device gets one inner list, and one map per ChannelPlan; the device index is the
        // search depth later used by searchLevel.
        List<ConstraintDevice> devices = this.constraint.getConstraintDevices();
        for (ConstraintDevice device : devices) {
            if (this.stopped) {
                break;
            }

            // The preferred list comes first: when non-empty, the first preferred channel that
            // the band offers and that is not excluded is taken.
            List<Integer> prefered = ChannelConverter.toIntegerList(device.getChannelPrefered());
            List<Integer> exclude = ChannelConverter.toIntegerList(device.getChannelExclude());

            // Getting WIFI Channel
            ChannelPlan[] wifis = device.getWifis();
            deviceChannels.add(new ArrayList<LinkedHashMap>());
            for (ChannelPlan wifi : wifis) {
                this.band = wifi.getBand();
                this.standard = wifi.getStandard();

                if (this.stopped) {
                    break;
                }

                // When no preferred channel of this band qualifies, the band's first channel not
                // excluded is taken; a band with every channel excluded gives this wifi no candidate.
                this.channel = -1;
                if (prefered.size() > 0) {
                    List<Integer> bandChannels = ChannelConverter.toIntegerList(ChannelPlan.getSubchannels(this.band));
                    for (int iChannel : prefered) {
                        if (exclude.size() > 0) {
                            if (!exclude.contains(iChannel) && bandChannels.contains(iChannel)) {
                                this.channel = iChannel;
                                break;
                            }
                        } else if (bandChannels.contains(iChannel)) {
                            this.channel = iChannel;
                            break;
                        }
                    }
                }
                if (this.channel < 0) {
                    for (int iChannel : ChannelPlan.getSubchannels(this.band)) {
                        if (exclude.size() > 0) {
                            if (!exclude.contains(iChannel)) {
                                this.channel = iChannel;
                                break;
                            }
                        } else {
                            this.channel = iChannel;
                            break;
                        }
                    }
                }
                if (this.channel < 0) {
                    continue;
                }
                // Each map holds exactly one entry, which createCandidate reads back as the wifi
                // and its channel.
                LinkedHashMap<ChannelPlan, Integer> wifiChannel = new LinkedHashMap<ChannelPlan, Integer>();
                wifiChannel.put(wifi, this.channel);
                deviceChannels.get(deviceIndex).add(wifiChannel);
            }
            // Advanced even after a stop break, so deviceChannels.get(deviceIndex) always targets the list
            // just added.
            deviceIndex++;
        }

        this.runSearch(simulationResult, deviceChannels);

        return simulationResult;
    }

    /**
     * Standard and band are those of the last wifi processed in computeSolution, and they are
     * overwritten for each candidate placed.
     */
    private void runSearch(SimulationResult simulationResult, List<List<LinkedHashMap>> deviceChannels){
        // Getting starting-point iteration with default settings
        this.config.setStandard(this.standard);
        this.config.setBand(this.band);

        // Removing existing devices
        this.building.getDevices().clear();

        this.iteration = 0;

        // Running the really long iteration simulation
        this.searchLevel(deviceChannels, simulationResult);
    }

    /**
     * FOR EACH DEVICE
     * FOR EACH CHANNEL
     */
    private void searchLevel(List<List<LinkedHashMap>> deviceChannels, SimulationResult simulationResult) {

        // Stops the recursion once every device depth has been handled; an empty device list
        // yields no simulations.
        if (deviceChannels.size() <= this.iteration) {
            return;
        }

        // Iterate on Devices
        for (LinkedHashMap wifiChannel : deviceChannels.get(this.iteration)) {
            if (this.stopped) {
                break;
            }

            /* Iterating over all known floor surfaces */
            for (CandidatePosition currentCandidate : this.candidatePositions) {
                if (this.stopped) {
                    break;
                }

                // Removing the APs of previous simulations from this depth down
                while (this.positions.size() > this.iteration) {
                    this.positions.remove(this.positions.size() - 1);
                }

                // If there are multiple wifi to a position, they are placed on the same position
                // as the position iteration has not changed
                if (this.positions.contains(currentCandidate)) {
                    continue;
                }

                PlanDevice candidateDevice = this.createCandidate(currentCandidate, wifiChannel);

                // Do not simulate if AP position is conflicting
                if (this.isConflicting(candidateDevice)) {
                    continue;
                }

                // Add new AP to simulation context
                this.config.setBand(candidateDevice.getBand());
                this.config.setStandard(candidateDevice.getStandard());
                this.building.getDevices().add(candidateDevice);
                this.positions.add(currentCandidate);

                // Simulate
                if (deviceChannels.size() > this.iteration + 1) {
                    this.iteration++;
                    this.searchLevel(deviceChannels, simulationResult);
                }

                // Records only complete placements, with one device placed per depth.
                if (this.building.getDevices().size() == deviceChannels.size()
                    && !this.isDuplicateSolution(this.positions)
                    && !this.stopped) {

                    // Registering simulation
                    this.simulations.add(new ArrayList<>(this.positions));

                    // Evaluates the simulation and stores its matrices
                    this.evaluate(simulationResult);
                }

                // Removing new AP
                this.building.getDevices().remove(candidateDevice);
            }
        }

        // Undoes the increment made by the caller; at depth zero this leaves iteration at -1.
        this.iteration--;
    }

    /**
     * Instantiates a new device based on supplied position,
     * @param candidate The position candidate
     * @param deviceChannel The device and channel considered
     */
    private PlanDevice createCandidate(CandidatePosition candidate, LinkedHashMap<ChannelPlan, Integer> deviceChannel) {

        Set<Map.Entry<ChannelPlan, Integer>> entries = deviceChannel.entrySet();
        ChannelPlan wifi = entries.iterator().next().getKey();
        // Calls iterator() twice, which is correct only because the map holds a single entry.
        Integer channel = entries.iterator().next().getValue();

        // For bandChannels, a 2.4 GHz candidate at (3.4, 7.6, 1.0) is named MyAPWifi3_8_1.0_2.4G.
        String bandLabel = wifi.getBand() == Band.Band_2400_WIFI ? "2.4G" : (wifi.getBand() == Band.Band_5000_WIFI ? "5G" : (wifi.getBand() == Band.Band_60000_WIFI ? "60G" : wifi.getBand().toString()));

        String name = "MyAPWifi" + Math.round(candidate.getX()) + "_" + Math.round(candidate.getY()) + "_" + candidate.getZ() + "_" + bandLabel;
        return new PlanDevice(name, candidate.getX(), candidate.getY(), candidate.getZ(), candidate.getFloor())
                .setStandard(wifi.getStandard())
                .setBand(wifi.getBand())
                .setChannel(channel)
                .setEirp(20.00)
                .setAzimuth(1.57)
                .setElevation(0.0)
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D");
    }

    /**
     * Checks if a device with the same name is already placed.
     */
    private boolean isConflicting(PlanDevice device){

        for(PlanDevice r : this.building.getDevices()){
            if(device.getName().equals(r.getName())){
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when a potential simulation was already done.
     * Comparison involves checking if the relatively exact same positions
     * are already being computed or saved in simulation.
     */
    private boolean isDuplicateSolution(List<CandidatePosition> candidates){

        for (List<CandidatePosition> solution : this.simulations) {

            if (solution.containsAll(candidates)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Abstract method to either get a simple or multi-level increment based on building specifics.
     */
    protected abstract int getLevelCount();

    /**
     * Position equality is by value, including the floor, which is what contains and containsAll
     * in the search rely on.
     */
    @Getter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    public class CandidatePosition implements Serializable{
        PlanLevel floor;
        double x;
        double y;
        double z;
    }

    protected void addPosition(PlanLevel floor, double x, double y, double h){
        CandidatePosition position = new CandidatePosition(floor, x, y, h);
        this.candidatePositions.add(position);
    }

    /**
     * Returns {xMin+0.1, yMin+0.1, xMax, yMax}; only the minimums get the 0.1 offset.
     */
    protected double[] computeBounds(PlanLevel level){
        double[] values = new double[4];
        // The first segment comes from getSegments while the loop walks getSegmentItems; an empty
        // getSegments throws.
        final PlanWall firstSegment = level.getSegments().get(0);
        double x1Min = firstSegment.getX1();
        double x2Min = firstSegment.getX2();
        double y1Min = firstSegment.getY1();
        double y2Min = firstSegment.getY2();
        double x1Max = x1Min;
        double x2Max = x2Min;
        double y1Max = y1Min;
        double y2Max = y2Min;
        double valueX1;
        double valueX2;
        double valueY1;
        double valueY2;
        for(PlanWall segment : level.getSegmentItems()){

            valueX1 = segment.getX1();
            valueX2 = segment.getX2();
            valueY1 = segment.getY1();
            valueY2 = segment.getY2();

            x1Min = valueX1 < x1Min ? valueX1 : x1Min;
            x1Max = valueX1 > x1Max ? valueX1 : x1Max;
            x2Min = valueX2 < x2Min ? valueX2 : x2Min;
            x2Max = valueX2 > x2Max ? valueX2 : x2Max;

            y1Min = valueY1 < y1Min ? valueY1 : y1Min;
            y1Max = valueY1 > y1Max ? valueY1 : y1Max;
            y2Min = valueY2 < y2Min ? valueY2 : y2Min;
            y2Max = valueY2 > y2Max ? valueY2 : y2Max;
        }
        values[0] = Math.min(x1Min, x2Min) + 0.1;
        values[1] = Math.min(y1Min, y2Min) + 0.1;
        values[2] = Math.max(x1Max, x2Max);
        values[3] = Math.max(y1Max, y2Max);
        return values;
    }

    /**
     * Compute results for an AP configuration generated by the optimizer.
     */
    private void evaluate(SimulationResult simulationResult){

        this.config.getStrategy().setType(Strategy.Type.BestPowerAndServer);
        this.config.setFloorPlan(this.building.copy());
        final double[][] powerMap = this.config.computeMatrix();

        this.config.getStrategy().setType(Strategy.Type.SINR);
        this.config.setFloorPlan(this.building.copy());
        final double[][] sinrMap = this.config.computeMatrix();

        // The device list is copied because searchLevel removes the candidate right after this
        // call.
        simulationResult.addSimulated(new ArrayList<>(this.building.getDevices()), powerMap, sinrMap);
    }
}
