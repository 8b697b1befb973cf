// Stand-in for the DXF library's LWPOLYLINE vertex (kabeja-like API), not served by any Maven registry.
package unnamed;

public class DxfLwVertex {
	private final DxfPoint point;

	public DxfLwVertex(DxfPoint point) {
		this.point = point;
	}

	public DxfPoint getPoint() {
		return this.point;
	}
}
