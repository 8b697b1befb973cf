// Stand-in for the DXF library's parser factory (kabeja-like API), not served by any Maven registry.
package unnamed;

public class DxfReaderFactory {
	public static DxfReader createReader() {
		return new DxfReader();
	}
}
