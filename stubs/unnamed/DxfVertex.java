// Stand-in for the DXF library's POLYLINE vertex (kabeja-like API), not served by any Maven registry.
package unnamed;

public class DxfVertex {
	private final DxfPoint point;

	public DxfVertex(DxfPoint point) {
		this.point = point;
	}

	public DxfPoint getPoint() {
		return this.point;
	}
}
