/*
 * Links two PlanPoint endpoints to a PlanWall that stores the wall's coordinates, material and
 * type. The points hold the live position. The PlanWall coordinates are written only by setStart,
 * setEnd, storeEnds and scale; move changes the points alone. Both points and the serialized
 * PlanWall are written to and read from a Parcel in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wall between two shared PlanPoint endpoints, backed by a PlanWall that holds its coordinates,
 * material and type.
 */
public class WallSegment implements LineItem, Parcelable {

    private PlanPoint start, end;

    private PlanWall wallData;

    @SuppressWarnings("unused")
    public WallSegment() {
        initWallData();
    }

    /**
     * Unlike setStart and setEnd, this does not call setWall on the points; the PlanWall takes
     * their current coordinates.
     */
    public WallSegment(PlanPoint start, PlanPoint end) {
        this.start = start;
        this.end = end;
        initWallData();
    }

    /**
     * Builds new endpoints from the stored coordinates, each linked back to this segment.
     */
    public WallSegment(PlanWall wall) {
        this.wallData = wall;
        this.start = new PlanPoint(this, (float) this.wallData.getX1(), (float) this.wallData.getY1());
        this.end = new PlanPoint(this, (float) this.wallData.getX2(), (float) this.wallData.getY2());
    }

    /**
     * Shares the given points and the given PlanWall as they are, without copying coordinates
     * between them.
     */
    public WallSegment(PlanWall wall, PlanPoint start, PlanPoint end) {
        this.wallData = wall;
        this.start = start;
        this.end = end;
    }

    /**
     * The read order (start, end, then the PlanWall) must match writeToParcel.
     */
    public WallSegment(Parcel parcel) {
        this.start = parcel.readParcelable(PlanPoint.class.getClassLoader());
        this.end = parcel.readParcelable(PlanPoint.class.getClassLoader());
        this.wallData = (PlanWall) parcel.readSerializable();
    }

    /**
     * The end coordinates are read only when the start is set; a segment with a start but no end
     * stores 0,0 for the end.
     */
    private void initWallData() {
        float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
        if (getStart() != null) {
            x1 = getStartX();
            y1 = getStartY();
            if (getEnd() != null) {
                x2 = getEndX();
                y2 = getEndY();
            }
        }
        this.wallData = new PlanWall(Material.CONCRETE_150, WallType.WALL, x1, y1, x2, y2);
    }

    public PlanPoint getStart() {
        return start;
    }

    /**
     * A null point is ignored; otherwise the point is linked back to this segment and its position
     * is copied into the PlanWall.
     */
    public WallSegment setStart(PlanPoint start) {
        if (start != null) {
            this.start = start;
            this.start.setWall(this);
            storeStart();
        }
        return this;
    }

    public PlanPoint getEnd() {
        return end;
    }

    public WallSegment setEnd(PlanPoint end) {
        if (end != null) {
            this.end = end;
            this.end.setWall(this);
            storeEnd();
        }
        return this;
    }

    /**
     * Requires the start to be set; these four getters throw a NullPointerException when their
     * point is null.
     */
    @Override
    public float getStartX() {
        return getStart().getX();
    }

    @Override
    public float getStartY() {
        return getStart().getY();
    }

    @Override
    public float getEndX() {
        return getEnd().getX();
    }

    @Override
    public float getEndY() {
        return getEnd().getY();
    }

    public Material getMaterial() {
        return wallData.getMaterial();
    }

    public void setMaterial(Material value) {
        wallData.setMaterial(value);
    }

    public WallType getWallType() {
        return wallData.getType();
    }

    public void setWallType(WallType value) {
        wallData.setType(value);
    }

    public PlanWall getWallData() {
        return wallData;
    }

    /**
     * Uses factor 1, so the stored start coordinates become the point's position.
     */
    private void storeStart() {
        scaleStart(1);
    }

    private void storeEnd() {
        scaleEnd(1);
    }

    void storeEnds() {
        scale(1);
    }

    /**
     * Requires the start to be set, while scaleEnd skips the write when the end is null.
     */
    private void scaleStart(float factor) {
        wallData.setX1(getStartX() * factor);
        wallData.setY1(getStartY() * factor);
    }

    private void scaleEnd(float factor) {
        if (end != null) {
            wallData.setX2(getEndX() * factor);
            wallData.setY2(getEndY() * factor);
        }
    }

    /**
     * Writes each point's coordinates times factor into the PlanWall and leaves the points
     * unchanged; with factor 2, a start at (3,4) is stored as (6,8).
     */
    void scale(float factor) {
        scaleStart(factor);
        scaleEnd(factor);
    }

    /**
     * Compares endpoints by object identity: segments count as attached only when they share the
     * same PlanPoint instance, not merely equal coordinates. A segment is also attached to itself.
     */
    @Override
    public boolean isAttachedTo(WallSegment wallSegment) {
        return wallSegment == this
                || wallSegment.getStart() == this.getStart()
                || wallSegment.getStart() == this.getEnd()
                || wallSegment.getEnd() == this.getStart()
                || wallSegment.getEnd() == this.getEnd();
    }

    /**
     * Shifts both endpoints. Any other segment that shares one of these point objects moves at
     * that end as well.
     */
    @Override
    public void move(float dx, float dy) {
        getStart().setX(getStart().getX() + dx);
        getStart().setY(getStart().getY() + dy);
        getEnd().setX(getEnd().getX() + dx);
        getEnd().setY(getEnd().getY() + dy);
    }

    /**
     * No file descriptors are written to the Parcel, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(start, flags);
        dest.writeParcelable(end, flags);
        dest.writeSerializable(wallData);
    }

    /**
     * Recreates segments from a Parcel through the Parcel constructor.
     */
    public static final Creator<WallSegment> CREATOR = new Creator<WallSegment>() {
        @Override
        public WallSegment createFromParcel(Parcel in) {
            return new WallSegment(in);
        }

        @Override
        public WallSegment[] newArray(int i) {
            return new WallSegment[i];
        }
    };
}
