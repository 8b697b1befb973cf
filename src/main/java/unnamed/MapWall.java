package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapWall implements Parcelable, Serializable {
    private int deviceId;
    private int type;
    private int status;
    private double x;
    private double y;
    private double z;
    private double heading;

    private MapBuilding building;
    private MapFloor floor;

    private PlanWall record = new PlanWall();

    public MapWall() {
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getX() {
        return this.x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return this.y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return this.z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public double getHeading() {
        return this.heading;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    protected List<Parcelable> parcelRefs;

    public MapWall(Parcel source) {
        readFields(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFields(dest, flags);
    }

    /**
     * Parcel layout: deviceId, type, status, building, floor, then x, y, z, heading. readFields
     * must keep this order.
     */
    public void writeFields(Parcel dest, int flags) {
        if (parcelRefs == null) {
            parcelRefs = new ArrayList<Parcelable>();
        }
        if (!parcelRefs.contains(this)) {
            parcelRefs.add(this);
        }
        dest.writeInt(getDeviceId());
        dest.writeInt(getType());
        dest.writeInt(getStatus());
        // Building is written as null when absent or when it is already in parcelRefs. In both
        // cases the reader gets null and not a shared reference.
        if (getBuilding() != null && !parcelRefs.contains(getBuilding())) {
            getBuilding().writeWithReferences(parcelRefs, dest, flags);
        } else {
            dest.writeParcelable(null, flags);
        }
        // The same rule applies to floor. It is checked after building, so a floor that building's
        // write recorded in parcelRefs is not seen here: writeWithReferences may be handed a copy.
        if (getFloor() != null && !parcelRefs.contains(getFloor())) {
            getFloor().writeWithReferences(parcelRefs, dest, flags);
        } else {
            dest.writeParcelable(null, flags);
        }
        dest.writeDouble(getX());
        dest.writeDouble(getY());
        dest.writeDouble(getZ());
        dest.writeDouble(getHeading());
    }

    public void readFields(Parcel source) {
        setDeviceId(source.readInt());
        setType(source.readInt());
        setStatus(source.readInt());
        setBuilding((MapBuilding) source.readParcelable(MapBuilding.class.getClassLoader()));
        setFloor((MapFloor) source.readParcelable(MapFloor.class.getClassLoader()));
        setX(source.readDouble());
        setY(source.readDouble());
        setZ(source.readDouble());
        setHeading(source.readDouble());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapWall> CREATOR = new Creator<MapWall>() {
        @Override
        public MapWall createFromParcel(Parcel source) {
            return new MapWall(source);
        }

        @Override
        public MapWall[] newArray(int size) {
            return new MapWall[size];
        }
    };

    // Writes this object as a parcelable, sharing the list of objects already written.
    public synchronized void writeWithRefs(List<Parcelable> newParcelRefs, Parcel dest,
            int flags) {
        // Works on a copy of the caller's list, so entries added while writing this wall do not
        // go back to the caller.
        parcelRefs = new ArrayList<Parcelable>(newParcelRefs);
        dest.writeParcelable(this, flags);
        parcelRefs = null;
    }

    public MapBuilding getBuilding() {
        return this.building;
    }

    public void setBuilding(MapBuilding building) {
        this.building = building;
    }

    public MapFloor getFloor() {
        return this.floor;
    }

    public void setFloor(MapFloor floor) {
        this.floor = floor;
    }

    /**
     * Fills and returns the one cached record. type and status are mapped through fromCode. z and
     * heading go into X2 and Y2 as stored, with no conversion.
     */
    public PlanWall toRecord() {
        record.setType(WallType.fromCode(type));
        record.setMaterial(Material.fromCode(status));
        record.setX1(x);
        record.setY1(y);
        record.setX2(z);
        record.setY2(heading);
        return record;
    }
}
