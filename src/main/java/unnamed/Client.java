package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable client connected to an access point. writeFields and readFields must stay in the
 * same order.
 */
public class Client implements Parcelable, Serializable {

	private String mac;
	private String hostName;
	private double x;
	private double y;
	private double z;
	private int bandValue;
	private int technologyValue;
	private int channel;
	private int signal;
	private int id;
	private int noise;
	private int rxRate;
	private int txRate;

	/**
	 * Unlike AccessPoint, this list has no default, so it stays null until it is set or read.
	 */
	private ArrayList<Metric> metrics;
	/**
	 * Holds the objects already written in the current write pass. writeWithReferences seeds it
	 * and writeFields adds this client.
	 */
	protected List<Parcelable> visited;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSignal() {
		return signal;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}

	public int getNoise() {
		return noise;
	}

	public void setNoise(int noise) {
		this.noise = noise;
	}

	public int getRxRate() {
		return rxRate;
	}

	public void setRxRate(int rxRate) {
		this.rxRate = rxRate;
	}

	public int getTxRate() {
		return txRate;
	}

	public void setTxRate(int txRate) {
		this.txRate = txRate;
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

	public void setBandValue(int bandValue) {
		this.bandValue = bandValue;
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

    public Client() {}

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		writeFields(dest,flags);
	}
	/**
	 * The id field is written first. signal, noise, rxRate and txRate are not written to the
	 * parcel, so they come back as 0 after a round trip.
	 */
	public void writeFields(Parcel dest, int flags) {
		if(visited == null) visited = new ArrayList<>();
		// This client is put in visited before its metrics are written.
		if(!visited.contains(this)) visited.add(this);
		dest.writeInt(getId());
		// Each nullable string is preceded by a 1 or 0 presence flag. readFields reads the flag to
		// decide whether a string follows.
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
		dest.writeDouble(getX());
		dest.writeDouble(getY());
		dest.writeDouble(getZ());
		dest.writeInt(getBandValue());
		dest.writeInt(getTechnologyValue());
		dest.writeInt(getChannel());
		// The metric count comes before the items, or -1 when the list is null.
		if(getMetrics() != null) {
			dest.writeInt(getMetrics().size());
			for(Metric iter : getMetrics()) {
				// Metrics that were already visited are written as null placeholders but still
				// count in the size.
				if(!visited.contains(iter))
					iter.writeWithRefs(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
	}
	public void readFields(Parcel source) {
		setId(source.readInt());
		// A 0 flag leaves the field at its current value instead of setting null.
		if(source.readInt() == 1) setMac(source.readString());
		if(source.readInt() == 1) setHostName(source.readString());
		setX(source.readDouble());
		setY(source.readDouble());
		setZ(source.readDouble());
		setBandValue(source.readInt());
		setTechnologyValue(source.readInt());
		setChannel(source.readInt());
		int metricsSize = source.readInt();
		// -1 means the list was null when written, so metrics stays null.
		if(metricsSize > -1) {
			ArrayList<Metric> metrics = new ArrayList<>();
			for(int i = 0; i < metricsSize; i++)
				metrics.add(source.<Metric>readParcelable(Metric.class.getClassLoader()));
			setMetrics(metrics);
		}
	}
	public Client(Parcel source) {
		readFields(source);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
		@Override
		public Client createFromParcel(Parcel source) {
			return create(source);
		}
		@Override
		public Client[] newArray(int size) {
			return createArray(size);
		}
		public Client create(Parcel source) {
			return new Client(source);
		}
		public Client[] createArray(int size) {
			return new Client[size];
		}
	};
	// Writes this object while sharing the list of objects already written to the parcel.
	public synchronized void writeWithReferences(List<Parcelable> parcelables, Parcel dest, int flags) {
		// visited starts as a copy of the caller's list, so additions are not seen by the caller,
		// and it is cleared after writing. The method is synchronized because visited is instance
		// state used during the write.
		visited = new ArrayList<>(parcelables);
		dest.writeParcelable(this, flags);
		visited = null;
	}
}
