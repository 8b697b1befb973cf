package unnamed;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zentevia.optimisme.editor.view.PointView;

/**
 * Touch listener for a PointView. A pinch zooms the view's config and other qualifying moves pan
 * it. It also shows the magnifier while one finger is down and hides it when a second finger lands
 * or the gesture ends.
 */
public class PanZoomTouchListener implements View.OnTouchListener {

    private final ViewConfiguration viewConfig;

    private boolean dragging = false;

    private float lastX; //remember last touch position
    private float lastY;

    private PointView pointView;

    /**
     * Set during a pinch and cleared by a pan or pointer up. Together with dragging, they decide
     * what onTouch returns.
     */
    private boolean zoomingIn = false;
    private boolean zoomingOut = false;
    /**
     * -1 until the first down. ACTION_UP and ACTION_POINTER_UP reset these to 0, not -1.
     */
    private float firstX = -1;
    private float firstY = -1;
    private float secondX = -1;
    private float secondY = -1;
    /**
     * Scaled slop in pixels from ViewConfiguration. Both the pan test and the pinch test need
     * movement past it.
     */
    private int touchSlop;
    private float startPinchDistance = 0;
    private float lastPinchDistance = 0;

    public PanZoomTouchListener(PointView pointView) {
        this.pointView = pointView;
        // pointView must be non-null here, since its context is read.
        viewConfig = ViewConfiguration.get(this.pointView.getContext());
        touchSlop = viewConfig.getScaledTouchSlop();
    }

    //the touch event handler
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean update = true; //whether to redraw the view

        // we're going to need the coordinates
        final float x = event.getX();
        final float y = event.getY();

        // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match for any pointer.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The first finger's position is the baseline that isPinchGesture compares its
                // movement against.
                firstX = event.getX(0);
                firstY = event.getY(0);
                Log.d("TAG",String.format("POINTER ONE X = %.5f, Y = %.5f", firstX, firstY));
                pointView.showMagnifier = true;

                // remember where we started (for dragging)
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // reset the dragging mode to none
                dragging = false;
                firstX = 0;
                firstY = 0;
                pointView.showMagnifier = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second pointer's start position is the baseline for its pinch movement.
                secondX = event.getX(1);
                secondY = event.getY(1);
                // Seeding lastPinchDistance with the start distance means the first move is
                // compared against, and zoomed from, the start.
                startPinchDistance = pinchDistance(event, 0, 1);
                lastPinchDistance = startPinchDistance;

