/*
 * Holds the fixed size and cell size of a coverage grid and creates matrices shaped to it: rows
 * equal height and columns equal width.
 */
package unnamed;

public class CoverageGrid {

	public final int width;

	public final int height;

	public final int layers;

	public final double cellSize;

	public CoverageGrid() {
		this(18, 18, 18, 1.0);
	}

	public CoverageGrid(int width, int height, double cellSize) {
		this(width, height, 0, cellSize);
	}

	public CoverageGrid(int width, int height, int layers, double cellSize) {
		this.width = width;
		this.height = height;
		this.layers = layers;
		this.cellSize = cellSize;
	}

	public SignalMatrix createMatrix() {
		return new SignalMatrix(height, width);
	}

}
