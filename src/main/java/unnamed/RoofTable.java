/*
 * An empty abstract type that only extends RoofValues, adding no members.
 */
package unnamed;

public abstract class RoofTable extends RoofValues {}
