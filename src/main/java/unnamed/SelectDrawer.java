/*
 * Selects and drags plan items. A touch down records whether it lands on an already selected item,
 * which enables dragging, and moves then shift the whole selection. An ACTION_UP under 200 ms
 * toggles the item under the finger, trying points first and then walls. Hit tests work in plan
 * coordinates: grid-adjusted touch positions minus the view offset.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.zentevia.optimisme.editor.view.PointView;

import java.util.List;

/**
 * A tool which select items when tapped, and moves them on the screen when dragged.
 */
public class SelectDrawer extends EditorTool {

    /**
     * Grid-adjusted screen coordinates, not plan coordinates; only differences between them are
     * used.
     */
    private float lastX; // Remember the last move position
    private float lastY;
    /**
     * True only between a down on a selected item and the next up.
     */
    private boolean dragging;

    public SelectDrawer(PointView pointView) {
        super(pointView);
    }

    @Override
    public void onTouch(MotionEvent event) {
        float adjustedX = adjustCoord(event.getX(), pointView.getOffsetX());
        float adjustedY = adjustCoord(event.getY(), pointView.getOffsetY());

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = adjustedX;
                lastY = adjustedY;

                // Check if they hit one of the already selected elements, and begin dragging
                //  if necessary.
                dragging = isTouchingSelection(adjustedX, adjustedY, pointView.getSelectedElements());

                break;
            case MotionEvent.ACTION_UP:
                // Times are in milliseconds: a 150 ms tap changes the selection, and a 250 ms
                // press does not.
                if (event.getEventTime() - event.getDownTime() < 200) {
                    // A short tap changes the selection.
                    selectAt(
                            adjustedX - pointView.getOffsetX(),
                            adjustedY - pointView.getOffsetY()
                    );
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointView.getSelectedElements().size() > 0) {
                    if (dragging) {
                        // The first selected element decides how the move delta is computed.
                        MovableItem first = pointView.getSelectedElements().get(0);
                        if (first instanceof PlanPoint) {
                            PlanPoint p = new PlanPoint(
                                    adjustedX - pointView.getOffsetX(),
                                    adjustedY - pointView.getOffsetY()
                            );
                            PlanPoint selectedPoint = (PlanPoint) first;
                            // The dragged point is excluded so it cannot snap to itself. The whole
                            // selection moves by the distance from that point to the snapped
                            // target, which lands it on any other point within 38.
                            p = snapToExcept(p, selectedPoint);

                            pointView.moveSelected(
                                    p.getX() - selectedPoint.getX(),
                                    p.getY() - selectedPoint.getY()
                            );
                        } else {
                            // Other items move by the grid-adjusted finger travel since the last
                            // event.
                            pointView.moveSelected(adjustedX - lastX, adjustedY - lastY);
                        }
                    }
                    // Updated even when not dragging, so each delta is measured from the previous
                    // move.
                    lastX = adjustedX;
                    lastY = adjustedY;
                    pointView.invalidate();
                }
                break;
        }
    }

    /**
     * Points are hit within radius 38. A hit on a selected item deselects it, a hit on another
     * item selects it, and a miss clears the selection.
     */
    private void selectAt(float x, float y) {
        PlanPoint p = new PlanPoint(x, y);

        // Check if they hit a point
        MovableItem item = findNearestPoint(getPoints(), p, 38);
        if (item == null) {
            item = findWallNear(new PointF(x, y));
        }

        if (item != null) {
            if (pointView.getSelectedElements().contains(item)) {
                deselectElement(item);
            } else {
                selectElement(item);
            }
        } else {
            deselectAll();
        }
    }

    /**
     * True if any selected element is the item a hit test would find at the touch; points use
     * radius 40 here.
     */
    private boolean isTouchingSelection(float x, float y, List<MovableItem> selectedElements) {
        boolean result = false;

        for (MovableItem p : selectedElements) {
            if (p instanceof PlanPoint) {
                result |= (
                        p == findNearestPoint(
                                getPoints(),
                                new PlanPoint(
                                        x - pointView.getOffsetX(),
                                        y - pointView.getOffsetY()
                                ),
                                40
                        )
                );
            } else if (p instanceof WallSegment) {
                result |= (
                        p == findWallNear(
                                new PointF(
                                        x - pointView.getOffsetX(),
                                        y - pointView.getOffsetY()
                                )
                        )
                );
            }
        }

        return result;
    }

    /**
     * A touch is on a wall when its distances to both ends add up to within 38 of the wall's
     * length. For a wall 100 long, a touch 10 off the middle gives about 101.98, which is a hit; a
     * touch 20 past an end along the line gives 140, which is a miss. The first matching wall in
     * getData order is returned.
     */
    private WallSegment findWallNear(PointF p) {
        WallSegment result = null;

        double distance;
        double tolerance = 38;
        for (WallSegment wall : pointView.getData()) {
            double totalDistance = distance(
                    p,
                    wall.getStart().getPoint()
            ) + distance(
                    p,
                    wall.getEnd().getPoint()
            );

            distance = distance(
                    wall.getStart().getPoint(),
                    wall.getEnd().getPoint()
            );

            if (distance > totalDistance - tolerance && distance < totalDistance + tolerance) {
                return wall;
            }
        }

        // null when no wall matches.
        return result;
    }

    /**
     * Straight-line distance between two screen points.
     */
    private double distance(PointF p1, PointF p2) {
        return Math.sqrt(Math.pow(p1.x-p2.x, 2) + Math.pow(p1.y-p2.y, 2));
    }

    @Override
    public void cancel() {
        // Nothing to cancel.
    }
}
