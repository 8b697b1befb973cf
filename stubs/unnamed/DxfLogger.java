// Stand-in for the DXF library's logger class; the app only uses its simple name as a log tag.
package unnamed;

public class DxfLogger {
}
