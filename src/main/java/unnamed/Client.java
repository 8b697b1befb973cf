package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable client connected to an access point. writeFields and readFields must stay in the same order.
 */
public class Client implements Parcelable, Serializable {

	private String name;
	private String code;
	private double weight;
	private double distance;
	private double duration;
	private int seats;
	private int passengers;
	private int luggage;
	private int rank;
	private int order;
	private int zone;
	private int platform;
	private int gate;

	/**
	 * Unlike AccessPoint, this list has no default, so it stays null until it is set or read.
	 */
	private ArrayList<Metric> points;
	protected List<Parcelable> visited;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getZone() {
		return zone;
	}

	public void setZone(int zone) {
		this.zone = zone;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public int getGate() {
		return gate;
	}

	public void setGate(int gate) {
		this.gate = gate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getSeats() {
		return seats;
	}

	public void setSeats(int seats) {
		this.seats = seats;
	}

	public int getPassengers() {
		return passengers;
	}

	public void setPassengers(int passengers) {
		this.passengers = passengers;
	}

	public int getLuggage() {
		return luggage;
	}

	public void setLuggage(int luggage) {
		this.luggage = luggage;
	}

	public ArrayList<Metric> getPoints() {
		return points;
	}

	public void setPoints(ArrayList<Metric> points) {
		this.points = points;
	}

    public Client() {}

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		writeFields(dest,flags);
	}
	/**
	 * The order field is written first. rank, zone, platform and gate are not written to the
	 * parcel, so they come back as 0 after a round trip.
	 */
	public void writeFields(Parcel dest, int flags) {
		if(visited == null) visited = new ArrayList<>();
		if(!visited.contains(this)) visited.add(this);
		dest.writeInt(getOrder());
		if(getName() != null) {
			dest.writeInt(1);
			dest.writeString(getName());
		} else {
			dest.writeInt(0);
		}
		if(getCode() != null) {
			dest.writeInt(1);
			dest.writeString(getCode());
		} else {
			dest.writeInt(0);
		}
		dest.writeDouble(getWeight());
		dest.writeDouble(getDistance());
		dest.writeDouble(getDuration());
		dest.writeInt(getSeats());
		dest.writeInt(getPassengers());
		dest.writeInt(getLuggage());
		if(getPoints() != null) {
			dest.writeInt(getPoints().size());
			for(Metric iter : getPoints()) {
				// Points that were already visited are written as null placeholders but still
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
		setOrder(source.readInt());
		if(source.readInt() == 1) setName(source.readString());
		if(source.readInt() == 1) setCode(source.readString());
		setWeight(source.readDouble());
		setDistance(source.readDouble());
		setDuration(source.readDouble());
		setSeats(source.readInt());
		setPassengers(source.readInt());
		setLuggage(source.readInt());
		int pointsSize = source.readInt();
		// -1 means the list was null when written, so points stays null.
		if(pointsSize > -1) {
			ArrayList<Metric> points = new ArrayList<>();
			for(int i = 0; i < pointsSize; i++)
				points.add(source.<Metric>readParcelable(Metric.class.getClassLoader()));
			setPoints(points);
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
		visited = new ArrayList<>(parcelables);
		dest.writeParcelable(this, flags);
		visited = null;
	}
}
