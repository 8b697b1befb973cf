package unnamed;

/**
 * Declares no members; it only inherits from AccessPointValues.
 */
public abstract class AccessPointTable extends AccessPointValues {}
