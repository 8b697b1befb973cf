package unnamed;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zentevia.tactpropaengine.android.WallMapView;

/**
 * This is the touch handler for a WallMapView.
 */
public class WallMapTouchListener implements View.OnTouchListener {

    private final WallMapView mapView;
    /**
     * Kept so the scaled touch slop can be read once in the constructor and reused by every move
     * test.
     */
    private final ViewConfiguration viewConfig;           //  used to retrieve touch slop
    private int touchSlop;
    private boolean panning = false;
    private boolean zoomingIn = false;
    private boolean zoomingOut = false;
    /**
     * Pointer positions are raw view pixels, not map units; -1 means no pointer has gone down yet,
     * and ACTION_UP or ACTION_POINTER_UP resets them to 0.
     */
    private float pointerOneX = -1.0f;
    private float pointerOneY = -1.0f;
    private float pointerTwoX = -1.0f;
    private float pointerTwoY = -1.0f;
    /**
     * Zero until a second pointer goes down; reset to zero on ACTION_POINTER_UP so the next pinch
     * starts from a fresh baseline.
     */
    private float lastPinchDistance = 0.0f;
    /**
     * Touch point in coverage-bitmap units, clamped to the bitmap bounds on every event.
     */
    private double touchX, touchY;
    private double lastTouchX, lastTouchY;

    /**
     * Initialize the touch event handling listener.
     */
    public WallMapTouchListener(WallMapView mapView) {
        this.mapView = mapView;
        this.viewConfig = ViewConfiguration.get(this.mapView.getContext());
        this.touchSlop = this.viewConfig.getScaledTouchSlop();
    }

