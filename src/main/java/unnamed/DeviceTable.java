package unnamed;

/**
 * Declares no members; it only inherits from DeviceValues.
 */
public abstract class DeviceTable extends DeviceValues {}
