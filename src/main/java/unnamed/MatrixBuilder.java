package unnamed;

/**
 * Turns a matrix of distances into the distance term of a path loss in dB: gain · log10(d) + offset.
 */
public class MatrixBuilder {

	private final SignalMatrix distances;

	private double gain = 1.0d;

	private MatrixBuilder(SignalMatrix distances) {
		this.distances = distances;
	}

	public static MatrixBuilder from(SignalMatrix distances) {
		return new MatrixBuilder(distances);
	}

	public MatrixBuilder setGain(double gain) {
		this.gain = gain;
		return this;
	}

	/**
	 * Overwrites the given matrix in place and returns it. For example, gain 20, offset 40 and d =
	 * 100 give 80, while d = 0 gives negative infinity.
	 */
	public SignalMatrix setOffset(double offset) {
		for (int r = 0; r < distances.rows; r++) {
			for (int c = 0; c < distances.cols; c++) {
				distances.set(r, c, gain * Math.log10(distances.get(r, c)) + offset);
			}
		}
		return distances;
	}
}
