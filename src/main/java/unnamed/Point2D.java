package unnamed;

import java.io.Serializable;

/**
 * A point in the plane, given by its x and y coordinates.
 */
public class Point2D implements Serializable, Cloneable {
    public double x;
    public double y;

    /**
     * Delegates to copy rather than Object.clone, so no CloneNotSupportedException can arise and
     * the result is always a fresh Point2D.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Default constructor for the class.
     */
    public Point2D() {
        // Leaves the point at the origin.
        super();
    }

    /**
     * Custom constructor for the class.
     */
    public Point2D(double x, double y) {
        this();
        this.x = x;
        this.y = y;
    }

    /**
     * Make a copy of this class to get a snapshot of its contents.
     */
    public Point2D copy() {
        // Both fields are primitives, so later changes to either point leave the other unchanged.
        return new Point2D(x, y);
    }
}
