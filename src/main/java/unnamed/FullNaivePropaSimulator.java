package unnamed;

public final class FullNaivePropaSimulator extends FullPropaSimulatorBase {

	public FullNaivePropaSimulator(BuildingPlan building, Constraint constraint, Optimizer optimizer) {
		super(building, constraint, optimizer);
	}

	/**
	 * Samples each level's bounding box on the constraint's grid, adding a position at height 1.0
	 * at every point. Returns the total point count.
	 */
	@Override
	protected int getLevelCount() {
		int levelCount = 0;
		for (PlanLevel level : building.getLevels()) {

			// boundaries
			double[] bounds = computeBounds(level);
			double minx = bounds[0];
			double miny = bounds[1];
			double maxx = bounds[2];
			double maxy = bounds[3];

			double y = miny;
			// Runs one step past maxy so the far edge gets sampled. With miny 0, maxy 5 and step
			// 2, this gives 0, 2, 4, then 6 clamped to 4.9.
			for (; y < maxy + constraint.getSpaceResolutionY(); y += constraint.getSpaceResolutionY()) {
				double realY = y;
				if (y > maxy) {
					realY = maxy - 0.1d;
				}
				double x = minx;
				for (; x < maxx + constraint.getSpaceResolutionX(); x += constraint.getSpaceResolutionX()) {
					double realX = x;
					if (x > maxx) {
						realX = maxx - 0.1d;
					}
					addPosition(level, realX, realY, 1.0d);
					levelCount++;
				}
			}
		}
		return levelCount;
	}
}
