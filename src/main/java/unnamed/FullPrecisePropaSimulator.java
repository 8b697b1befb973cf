package unnamed;

public final class FullPrecisePropaSimulator extends FullPropaSimulatorBase {

	public FullPrecisePropaSimulator(BuildingPlan building, Constraint constraint, Optimizer optimizer) {
		super(building, constraint, optimizer);
	}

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

			OutlineBuilder outline;
			
			// Levels with over 50 wall segments use steps of 8, 12 or 15 for one, two or more devices;
			// other levels use 4. This overwrites the shared constraint, so afterwards it holds the
			// last level's step.
			if (level.getSegmentItems().size() > 50) {
				if (constraint.getConstraintDevices().size() > 1) {
					if (constraint.getConstraintDevices().size() > 2) {
						constraint.setSpaceResolutionX(15);
						constraint.setSpaceResolutionY(15);
					} else {
						constraint.setSpaceResolutionX(12);
						constraint.setSpaceResolutionY(12);
					}
				} else {
					constraint.setSpaceResolutionX(8);
					constraint.setSpaceResolutionY(8);
				}
				outline = new OutlineBuilder(level);
			} else {
				constraint.setSpaceResolutionX(4);
				constraint.setSpaceResolutionY(4);
				outline = new OutlineBuilder(level.getSegmentItems());
			}

			// The grid starts 0.1 inside the bounds, and overshoot past max is clamped to max -
			// 0.1.
			double y = miny + 0.1d;
			for (; y < maxy + constraint.getSpaceResolutionY(); y += constraint.getSpaceResolutionY()) {

				double realY = y;
				if (y > maxy) {
					realY = maxy - 0.1d;
				}
				double x = minx + 0.1d;
				for (; x < maxx + constraint.getSpaceResolutionX(); x += constraint.getSpaceResolutionX()) {

					double realX = x;
					if (x > maxx) {
						realX = maxx - 0.1d;
					}

					// Only points inside the outline are added, each at height 1.5 and counted.
					if (outline.contains(realX, realY)) {
						addPosition(level, realX, realY, 1.5d);
						levelCount++;
					}
				}
			}
		}
		return levelCount;
	}
}
