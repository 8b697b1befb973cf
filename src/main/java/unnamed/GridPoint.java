/*
 * Integer grid point with a straight-line distance; for example, (0,0) to (3,4) gives 5.
 */
package unnamed;

public class GridPoint {
    public int x;
    public int y;

    public GridPoint (int x, int y) {
        this.x = x;
        this.y = y;
    }

    public double distanceTo(GridPoint loc) {
        final double dx = Math.pow(this.x - loc.x, 2);
        final double dy = Math.pow(this.y - loc.y, 2);
        
        return Math.sqrt(Math.abs(dx) + Math.abs(dy));
    }
}
