/*
 * An empty abstract type that only extends RoofPointValues, adding no members.
 */
package unnamed;

public abstract class RoofPointTable extends RoofPointValues {}
