package unnamed;

import java.io.Serializable;

/**
 * A point in the plane, given by its x and y coordinates.
 */
public class Point3 implements Serializable, Cloneable {
    /**
     * Only x and y are held despite the name.
     */
    public double x;
    public double y;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Default constructor for the class.
     */
    public Point3() {
        // Leaves the point at the origin.
        super();
    }

    /**
     * Custom constructor for the class.
     */
    public Point3(double x, double y) {
        this();
        this.x = x;
        this.y = y;
    }

    /**
     * Make a copy of this class to get a snapshot of its contents.
     */
    public Point3 copy() {
        return new Point3(x, y);
    }
}
