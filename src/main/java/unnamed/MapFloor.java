package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable floor. Field order in writeFields and readFields must match.
 */
public class MapFloor implements Parcelable, Serializable {

	private int sequence;

	private int zoneId;

	private double latitude;

	private double longitude;

	private ArrayList<MapWall> arrivals = new ArrayList<>();

	private ArrayList<MapRoof> departures = new ArrayList<>();

	private int kind;
	protected List<Parcelable> visited;

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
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

	public ArrayList<MapWall> getArrivals() {
		return arrivals;
	}

	public void setArrivals(ArrayList<MapWall> arrivals) {
		this.arrivals = arrivals;
	}

	public ArrayList<MapRoof> getDepartures() {
		return departures;
	}

	public void setDepartures(ArrayList<MapRoof> departures) {
		this.departures = departures;
	}

    public MapFloor(Parcel in) {
        readFields(in);
    }

    public MapFloor() {
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		writeFields(dest,flags);
	}
	/**
	 * kind is written before the lists even though its field is declared after them; readFields
	 * follows the same order.
	 */
	public void writeFields(Parcel dest, int flags) {
		if(visited == null) visited = new ArrayList<>();
		if(!visited.contains(this)) visited.add(this);
		dest.writeInt(getSequence());
		dest.writeInt(getZoneId());
		dest.writeDouble(getLatitude());
		dest.writeDouble(getLongitude());
		dest.writeInt(getKind());
		if(getArrivals() != null) {
			dest.writeInt(getArrivals().size());
			for(MapWall iter : getArrivals()) {
				// Arrivals and departures that were already written are replaced by null
				// placeholders. The count written above still includes them, so the read lists can
				// contain nulls.
				if(!visited.contains(iter))
					iter.writeWithRefs(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
		// Write Departures collection
		if(getDepartures() != null) {
			dest.writeInt(getDepartures().size());
			for(MapRoof iter : getDepartures()) {
				if(!visited.contains(iter))
					iter.writeWithRefs(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
	}
	public void readFields(Parcel source) {
		setSequence(source.readInt());
		setZoneId(source.readInt());
		setLatitude(source.readDouble());
		setLongitude(source.readDouble());
		setKind(source.readInt());
		int arrivalsSize = source.readInt();
		// -1 keeps the existing list: the default empty list for a fresh instance.
		if(arrivalsSize > -1) {
			ArrayList<MapWall> arrivals = new ArrayList<>();
			for(int i = 0; i < arrivalsSize; i++)
				arrivals.add(source.<MapWall>readParcelable(MapWall.class.getClassLoader()));
			setArrivals(arrivals);
		}
		// Read Departures collection
		int departuresSize = source.readInt();
		if(departuresSize > -1) {
			ArrayList<MapRoof> departures = new ArrayList<>();
			for(int i = 0; i < departuresSize; i++)
				departures.add(source.<MapRoof>readParcelable(MapRoof.class.getClassLoader()));
			setDepartures(departures);
		}
	}
	public static final Parcelable.Creator<MapFloor> CREATOR = new Parcelable.Creator<MapFloor>() {
		@Override
		public MapFloor createFromParcel(Parcel source) {
			return create(source);
		}
		@Override
		public MapFloor[] newArray(int size) {
			return createArray(size);
		}
		public MapFloor create(Parcel source) {
			return new MapFloor(source);
		}
		public MapFloor[] createArray(int size) {
			return new MapFloor[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	// Writes this object while sharing the list of objects already written to the parcel.
	public synchronized void writeWithReferences(List<Parcelable> parcelables, Parcel dest, int flags) {
		// This copies the shared visited list for this write only and clears it after, so the
		// caller's list is not changed.
		visited = new ArrayList<>(parcelables);
		dest.writeParcelable(this, flags);
		visited = null;
	}

	/**
	 * This refills and returns the same PlanLevel instance each time. latitude becomes X, longitude
	 * becomes Y, and zoneId becomes level. Null elements left over from a parcel read would make
	 * toRecord or toShape throw.
	 */
	public PlanLevel buildModel() {
		model.setId(getSequence());
		model.setHeight(getLongitude());
		model.setLevel(getZoneId());
		model.setThickness(getLatitude());
		model.setMaterial(Material.fromCode(getKind()));

		ArrayList<PlanWall> segments = new ArrayList<>(arrivals.size());
		for (MapWall segment : arrivals) {
			segments.add(segment.toRecord());
		}
		model.getSegments().clear();
		model.getSegments().addAll(segments);

		ArrayList<Outline> shapes = new ArrayList<>(departures.size());
		for (MapRoof shape : departures) {
			shapes.add(shape.toShape());
		}
		model.getOutlines().clear();
		model.getOutlines().addAll(shapes);

		return model;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	private PlanLevel model = new PlanLevel();
}
