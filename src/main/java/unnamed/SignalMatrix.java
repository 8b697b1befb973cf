package unnamed;

/**
 * Row-major grid of dB values (rows = y, columns = x) used by the coverage renderer: distances,
 * losses and received powers, one value per cell.
 */
public class SignalMatrix {

	/**
	 * Lowest level shown on the map (dBm); anything weaker or undefined reads as no signal.
	 */
	private static final double FLOOR = -100.0d;

	/**
	 * rows and cols are fixed at construction; get and set do no bounds checks, so an index
	 * outside them throws ArrayIndexOutOfBoundsException.
	 */
	public final int rows;

	public final int cols;

	private final double[][] data;

	public SignalMatrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		// New cells start at 0.0.
		this.data = new double[rows][cols];
	}

	public double get(int row, int col) {
		return data[row][col];
	}

	public void set(int row, int col, double value) {
		data[row][col] = value;
	}

	public SignalMatrix fill(double value) {
		for (double[] row : data) {
			java.util.Arrays.fill(row, value);
		}
		return this;
	}

	public SignalMatrix copy() {
		SignalMatrix result = new SignalMatrix(rows, cols);
		for (int r = 0; r < rows; r++) {
			System.arraycopy(data[r], 0, result.data[r], 0, cols);
		}
		return result;
	}

	/**
	 * Cells from row r0 to r1 and column c0 to c1, both ends included.
	 */
	public SignalMatrix subMatrix(int r0, int r1, int c0, int c1) {
		// Both ends count, so r0 = 2 and r1 = 4 give 3 rows; r1 = r0 - 1 gives 0 rows and anything
		// lower throws NegativeArraySizeException.
		SignalMatrix result = new SignalMatrix(r1 - r0 + 1, c1 - c0 + 1);
		for (int r = r0; r <= r1; r++) {
			System.arraycopy(data[r], c0, result.data[r - r0], 0, result.cols);
		}
		return result;
	}

	/**
	 * Clamps every cell to the shown range [-100, 0] dBm; undefined or infinite cells become -100.
	 */
	public SignalMatrix normalize() {
		for (double[] row : data) {
			for (int c = 0; c < cols; c++) {
				double v = row[c];
				// For example -120 and NaN become -100, 5 becomes 0 and -60 stays.
				row[c] = Double.isNaN(v) || Double.isInfinite(v) || v < FLOOR ? FLOOR : Math.min(v, 0.0d);
			}
		}
		return this;
	}

	/**
	 * The values indexed [x][y], i.e. [column][row], as the map view reads them.
	 */
	public double[][] toArray() {
		// A 2-row, 3-column matrix gives a 3 by 2 array.
		double[][] result = new double[cols][rows];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				result[c][r] = data[r][c];
			}
		}
		return result;
	}

	/**
	 * Keeps in each cell the larger of the two values (the best server, or the strongest wall).
	 */
	public SignalMatrix combine(SignalMatrix other) {
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				// Changes this matrix in place; other must have at least as many rows and columns.
				data[r][c] = Math.max(data[r][c], other.data[r][c]);
			}
		}
		return this;
	}

	/**
	 * Lowers every cell by the given loss in dB.
	 */
	public SignalMatrix attenuate(double loss) {
		for (double[] row : data) {
			for (int c = 0; c < cols; c++) {
				// A loss of 10 turns -50 into -60; a negative loss raises the cells.
				row[c] -= loss;
			}
		}
		return this;
	}

	/**
	 * Matrices of the same shape share a key.
	 */
	public long getKey() {
		// For example 3 rows and 4 columns give 3 × 2^32 + 4 = 12884901892.
		return ((long) rows << 32) | cols;
	}

	/**
	 * Chains two gains or losses given in dB: a product of ratios is the cell-wise sum in dB.
	 */
	public SignalMatrix multiply(SignalMatrix other) {
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				// Adding dB multiplies ratios: 3 dB plus 3 dB is 6 dB, about ×2 times ×2.
				data[r][c] += other.data[r][c];
			}
		}
		return this;
	}

	/**
	 * Applies a loss matrix to these levels: each cell minus the loss of the same cell.
	 */
	public SignalMatrix add(SignalMatrix loss) {
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				// A level of -40 with a loss of 15 becomes -55; this matrix is changed in place.
				data[r][c] -= loss.data[r][c];
			}
		}
		return this;
	}
}
