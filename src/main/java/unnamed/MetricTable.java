/*
 * An empty abstract type that only extends MetricValues, adding no members.
 */
package unnamed;

public abstract class MetricTable extends MetricValues {}
