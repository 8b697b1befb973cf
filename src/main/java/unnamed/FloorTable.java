package unnamed;

/**
 * Declares no members; it only inherits from AccessPointTable.
 */
public abstract class FloorTable extends AccessPointTable {}
