package unnamed;

import java.io.Serializable;

/**
 * A wall segment from (x1, y1) to (x2, y2), made of a material and of a given type.
 */
public class PlanWall implements Serializable, Cloneable {

    /**
     * The no-argument constructor leaves material and type null and every endpoint at 0.
     */
    private Material material;
    private WallType type;
    private double x1;
    private double y1;
    private double x2;
    private double y2;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Default constructor for the class.
     */
    public PlanWall() {
        super();
    }

    /* ---------------------------------------------------------------------
     * Custom constructor for the PlanWall class
     * ---------------------------------------------------------------------
     */
    public PlanWall(Material material, WallType type, double x1, double y1, double x2, double y2) {
        this.material = material;
        this.type = type;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * Make a copy of this class to get a snapshot of its contents.
     */
    public PlanWall copy() {
        // Material and type are enums, so sharing them keeps the copy independent.
        return new PlanWall(this.material, this.type, this.x1, this.y1, this.x2, this.y2);
    }

    public double getX1() {
        return this.x1;
    }

    public double getY1() {
        return this.y1;
    }

    public double getX2() {
        return this.x2;
    }

    public double getY2() {
        return this.y2;
    }

    public void setX1(double x1) {
        this.x1 = x1;
    }

    public void setY1(double y1) {
        this.y1 = y1;
    }

    public void setX2(double x2) {
        this.x2 = x2;
    }

    public void setY2(double y2) {
        this.y2 = y2;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public WallType getType() {
        return type;
    }

    public void setType(WallType type) {
        this.type = type;
    }
}
