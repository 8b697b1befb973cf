package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineSegment;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.operation.polygonize.Polygonizer;

/**
 * This class is used to create an outline from a list of line segments.
 */
public class OutlineBuilder {

    private final GeometryFactory geometry = new GeometryFactory();
    private Geometry polygon;

    /**
     * Create a new OutlineBuilder based on a collection of PlanWall instances.
     */
    public OutlineBuilder(List<PlanWall> planItems) {
        // Segments keep the list order of the walls; the polygons the Polygonizer forms from them are
        // merged, so walls inside the outline do not split it.
        List<Geometry> segments = new ArrayList<>(planItems.size());
        PlanWall item;
        Polygonizer builder;

        for (int n = 0; n < planItems.size(); n++) {
            item = planItems.get(n);
            segments.add(new LineSegment(item.getX1(), item.getY1(), item.getX2(), item.getY2()).toGeometry(this.geometry));
        }
        builder = new Polygonizer();
        builder.add(segments);
        this.polygon = builder.getGeometry().union();
    }

    /**
     * Create a new OutlineBuilder from the bounding rectangle of a plan level's segments.
     */
    public OutlineBuilder(PlanLevel planWall) {
        // Builds a four-sided polygon around the level's segment bounds rather than from the
        // segments themselves.
        double[] corners;

        //  retrieve the rectangle corner points coordinates
        corners = computeBounds(planWall);
        //  create a collection of segments to construct the polygon
        List<Geometry> segments = new ArrayList<>();
        // Goes from (minX, minY) to (minX, maxY), then right, down and back, closing the
        // rectangle.
        segments.add(new LineSegment(corners[0], corners[1], corners[0], corners[3]).toGeometry(this.geometry));
        segments.add(new LineSegment(corners[0], corners[3], corners[2], corners[3]).toGeometry(this.geometry));
        segments.add(new LineSegment(corners[2], corners[3], corners[2], corners[1]).toGeometry(this.geometry));
        segments.add(new LineSegment(corners[2], corners[1], corners[0], corners[1]).toGeometry(this.geometry));
        Polygonizer builder = new Polygonizer();
        builder.add(segments);
        this.polygon = builder.getGeometry();
    }

    /**
     * Compute the bounding rectangle of the segments of a plan level, as
     * { minX + 0.1, minY + 0.1, maxX, maxY }.
     */
    protected double[] computeBounds(PlanLevel planWall) {
        double[] corners = new double[4];
        //  Step 1: compute the bounding corners of the walls data
        double min_x1, max_x1, min_x2, max_x2;
        double min_y1, max_y1, min_y2, max_y2;

        //  initialize the minimum and maximum values
        min_x1 = planWall.getSegments().get(0).getX1();
        max_x1 = min_x1;

        min_x2 = planWall.getSegments().get(0).getX2();
        max_x2 = min_x2;

        min_y1 = planWall.getSegments().get(0).getY1();
        max_y1 = min_y1;

        min_y2 = planWall.getSegments().get(0).getY2();
        max_y2 = min_y2;
        //  iterate over all segments of the provided model
        for (PlanWall item : planWall.getSegmentItems()) {
            double x1 = item.getX1();
            double x2 = item.getX2();
            double y1 = item.getY1();
            double y2 = item.getY2();

            //  compare both minimum and maximum values
            if (x1 < min_x1) {
                min_x1 = x1;
            }
            if (x1 > max_x1) {
                max_x1 = x1;
            }
            if (x2 < min_x2) {
                min_x2 = x2;
            }
            if (x2 > max_x2) {
                max_x2 = x2;
            }
            //  compare both minimum and maximum values
            if (y1 < min_y1) {
                min_y1 = y1;
            }
            if (y1 > max_y1) {
                max_y1 = y1;
            }
            if (y2 < min_y2) {
                min_y2 = y2;
            }
            if (y2 > max_y2) {
                max_y2 = y2;
            }
        }
        //  set the minimum and maximum computed values
        corners[0] = Math.min(min_x1, min_x2) + 0.1;
        corners[1] = Math.min(min_y1, min_y2) + 0.1;
        corners[2] = Math.max(max_x1, max_x2);
        corners[3] = Math.max(max_y1, max_y2);
        return corners;
    }

    /**
     * Convert the polygon created after the segments to an outline
     * made of points ordered in the same way the segments are.
     */
    public Outline toOutline() {
        List<Point2D> outlinePoints = new ArrayList<>();
        // Points follow the vertex order of the built polygon's outer ring; disjoint polygons give
        // all their rings one after the other.
        Geometry ring = this.polygon instanceof Polygon ? ((Polygon) this.polygon).getExteriorRing() : this.polygon;
        Coordinate[] vertices = ring.getCoordinates();
        for (int i = 0; i < vertices.length; i++) {
            outlinePoints.add(new Point2D(vertices[i].x, vertices[i].y));
        }
        return new Outline(outlinePoints);
    }

    /**
     * Check if this point is contained within the area.
     */
    public boolean contains(double x, double y) {
        return this.geometry.createPoint(new Coordinate(x, y)).within(this.polygon);
    }

    /**
     * Get the area of the polygon created by this outline builder.
     */
    public double getArea() {
        return this.polygon.getArea();
    }

    /**
     * Get the centroid of the polygon that results from this outline builder.
     */
    public Point2D getCentroid() {
        return new Point2D(this.polygon.getCentroid().getX(),
                this.polygon.getCentroid().getY());
    }
}
