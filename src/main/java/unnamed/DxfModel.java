package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A floor drawing with its walls, devices and storey settings; clone returns a deep copy.
 */
public class DxfModel implements Serializable, Cloneable {
    private MapConfig storey;

    @Override
    public Object clone() {
        return copy();
    }

    private String name;
    private ArrayList<PlanLevel> walls = new ArrayList<>();
    private ArrayList<RadioChannel> devices = new ArrayList<>();

    public DxfModel() {
    }

    public DxfModel(String name) {
        this.name = name;
    }

    public DxfModel copy() {
        DxfModel copy = new DxfModel(name);
        for (PlanLevel wall : this.walls) {
            copy.addWall(wall.copy());
        }
        for (RadioChannel dev : this.devices) {
            RadioChannel devCopy = dev.copy();
            // Devices are re-pointed to the copied wall with the same level, so the copy shares no
            // walls with the original; a missing level leaves the orientation null.
            devCopy.setOrientation(copy.findWallById(dev.getOrientation().getLevel()));
            copy.addDevice(devCopy);
        }
        // A model with no storey yet gives a copy with none.
        copy.setStorey(storey == null ? null : storey.copy());
        return copy;
    }

    public String getName() {
        return this.name;
    }

    public DxfModel setName(String name) {
        this.name = name;
        return this;
    }

    public DxfModel addWall(PlanLevel wall) {
        // Null and already-present walls, by equals, are ignored, so adding twice is harmless.
        if (wall != null && !this.walls.contains(wall)) {
            this.walls.add(wall);
        }
        return this;
    }

    public ArrayList<PlanLevel> getWalls() {
        return this.walls;
    }

    /**
     * Matches on the level, not on getId, and returns the first hit or null.
     */
    public PlanLevel findWallById(int id) {
        Iterator<PlanLevel> iterator = this.walls.iterator();
        PlanLevel result;
        while (iterator.hasNext()) {
            result = iterator.next();
            if (result.getLevel() == id) {
                return result;
            }
        }
        result = null;
        return result;
    }

    public DxfModel addDevice(RadioChannel device) {
        if (device != null && !this.devices.contains(device)) {
            this.devices.add(device);
        }
        return this;
    }

    public DxfModel removeDevice(RadioChannel device) {
        if (device != null && this.devices.contains(device)) {
            this.devices.remove(device);
        }
        return this;
    }

    /**
     * The live list is returned; changes to it change the model.
     */
    public ArrayList<RadioChannel> getDevices() {
        return this.devices;
    }

    public RadioChannel findDeviceById(int id) {
        Iterator<RadioChannel> iterator = this.devices.iterator();
        RadioChannel result;
        while (iterator.hasNext()) {
            result = iterator.next();
            if (result.getId() == id) {
                return result;
            }
        }
        result = null;
        return result;
    }

    public MapConfig getStorey() {
        return storey;
    }

    public void setStorey(MapConfig midFloor) {
        this.storey = midFloor;
    }
}
