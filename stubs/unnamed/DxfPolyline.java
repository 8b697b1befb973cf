// Stand-in for the DXF library's POLYLINE entity (kabeja-like API), not served by any Maven registry.
package unnamed;

import java.util.List;

public class DxfPolyline {
	private final List<DxfVertex> vertices;

	public DxfPolyline(List<DxfVertex> vertices) {
		this.vertices = vertices;
	}

	public int getVertexCount() {
		return this.vertices.size();
	}

	public DxfVertex getVertex(int i) {
		return this.vertices.get(i);
	}
}
