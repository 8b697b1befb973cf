package unnamed;

/**
 * Told of each drag position of a wall segment and of when the drag ends.
 */
public interface WallDragListener {
    void onDrag(float x, float y, WallSegment movedWall);

    void onDragEnd();
}
