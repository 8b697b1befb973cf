/*
 * A movable, parcelable item drawn as a line from a start point to an end point.
 */
package unnamed;

public interface LineItem extends MovableItem {

    float getStartX();

    float getStartY();

    float getEndX();

    float getEndY();
}
