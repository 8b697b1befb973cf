// Stand-in for the DXF library's layer (kabeja-like API), not served by any Maven registry.
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The entities of one layer, by kind.
 */
public class DxfEntityGroup {
	private final Map<DxfLayerName, List<Object>> entities = new EnumMap<>(DxfLayerName.class);

	void add(DxfLayerName type, Object entity) {
		List<Object> list = this.entities.get(type);
		if (list == null) {
			list = new ArrayList<>();
			this.entities.put(type, list);
		}
		list.add(entity);
	}

	/**
	 * The entities of the given kind (DxfPolyline, DxfPolyline2 or DxfLine), empty if none.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getEntities(DxfLayerName type) {
		List<Object> list = this.entities.get(type);
		return list == null ? new ArrayList<T>() : (List<T>) list;
	}
}
