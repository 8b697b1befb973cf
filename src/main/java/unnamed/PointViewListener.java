package unnamed;

/**
 * Told of each touch position on the plan and of each change of the selection.
 */
public interface PointViewListener {
    /**
     * Receives a touch position together with the wall segment the caller passes with it.
     */
    void onDrag(float x, float y, WallSegment movedWall);

    void onSelectionChanged();
}
