/*
 * Holds one placed device's position, floor and radio settings, each set through chaining setters
 * that return the device. Devices built with a position draw their id from a static counter. Copy,
 * clone and copyFrom carry the source's id over, so a copy and its source share an id. References
 * such as floor and band are shared between copies, not duplicated.
 */
package unnamed;

import java.io.Serializable;

/**
 * A placed device (access point) with position, floor, radio settings and an id that copies
 * keep.
 */
public class PlanDevice implements Serializable, Cloneable {
	
	// Source of ids for newly constructed devices
	private static int nextId = 0;

	private String name;
	private double positionX;
	private double positionY;
	private double positionZ;
	private PlanLevel floor;
	private int channel;
	private double azimuth;
	private double elevation;
	private double eirp;
	private Band band;
	private RadioStandard standard;
	private String antenna;
	private String templateName;
	private double gain;
	
	/**
	 * Assigned from nextId in the positional constructors. Copies overwrite it with the source's
	 * id through copyFrom, so it need not be unique among live devices.
	 */
	private int id;
	private int drawableId;

	/**
	 * Returns copy() instead of calling super.clone, so a clone gets the same id and shared
	 * references as a copy.
	 */
	@Override
	public Object clone() {
	    return copy();
	}
	
	/**
	 * Takes no id from the counter, so id stays 0 until setId is called.
	 */
	public PlanDevice() {}
	
	public PlanDevice(String name, double x, double y, double z, PlanLevel floor)
	{
		// Azimuth and elevation default to 0.0. Channel, eirp and gain start at 0, and band,
		// standard and antenna start at null.
		this(name, x, y, z, floor, 0.0, 0.0);
	}
	
	public PlanDevice(String name, double x, double y, double z, PlanLevel floor, double azimuth, double elevation)
	{
		setName(name);
		this.positionX = x;
		this.positionY = y;
		this.positionZ = z;
		this.floor = floor;
		this.azimuth = azimuth;
		this.elevation = elevation;
		
		// Post-increments the shared counter: with nextId at 3 this device gets id 3 and nextId
		// becomes 4.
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
	public PlanDevice setName(String name) {
		this.name = name;
		return this;
	}
	
	public double getPositionX() {
		return positionX;
	}
	public PlanDevice setPositionX(double positionX) {
		this.positionX = positionX;
		return this;
	}
	
	public double getPositionY() {
		return positionY;
	}
	public PlanDevice setPositionY(double positionY) {
		this.positionY = positionY;
		return this;
	}

	public double getPositionZ() {
		return positionZ;
	}
	public PlanDevice setPositionZ(double positionZ) {
		this.positionZ = positionZ;
		return this;
	}

	
	public PlanLevel getFloor() {
		return floor;
	}
	public PlanDevice setFloor(PlanLevel floor) {
		this.floor = floor;
		return this;
	}
	
	public int getChannel() {
		return channel;
	}
	public PlanDevice setChannel(int channel) {
		this.channel = channel;
		return this;
	}
	
	public double getAzimuth() {
		return azimuth;
	}
	public PlanDevice setAzimuth(double azimuth) {
		this.azimuth = azimuth;
		return this;
	}

	public double getElevation() {
		return elevation;
	}
	public PlanDevice setElevation(double elevation) {
		this.elevation = elevation;
		return this;
	}

	public double getEirp() {
		return eirp;
	}
	public PlanDevice setEirp(double eirp) {
		this.eirp = eirp;
		return this;
	}
	
	public Band getBand() {
		return band;
	}
	public PlanDevice setBand(Band band) {
		this.band = band;
		return this;
	}

	public RadioStandard getStandard() {
		return standard;
	}
	public PlanDevice setStandard(RadioStandard standard) {
		this.standard = standard;
		return this;
	}

	public String getAntenna() {
		return antenna;
	}
	public PlanDevice setAntenna(String antenna) {
		this.antenna = antenna;
		return this;
	}

	public String getTemplateName() {
		return templateName;
	}
	public PlanDevice setTemplateName(String templateName) {
		this.templateName = templateName;
		return this;
	}
	

	public double getGain() {
		return gain;
	}
	public PlanDevice setGain(double gain) {
		this.gain = gain;
		return this;
	}

	public int getDrawableId() {
		return drawableId;
	}
	public PlanDevice setDrawableId(int drawableId) {
		this.drawableId = drawableId;
		return this;
	}

	
	public PlanDevice copy() {
		// The constructor consumes a fresh id and receives a null floor, but copyFrom then
		// overwrites both. With nextId at 4, a copy of device 3 still has id 3 while nextId moves
		// to 5.
		PlanDevice copy = new PlanDevice(this.name, this.positionX, this.positionY, this.positionZ, null);
		copy.copyFrom(this);
		return copy;
	}
	
	/**
	 * Copies every field; references such as band and floor are shared, not duplicated.
	 */
	public PlanDevice copyFrom(PlanDevice source) {
		setBand(source.getBand());
		setStandard(source.getStandard());
		setAntenna(source.getAntenna());
		setChannel(source.getChannel());
		setAzimuth(source.getAzimuth());
		setElevation(source.getElevation());
		setEirp(source.getEirp());
		setGain(source.getGain());
		
		this.setName(source.getName());
		this.setPositionX(source.getPositionX());
		this.setPositionY(source.getPositionY());
		this.setPositionZ(source.getPositionZ());
		this.setFloor(source.getFloor());
		// Set directly, so the copy keeps the source's identity.
		this.id = source.getId();
		this.setTemplateName(source.getTemplateName());
		this.setDrawableId(source.getDrawableId());

		
		return this;
	}
	

}
