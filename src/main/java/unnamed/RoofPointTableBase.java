package unnamed;

/**
 * Declares no members; it only inherits from FloorValues.
 */
public abstract class RoofPointTableBase extends FloorValues {}
