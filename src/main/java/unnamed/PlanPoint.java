/*
 * Wraps a mutable PointF as a movable plan point that may be tied to one wall segment. Setting
 * either coordinate, directly or through move, calls that wall's storeEnds. Only the coordinates
 * travel through a Parcel.
 */
package unnamed;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class PlanPoint implements MovableItem, Parcelable {

    private PointF point;
    private WallSegment connectedWall = null;

    public PlanPoint(PointF p) {
        point = p;
    }

    public PlanPoint(float x, float y) {
        this(new PointF(x, y));
    }

    public PlanPoint(Parcel parcel) {
        // Java evaluates arguments left to right, so x is read before y, matching writeToParcel.
        // The rebuilt point has no wall.
        this(parcel.readFloat(), parcel.readFloat());
    }

    public PlanPoint(WallSegment wall, float x, float y) {
        this(new PointF(x, y));
        connectedWall = wall;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the decimal point, so (1.5, 2) prints "[1.500000, 2.000000]".
        return String.format(Locale.ENGLISH, "[%f, %f]", point.x, point.y);
    }

    /**
     * Returns the wrapped object itself, and changing its fields directly skips storeEnds.
     */
    public PointF getPoint() {
        return point;
    }

    public float getX() {
        return point.x;
    }

    public void setX(float value) {
        point.x = value;
        notifyWallChanged();
    }

    public float getY() {
        return point.y;
    }

    public void setY(float value) {
        point.y = value;
        notifyWallChanged();
    }

    private void notifyWallChanged() {
        if (connectedWall != null) {
            connectedWall.storeEnds();
        }
    }

    void setWall(WallSegment wallSegment) {
        this.connectedWall = wallSegment;
    }

    @Override
    public boolean isAttachedTo(WallSegment wallSegment) {
        // Compares by identity, so a different point at the same coordinates is not attached.
        return wallSegment.getStart() == this || wallSegment.getEnd() == this;
    }

    @Override
    public void move(float dx, float dy) {
        // Each axis goes through its own setter, so storeEnds runs twice per move.
        setX(getX() + dx);
        setY(getY() + dy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(getX());
        dest.writeFloat(getY());
    }

    public static final Creator<PlanPoint> CREATOR = new Creator<PlanPoint>() {
        @Override
        public PlanPoint createFromParcel(Parcel in) {
            return new PlanPoint(in);
        }

        @Override
        public PlanPoint[] newArray(int i) {
            return new PlanPoint[i];
        }
    };
}
