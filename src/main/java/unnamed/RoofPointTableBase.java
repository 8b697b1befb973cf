package unnamed;

/**
 * Declares no members; it only inherits from FloorTable2.
 */
public abstract class RoofPointTableBase extends FloorTable2 {}
