package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapWall implements Parcelable, Serializable {
    private int id;
    private int wallType;
    private int materialType;
    private double x0;
    private double y0;
    private double x1;
    private double y1;

    private MapBuilding building;
    private MapFloor floor;

    private PlanWall record = new PlanWall();

    public MapWall() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWallType() {
        return this.wallType;
    }

    public void setWallType(int wallType) {
        this.wallType = wallType;
    }

    public int getMaterialType() {
        return this.materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public double getX0() {
        return this.x0;
    }

    public void setX0(double x0) {
        this.x0 = x0;
    }

    public double getY0() {
        return this.y0;
    }

    public void setY0(double y0) {
        this.y0 = y0;
    }

    public double getX1() {
        return this.x1;
    }

    public void setX1(double x1) {
        this.x1 = x1;
    }

    public double getY1() {
        return this.y1;
    }

    public void setY1(double y1) {
        this.y1 = y1;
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
     * Parcel layout: id, wallType, materialType, building, floor, then x0, y0, x1, y1. readFields
     * must keep this order.
     */
    public void writeFields(Parcel dest, int flags) {
        if (parcelRefs == null) {
            parcelRefs = new ArrayList<Parcelable>();
        }
        if (!parcelRefs.contains(this)) {
            parcelRefs.add(this);
        }
        dest.writeInt(getId());
        dest.writeInt(getWallType());
        dest.writeInt(getMaterialType());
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
        dest.writeDouble(getX0());
        dest.writeDouble(getY0());
        dest.writeDouble(getX1());
        dest.writeDouble(getY1());
    }

    public void readFields(Parcel source) {
        setId(source.readInt());
        setWallType(source.readInt());
        setMaterialType(source.readInt());
        setBuilding((MapBuilding) source.readParcelable(MapBuilding.class.getClassLoader()));
        setFloor((MapFloor) source.readParcelable(MapFloor.class.getClassLoader()));
        setX0(source.readDouble());
        setY0(source.readDouble());
        setX1(source.readDouble());
        setY1(source.readDouble());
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
     * Fills and returns the one cached record. wallType and materialType are mapped through
     * fromCode; the end points go in as stored, with no conversion.
     */
    public PlanWall toRecord() {
        record.setType(WallType.fromCode(wallType));
        record.setMaterial(Material.fromCode(materialType));
        record.setX1(x0);
        record.setY1(y0);
        record.setX2(x1);
        record.setY2(y1);
        return record;
    }
}
