package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Parcelable building. The parcel layout must match readFields exactly.
 */
public class MapBuilding implements Parcelable, Serializable {

	private int id;
	private float offsetX;
	private float offsetY;
	private String name;

	/**
	 * Floors and devices start as empty lists, so buildPlan works on a new building.
	 */
	private ArrayList<MapFloor> floors = new ArrayList<>();

	private ArrayList<MapDevice> devices = new ArrayList<>();
	private DateTime dateCreated;
	private String picture;
	/**
	 * Objects already written in the current parcel write, so shared ones are written once.
	 */
	protected List<Parcelable> visited;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    public ArrayList<MapFloor> getFloors() {
        return floors;
    }

    public void setFloors(ArrayList<MapFloor> floors) {
        this.floors = floors;
    }

    public ArrayList<MapDevice> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<MapDevice> devices) {
        this.devices = devices;
    }

    /**
     * plan is not written to the parcel. buildPlan rebuilds it from floors and devices.
     */
    public void setPlan(BuildingPlan plan) {
        this.plan = plan;
    }

    public MapBuilding(Parcel in) {
        readFields(in);
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		writeFields(dest, flags);
	}
	public void writeFields(Parcel dest, int flags) {
		if(visited == null) visited = new ArrayList<>();
		// This building is marked written before its children, so a child pointing back to it is
		// written as null.
		if(!visited.contains(this)) visited.add(this);
		dest.writeInt(getId());
		dest.writeFloat(getOffsetX());
		dest.writeFloat(getOffsetY());
		// Optional strings are preceded by a 1/0 presence flag; readFields reads the flag first.
		if(getName() != null) {
			dest.writeInt(1);
			dest.writeString(getName());
		} else {
			dest.writeInt(0);
		}
		// Floors and devices use writeWithReferences, so a MapFloor that a MapDevice shares with this list is
		// written only once; later references become null.
		if(getFloors() != null) {
			// The size, or -1 for a null list, comes before the elements.
			dest.writeInt(getFloors().size());
			for(MapFloor iter : getFloors()) {
				if(!visited.contains(iter))
					iter.writeWithReferences(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
		// Write Devices collection
		if(getDevices() != null) {
			dest.writeInt(getDevices().size());
			for(MapDevice iter : getDevices()) {
				if(!visited.contains(iter))
					iter.writeWithReferences(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
		if(getDateCreated() != null) {
			dest.writeInt(1);
			// dateCreated is written as ISO-8601 text with its offset. readFields parses it with
			// withOffsetParsed so the original zone offset is kept rather than converted to the
			// default zone.
			dest.writeString(ISODateTimeFormat.dateTime().print(getDateCreated()));
		} else {
			dest.writeInt(0);
		}
		if(getPicture() != null) {
			dest.writeInt(1);
			dest.writeString(getPicture());
		} else {
			dest.writeInt(0);
		}
	}
	/**
	 * Reads must follow writeFields field by field, in the same order and types.
	 */
	public void readFields(Parcel source) {
		setId(source.readInt());
		setOffsetX(source.readFloat());
		setOffsetY(source.readFloat());
		if(source.readInt() == 1) setName(source.readString());
		int floorsSize = source.readInt();
		// -1 means the list was written as null. The field then keeps its default empty list.
		if(floorsSize > -1) {
			ArrayList<MapFloor> floors = new ArrayList<>();
			for(int i = 0; i < floorsSize; i++)
				floors.add(source.<MapFloor>readParcelable(MapFloor.class.getClassLoader()));
			setFloors(floors);
		}
		// Read Devices collection
		int devicesSize = source.readInt();
		if(devicesSize > -1) {
			ArrayList<MapDevice> devices = new ArrayList<>();
			for(int i = 0; i < devicesSize; i++)
				devices.add(source.<MapDevice>readParcelable(MapDevice.class.getClassLoader()));
			setDevices(devices);
		}
		if(source.readInt() == 1) setDateCreated(ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(source.readString()));
		if(source.readInt() == 1) setPicture(source.readString());
	}
	public static final Parcelable.Creator<MapBuilding> CREATOR = new Parcelable.Creator<MapBuilding>() {
		@Override
		public MapBuilding createFromParcel(Parcel source) {
			return create(source);
		}
		@Override
		public MapBuilding[] newArray(int size) {
			return createArray(size);
		}
		public MapBuilding create(Parcel source) {
			return new MapBuilding(source);
		}
		public MapBuilding[] createArray(int size) {
			return new MapBuilding[size];
		}
	};
	@Override
	public int describeContents() {
		// No file descriptors are written to the parcel.
		return 0;
	}

	// Writes this object while sharing the list of objects already written to the parcel.
        public synchronized void writeWithReferences(List<Parcelable> parcelables, Parcel dest, int flags) {
		// The caller's visited list is copied for this write and dropped afterwards. Synchronized
		// so concurrent writes do not share the field.
		visited = new ArrayList<>(parcelables);
		// writeParcelable records the class name, then calls writeToParcel, which uses the copied
		// visited list.
		dest.writeParcelable(this, flags);
		visited = null;
	}
	/**
	 * Field initializers run before any constructor body, so plan exists when buildPlan is called.
	 */
	private BuildingPlan plan = new BuildingPlan();

	public MapBuilding() {
	}

	/**
	 * This reuses and returns the same BuildingPlan instance each time, replacing its levels and devices.
	 * Callers holding an earlier result see it change. The name is the building's name. A null
	 * floors or devices list would throw here.
	 */
	public BuildingPlan buildPlan() {
		plan.setName(name);

		// Each floor becomes one level, in list order.
		ArrayList<PlanLevel> levels = new ArrayList<>(floors.size());
		for (MapFloor floor : floors) {
			levels.add(floor.buildModel());
		}
		// The existing lists are cleared and refilled rather than replaced.
		plan.getLevels().clear();
		plan.getLevels().addAll(levels);

		ArrayList<PlanDevice> planDevices = new ArrayList<>(devices.size());
		for (MapDevice device : devices) {
			planDevices.add(device.buildModel());
		}
		plan.getDevices().clear();
		plan.getDevices().addAll(planDevices);

		return plan;
	}

	public DateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(DateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
