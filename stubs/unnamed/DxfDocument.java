// Stand-in for the DXF library's document (kabeja-like API), not served by any Maven registry.
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A parsed drawing: its entities grouped by layer name.
 */
public class DxfDocument {
	private final Map<String, DxfLayer> layers = new HashMap<>();

	DxfLayer layer(String name) {
		DxfLayer layer = this.layers.get(name);
		if (layer == null) {
			layer = new DxfLayer();
			this.layers.put(name, layer);
		}
		return layer;
	}

	/**
	 * The layer with this name; a layer the drawing does not have throws.
	 */
	public DxfLayer getLayer(String name) {
		DxfLayer layer = this.layers.get(name);
		if (layer == null) {
			throw new IllegalArgumentException("No layer " + name);
		}
		return layer;
	}
}
