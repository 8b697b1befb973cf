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

	private int id;
	private String name;
	private String templateName;
	private double x;
	private double y;
	private double z;

	/**
	 * This is a single nested MapFloor written inline. It is null on the wire when it is unset or
	 * already visited in the current pass.
	 */
	private MapFloor floor;
	private double azimuth;

	private double elevation;
	private double pire;
	private int band;
	private int technology;
	private int channel;
	private double gain;
	private String antenna;
	private int drawableId;
	protected List<Parcelable> visited;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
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

    public MapFloor getFloor() {
        return floor;
    }

    public void setFloor(MapFloor floor) {
        this.floor = floor;
    }

    public double getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    public double getElevation() {
        return elevation;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public double getPire() {
        return pire;
    }

    public void setPire(double pire) {
        this.pire = pire;
    }

    public int getBand() {
        return band;
    }

    public void setBand(int band) {
        this.band = band;
    }

    public int getTechnology() {
        return technology;
    }

    public void setTechnology(int technology) {
        this.technology = technology;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public double getGain() {
        return gain;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }

    public String getAntenna() {
        return antenna;
    }

    public void setAntenna(String antenna) {
        this.antenna = antenna;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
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
		dest.writeInt(getId());
		if(getName() != null) {
			dest.writeInt(1);
			dest.writeString(getName());
		} else {
			dest.writeInt(0);
		}
		if(getTemplateName() != null) {
			dest.writeInt(1);
			dest.writeString(getTemplateName());
		} else {
			dest.writeInt(0);
		}
		dest.writeDouble(getX());
		dest.writeDouble(getY());
		dest.writeDouble(getZ());
		// A floor already written elsewhere in the same pass is replaced by null, so after reading,
		// this device's floor is null rather than a shared reference.
		if(getFloor() != null && !visited.contains(getFloor()))
			getFloor().writeWithReferences(visited, dest,flags);
		else
			dest.writeParcelable(null,flags);
		dest.writeDouble(getAzimuth());
		dest.writeDouble(getElevation());
		dest.writeDouble(getPire());
		dest.writeInt(getBand());
		dest.writeInt(getTechnology());
		dest.writeInt(getChannel());
		dest.writeDouble(getGain());
		if(getAntenna() != null) {
			dest.writeInt(1);
			dest.writeString(getAntenna());
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(getDrawableId());
	}
	public void readFields(Parcel source) {
		setId(source.readInt());
		if(source.readInt() == 1) setName(source.readString());
		if(source.readInt() == 1) setTemplateName(source.readString());
		setX(source.readDouble());
		setY(source.readDouble());
		setZ(source.readDouble());
		// readParcelable returns null for the null placeholder, so floor may be null after reading.
		setFloor(source.<MapFloor>readParcelable(MapFloor.class.getClassLoader()));
		setAzimuth(source.readDouble());
		setElevation(source.readDouble());
		setPire(source.readDouble());
		setBand(source.readInt());
		setTechnology(source.readInt());
		setChannel(source.readInt());
		setGain(source.readDouble());
		if(source.readInt() == 1) setAntenna(source.readString());
		setDrawableId(source.readInt());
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
	 * overwritten. Some fields land under other names: pire as eirp, technology as standard and
	 * x/y/z as position. getFloor must not be null here, which it can be after a parcel round trip.
	 */
	public PlanDevice buildModel() {
		model.setId(getId());
		model.setAntenna(getAntenna());
		model.setName(getName());
		model.setTemplateName(getTemplateName());
		model.setAzimuth(getAzimuth());
		model.setBand(Band.fromIndex(getBand()));
		model.setChannel(getChannel());
		model.setDrawableId(getDrawableId());
		model.setElevation(getElevation());
		model.setFloor(getFloor().buildModel());
		model.setGain(getGain());
		model.setEirp(getPire());
		model.setStandard(RadioStandard.fromIndex(getTechnology()));
		model.setPositionX(getX());
		model.setPositionY(getY());
		model.setPositionZ(getZ());

		return model;
	}

	private PlanDevice model = new PlanDevice();
}
