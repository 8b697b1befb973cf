// Stand-in for the DXF library's entity type names (kabeja-like API), not served by any Maven registry.
package unnamed;

/**
 * Entity kinds a layer groups: POLYLINE (POLYLINE + VERTEX ... SEQEND), POLYLINE2 (LWPOLYLINE), LINE.
 */
public enum DxfEntityType {
	POLYLINE, POLYLINE2, LINE
}
