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

	private int id;

	private int level;

	private double thickness;

	private double height;

	private ArrayList<MapWall> walls = new ArrayList<>();

	private ArrayList<MapRoof> roofs = new ArrayList<>();

	private int materialType;
	/**
	 * Objects already written in the current parcel write; writeWithReferences fills it and sets
	 * it back to null.
	 */
	protected List<Parcelable> visited;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getThickness() {
		return thickness;
	}

	public void setThickness(double thickness) {
		this.thickness = thickness;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public ArrayList<MapWall> getWalls() {
		return walls;
	}

	public void setWalls(ArrayList<MapWall> walls) {
		this.walls = walls;
	}

	public ArrayList<MapRoof> getRoofs() {
		return roofs;
	}

	public void setRoofs(ArrayList<MapRoof> roofs) {
		this.roofs = roofs;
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
	 * materialType is written before the lists even though its field is declared after them; readFields
	 * follows the same order.
	 */
	public void writeFields(Parcel dest, int flags) {
		// When no shared list was handed in, a new one is started for this write.
		if(visited == null) visited = new ArrayList<>();
		// The floor is recorded before its walls and roofs, so a child that refers back to it is
		// not written again.
		if(!visited.contains(this)) visited.add(this);
		dest.writeInt(getId());
		dest.writeInt(getLevel());
		dest.writeDouble(getThickness());
		dest.writeDouble(getHeight());
		dest.writeInt(getMaterialType());
		if(getWalls() != null) {
			// A null list is written as -1 instead of a size, and readFields then keeps its
			// current list.
			dest.writeInt(getWalls().size());
			for(MapWall iter : getWalls()) {
				// Walls and roofs that were already written are replaced by null
				// placeholders. The count written above still includes them, so the read lists can
				// contain nulls.
				if(!visited.contains(iter))
					iter.writeWithRefs(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
		// Write Roofs collection
		if(getRoofs() != null) {
			dest.writeInt(getRoofs().size());
			for(MapRoof iter : getRoofs()) {
				if(!visited.contains(iter))
					iter.writeWithRefs(visited, dest,flags);
				else
					dest.writeParcelable(null,flags);
			}
		} else
			dest.writeInt(-1);
	}
	/**
	 * Must read in exactly the order writeFields writes: id, level, thickness, height,
	 * materialType, walls, roofs.
	 */
	public void readFields(Parcel source) {
		setId(source.readInt());
		setLevel(source.readInt());
		setThickness(source.readDouble());
		setHeight(source.readDouble());
		setMaterialType(source.readInt());
		int wallsSize = source.readInt();
		// -1 keeps the existing list: the default empty list for a fresh instance.
		if(wallsSize > -1) {
			ArrayList<MapWall> walls = new ArrayList<>();
			for(int i = 0; i < wallsSize; i++)
				walls.add(source.<MapWall>readParcelable(MapWall.class.getClassLoader()));
			setWalls(walls);
		}
		// Read Roofs collection
		int roofsSize = source.readInt();
		if(roofsSize > -1) {
			ArrayList<MapRoof> roofs = new ArrayList<>();
			for(int i = 0; i < roofsSize; i++)
				roofs.add(source.<MapRoof>readParcelable(MapRoof.class.getClassLoader()));
			setRoofs(roofs);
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
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	// Writes this object while sharing the list of objects already written to the parcel.
	public synchronized void writeWithReferences(List<Parcelable> parcelables, Parcel dest, int flags) {
		// This copies the shared visited list for this write only and clears it after, so the
		// caller's list is not changed.
		visited = new ArrayList<>(parcelables);
		// writeParcelable reaches writeToParcel, which reads the copied visited list set just
		// above.
		dest.writeParcelable(this, flags);
		visited = null;
	}

	/**
	 * This refills and returns the same PlanLevel instance each time. thickness becomes X and height
	 * becomes Y. Null elements left over from a parcel read would make
	 * toRecord or toShape throw.
	 */
	public PlanLevel buildModel() {
		model.setId(getId());
		model.setHeight(getHeight());
		model.setLevel(getLevel());
		model.setThickness(getThickness());
		model.setMaterial(Material.fromCode(getMaterialType()));

		// The new segments are built in full before the clear, so a toRecord that throws leaves
		// the model's old segments in place.
		ArrayList<PlanWall> segments = new ArrayList<>(walls.size());
		for (MapWall segment : walls) {
			segments.add(segment.toRecord());
		}
		model.getSegments().clear();
		model.getSegments().addAll(segments);

		// Outlines follow the same order: build first, then clear and replace.
		ArrayList<Outline> shapes = new ArrayList<>(roofs.size());
		for (MapRoof shape : roofs) {
			shapes.add(shape.toShape());
		}
		model.getOutlines().clear();
		model.getOutlines().addAll(shapes);

		return model;
	}

	public int getMaterialType() {
		return materialType;
	}

	public void setMaterialType(int materialType) {
		this.materialType = materialType;
	}

	/**
	 * The model is not written to the parcel, so a floor read from one starts with a fresh empty
	 * model.
	 */
	private PlanLevel model = new PlanLevel();
}
