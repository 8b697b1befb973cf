package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable device (an access point). Field order in writeFields and readFields must match.
 */
public class MapDevice implements Parcelable, Serializable {

	private int sequence;
	private String lineName;
	private String headsign;
	private double latitude;
	private double longitude;
	private double altitude;

	/**
	 * This is a single nested MapFloor written inline. It is null on the wire when it is unset or
	 * already visited in the current pass.
	 */
	private MapFloor stop;
	private double speed;

	private double heading;
	private double accuracy;
	private int mode;
	private int vehicleType;
	private int routeType;
	private double cost;
	private String agency;
	private int accessibility;
	protected List<Parcelable> visited;

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getHeadsign() {
		return headsign;
	}

	public void setHeadsign(String headsign) {
		this.headsign = headsign;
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

    public MapFloor getStop() {
        return stop;
    }

    public void setStop(MapFloor stop) {
        this.stop = stop;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getHeading() {
        return heading;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public int getAccessibility() {
        return accessibility;
    }

    public void setAccessibility(int accessibility) {
        this.accessibility = accessibility;
    }

    public MapDevice(Parcel in) {
		readFields(in);
	}

	public MapDevice() {

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeFields(dest,flags);
	}
	public void writeFields(Parcel dest, int flags) {
		if(visited == null) visited = new ArrayList<>();
		if(!visited.contains(this)) visited.add(this);
		dest.writeInt(getSequence());
		if(getLineName() != null) {
			dest.writeInt(1);
			dest.writeString(getLineName());
		} else {
			dest.writeInt(0);
		}
		if(getHeadsign() != null) {
			dest.writeInt(1);
			dest.writeString(getHeadsign());
		} else {
			dest.writeInt(0);
		}
		dest.writeDouble(getLatitude());
		dest.writeDouble(getLongitude());
		dest.writeDouble(getAltitude());
		// A stop already written elsewhere in the same pass is replaced by null, so after reading,
		// this device's stop is null rather than a shared reference.
		if(getStop() != null && !visited.contains(getStop()))
			getStop().writeWithReferences(visited, dest,flags);
		else
			dest.writeParcelable(null,flags);
		dest.writeDouble(getSpeed());
		dest.writeDouble(getHeading());
		dest.writeDouble(getAccuracy());
		dest.writeInt(getMode());
		dest.writeInt(getVehicleType());
		dest.writeInt(getRouteType());
		dest.writeDouble(getCost());
		if(getAgency() != null) {
			dest.writeInt(1);
			dest.writeString(getAgency());
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(getAccessibility());
	}
	public void readFields(Parcel source) {
		setSequence(source.readInt());
		if(source.readInt() == 1) setLineName(source.readString());
		if(source.readInt() == 1) setHeadsign(source.readString());
		setLatitude(source.readDouble());
		setLongitude(source.readDouble());
		setAltitude(source.readDouble());
		// readParcelable returns null for the null placeholder, so stop may be null after reading.
		setStop(source.<MapFloor>readParcelable(MapFloor.class.getClassLoader()));
		setSpeed(source.readDouble());
		setHeading(source.readDouble());
		setAccuracy(source.readDouble());
		setMode(source.readInt());
		setVehicleType(source.readInt());
		setRouteType(source.readInt());
		setCost(source.readDouble());
		if(source.readInt() == 1) setAgency(source.readString());
		setAccessibility(source.readInt());
	}
	public static final Parcelable.Creator<MapDevice> CREATOR = new Parcelable.Creator<MapDevice>() {
		@Override
		public MapDevice createFromParcel(Parcel source) {
			return create(source);
		}
		@Override
		public MapDevice[] newArray(int size) {
			return createArray(size);
		}
		public MapDevice create(Parcel source) {
			return new MapDevice(source);
		}
		public MapDevice[] createArray(int size) {
			return new MapDevice[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	// Writes this object while sharing the list of objects already written to the parcel.
	public synchronized void writeWithReferences(List<Parcelable> parcelables, Parcel dest, int flags) {
		// This works on a copy of the parcelables seen so far and resets the field afterwards, so
		// later standalone writes start with an empty set.
		visited = new ArrayList<>(parcelables);
		dest.writeParcelable(this, flags);
		visited = null;
	}

	/**
	 * This fills and returns the same PlanDevice instance on every call, so earlier results are
	 * overwritten. Fields map across domains, for example speed to azimuth, mode to band,
	 * vehicleType to standard, and latitude/longitude/altitude to X/Y/Z. getStop must not be null
	 * here, which it can be after a parcel round trip.
	 */
	public PlanDevice buildModel() {
		model.setId(getSequence());
		model.setAntenna(getAgency());
		model.setName(getLineName());
		model.setTemplateName(getHeadsign());
		model.setAzimuth(getSpeed());
		model.setBand(Band.fromIndex(getMode()));
		model.setChannel(getRouteType());
		model.setDrawableId(getAccessibility());
		model.setElevation(getHeading());
		model.setFloor(getStop().buildModel());
		model.setGain(getCost());
		model.setEirp(getAccuracy());
		model.setStandard(RadioStandard.fromIndex(getVehicleType()));
		model.setPositionX(getLatitude());
		model.setPositionY(getLongitude());
		model.setPositionZ(getAltitude());

		return model;
	}

	private PlanDevice model = new PlanDevice();
}
