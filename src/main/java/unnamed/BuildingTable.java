package unnamed;

/**
 * Declares no members; it only inherits from ClientTable.
 */
public abstract class BuildingTable extends ClientTable {}
