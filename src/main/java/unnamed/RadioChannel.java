package unnamed;

import java.io.Serializable;

/**
 * A placed transmitter channel with position, orientation, radio settings and an id that copies
 * keep.
 */
public class RadioChannel implements Serializable, Cloneable {
	
	// Source of ids for newly constructed channels
	private static int nextId = 0;

	private String name;
	private double positionX;
	private double positionY;
	private double positionZ;
	private PlanLevel orientation;
	private int channel;
	private double tiltAngle;
	private double panAngle;
	private double gain;
	private Band band;
	private RadioStandard standard;
	private String note;
	private String label;
	private double power;
	
	private int id;
	private int priority;

	@Override
	public Object clone() {
	    return copy();
	}
	
	/**
	 * Leaves the id at 0 and does not take one from nextId.
	 */
	public RadioChannel() {}
	
	public RadioChannel(String name, double x, double y, double z, PlanLevel orientation)
	{
		this(name, x, y, z, orientation, 0.0, 0.0);
	}
	
	/**
	 * Every call through this constructor takes a new id, including the temporary one made inside
	 * copy.
	 */
	public RadioChannel(String name, double x, double y, double z, PlanLevel orientation, double tiltAngle, double panAngle)
	{
		setName(name);
		this.positionX = x;
		this.positionY = y;
		this.positionZ = z;
		this.orientation = orientation;
		this.tiltAngle = tiltAngle;
		this.panAngle = panAngle;
		
		this.id = nextId;
		nextId = nextId + 1;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	public RadioChannel setName(String name) {
		this.name = name;
		return this;
	}
	
	public double getPositionX() {
		return positionX;
	}
	public RadioChannel setPositionX(double positionX) {
		this.positionX = positionX;
		return this;
	}
	
	public double getPositionY() {
		return positionY;
	}
	public RadioChannel setPositionY(double positionY) {
		this.positionY = positionY;
		return this;
	}

	public double getPositionZ() {
		return positionZ;
	}
	public RadioChannel setPositionZ(double positionZ) {
		this.positionZ = positionZ;
		return this;
	}

	
	public PlanLevel getOrientation() {
		return orientation;
	}
	public RadioChannel setOrientation(PlanLevel orientation) {
		this.orientation = orientation;
		return this;
	}
	
	public int getChannel() {
		return channel;
	}
	public RadioChannel setChannel(int channel) {
		this.channel = channel;
		return this;
	}
	
	public double getTiltAngle() {
		return tiltAngle;
	}
	public RadioChannel setTiltAngle(double tiltAngle) {
		this.tiltAngle = tiltAngle;
		return this;
	}

	public double getPanAngle() {
		return panAngle;
	}
	public RadioChannel setPanAngle(double panAngle) {
		this.panAngle = panAngle;
		return this;
	}

	public double getGain() {
		return gain;
	}
	public RadioChannel setGain(double gain) {
		this.gain = gain;
		return this;
	}
	
	public Band getBand() {
		return band;
	}
	public RadioChannel setBand(Band band) {
		this.band = band;
		return this;
	}

	public RadioStandard getStandard() {
		return standard;
	}
	public RadioChannel setStandard(RadioStandard standard) {
		this.standard = standard;
		return this;
	}

	public String getNote() {
		return note;
	}
	public RadioChannel setNote(String note) {
		this.note = note;
		return this;
	}

	public String getLabel() {
		return label;
	}
	public RadioChannel setLabel(String label) {
		this.label = label;
		return this;
	}
	

	public double getPower() {
		return power;
	}
	public RadioChannel setPower(double power) {
		this.power = power;
		return this;
	}

	public int getPriority() {
		return priority;
	}
	public RadioChannel setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	
	/**
	 * The constructor call uses up an id from the counter, but copyFrom then overwrites it with
	 * the source id, so the copy shares the original's id.
	 */
	public RadioChannel copy() {
		RadioChannel copy = new RadioChannel(this.name, this.positionX, this.positionY, this.positionZ, null);
		copy.copyFrom(this);
		return copy;
	}
	
	/**
	 * Copies every field; references such as band and orientation are shared, not duplicated.
	 */
	public RadioChannel copyFrom(RadioChannel source) {
		setBand(source.getBand());
		setStandard(source.getStandard());
		setNote(source.getNote());
		setChannel(source.getChannel());
		setTiltAngle(source.getTiltAngle());
		setPanAngle(source.getPanAngle());
		setGain(source.getGain());
		setPower(source.getPower());
		
		this.setName(source.getName());
		this.setPositionX(source.getPositionX());
		this.setPositionY(source.getPositionY());
		this.setPositionZ(source.getPositionZ());
		this.setOrientation(source.getOrientation());
		this.id = source.getId();
		this.setLabel(source.getLabel());
		this.setPriority(source.getPriority());

		
		return this;
	}
	

}
