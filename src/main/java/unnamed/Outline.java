package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An outline is composed of a set of points that represent a floor, a surface
 * or another plane boundary.
 */
public class Outline implements Serializable, Cloneable {

    /**
     * Points are kept in the order given; no closing point is added.
     */
    private ArrayList<Point2D> points = new ArrayList<>();

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Default constructor for the class.
     */
    public Outline() {
        super();
    }

    /**
     * Custom constructor for the class.
     *
     * @param corners The corners that define this outline (presumed to be ordered).
     */
    public Outline(List<Point2D> corners) {
        this();
        // Copies the references, so Point2D objects stay shared with the caller's list.
        this.points.addAll(corners);
    }

    /**
     * Get the points that define this structure.
     *
     * @return A list.
     */
    public ArrayList<Point2D> getPoints() {
        return this.points;
    }

    /**
     * Make a copy of this class to get a snapshot of its contents.
     */
    public Outline copy() {
        // Each point is copied so the new outline can be changed without touching this one.
        ArrayList<Point2D> copy = new ArrayList<>();
        for (Point2D point : this.points) {
            copy.add(point.copy());
        }
        return new Outline(copy);
    }
}
