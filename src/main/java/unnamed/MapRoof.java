/*
 * Parcelable roof outline made of an ordered list of MapRoofPoint objects. When the roof is
 * written, each point is nested inline through its writeWithRefs, unless the shared parcelRefs
 * list already holds it, in which case null takes its place. readFields rebuilds the list in the
 * same order. toShape turns the points into a reused Outline.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapRoof implements Parcelable, Serializable {
    private int id;
    private ArrayList<MapRoofPoint> points = new ArrayList<MapRoofPoint>();

    /**
     * Reused by toShape, so every call returns this same instance.
     */
    private Outline shape = new Outline();

    public MapRoof() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<MapRoofPoint> getPoints() {
        return this.points;
    }

    public void setPoints(ArrayList<MapRoofPoint> points) {
        this.points = points;
    }

    /**
     * Holds a copy of the caller's list while writeWithRefs runs and is null otherwise, in which
     * case writeFields starts a new list.
     */
    protected List<Parcelable> parcelRefs;

    public MapRoof(Parcel source) {
        readFields(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFields(dest, flags);
    }

    /**
     * Parcel layout: id, then point count (-1 when the list is null), then one entry per point.
     * readFields must read in this same order.
     */
    public void writeFields(Parcel dest, int flags) {
        if (parcelRefs == null) {
            parcelRefs = new ArrayList<Parcelable>();
        }
        if (!parcelRefs.contains(this)) {
            parcelRefs.add(this);
        }
        dest.writeInt(getId());
        if (getPoints() != null) {
            dest.writeInt(getPoints().size());
            for (MapRoofPoint point : getPoints()) {
                if (!parcelRefs.contains(point)) {
                    // Each point works on its own copy of parcelRefs, so points written here are
                    // not added to this list; only points already in it are skipped.
                    point.writeWithRefs(parcelRefs, dest, flags);
                } else {
                    dest.writeParcelable(null, flags);
                }
            }
        } else {
            dest.writeInt(-1);
        }
    }

    public void readFields(Parcel source) {
        setId(source.readInt());
        int pointsSize = source.readInt();
        // On -1 the list built by the field initializer stays, so a null list comes back as an
        // empty one.
        if (pointsSize > -1) {
            ArrayList<MapRoofPoint> points = new ArrayList<MapRoofPoint>();
            for (int i = 0; i < pointsSize; ++i) {
                points.add(source.readParcelable(
                        MapRoofPoint.class.getClassLoader()));
            }
            setPoints(points);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapRoof> CREATOR = new Creator<MapRoof>() {
        @Override
        public MapRoof createFromParcel(Parcel source) {
            return new MapRoof(source);
        }

        @Override
        public MapRoof[] newArray(int size) {
            return new MapRoof[size];
        }
    };

    // Writes this object as a parcelable, sharing the list of objects already written.
    public synchronized void writeWithRefs(List<Parcelable> newParcelRefs, Parcel dest,
            int flags) {
        parcelRefs = new ArrayList<Parcelable>(newParcelRefs);
        dest.writeParcelable(this, flags);
        parcelRefs = null;
    }

    public Outline toShape() {
        // Each Point2D comes from MapRoofPoint.toPoint, which also reuses one instance per point.
        ArrayList<Point2D> points = new ArrayList<Point2D>();
        // Entries must be non-null, since toPoint is called on each.
        for (MapRoofPoint point : this.points) {
            points.add(point.toPoint());
        }
        // The Outline's points are replaced in place, so a shape returned earlier changes too.
        shape.getPoints().clear();
        shape.getPoints().addAll(points);
        return shape;
    }
}
