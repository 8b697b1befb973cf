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

	private String mac;
	private int technologyValue;
	private ArrayList<Metric> metrics = new ArrayList<>();
	private double z;

	private double x;

	private double y;

	private ArrayList<Client> connected = new ArrayList<>();
	/**
	 * Objects already written during the current write pass. Children that appear here are written
	 * as a null parcelable instead of being written again.
	 */
	protected List<Parcelable> visited;

	private int id;

    /**
     * The id stays 0, the strings stay null and both lists start empty.
     */
    public AccessPoint(double x, double y, double z, int bandValue, int technologyValue, int channel) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bandValue = bandValue;
        this.technologyValue = technologyValue;
        this.channel = channel;
    }

    /**
     * Reads in writeFields order. A list written as -1 keeps its empty default here.
     */
    public AccessPoint(Parcel in) {
		readFields(in);
	}

    public AccessPoint() {
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private String hostName;
	private String security;
	private String summary;
	private int priority;

	private int bandValue;
	private int channel;

    public void setBandValue(int bandValue) {
        this.bandValue = bandValue;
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

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public int getBandValue() {
        return bandValue;
    }

    public int getTechnologyValue() {
        return technologyValue;
    }

    public void setTechnologyValue(int technologyValue) {
        this.technologyValue = technologyValue;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public ArrayList<Metric> getMetrics() {
        return metrics;
    }

    public void setMetrics(ArrayList<Metric> metrics) {
        this.metrics = metrics;
    }

    public ArrayList<Client> getConnected() {
        return connected;
    }

    public void setConnected(ArrayList<Client> connected) {
        this.connected = connected;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flags are passed on to the child writers unchanged.
		writeFields(dest,flags);
	}
	/**
	 * Field order here must match readFields one for one. Strings are written as a 1/0 presence
	 * flag followed by the value, and lists as a size or -1 for null. The SSID is written right
	 * after security, even though the field is declared last.
	 */
	public void writeFields(Parcel dest, int flags) {
		// This is created lazily and never cleared here, so a second write of the same AccessPoint keeps
		// the entries from the first pass.
		if(visited == null) visited = new ArrayList<>();
		// The same visited list is handed to every metric and client writer below, so the whole
		// write pass shares it.
		if(!visited.contains(this)) visited.add(this);
		// The id comes first, and readFields reads it first.
		dest.writeInt(getId());
		if(getMac() != null) {
			dest.writeInt(1);
			dest.writeString(getMac());
		} else {
			dest.writeInt(0);
		}
		if(getHostName() != null) {
			dest.writeInt(1);
			dest.writeString(getHostName());
		} else {
			dest.writeInt(0);
		}
		if(getSecurity() != null) {
			dest.writeInt(1);
			dest.writeString(getSecurity());
		} else {
			dest.writeInt(0);
		}
		if(getSsid() != null) {
			dest.writeInt(1);
			dest.writeString(getSsid());
		} else {
			dest.writeInt(0);
		}
		// After the four strings: the three coordinates, then band, technology and channel, in the
		// order readFields reads them.
		dest.writeDouble(getX());
		dest.writeDouble(getY());
		dest.writeDouble(getZ());
		dest.writeInt(getBandValue());
		dest.writeInt(getTechnologyValue());
		dest.writeInt(getChannel());
		if(getMetrics() != null) {
			dest.writeInt(getMetrics().size());
			for(Metric iter : getMetrics()) {
				// A metric already written in this pass is replaced by a null placeholder. Its slot
				// still counts toward the size written above, so the reader gets a null element
				// there.
				if(!visited.contains(iter))
					iter.writeWithRefs(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
		// Write Connected collection
		if(getConnected() != null) {
			// Same layout as the metrics: a size, then one entry per element, with null
			// placeholders for entries already visited.
			dest.writeInt(getConnected().size());
			for(Client iter : getConnected()) {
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
		setId(source.readInt());
		if(source.readInt() == 1) setMac(source.readString());
		if(source.readInt() == 1) setHostName(source.readString());
		if(source.readInt() == 1) setSecurity(source.readString());
		// The SSID is read fourth, to match its position in writeFields.
		if(source.readInt() == 1) setSsid(source.readString());
		setX(source.readDouble());
		setY(source.readDouble());
		setZ(source.readDouble());
		setBandValue(source.readInt());
		setTechnologyValue(source.readInt());
		setChannel(source.readInt());
		int metricsSize = source.readInt();
		// A size of -1 leaves the list as it was: a fresh instance keeps its empty default list,
		// not null.
		if(metricsSize > -1) {
			ArrayList<Metric> metrics = new ArrayList<>();
			for(int i = 0; i < metricsSize; i++)
				metrics.add(source.<Metric>readParcelable(Metric.class.getClassLoader()));
			setMetrics(metrics);
		}
		// Read Connected collection
		int connectedSize = source.readInt();
		// Same -1 rule as the metrics: the current list is kept.
		if(connectedSize > -1) {
			ArrayList<Client> connected = new ArrayList<>();
			for(int i = 0; i < connectedSize; i++)
				connected.add(source.<Client>readParcelable(Client.class.getClassLoader()));
			setConnected(connected);
		}
	}
	/**
	 * Android needs this public static field to rebuild AccessPoint objects and arrays from a
	 * parcel.
	 */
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
		// No file descriptors are written.
		return 0;
	}

	/**
	 * This field is declared at the end but is serialized fourth, after security.
	 */
	private String ssid;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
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
