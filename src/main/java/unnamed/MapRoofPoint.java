package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapRoofPoint implements Parcelable, Serializable {
    private int id;
    private double x;
    private double y;

    /**
     * The one instance reused by every toPoint call.
     */
    private Point2D point = new Point2D();

    public MapRoofPoint() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * Objects already written in the current parcel pass; null between writes.
     */
    protected List<Parcelable> parcelRefs;

    public MapRoofPoint(Parcel source) {
        readFields(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFields(dest, flags);
    }

    /**
     * Layout is id, x, y; readFields reads the same order. The parcelRefs entry only matters to
     * objects that share the list.
     */
    public void writeFields(Parcel dest, int flags) {
        if (parcelRefs == null) {
            parcelRefs = new ArrayList<Parcelable>();
        }
        if (!parcelRefs.contains(this)) {
            parcelRefs.add(this);
        }
        // The order is an int followed by two doubles; readFields must read in the same order.
        dest.writeInt(getId());
        dest.writeDouble(getX());
        dest.writeDouble(getY());
    }

    public void readFields(Parcel source) {
        setId(source.readInt());
        setX(source.readDouble());
        setY(source.readDouble());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapRoofPoint> CREATOR = new Creator<MapRoofPoint>() {
        @Override
        public MapRoofPoint createFromParcel(Parcel source) {
            return new MapRoofPoint(source);
        }

        @Override
        public MapRoofPoint[] newArray(int size) {
            return new MapRoofPoint[size];
        }
    };

    // Writes this object as a parcelable, sharing the list of objects already written.
    public synchronized void writeWithRefs(List<Parcelable> newParcelRefs, Parcel dest,
            int flags) {
        // Copies the caller's list, writes itself through writeParcelable, then drops the list so
        // the next standalone write starts fresh.
        parcelRefs = new ArrayList<Parcelable>(newParcelRefs);
        // writeParcelable writes the class name and then calls writeToParcel, which leads to
        // writeFields with the copied list.
        dest.writeParcelable(this, flags);
        parcelRefs = null;
    }

    /**
     * Overwrites and returns the one cached Point2D of this object, so two calls return the same
     * instance holding the latest x and y.
     */
    public Point2D toPoint() {
        Point2D point = this.point;
        // Example: with x = 1.5 and y = 2, the cached point holds (1.5, 2). A later setX(3)
        // followed by toPoint changes that same instance to (3, 2).
        point.x = x;
        point.y = y;
        return point;
    }
}
