/*
 * Holds the optimisation strategy type, which defaults to BestPowerAndServer.
 */
package unnamed;

public class Strategy {
	
	private Type type = Type.BestPowerAndServer;
	
	/**
	 * Returns this so that calls can be chained.
	 */
	public Strategy setType(Strategy.Type type) {
		this.type = type;
		
		return this;
	}
	
	public Type getType() {
		return this.type;
	}
	
	public enum Type {
		
		BestPowerAndServer(0x00),
		SINR(0x01);
		
		private int value;
		
		private Type (int value) {
			this.value = value;
		}
		
		/**
		 * An unmatched value, for example 5, falls back to BestPowerAndServer.
		 */
		public static Type fromValue(int iValue) {
			Type eRes = Type.BestPowerAndServer;
			
			for (Type eType : values()) {
				if (eType.value == iValue) {
					eRes = eType;
					break;
				}
			}
			
			return eRes;
		}
	}
}
