package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlanLevelTest {

	/**
	 * A level of concrete walls, each given as an {x0, y0, x1, y1} row.
	 */
	private static PlanLevel room(double[][] walls) {
		PlanLevel level = new PlanLevel(Material.CONCRETE_SLAB, 0, 0, 0);
		for (double[] w : walls) {
			level.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, w[0], w[1], w[2], w[3]));
		}
		return level;
	}

	@Test
	public void roomHasItsOutlineAreaAndCentre() {
		PlanLevel level = room(new double[][] {{0, 0, 10, 0}, {10, 0, 10, 5}, {10, 5, 0, 5}, {0, 5, 0, 0}});

		assertEquals(50, level.area, 1e-9);
		assertEquals(5, level.center.x, 1e-9);
		assertEquals(2.5, level.center.y, 1e-9);
		assertEquals(1, level.getOutlines().size());
		// A 10 by 5 rectangle has 4 corners, and the outline holds one point more to close it.
		assertEquals(5, level.getOutlines().get(0).getPoints().size());
		OutlineBuilder builder = new OutlineBuilder(level.getSegmentItems());
		assertTrue(builder.contains(5, 2));
		assertFalse(builder.contains(11, 2));
	}

	@Test
	public void interiorWallKeepsOneOutline() {
		// The wall at x 4 splits the room in two, but the area stays 50 and both halves lie inside
		// one outline.
		PlanLevel level = room(new double[][] {{0, 0, 4, 0}, {4, 0, 10, 0}, {10, 0, 10, 5}, {10, 5, 4, 5},
				{4, 5, 0, 5}, {0, 5, 0, 0}, {4, 0, 4, 5}});

		assertEquals(50, level.area, 1e-9);
		assertEquals(5, level.center.x, 1e-9);
		Outline outline = level.getOutlines().get(0);
		// Points where the split meets the outline may be kept, so up to 7 points are allowed.
		assertTrue(outline.getPoints().size() <= 7);
		OutlineBuilder builder = new OutlineBuilder(level.getSegmentItems());
		assertTrue(builder.contains(2, 2));
		assertTrue(builder.contains(7, 2));
		assertFalse(builder.contains(5, 6));
	}
}
