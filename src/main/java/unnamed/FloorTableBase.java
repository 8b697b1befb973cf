package unnamed;

/**
 * Declares no members; it only inherits from BuildingTable2.
 */
public abstract class FloorTableBase extends BuildingTable2 {}
