// Stand-in for the DXF library's LINE entity (kabeja-like API), not served by any Maven registry.
package unnamed;

public class DxfLine {
	private final DxfPoint startPoint;
	private final DxfPoint endPoint;

	public DxfLine(DxfPoint startPoint, DxfPoint endPoint) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	public DxfPoint getStartPoint() {
		return this.startPoint;
	}

	public DxfPoint getEndPoint() {
		return this.endPoint;
	}
}
