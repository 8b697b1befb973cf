// Stand-in for the DXF library's parser (kabeja-like API), not served by any Maven registry.
// Reads ASCII DXF: LINE, POLYLINE + VERTEX ... SEQEND and LWPOLYLINE of the ENTITIES section, by layer.
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DxfReader {

	/** Type of the entity being read (the value of its group code 0). */
	private String type;
	private String layer;
	/** Points of group codes 10/20, in order. */
	private List<double[]> points;
	/** Point of group codes 11/21 (LINE end). */
	private double[] end;

	/** Vertices and layer of the POLYLINE waiting for its SEQEND. */
	private List<DxfVertex> polyline;
	private String polylineLayer;

	/**
	 * Parses an ASCII DXF stream: lines come in pairs, a group code then its value.
	 *
	 * @param properties parser options; none are used
	 */
	public DxfDocument parse(InputStream in, Map<String, Object> properties) throws IOException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		final DxfDocument doc = new DxfDocument();
		boolean inEntities = false;
		this.type = null;
		this.polyline = null;
		String code;
		String value;
		while ((code = reader.readLine()) != null && (value = reader.readLine()) != null) {
			final int groupCode = Integer.parseInt(code.trim());
			value = value.trim();
			if (groupCode == 0) {
				if (inEntities) {
					this.endEntity(doc);
				}
				if ("ENDSEC".equals(value)) {
					inEntities = false;
				} else if ("EOF".equals(value)) {
					break;
				}
				this.type = value;
				this.layer = "0";
				this.points = new ArrayList<>();
				this.end = null;
			} else if (groupCode == 2 && "SECTION".equals(this.type)) {
				inEntities = "ENTITIES".equals(value);
			} else if (inEntities) {
				this.readValue(groupCode, value);
			}
		}
		return doc;
	}

	private void readValue(int groupCode, String value) {
		switch (groupCode) {
			case 8:
				this.layer = value;
				break;
			case 10:
				this.points.add(new double[] {Double.parseDouble(value), 0d});
				break;
			case 20:
				if (!this.points.isEmpty()) {
					this.points.get(this.points.size() - 1)[1] = Double.parseDouble(value);
				}
				break;
			case 11:
				this.end = new double[] {Double.parseDouble(value), 0d};
				break;
			case 21:
				if (this.end != null) {
					this.end[1] = Double.parseDouble(value);
				}
				break;
			default:
				break;
		}
	}

	private void endEntity(DxfDocument doc) {
		if ("LINE".equals(this.type) && !this.points.isEmpty() && this.end != null) {
			doc.layer(this.layer).add(DxfEntityType.LINE,
					new DxfLine(point(this.points.get(0)), point(this.end)));
		} else if ("LWPOLYLINE".equals(this.type)) {
			final List<DxfLwVertex> vertices = new ArrayList<>();
			for (double[] p : this.points) {
				vertices.add(new DxfLwVertex(point(p)));
			}
			doc.layer(this.layer).add(DxfEntityType.POLYLINE2, new DxfLwPolyline(vertices));
		} else if ("POLYLINE".equals(this.type)) {
			// The header's own point is a dummy; the vertices follow as VERTEX entities.
			this.polyline = new ArrayList<>();
			this.polylineLayer = this.layer;
		} else if ("VERTEX".equals(this.type) && this.polyline != null && !this.points.isEmpty()) {
			this.polyline.add(new DxfVertex(point(this.points.get(0))));
		} else if ("SEQEND".equals(this.type) && this.polyline != null) {
			doc.layer(this.polylineLayer).add(DxfEntityType.POLYLINE, new DxfPolyline(this.polyline));
			this.polyline = null;
		}
	}

	private static DxfPoint point(double[] p) {
		return new DxfPoint(p[0], p[1]);
	}
}
