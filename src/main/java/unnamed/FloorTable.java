package unnamed;

/**
 * Declares no members; it only inherits from FloorValues.
 */
public abstract class FloorTable extends FloorValues {}
