package unnamed;

import java.io.Serializable;

/**
 * The window of the plan shown on the map, in plan metres, with the receiver height and the size
 * of one coverage cell.
 */
public class MapConfig implements Serializable {

    /**
     * minX and minY are the window's lower corner; width and height extend from it.
     */
    private double minX;
    private double minY;
    private double z;
    private double width;
    private double height;
    private double cellSize;

    public MapConfig(double minX, double minY, double z, double width, double height, double cellSize) {
        this.minX = minX;
        this.minY = minY;
        this.z = z;
        this.width = width;
        this.height = height;
        this.cellSize = cellSize;
    }

    /**
     * The copy is independent, so changing its cellSize leaves this config as it was.
     */
    public MapConfig copy() {
        return new MapConfig(minX, minY, z, width, height, cellSize);
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getCellSize() {
        return cellSize;
    }

    public void setCellSize(double cellSize) {
        this.cellSize = cellSize;
    }

    /**
     * The centre of the window, where new devices are placed.
     */
    public GridPoint getViewportPosition() {
        // The centre is truncated toward zero: minX 2 with width 5 gives (int) 4.5 = 4.
        return new GridPoint((int) (minX + width / 2), (int) (minY + height / 2));
    }
}
