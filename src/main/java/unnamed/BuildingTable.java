package unnamed;

/**
 * Declares no members; it only inherits from ClientValues.
 */
public abstract class BuildingTable extends ClientValues {}
