/*
 * Callbacks for map panning, scale changes, touch moves and changes to the selected device.
 */
package unnamed;

public interface MapListener {

	void onPanned(double dx, double dy);

	void onDeviceDeselected(PlanDevice device);

	void onTouchMoved(Object device, double x, double y);

	void onScaleChanged(float scale);

	void onDeviceSelected(PlanDevice device);
}
