package unnamed;

/**
 * Declares no members; it only inherits from BuildingValues.
 */
public abstract class BuildingTable extends BuildingValues {}
