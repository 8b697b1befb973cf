package unnamed;

public final class SimulatorFactory {

	private static final AppLogger logger = AppLogger.forClass(SimulatorFactory.class);

	/**
	 * factory de simulation propagation
	 * 
	 * @param type FullNaivePropa - FullPrecisePropa
	 * @param building building a simuler
	 * @param constraint constraint a appliquer
	 * @param optimizer optimise le graphe 
	 * @return le simulateur, ou null si le type est inconnu
	 */
	public static Simulator create(String type, BuildingPlan building, Constraint constraint, Optimizer optimizer) {
		Simulator simulator = null;
		// Names are matched case-sensitively, and a null type throws NullPointerException. An
		// unknown name is only logged, and null is returned.
		switch (type) {
		case "FullNaivePropa":
			simulator = new FullNaivePropaSimulator(building, constraint, optimizer);
			break;
		case "FullPrecisePropa":
			simulator = new FullPrecisePropaSimulator(building, constraint, optimizer);
			break;
		default:
			logger.log("Simulator not found");
			break;
		}
		return simulator;
	}

}
