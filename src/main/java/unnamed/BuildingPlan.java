package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A building's plan with its levels, devices and map settings; clone returns a deep copy.
 */
public class BuildingPlan implements Serializable, Cloneable {
    private MapConfig mapConfig;

    /**
     * clone delegates to copy instead of Object.clone.
     */
    @Override
    public Object clone() {
        return copy();
    }

    private String name;
    private ArrayList<PlanLevel> levels = new ArrayList<>();
    private ArrayList<PlanDevice> devices = new ArrayList<>();

    public BuildingPlan() {
    }

    public BuildingPlan(String name) {
        this.name = name;
    }

    public BuildingPlan copy() {
        // Levels are copied first so that findLevel can find them when the devices are re-pointed
        // below.
        BuildingPlan copy = new BuildingPlan(name);
        for (PlanLevel level : this.levels) {
            copy.addLevel(level.copy());
        }
        for (PlanDevice dev : this.devices) {
            PlanDevice devCopy = dev.copy();
            // Devices are re-pointed to the copied level with the same level number, so the copy shares no
            // levels with the original; a missing level leaves the orientation null.
            devCopy.setFloor(copy.findLevel(dev.getFloor().getLevel()));
            copy.addDevice(devCopy);
        }
        // A plan with no map config yet gives a copy with none.
        copy.setMapConfig(mapConfig == null ? null : mapConfig.copy());
        return copy;
    }

    public String getName() {
        return this.name;
    }

    public BuildingPlan setName(String name) {
        this.name = name;
        return this;
    }

    public BuildingPlan addLevel(PlanLevel level) {
        // Null and already-present levels, by equals, are ignored, so adding twice is harmless.
        if (level != null && !this.levels.contains(level)) {
            this.levels.add(level);
        }
        return this;
    }

    public ArrayList<PlanLevel> getLevels() {
        // Returns the live list, the same as getDevices.
        return this.levels;
    }

    /**
     * Matches on the level, not on getId, and returns the first hit or null.
     */
    public PlanLevel findLevel(int level) {
        Iterator<PlanLevel> iterator = this.levels.iterator();
        PlanLevel result;
        while (iterator.hasNext()) {
            result = iterator.next();
            if (result.getLevel() == level) {
                return result;
            }
        }
        return null;
    }

    public BuildingPlan addDevice(PlanDevice device) {
        // Null and already-present devices, compared by equals, are ignored.
        if (device != null && !this.devices.contains(device)) {
            this.devices.add(device);
        }
        return this;
    }

    public BuildingPlan removeDevice(PlanDevice device) {
        // Removing a null or absent device does nothing.
        if (device != null && this.devices.contains(device)) {
            this.devices.remove(device);
        }
        return this;
    }

    /**
     * The live list is returned; changes to it change the model.
     */
    public ArrayList<PlanDevice> getDevices() {
        return this.devices;
    }

    public PlanDevice findDeviceById(int id) {
        Iterator<PlanDevice> iterator = this.devices.iterator();
        PlanDevice result;
        while (iterator.hasNext()) {
            result = iterator.next();
            // Returns the first device with a matching id, or null if none matches.
            if (result.getId() == id) {
                return result;
            }
        }
        return null;
    }

    public MapConfig getMapConfig() {
        return mapConfig;
    }

    public void setMapConfig(MapConfig mapConfig) {
        this.mapConfig = mapConfig;
    }
}
