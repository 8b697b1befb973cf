/*
 * An empty abstract type that only extends WallValues, adding no members.
 */
package unnamed;

public abstract class WallTable extends WallValues {}
