// Stand-in for the DXF library's LWPOLYLINE vertex (kabeja-like API), not served by any Maven registry.
package unnamed;

public class DxfVertexPoint {
	private final DxfPoint point;

	public DxfVertexPoint(DxfPoint point) {
		this.point = point;
	}

	public DxfPoint getPoint() {
		return this.point;
	}
}
