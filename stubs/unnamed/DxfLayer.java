// Stand-in for the DXF library's layer (kabeja-like API), not served by any Maven registry.
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The entities of one layer, by kind.
 */
public class DxfLayer {
	private final Map<DxfEntityType, List<Object>> entities = new EnumMap<>(DxfEntityType.class);

	void add(DxfEntityType type, Object entity) {
		List<Object> list = this.entities.get(type);
		if (list == null) {
			list = new ArrayList<>();
			this.entities.put(type, list);
		}
		list.add(entity);
	}

	/**
	 * The entities of the given kind (DxfPolyline, DxfLwPolyline or DxfLine), empty if none.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getEntities(DxfEntityType type) {
		List<Object> list = this.entities.get(type);
		return list == null ? new ArrayList<T>() : (List<T>) list;
	}
}
