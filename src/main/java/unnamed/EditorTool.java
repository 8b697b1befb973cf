/*
 * Shared base for touch tools on a PointView. It turns touch positions into plan coordinates by
 * grid snapping and subtracting the view offset, then snaps them to the nearest existing point
 * within a radius. The in-progress wall and the point list live on the view, so every tool using
 * that view reads and writes the same buffer through these helpers.
 */
package unnamed;

import com.zentevia.optimisme.editor.view.PointView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EditorTool implements TouchHandler {

    protected PointView pointView;

    public EditorTool(PointView pointView) {
        this.pointView = pointView;
    }

    /**
     * Snaps one axis to the grid using the view's configuration and offset.
     */
    protected float adjustCoord(float v, float offset) {
        return GridSnapper.snapToGrid(pointView.getConfig(), v, offset);
    }

    /**
     * The new segment has only a start; the tool sets its end later.
     */
    protected void beginWall(float adjustedX, float adjustedY) {
        setWallBuffer(
                new WallSegment().setStart(
                        snapToDefault(
                                new PlanPoint(
                                        adjustedX - pointView.getOffsetX(),
                                        adjustedY - pointView.getOffsetY()
                                )
                        )
                )
        );
    }

    protected PlanPoint findNearestPoint(List<PlanPoint> data, PlanPoint p, double closeness) {
        return findNearestPointExcluding(data, p, closeness, null);
    }

    /**
     * Returns the point nearest p, skipping `excluded` by identity, if within closeness inclusive.
     * Returns null for an empty list or when nothing is in range. Points keyed by equal distance
     * overwrite each other, so the later one in the list wins a tie.
     */
    protected PlanPoint findNearestPointExcluding(
            List<PlanPoint> data,
            PlanPoint p,
            double closeness,
            PlanPoint excluded
    ) {
        PlanPoint result = null;
        // The map is keyed by distance, so equal distances collapse into one entry.
        Map<Double, PlanPoint> distances = new HashMap<>();

        if (data.size() > 0) {
            for (PlanPoint currPoint : data) {
                if (currPoint == excluded) {
                    continue;
                }

                // Coordinates are widened to double before subtracting.
                distances.put(
                        Math.hypot(
                                ((double)p.getX()-(double)currPoint.getX()),
                                ((double)p.getY()-(double)currPoint.getY())
                        ),
                        currPoint
                );
            }

            if (!distances.isEmpty()) {
                // For example, points at distances 10 and 40 with closeness 38 return the first;
                // if the nearest is at 40, the result is null.
                double minDistance = Collections.min(distances.keySet());
                if (minDistance <= closeness) {
                    result = distances.get(minDistance);
                }
            }
        }

        return result;
    }

    protected PlanPoint snapTo(PlanPoint point, double closeness) {
        return snapToExcluding(point, closeness, null);
    }

    protected PlanPoint snapToExcluding(PlanPoint point, double closeness, PlanPoint excluded) {
        PlanPoint nearest = findNearestPointExcluding(
                getPoints(), point, closeness, excluded
        );
        // With no point in range, the caller's point is returned unchanged.
        return nearest != null ? nearest : point;
    }

    protected PlanPoint snapToDefault(PlanPoint p) {
        // Radius 38 when pixelsPerMeter is above 80, otherwise 125; a scale of exactly 80 gives 125.
        return snapTo(p, pointView.getConfig().getPixelsPerMeter() > 80 ? 38 : 125);
    }

    protected PlanPoint snapToPoint(PlanPoint p) {
        return snapToExcept(p, null);
    }

    protected PlanPoint snapToExcept(PlanPoint p, PlanPoint excluded) {
        // Fixed radius of 38 at any scale, unlike snapToDefault.
        return snapToExcluding(p, 38, excluded);
    }

    protected List<PlanPoint> getPoints() {
        return pointView.getPoints();
    }

    protected WallSegment getWallBuffer() {
        return pointView.getWallBuffer();
    }

    protected void setWallBuffer(WallSegment wallSegment) {
        pointView.setWallBuffer(wallSegment);
    }

    protected void addPoint(PlanPoint point) {
        pointView.addPoint(point);
    }

    /**
     * Clears the selection of the view, if there is a view.
     */
    protected void deselectAll() {
        // Each selection change also redraws the view.
        if (pointView != null) {
            pointView.clearSelection();
            pointView.invalidate();
        }
    }

    protected void selectElement(MovableItem item) {
        if (pointView != null) {
            pointView.selectElement(item);
            pointView.invalidate();
        }
    }

    protected void deselectElement(MovableItem item) {
        if (pointView != null) {
            pointView.deselectElement(item);
            pointView.invalidate();
        }
    }
}
