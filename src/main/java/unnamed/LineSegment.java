package unnamed;

/**
 * A segment between two points carrying a weight. The integer getters round each coordinate up.
 */
public class LineSegment {

	private Point2 start;
	private Point2 end;
	private double weight;

	public LineSegment(Point2 start, Point2 end, double weight) {
		this.start = start;
		this.end = end;
		this.weight = weight;
	}

	public Point2 getStart() {
		return start;
	}

	public Point2 getEnd() {
		return end;
	}

	public int getStartX() {
		// Math.ceil rounds toward positive infinity: 2.1 becomes 3, and -2.9 becomes -2.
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
