package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SimulationTest {

	/**
	 * A square room of four walls running in order around it, from (min, min) to (max, max).
	 */
	private static PlanLevel room(double min, double max) {
		PlanLevel level = new PlanLevel(Material.CONCRETE_SLAB, 0, 0, 0);
		level.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, min, min, max, min));
		level.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, max, min, max, max));
		level.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, max, max, min, max));
		level.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, min, max, min, min));
		return level;
	}

	/**
	 * One size by size level with a map config of the same size and the given cell size.
	 */
	private static BuildingPlan plan(double size, double cellSize) {
		BuildingPlan plan = new BuildingPlan("Office").addLevel(room(0, size));
		plan.setMapConfig(new MapConfig(0, 0, 0, size, size, cellSize));
		return plan;
	}

	private static FullNaivePropaSimulator simulator(BuildingPlan plan, ConstraintDevice... devices) {
		SignalCoverageRenderer renderer = new SignalCoverageRenderer();
		renderer.setStrategy(new Strategy());
		return new FullNaivePropaSimulator(plan, Constraint.builder().setConstraintDevices(new ArrayList<>(Arrays.asList(devices))).build(), renderer);
	}

	@Test
	public void planWithoutMapConfigAndChannelWithPowerCopy() {
		// A plan without a map config copies and clones to null, not to a default config.
		assertNull(new BuildingPlan("Office").copy().getMapConfig());
		assertNull(((BuildingPlan) new BuildingPlan().clone()).getMapConfig());

		assertEquals(17.0, new PlanDevice("AP", 1, 2, 0, null).setGain(17.0).copy().getGain(), 0);
	}

	@Test
	public void levelAwayFromTheOriginHasItsOwnBounds() {
		PlanLevel level = room(-20, -10);

		assertFalse(new OutlineBuilder(level).contains(-5, -5));
		assertTrue(new OutlineBuilder(level).contains(-15, -15));
		// Entries 2 and 3 follow the level's own bounds at -10, not the 4 by 4 map that starts at
		// 0.
		assertEquals(-10, simulator(plan(4, 1), ConstraintDevice.builder().build()).computeBounds(level)[2], 0);
		assertEquals(-10, simulator(plan(4, 1), ConstraintDevice.builder().build()).computeBounds(level)[3], 0);
	}

	@Test
	public void solutionInASetAndInALog() {
		SolutionResult result = new SolutionResult(Target.builder().build(), null);
		// Hashing, set lookup and toString must work with a null target field; powerAvg comes from
		// the -50 argument.
		result.getSolutions().add(new SolutionResultItem(result, null, -60, -50, 90, 5, 20, 10, 80));

		Set<SolutionResult> set = new HashSet<>();
		set.add(result);
		assertTrue(set.contains(result));
		assertTrue(result.toString().contains("powerAvg=-50.0"));
	}

	@Test
	public void simulatorAfterARunSerializes() throws Exception {
		FullNaivePropaSimulator simulator = simulator(plan(4, 1), ConstraintDevice.builder()
				.setWifis(new ChannelPlan[] {ChannelPlan.WiFi_802_11n_2400_40}).build());
		simulator.simulate();

		// writeObject throws NotSerializableException if any state left after simulate cannot be
		// serialized.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(simulator);
	}

	@Test
	public void eachWifiGetsAChannelOfItsOwnBand() {
		// Both devices prefer channel 6, which the 5 GHz device cannot use, so it must get 36
		// instead.
		SimulationResult result = simulator(plan(4, 1),
				ConstraintDevice.builder().setWifis(new ChannelPlan[] {ChannelPlan.WiFi_802_11n_2400_40}).setChannelPrefered(new int[] {6}).build(),
				ConstraintDevice.builder().setWifis(new ChannelPlan[] {ChannelPlan.WiFi_802_11ac_5000_20}).setChannelPrefered(new int[] {6}).build())
				.simulate();

		Set<String> channels = new HashSet<>();
		for (SimulationResultItem item : result.getSimulations()) {
			for (PlanDevice ap : item.getDevices()) {
				channels.add(ap.getBand() + " " + ap.getChannel());
			}
		}
		assertEquals(Set.of("Band_2400_WIFI 6", "Band_5000_WIFI 36"), channels);
	}

	@Test
	public void movingAnApOutsideTheMapGivesTheCoverageOfAFullBuild() {
		BuildingPlan plan = plan(10, 1);
		PlanDevice ap = new PlanDevice("AP", 5, 5, 1.5, plan.getLevels().get(0)).setBand(Band.Band_2400_WIFI);
		plan.addDevice(ap);
		plan.addDevice(new PlanDevice("AP2", 2, 3, 1.5, plan.getLevels().get(0)).setBand(Band.Band_2400_WIFI));
		SignalCoverageRenderer renderer = new SignalCoverageRenderer();
		renderer.setStrategy(new Strategy());
		renderer.setFloorPlan(plan.copy());
		// The first matrix is computed on the original plan; each later one follows a single AP
		// move.
		renderer.computeMatrix();

		// x -3 and x 13 lie outside the 0 to 10 map, one on each side.
		for (double x : new double[] {-3, 13}) {
			ap.setPositionX(x);
			renderer.setFloorPlan(plan.copy());
			double[][] moved = renderer.computeMatrix();

			SignalCoverageRenderer full = new SignalCoverageRenderer();
			full.setStrategy(new Strategy());
			full.setFloorPlan(plan.copy());
			// After moving only one AP, the matrix must equal one computed from scratch, even when
			// that AP is off the map.
			assertArrayEquals(full.computeMatrix(), moved);
		}
	}

	@Test
	public void rampWithAnyScaleDenormalizesToTheValue() {
		// A value of 30 must survive normalize and then denormalize within 1e-4 for these
		// constructor values.
		ColorRamp ramp = new ColorRamp(100f, 2f);

		assertEquals(30f, ramp.denormalize(ramp.normalize(30)), 1e-4);
	}
}