    /**
     * Check whether a point (x2, y2) lies inside the square of half-side d around
     * (x1, y1) and its distance to (x1, y1) is at most d.
     */
    private boolean isWithinRadius(double x1, double y1, double d, double x2, double y2) {
        // The square test is a cheap bounding check before the distance product.
        double dx, dy;
        if (isInsideSquare(x1, y1, d, x2, y2)) {
            dx = x1 - x2;
            dy = y1 - y2;
            // Squared distance against d squared: with d = 2 a point 1.5 units away gives 2.25
            // and is accepted.
            if (dx * dx + dy * dy <= d * d)
                return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //  redraw unless a branch below decides otherwise
        boolean redraw = true;
        PlanDevice selected;
        double scale;

        //  extract the action code of the touch event
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        // No bitmap means nothing to map touches onto, so the event is left unconsumed for other
        // handlers.
        if (this.mapView.coverageBitmap == null)
            return false;

        //  get the distance covered by the view and compute the coverage bitmap scale
        scale = mapView.wallData.getMapConfig().getWidth() / ((double) v.getWidth());
        this.touchX = ((double) event.getX()) * scale;
        this.touchY = ((double) event.getY()) * scale;

        // Clamping keeps the touch inside the bitmap, so the range check below passes whenever the
        // bitmap has at least one pixel each way.
        if (this.touchX < 0.0d)
            this.touchX = 0.0d;

        if (this.touchY < 0.0d)
            this.touchY = 0.0d;

        if (this.touchX >= (double) this.mapView.coverageBitmap.getWidth())
            this.touchX = ((double) this.mapView.coverageBitmap.getWidth()) - 1.0d;

        if (this.touchY >= (double) this.mapView.coverageBitmap.getHeight())
            this.touchY = ((double) this.mapView.coverageBitmap.getHeight()) - 1.0d;

        //  retrieve the currently selected device (may be null)
        selected = mapView.getDeviceSelected();

        if ((this.touchX >= 0.0d) && (this.touchY >= 0.0d) &&
                (this.touchX < ((double) this.mapView.coverageBitmap.getWidth())) &&
                (this.touchY < ((double) this.mapView.coverageBitmap.getHeight()))) {

            switch (action) {

                case MotionEvent.ACTION_DOWN:

                    // Start of a gesture: remembers the first pointer in raw pixels as the
                    // baseline for the slop test on later moves.
                    this.pointerOneX = event.getX(0);
                    this.pointerOneY = event.getY(0);
                    Log.d("TAG", String.format("POINTER ONE X = %.5f, Y = %.5f", this.pointerOneX, this.pointerOneY));

                    mapView.clearDeviceSelected();
                    //  check whether one of the device is at this location
                    for (PlanDevice device : mapView.wallData.getDevices()) {
                        // Only devices whose floor level matches the displayed level can be
                        // hit; device positions are shifted by the view offset into touch
                        // coordinates.
                        if (device.getFloor().getLevel() == mapView.getLevel()) {
                            if (isWithinRadius(device.getPositionX() + mapView.getOffsetX(), device.getPositionY() + mapView.getOffsetY(), 2.0d,
                                    this.touchX, this.touchY)) {
                                //  this device is selected
                                mapView.selectDevice(device);
                                // The first device in list order wins when several lie within the
                                // radius.
                                break;
                            }
                        }
                    }

                    //  if a device was selected check whether this new one is different
                    if (mapView.getDeviceSelected() == null) {
                        //  assign this point as the last moved point
                        this.lastTouchX = this.touchX;
                        // An empty touch becomes the pan baseline, and listeners hear of a null
                        // move and of the previous selection being dropped.
                        this.lastTouchY = this.touchY;
                        //  clear device selection and warn activity
                        mapView.mapListener.onTouchMoved(mapView.getDeviceSelected(), this.touchX, this.touchY);
                        if (selected != null)
                            mapView.mapListener.onDeviceDeselected(selected);
                        redraw = true;
                    } else {
                        //  do we have a new selection ?
                        if ((selected == null) || (selected != mapView.getDeviceSelected())) {
                            //  yes this is a new selection
                            mapView.mapListener.onDeviceSelected(mapView.getDeviceSelected());
                            redraw = true;
                        } else {
                            //  same as before so nothing to notify
                            redraw = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    this.panning = false;
                    this.pointerOneX = 0.0f;
                    this.pointerOneY = 0.0f;
                    break;

                case MotionEvent.ACTION_MOVE:

                    // Pinch is checked first, so a two-finger gesture that also changes spread
                    // zooms instead of panning.
                    if (isPinchGesture(event)) {
                        //  turn off panning
                        this.panning = false;

                        //  check whether we're zooming in or out
                        float newPinchDistance = getPinchDistance(event, 0, 1);
                        // Equal distances leave the zoom direction flags as they were.
                        if (newPinchDistance < this.lastPinchDistance) {
                            this.zoomingOut = true;
                            this.zoomingIn = false;
                        } else if (newPinchDistance > this.lastPinchDistance) {
                            this.zoomingOut = false;
                            this.zoomingIn = true;
                        }
                        Log.d("PINCH", String.valueOf(newPinchDistance));

                        // The delta is taken against lastPinchDistance before it is updated below,
                        // so the order of these steps matters.
                        if (isZooming())
                            mapView.setZoom(getZoomDelta(event));

                        this.lastTouchX = this.touchX;
                        this.lastTouchY = this.touchY;
                        this.lastPinchDistance = newPinchDistance;

                        this.pointerOneX = event.getX(0);
                        this.pointerOneY = event.getY(0);
                        this.pointerTwoX = event.getX(1);
                        this.pointerTwoY = event.getY(1);
                    }
                        /* if we have a single pointer and it has moved enough */
                    else if (event.getPointerCount() == 1 &&
                            isPointerMoved(event, 0, this.pointerOneX, this.pointerOneY)
                            && mapView.canSelectMove()) {
                        this.panning = false;
                        this.zoomingIn = false;
                        this.zoomingOut = false;
                        if (mapView.getDeviceSelected() != null) {
                            // Removes the view offset so the stored position is in map
                            // coordinates, the reverse of the hit test on touch down.
                            mapView.getDeviceSelected().setPositionX(this.touchX - mapView.getOffsetX());
                            mapView.getDeviceSelected().setPositionY(this.touchY - mapView.getOffsetY());
                            mapView.mapListener.onTouchMoved(mapView.getDeviceSelected(), this.touchX, this.touchY);
                        }
                    }
            /* if we have two pointers and both have moved enough */
                    else if (event.getPointerCount() == 2
                            && isPointerMoved(event, 0, this.pointerOneX, this.pointerOneY)
                            && isPointerMoved(event, 1, this.pointerTwoX, this.pointerTwoY)) {
                        double dx, dy;

                        this.panning = true;
                        this.zoomingIn = false;
                        this.zoomingOut = false;
                        // Pans by the change of the first pointer's mapped position since the last
                        // pan or pinch step.
                        dx = this.touchX - this.lastTouchX;
                        dy = this.touchY - this.lastTouchY;
                        mapView.panBy(dx, dy);

                        this.lastTouchX = this.touchX;
                        this.lastTouchY = this.touchY;
                        // Refreshed while panning so a later pinch measures change from the
                        // current spread, not from where the fingers first landed.
                        this.lastPinchDistance = getPinchDistance(event, 0, 1);

                        this.pointerOneX = event.getX(0);
                        this.pointerOneY = event.getY(0);
                        this.pointerTwoX = event.getX(1);
                        this.pointerTwoY = event.getY(1);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:

                    // Index 1 is the second pointer only while two are down; a third pointer is
                    // not tracked.
                    this.pointerTwoX = event.getX(1);
                    this.pointerTwoY = event.getY(1);
                    this.lastPinchDistance = getPinchDistance(event, 0, 1);

                    Log.d("TAG", String.format("POINTER TWO X = %.5f, Y = %.5f", this.pointerTwoX, this.pointerTwoY));

                    // No redraw: this only sets the pinch baseline.
                    redraw = false;
                    break;
                case MotionEvent.ACTION_POINTER_UP:

                    this.zoomingIn = false;
                    this.zoomingOut = false;
                    // Zero baseline means the next two-finger move sees a large distance change
                    // and may count as a pinch at once.
                    this.lastPinchDistance = 0.0f;
                    this.pointerTwoX = 0.0f;
                    this.pointerTwoY = 0.0f;
                    break;
                default:
                    redraw = false;
                    break;
            }
        } else {
            redraw = false;
        }

        if (redraw)
            mapView.invalidate();

        // The event is always consumed once the bitmap exists, even outside the switch cases.
        return true;
    }

    /**
     * Get the distance between two pointers, specified by their index in
     * the MotionEvent pointers array.
     *
     * @return The pinch distance, or 0.0f if the event imply a single
     * touch point.
     */
    public float getPinchDistance(MotionEvent event, int pointIndexOne, int pointIndexTwo) {
        // With fewer than two pointers this returns 0 rather than reading an index that does not
        // exist.
        if (event.getPointerCount() >= 2) {
            //  retrieve the X and Y positions we need
            final float x1 = event.getX(pointIndexOne);
            final float y1 = event.getY(pointIndexOne);
            final float x2 = event.getX(pointIndexTwo);
            final float y2 = event.getY(pointIndexTwo);
            //  we use the Pythagorean theorem to compute pinch distance
            return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        }

        return 0;
    }

    /**
     * Check whether a pointer has moved beyond the touch slop from its last position.
     */
    private boolean isPointerMoved(MotionEvent event, int n, float lastX, float lastY) {
        float dx, dy;

        dx = Math.abs(event.getX(n) - lastX);
        dy = Math.abs(event.getY(n) - lastY);

        // Either axis past the slop counts; with a slop of 8 pixels, a 9-pixel move on x alone is
        // enough.
        return (dx > this.touchSlop || dy > this.touchSlop);
    }

    /**
     * Check whether the current event is a pinch gesture
     */
    private boolean isPinchGesture(MotionEvent event) {
        boolean value = false;

        if (event.getPointerCount() == 2) {
            float pinchDistance;

            pinchDistance = this.getPinchDistance(event, 0, 1);

            float d1 = this.pointerOneX - event.getX(0);
            float d2 = this.pointerOneY - event.getY(0);
            float d3 = this.pointerTwoX - event.getX(1);
            float d4 = this.pointerTwoY - event.getY(1);

            // A pinch needs the spread to change by more than the slop and the two pointers to
            // move in opposite or zero directions on both axes; fingers moving together fail the
            // sign test and fall through to panning.
            value = ((Math.abs(pinchDistance - this.lastPinchDistance) > this.touchSlop) &&
                    (d2 * d4 <= 0.0f) && (d1 * d3 <= 0.0f));
        }

        return value;
    }

    /**
     * Get the zoom delta during pinch gestures and apply scaling to it
     * to adapt it to the map view and engine.
     */
    private float getZoomDelta(MotionEvent event) {
        // Fingers closing give a positive delta; 40 pixels of spread change makes one zoom unit,
        // so closing from 200 to 160 gives +1.
        return ((this.lastPinchDistance - getPinchDistance(event, 0, 1)) / 40.0f);
    }

    /**
     * Check whether the current gesture is that of zooming on the map.
     */
    public boolean isZooming() {
        return (this.zoomingIn | this.zoomingOut);
    }

    /**
     * Check whether the current touch state is that of dragging the map.
     */
    public boolean isDragging() {
        return this.panning;
    }

    /**
     * Check if a given point (A, B) is inside the selection frame, which is a
     * square of half-side h centered on (x, y).
     */
    boolean isInsideSquare(double x, double y, double h, double A, double B) {
        boolean state = false;
        //  the selection frame is a square of side 2h
        if (A >= (x - h)) {
            if (A <= (x + h)) {
                if (B >= (y - h)) {
                    if (B <= (y + h))
                        state = true;
                }
            }
        }
        return state;
    }
}
