package unnamed;

/**
 * Declares no members; it only inherits from DeviceTable.
 */
public abstract class BuildingTableBase extends DeviceTable {}
