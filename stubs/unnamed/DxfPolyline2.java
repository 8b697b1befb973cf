// Stand-in for the DXF library's LWPOLYLINE entity (kabeja-like API), not served by any Maven registry.
package unnamed;

import java.util.List;

public class DxfPolyline2 {
	private final List<DxfVertexPoint> vertices;

	public DxfPolyline2(List<DxfVertexPoint> vertices) {
		this.vertices = vertices;
	}

	public int getVertexCount() {
		return this.vertices.size();
	}

	public DxfVertexPoint getVertex(int i) {
		return this.vertices.get(i);
	}
}