                pointView.showMagnifier = false;
                Log.d("TAG",String.format("POINTER TWO X = %.5f, Y = %.5f", secondX, secondY));
                // A second finger landing does not trigger a redraw.
                update = false;
                break;
            //a pointer was moved
            case MotionEvent.ACTION_MOVE:
                // The pinch test runs first, so two fingers moving apart or together zoom rather
                // than pan.
                if (isPinchGesture(event)) {
                    // a pinch is not a drag
                    dragging = false;

                    // get the new distance and the scale factor
                    float newPinchDistance = pinchDistance(event, 0, 1);
                    // An unchanged distance counts as zooming in.
                    if (newPinchDistance < lastPinchDistance) {
                        zoomingOut = true;
                        zoomingIn = false;
                    } else {
                        zoomingOut = false;
                        zoomingIn = true;
                    }
                    // zoomDelta reads lastPinchDistance, so the zoom must run before that field
                    // takes the new distance. Otherwise the delta would always be 0.
                    Log.d("PINCH", String.valueOf(newPinchDistance));
                    //apply the zoom delta to the view's configuration
                    if (isZooming()) {
                        // Each move applies the delta since the last zoomed move, so the applied
                        // zoom follows the fingers' travel.
                        pointView.getConfig().zoom(zoomDelta(event));
                    }
                    // Stored after zooming, so the next move's direction check and
                    // isPinchGesture's slop test use this distance.
                    lastPinchDistance = newPinchDistance;

                    // get new positions of the pointers in pixels
                    firstX = event.getX(0);
                    // Refreshing both positions makes the next pinch test compare against this
                    // move, not the pointer-down positions.
                    firstY = event.getY(0);
                    secondX = event.getX(1);
                    secondY = event.getY(1);
                } else if (isPastTouchSlop(event,lastX,lastY)) {
                    // A pan ends any zoom state, so onTouch then returns true through dragging
                    // alone.
                    zoomingIn = false;
                    zoomingOut = false;
                    dragging = true;

                    //pan the view by the finger movement
                    if (this.pointView != null) {
                        pointView.pan(x - lastX, y - lastY);
                    }
                }
                // Updated on every move, even below the slop, so both the slop test and the pan
                // delta are relative to the previous move event, not the down point.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                //any finger up means we're no longer in a pinch/zoom
                zoomingIn = false;
                zoomingOut = false;
                // Zeroed so the next ACTION_POINTER_DOWN measures a fresh start distance. dragging
                // is left as it was.
                lastPinchDistance = 0;
                startPinchDistance = 0;
                secondX = 0;
                secondY = 0;
                break;
            default:
                // Other actions, ACTION_CANCEL included, neither redraw nor reset any state.
                update = false;
                break;
        }

        if (update){
            pointView.invalidate();
        }

        // Returns true only while dragging or zooming; otherwise the event also reaches the view's
        // own touch handling.
        return dragging | zoomingIn | zoomingOut;
    }

    /**
     * Finds the distance between two pointers on the touchscreen
     * @param event The event containing the pointers
     * @param first The index of the first pointer
     * @param second The index of the second pointer
     * @return The distance between the two pointers, or 0 if there are not two or more pointers
     */
    public float pinchDistance(MotionEvent event, int first, int second) {
        // Fewer than two pointers gives 0. For example, pointers at (0,0) and (30,40) are 50
        // apart.
        if (event.getPointerCount() >= 2) {
            final float x = event.getX(first) - event.getX(second);
            final float y = event.getY(first) - event.getY(second);
            return (float) Math.sqrt((x * x) + (y * y));
        } else {
            return 0;
        }
    }

    /**
     * Always false with a single pointer. Otherwise true when either axis moved strictly more than
     * touchSlop.
     */
    private boolean isPastTouchSlop(MotionEvent event, float x, float y) {
        if (event.getPointerCount() > 1) {
            final float deltaX = Math.abs(event.getX(1) - x);
            final float deltaY = Math.abs(event.getY() - y);

            // only return true if we are outside the touch slop
            return (deltaX > touchSlop || deltaY > touchSlop);
        }
        return false;
    }

    /**
     * Needs the distance to change by more than touchSlop since the last pinch, and each axis
     * product to be <= 0. That means the pointers moved in opposite directions, or one stayed
     * still, relative to the positions stored at the last pinch or pointer down.
     */
    private boolean isPinchGesture(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            // For example, with touchSlop 8, a distance going from 200 to 205 is no pinch, but 200
            // to 210 can be.
            final float gestureDistance = pinchDistance(event, 0, 1);
            final float firstDeltaY = firstY - event.getY(0);
            final float secondDeltaY = secondY - event.getY(1);
            final float firstDeltaX = firstX - event.getX(0);
            final float secondDeltaX = secondX - event.getX(1);

            // only return true if the pointers move in opposite directions and the distance change is outside the touch slop
            return (Math.abs(lastPinchDistance - gestureDistance) > touchSlop
                    && (firstDeltaY * secondDeltaY) <= 0.f
                    && (firstDeltaX * secondDeltaX) <= 0.f);
        }
        return false;
    }

    /**
     * True from a qualifying pinch move until the next pan or pointer up.
     */
    public boolean isZooming(){
        return zoomingIn || zoomingOut;
    }

    /**
     * Calculate the scale factor between the last and current pinches using
     * formula SF = (last - current)/15
     * @param event The event containing the pointers
     * @return The scale factor based on last pinch distance and current pinch distance
     */
    private float zoomDelta(MotionEvent event) {
        final float gesturePinchDistance = pinchDistance(event, 0, 1);
        // For example, a last distance of 300 px and a current 150 px give (300 - 150) / 15 = 10.
        // Spreading the fingers gives a negative value.
        return (lastPinchDistance - gesturePinchDistance)/15;
    }
}
