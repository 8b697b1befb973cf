package unnamed;

import android.os.Parcelable;

/**
 * Anything that can be dragged on the plan and tested against a wall segment.
 */
public interface MovableItem extends Parcelable {

    /**
     * Returns true if this item is attached to wallSegment.
     *
     * @param wallSegment Wall segment to test.
     * @return True when attached.
     */
    boolean isAttachedTo(WallSegment wallSegment);

    /**
     * Moves this object by dx, dy.
     *
     * @param dx Delta x
     * @param dy Delta y
     */
    void move(float dx, float dy);
}
