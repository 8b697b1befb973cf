/*
 * Holds two grid points joined by a segment with a weight. The integer getters round each
 * coordinate up with Math.ceil, so 2.1 becomes 3 and -2.7 becomes -2.
 */
package unnamed;

public class LineSegment {

	private GridPoint start;
	private GridPoint end;
	private double weight;

	public LineSegment(GridPoint start, GridPoint end, double weight) {
		this.start = start;
		this.end = end;
		this.weight = weight;
	}

	public GridPoint getStart() {
		return start;
	}

	public GridPoint getEnd() {
		return end;
	}

	public int getStartX() {
		return (int) Math.ceil(start.x);
	}

	public int getStartY() {
		return (int) Math.ceil(start.y);
	}

	public int getEndX() {
		return (int) Math.ceil(end.x);
	}

	public int getEndY() {
		return (int) Math.ceil(end.y);
	}

	public double getWeight() {
		return weight;
	}

}
