package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable model of an access point. The parcel layout is fixed by writeFields and must be read back in
 * exactly the same order by readFields.
 */
public class AccessPoint implements Parcelable, Serializable {

	private String title;
	private int duration;
	private ArrayList<Metric> points = new ArrayList<>();
	private double altitude;

	private double latitude;

	private double longitude;

	private ArrayList<Client> segments = new ArrayList<>();
	/**
	 * Objects already written during the current write pass. Children that appear here are written
	 * as a null parcelable instead of being written again.
	 */
	protected List<Parcelable> visited;

	private int status;

    /**
     * The constructor argument stopTotal is stored in the stops field.
     */
    public AccessPoint(double latitude, double longitude, double altitude, int stopTotal, int duration, int capacity) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.stops = stopTotal;
        this.duration = duration;
        this.capacity = capacity;
    }

    public AccessPoint(Parcel in) {
		readFields(in);
	}

    public AccessPoint() {
    }

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	private String origin;
	private String destination;
	private String summary;
	private int priority;

	private int stops;
	private int capacity;

    public void setStops(int stops) {
        this.stops = stops;
    }

    /**
     * This does the same as setStops. readFields calls this name.
     */
    public void setStopTotal(int stops) {
        this.stops = stops;
    }

    public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public int getStops() {
        return stops;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public ArrayList<Metric> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<Metric> points) {
        this.points = points;
    }

    public ArrayList<Client> getSegments() {
        return segments;
    }

    public void setSegments(ArrayList<Client> segments) {
        this.segments = segments;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		writeFields(dest,flags);
	}
	/**
	 * Field order here must match readFields one for one. Strings are written as a 1/0 presence
	 * flag followed by the value, and lists as a size or -1 for null. Notes are written right
	 * after destination, even though the field is declared last.
	 */
	public void writeFields(Parcel dest, int flags) {
		// This is created lazily and never cleared here, so a second write of the same AccessPoint keeps
		// the entries from the first pass.
		if(visited == null) visited = new ArrayList<>();
		if(!visited.contains(this)) visited.add(this);
		dest.writeInt(getStatus());
		if(getTitle() != null) {
			dest.writeInt(1);
			dest.writeString(getTitle());
		} else {
			dest.writeInt(0);
		}
		if(getOrigin() != null) {
			dest.writeInt(1);
			dest.writeString(getOrigin());
		} else {
			dest.writeInt(0);
		}
		if(getDestination() != null) {
			dest.writeInt(1);
			dest.writeString(getDestination());
		} else {
			dest.writeInt(0);
		}
		if(getNotes() != null) {
			dest.writeInt(1);
			dest.writeString(getNotes());
		} else {
			dest.writeInt(0);
		}
		dest.writeDouble(getLatitude());
		dest.writeDouble(getLongitude());
		dest.writeDouble(getAltitude());
		dest.writeInt(getStops());
		dest.writeInt(getDuration());
		dest.writeInt(getCapacity());
		if(getPoints() != null) {
			dest.writeInt(getPoints().size());
			for(Metric iter : getPoints()) {
				// A point already written in this pass is replaced by a null placeholder. Its slot
				// still counts toward the size written above, so the reader gets a null element
				// there.
				if(!visited.contains(iter))
					iter.writeWithRefs(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
		// Write Segments collection
		if(getSegments() != null) {
			dest.writeInt(getSegments().size());
			for(Client iter : getSegments()) {
				if(!visited.contains(iter))
					iter.writeWithReferences(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
	}
	/**
	 * When a flag is 0 the setter is skipped, so the field keeps its current value rather than
	 * being set to null.
	 */
	public void readFields(Parcel source) {
		setStatus(source.readInt());
		if(source.readInt() == 1) setTitle(source.readString());
		if(source.readInt() == 1) setOrigin(source.readString());
		if(source.readInt() == 1) setDestination(source.readString());
		if(source.readInt() == 1) setNotes(source.readString());
		setLatitude(source.readDouble());
		setLongitude(source.readDouble());
		setAltitude(source.readDouble());
		setStopTotal(source.readInt());
		setDuration(source.readInt());
		setCapacity(source.readInt());
		int pointsSize = source.readInt();
		// A size of -1 leaves the list as it was: a fresh instance keeps its empty default list,
		// not null.
		if(pointsSize > -1) {
			ArrayList<Metric> points = new ArrayList<>();
			for(int i = 0; i < pointsSize; i++)
				points.add(source.<Metric>readParcelable(Metric.class.getClassLoader()));
			setPoints(points);
		}
		// Read Segments collection
		int segmentsSize = source.readInt();
		if(segmentsSize > -1) {
			ArrayList<Client> segments = new ArrayList<>();
			for(int i = 0; i < segmentsSize; i++)
				segments.add(source.<Client>readParcelable(Client.class.getClassLoader()));
			setSegments(segments);
		}
	}
	public static final Parcelable.Creator<AccessPoint> CREATOR = new Parcelable.Creator<AccessPoint>() {
		@Override
		public AccessPoint createFromParcel(Parcel source) {
			return create(source);
		}
		@Override
		public AccessPoint[] newArray(int size) {
			return createArray(size);
		}
		public AccessPoint create(Parcel source) {
			return new AccessPoint(source);
		}
		public AccessPoint[] createArray(int size) {
			return new AccessPoint[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This field is declared at the end but is serialized fourth, after destination.
	 */
	private String notes;

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * The password typed in the access point form, sent on deploy. It is neither parcelled nor stored.
	 */
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
