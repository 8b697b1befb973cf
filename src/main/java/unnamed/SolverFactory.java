package unnamed;

public final class SolverFactory {

    private static final AppLogger logger = AppLogger.forClass(SolverFactory.class);

    /**
     * Return the solver object
     * for the given key.
     *
     * @param key ID of the solver.
     * @return Returns the instance with the given id or null.
     */
    public static Solver createSolver(String key, Target target){

        Solver result = null;

        // Only "BasicTact" yields a solver; any other key, including "VmpfXxxx", is logged and
        // returns null, so callers must check for null.
        switch (key){
            case "BasicTact":
                result = new BasicTactSolver(target);
                break;
            case "VmpfXxxx":
            default:
                logger.log("Solver not found");
                break;
        }
        return result;
    }
}
