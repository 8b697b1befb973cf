// Stand-in for the DXF library's point (kabeja-like API), not served by any Maven registry.
package unnamed;

public class DxfPoint {
	private final double x;
	private final double y;

	public DxfPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}
}
