/*
 * Places one point per touch. A touch down buffers a segment whose start is the snapped touch
 * point, moves replace that start, and lifting the finger adds the start to the view as a point
 * and clears the buffer.
 */
package unnamed;

import android.view.MotionEvent;

import com.zentevia.optimisme.editor.view.PointView;

/**
 * A tool which places a point where the user lifts the finger.
 */
public class PointDrawer extends EditorTool {

    public PointDrawer(PointView pointView) {
        super(pointView);
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Snap the touch position to the grid
        float adjustedX = adjustCoord(event.getX(), pointView.getOffsetX());
        float adjustedY = adjustCoord(event.getY(), pointView.getOffsetY());

        switch (event.getAction()) {
            // The wall buffer holds the pending point; only its start is used.
            case MotionEvent.ACTION_DOWN:
                // Remember where we started (for dragging)
                beginWall(adjustedX, adjustedY);
                break;
            case MotionEvent.ACTION_UP:
                if (getWallBuffer() != null) {
                    // The placed point is the buffer's current start, as set by the down or by the
                    // last move.
                    addPoint(getWallBuffer().getStart());
                    setWallBuffer(null);
                    pointView.invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getWallBuffer() != null && getWallBuffer().getStart() != null) {
                    // The new start uses the grid-adjusted coordinates as they stand, with no
                    // snapping to points.
                    getWallBuffer().setStart(new PlanPoint(adjustedX, adjustedY));
                    pointView.invalidate();
                }
                break;
        }
    }

    @Override
    public void cancel() {
        setWallBuffer(null);
    }
}
