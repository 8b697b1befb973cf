package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Parcelable journey. The parcel layout must match readFields exactly.
 */
public class MapBuilding implements Parcelable, Serializable {

	private int version;
	private float fare;
	private float taxes;
	private String currency;

	private ArrayList<MapFloor> stops = new ArrayList<>();

	private ArrayList<MapDevice> legs = new ArrayList<>();
	private DateTime departure;
	private String note;
	protected List<Parcelable> visited;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public float getFare() {
		return fare;
	}

	public void setFare(float fare) {
		this.fare = fare;
	}

	public float getTaxes() {
		return taxes;
	}

	public void setTaxes(float taxes) {
		this.taxes = taxes;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

    public ArrayList<MapFloor> getStops() {
        return stops;
    }

    public void setStops(ArrayList<MapFloor> stops) {
        this.stops = stops;
    }

    public ArrayList<MapDevice> getLegs() {
        return legs;
    }

    public void setLegs(ArrayList<MapDevice> legs) {
        this.legs = legs;
    }

    /**
     * plan is not written to the parcel. buildPlan rebuilds it from stops and legs.
     */
    public void setPlan(DxfModel plan) {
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
		if(!visited.contains(this)) visited.add(this);
		dest.writeInt(getVersion());
		dest.writeFloat(getFare());
		dest.writeFloat(getTaxes());
		if(getCurrency() != null) {
			dest.writeInt(1);
			dest.writeString(getCurrency());
		} else {
			dest.writeInt(0);
		}
		// Stops and legs use writeWithReferences, so a MapFloor that a MapDevice shares with this list is
		// written only once; later references become null.
		if(getStops() != null) {
			dest.writeInt(getStops().size());
			for(MapFloor iter : getStops()) {
				if(!visited.contains(iter))
					iter.writeWithReferences(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
		// Write Legs collection
		if(getLegs() != null) {
			dest.writeInt(getLegs().size());
			for(MapDevice iter : getLegs()) {
				if(!visited.contains(iter))
					iter.writeWithReferences(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
		if(getDeparture() != null) {
			dest.writeInt(1);
			// departure is written as ISO-8601 text with its offset. readFields parses it with
			// withOffsetParsed so the original zone offset is kept rather than converted to the
			// default zone.
			dest.writeString(ISODateTimeFormat.dateTime().print(getDeparture()));
		} else {
			dest.writeInt(0);
		}
		if(getNote() != null) {
			dest.writeInt(1);
			dest.writeString(getNote());
		} else {
			dest.writeInt(0);
		}
	}
	public void readFields(Parcel source) {
		setVersion(source.readInt());
		setFare(source.readFloat());
		setTaxes(source.readFloat());
		if(source.readInt() == 1) setCurrency(source.readString());
		int stopsSize = source.readInt();
		// -1 means the list was written as null. The field then keeps its default empty list.
		if(stopsSize > -1) {
			ArrayList<MapFloor> stops = new ArrayList<>();
			for(int i = 0; i < stopsSize; i++)
				stops.add(source.<MapFloor>readParcelable(MapFloor.class.getClassLoader()));
			setStops(stops);
		}
		// Read Legs collection
		int legsSize = source.readInt();
		if(legsSize > -1) {
			ArrayList<MapDevice> legs = new ArrayList<>();
			for(int i = 0; i < legsSize; i++)
				legs.add(source.<MapDevice>readParcelable(MapDevice.class.getClassLoader()));
			setLegs(legs);
		}
		if(source.readInt() == 1) setDeparture(ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(source.readString()));
		if(source.readInt() == 1) setNote(source.readString());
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
		return 0;
	}

	// Writes this object while sharing the list of objects already written to the parcel.
        public synchronized void writeWithReferences(List<Parcelable> parcelables, Parcel dest, int flags) {
		// The caller's visited list is copied for this write and dropped afterwards. Synchronized
		// so concurrent writes do not share the field.
		visited = new ArrayList<>(parcelables);
		dest.writeParcelable(this, flags);
		visited = null;
	}
	private DxfModel plan = new DxfModel();

	public MapBuilding() {
	}

	/**
	 * This reuses and returns the same DxfModel instance each time, replacing its walls and devices.
	 * Callers holding an earlier result see it change. The name is taken from currency. A null
	 * stops or legs list would throw here.
	 */
	public DxfModel buildPlan() {
		plan.setName(currency);

		ArrayList<PlanLevel> walls = new ArrayList<>(stops.size());
		for (MapFloor stop : stops) {
			walls.add(stop.buildModel());
		}
		plan.getWalls().clear();
		plan.getWalls().addAll(walls);

		ArrayList<RadioChannel> channels = new ArrayList<>(legs.size());
		for (MapDevice leg : legs) {
			channels.add(leg.buildModel());
		}
		plan.getDevices().clear();
		plan.getDevices().addAll(channels);

		return plan;
	}

	public DateTime getDeparture() {
		return departure;
	}

	public void setDeparture(DateTime departure) {
		this.departure = departure;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
