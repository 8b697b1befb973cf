/*
 * Holds one floor level's wall segments and derives its outline, area and center from them through
 * OutlineBuilder once enough segments exist. Adding a segment triggers the rebuild, so these
 * derived values follow the segment list only while segments go through addSegment.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A plan level groups the wall segments of one floor level together with the
 * outline, area and center computed from them.
 */
public class PlanLevel implements Serializable, Cloneable {

    /**
     * Shared by all instances; each four-argument constructor takes the next value, while the
     * no-argument constructor leaves id at 0.
     */
    private static int nextId = 0;
    private int id;
    private int level;
    private double thickness;
    private double height;
    private Material material;
    private ArrayList<PlanWall> segments = new ArrayList<>();
    private ArrayList<Outline> outlines = new ArrayList<>();
    public double area = 0.0d;
    public Point2D center;

    @Override
    public Object clone() {
        return copy();
    }

    public PlanLevel() {
    }

    public PlanLevel(Material material, int level, double thickness, double height) {
        this.material = material;
        this.level = level;
        this.thickness = thickness;
        this.height = height;
        this.id = nextId++;
    }

    public int getId() {
        return this.id;
    }

    public ArrayList<PlanWall> getSegments() {
        return this.segments;
    }

    /**
     * Segments equal to one already held are ignored. From the fourth segment on, each addition
     * rebuilds the outline.
     */
    public PlanLevel addSegment(PlanWall segment) {
        if (segment != null && !this.segments.contains(segment)) {
            this.segments.add(segment);
            if (this.segments.size() > 3)
                updateOutline();
        }
        return this;
    }

    /**
     * The stored outline, area and center change only when the new outline has more than three
     * points. Otherwise the previous values stay. A closed square ring, for example, has five
     * points because JTS repeats the first one.
     */
    public void updateOutline() {
        OutlineBuilder builder;
        builder = new OutlineBuilder(getSegments());
        Outline newOutline = builder.toOutline();
        if (newOutline.getPoints().size() > 3) {
            this.outlines.clear();
            this.outlines.add(newOutline);
            this.area = builder.getArea();
            this.center = builder.getCentroid();
        }
    }

    /**
     * Outlines of three or fewer points are rejected.
     */
    public PlanLevel addOutline(Outline outline) {
        if (outline != null && !this.outlines.contains(outline) && outline.getPoints().size() > 3) {
            this.outlines.add(outline);
        }
        return this;
    }

    /**
     * The copy gets a fresh id from the counter. Its area and center come from rebuilding its own
     * segments, not from this level, so with three or fewer segments they stay 0 and null. The
     * copied outlines are then appended after any rebuilt one.
     */
    public PlanLevel copy() {
        PlanLevel copy = new PlanLevel(this.material, this.level, this.thickness, this.height);
        for (PlanWall seg : this.getSegmentItems()) {
            copy.addSegment(seg.copy());
        }
        for (Outline out : this.getOutlines()) {
            copy.addOutline(out.copy());
        }
        return copy;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getThickness() {
        return this.thickness;
    }

    public void setThickness(double thickness) {
        this.thickness = thickness;
    }

    public double getHeight() {
        return this.height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public List<Outline> getOutlines() {
        return this.outlines;
    }

    /**
     * Returns the same live list as getSegments; editing it directly does not rebuild the outline.
     */
    public List<PlanWall> getSegmentItems() {
        return this.segments;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }
}
