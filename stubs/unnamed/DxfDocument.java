// Stand-in for the DXF library's document (kabeja-like API), not served by any Maven registry.
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A parsed drawing: its entities grouped by layer name.
 */
public class DxfDocument {
	private final Map<String, DxfEntityGroup> layers = new HashMap<>();

	DxfEntityGroup layer(String name) {
		DxfEntityGroup group = this.layers.get(name);
		if (group == null) {
			group = new DxfEntityGroup();
			this.layers.put(name, group);
		}
		return group;
	}

	/**
	 * The layer with this name; a layer the drawing does not have throws.
	 */
	public DxfEntityGroup getLayer(String name) {
		DxfEntityGroup group = this.layers.get(name);
		if (group == null) {
			throw new IllegalArgumentException("No layer " + name);
		}
		return group;
	}
}
