// Stand-in for the DXF library's LWPOLYLINE entity (kabeja-like API), not served by any Maven registry.
package unnamed;

import java.util.List;

public class DxfLwPolyline {
	private final List<DxfLwVertex> vertices;

	public DxfLwPolyline(List<DxfLwVertex> vertices) {
		this.vertices = vertices;
	}

	public int getVertexCount() {
		return this.vertices.size();
	}

	public DxfLwVertex getVertex(int i) {
		return this.vertices.get(i);
	}
}
