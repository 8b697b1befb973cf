package unnamed;

/**
 * Callbacks from the map view for placement, touch, scale and device events.
 */
public interface MapListener {

	void onPointPlaced(double x, double y);

	void onDeviceChanged(PlanDevice device);

	void onTouchMoved(Object sender, double x, double y);

	void onScaleChanged(float scale);

	void onDeviceSelected(PlanDevice device);
}
