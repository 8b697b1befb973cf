/*
 * Draws a wall by dragging: a touch down starts a buffered segment, moves update its end, and
 * lifting the finger stores the segment in the view and clears the buffer. The start snaps to
 * existing points with the view's default radius, and the end with a fixed radius of 38.
 */
package unnamed;

import android.view.MotionEvent;

import com.zentevia.optimisme.editor.view.PointView;

public class DefaultDrawer extends EditorTool {

    public DefaultDrawer(PointView pointView) {
        super(pointView);
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Coordinates are snapped to the grid first; the view offset is subtracted later, where
        // plan points are built.
        float adjustedX = adjustCoord(event.getX(), pointView.getOffsetX());
        float adjustedY = adjustCoord(event.getY(), pointView.getOffsetY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start a wall at the touched point
                beginWall(adjustedX, adjustedY);
                break;
            case MotionEvent.ACTION_UP:
                completeWall(adjustedX, adjustedY);
                pointView.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with no buffered wall, such as after cancel, are ignored.
                if (getWallBuffer() != null) {
                    getWallBuffer().setEnd(
                            snapToPoint(
                                    new PlanPoint(
                                            adjustedX - pointView.getOffsetX(),
                                            adjustedY - pointView.getOffsetY()
                                    )
                            )
                    );
                    pointView.invalidate();
                }
                break;
        }
    }

    /**
     * Returns true only when a wall was in progress; the buffer is cleared after the wall is
     * added, so a later ACTION_UP adds nothing.
     */
    protected boolean completeWall(float x, float y) {
        if (getWallBuffer() != null) {
            PlanPoint end = snapToPoint(
                    new PlanPoint(
                            x - pointView.getOffsetX(),
                            y - pointView.getOffsetY()
                    )
            );
            getWallBuffer().setEnd(end);
            pointView.addWall(getWallBuffer());
            setWallBuffer(null);

            return true;
        }

        return false;
    }

    @Override
    public void cancel() {
        setWallBuffer(null);
    }
}
