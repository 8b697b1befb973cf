/*
 * Parcelable metric holding an id, an optional name and a double value. writeFields writes the id,
 * then a presence flag followed by the name when it is set, then the value; readFields reads them
 * back in that order. writeWithRefs lets a parent write the metric as a nested parcelable along
 * with the parent's parcelRefs list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Metric implements Parcelable, Serializable {
    private int metricId;
    private String name;
    private double value;

    public Metric() {
    }

    public int getMetricId() {
        return this.metricId;
    }

    public void setMetricId(int metricId) {
        this.metricId = metricId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return this.value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    protected List<Parcelable> parcelRefs;

    public Metric(Parcel source) {
        readFields(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFields(dest, flags);
    }

    public void writeFields(Parcel dest, int flags) {
        if (parcelRefs == null) {
            parcelRefs = new ArrayList<Parcelable>();
        }
        // Metric has no nested parcelables, so this entry matters only to objects holding the same
        // list.
        if (!parcelRefs.contains(this)) {
            parcelRefs.add(this);
        }
        dest.writeInt(getMetricId());
        if (getName() != null) {
            // Flag 1 means a string follows and 0 means none, so a null name takes no string slot.
            dest.writeInt(1);
            dest.writeString(getName());
        } else {
            dest.writeInt(0);
        }
        dest.writeDouble(getValue());
    }

    public void readFields(Parcel source) {
        setMetricId(source.readInt());
        // On flag 0 the name is left unset, which is null for a new Metric.
        if (source.readInt() == 1) {
            setName(source.readString());
        }
        setValue(source.readDouble());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Metric> CREATOR = new Creator<Metric>() {
        @Override
        public Metric createFromParcel(Parcel source) {
            return new Metric(source);
        }

        @Override
        public Metric[] newArray(int size) {
            return new Metric[size];
        }
    };

    // Writes this object as a parcelable, sharing the list of objects already written.
    public synchronized void writeWithRefs(List<Parcelable> newParcelRefs, Parcel dest,
            int flags) {
        // A copy, so adding this metric does not change the caller's list; it is cleared after
        // writing.
        parcelRefs = new ArrayList<Parcelable>(newParcelRefs);
        dest.writeParcelable(this, flags);
        parcelRefs = null;
    }
}
