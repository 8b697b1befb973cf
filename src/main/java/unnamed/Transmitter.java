package unnamed;

/**
 * Holds one transmitter's grid position, power, level, carrier frequency, gain tables and three
 * SignalMatrix slots filled by other code.
 */
public class Transmitter {
	public int txPower = 14;
	public int level = 0;
	public long frequency;

	int gain = 1;
	float[] gains = new float[360];
	float[][] matrix = new float[360][360];

	public SignalMatrix distanceMatrix;
	public SignalMatrix wallLossMatrix;
	public SignalMatrix signalMatrix;
    public GridPoint position;
		
	public Transmitter(GridPoint position) {
		this.position = position;
		
		// Every one of the 360 gain entries starts at 1.
		for (int counter = 0; counter < 360; counter++) {
			this.gains[counter] = 1;
		}
	}
	
	public void setBand(Band band) {
		// Sets the frequency in Hz; a band outside these three cases leaves the previous value
		// unchanged.
		switch (band) {
		case Band_2400_WIFI:
			this.frequency = 2400000000l;
			break;
		case Band_5000_WIFI:
			this.frequency = 5000000000l;
			break;
		case Band_60000_WIFI:
			this.frequency = 60000000000l;
			break;
		}
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
}
