/*
 * Drives the wizard as a small state machine. step tracks the current page, while the device
 * count, current device, constraint and target live as extras of the activity's own intent, which
 * each page reads back. showNextStep and goBack choose the next page from step and those numbers,
 * and every page change puts a fresh fragment in the container. confirmConstraints builds a
 * Generator from the stored constraint and target and runs it in the background. On success it
 * writes the first solution's devices into the building and opens its map.
 */
package com.zentevia.optimisme.view.optimizer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.MapActivity;

import java.util.List;

import unnamed.BuildingHelper;
import unnamed.Constraint;
import unnamed.ConstraintConfiguratorFragment;
import unnamed.DeviceCountFragment;
import unnamed.BuildingPlan;
import unnamed.Generator;
import unnamed.MapBuilding;
import unnamed.MapConfig;
import unnamed.Optimizer;
import unnamed.OptimizerRegistry;
import unnamed.PlanLevel;
import unnamed.PlanWall;
import unnamed.SolutionResult;
import unnamed.Strategy;
import unnamed.Target;
import unnamed.TargetConfiguratorFragment;

/**
 * Optimizer wizard: device count, then the constraints of each device, then the targets. The
 * choices travel in the intent extras the steps read; finishing places the best solution's access
 * points on the building given as "MapBuilding" and opens its map.
 */
public class OptimizerConfiguratorActivity extends AppCompatActivity {

	private static final int STEP_COUNT = 0;
	private static final int STEP_CONSTRAINTS = 1;
	private static final int STEP_TARGETS = 2;

	/**
	 * Starts at the count page; showConstraints sets STEP_CONSTRAINTS and showNextStep sets
	 * STEP_TARGETS.
	 */
	private int step = STEP_COUNT;

	/** Device shown by the constraints step, as the fragment clamps it. */
	private int shownDevice;

	private MapBuilding building;

	/**
	 * Null until confirmConstraints creates it; kept so onDestroy can release it.
	 */
	private Generator generator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_optimizer_configurator);
		Toolbar toolbar = this.findViewById(R.id.optimizer_toolbar);
		this.setSupportActionBar(toolbar);

		this.building = this.getIntent().getParcelableExtra("MapBuilding");
		this.show(new DeviceCountFragment());
	}

	@Override
	protected void onDestroy() {
		if (this.generator != null) {
			this.generator.release();
		}
		super.onDestroy();
	}

	public void updateDeviceNumbers(int count, int current) {
		this.getIntent().putExtra("EXTRA_DEVICE_NUMBER", count);
		this.getIntent().putExtra("EXTRA_CURRENT_DEVICE_NUMBER", current);

		// The simulators place one access point per constraint device.
		Constraint constraint = (Constraint) this.getIntent().getSerializableExtra("EXTRA_CONSTRAINT_SELECTED");
		if (constraint != null) {
			List<?> devices = constraint.getConstraintDevices();
			// Trims from the end: a constraint with 4 devices and count 2 drops the fourth and
			// third, keeping the first two; the list must accept removal.
			while (devices.size() > count) {
				devices.remove(devices.size() - 1);
			}
			// Stores the constraint again so the intent holds the trimmed device list.
			this.getIntent().putExtra("EXTRA_CONSTRAINT_SELECTED", constraint);
		}
	}

	public void applyConstraints(Constraint constraint, int next) {
		this.getIntent().putExtra("EXTRA_CONSTRAINT_SELECTED", constraint);
		this.getIntent().putExtra("EXTRA_CURRENT_DEVICE_NUMBER", next);
	}

	public void setTargets(Target target) {
		this.getIntent().putExtra("EXTRA_TARGETS", target);
	}

	public void showNextStep() {
		// From the count page the constraints page always follows; later it repeats while the
		// current device is within the count. Example: count 3 with current 3 shows constraints,
		// current 4 shows targets. A missing current device reads as -1 and also leads to
		// constraints.
		if (this.step == STEP_COUNT || this.currentDevice() <= this.deviceCount()) {
			this.showConstraints();
		} else {
			this.step = STEP_TARGETS;
			this.show(new TargetConfiguratorFragment());
		}
	}

	public void goBack() {
		// From targets the constraints page returns, clamped to the last device; count 3 and
		// current 4 shows device 3.
		if (this.step == STEP_TARGETS) {
			this.showConstraints();
		} else if (this.shownDevice <= 1) {
			this.step = STEP_COUNT;
			this.show(new DeviceCountFragment());
		} else {
			// Otherwise the constraints page is shown again for the current device number stored
			// in the extras.
			this.showConstraints();
		}
	}

	/**
	 * Runs the optimizer off the UI thread on a copy of the building's plan, stores the best
	 * placement and opens the map.
	 */
	public void confirmConstraints() {
		final Context context = this.getApplicationContext();
		final Constraint constraint = (Constraint) this.getIntent().getSerializableExtra("EXTRA_CONSTRAINT_SELECTED");
		final Target target = (Target) this.getIntent().getSerializableExtra("EXTRA_TARGETS");
		this.generator = new Generator().setConstraint(constraint).setTarget(target);
		this.findViewById(R.id.optimizer_progress).setVisibility(View.VISIBLE);

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... voids) {
				BuildingPlan plan = BuildingHelper.buildPlanFromBuilding(context, building, 0, false);
				// A plan without a map config gets one spanning its walls, from mapConfigOf.
				if (plan.getMapConfig() == null) {
					plan.setMapConfig(mapConfigOf(plan));
				}
				// Uses the first registered optimizer and gives it a default Strategy when it has
				// none.
				Optimizer optimizer = OptimizerRegistry.getInstance().getFirst();
				if (optimizer.getStrategy() == null) {
					optimizer.setStrategy(new Strategy());
				}

				// The generator works on a copy, so only the chosen solution's devices reach the
				// plan that is written back.
				generator.initialize(plan.copy(), optimizer);
				SolutionResult result = generator.getSolutionResult();
				// No result or no solution returns false, which leads to the no-solution toast and
				// leaves the building unchanged.
				if (result == null || result.getSolutions().isEmpty()) {
					return false;
				}
				// The first solution is taken as the best; its devices are added to those already
				// in the plan before the plan is applied to the building.
				plan.getDevices().addAll(result.getSolutions().get(0).getSimulation().getDevices());
				BuildingHelper.applyPlanToBuilding(context, building, plan);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean placed) {
				findViewById(R.id.optimizer_progress).setVisibility(View.GONE);
				if (placed) {
					Intent intent = new Intent(OptimizerConfiguratorActivity.this, MapActivity.class);
					intent.putExtra("MapBuilding", (Parcelable) building);
					startActivity(intent);
					// finish removes the wizard, so back from the map does not return to it.
					finish();
				} else {
					Toast.makeText(OptimizerConfiguratorActivity.this, R.string.optimizer_no_solution, Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}

	/**
	 * A map window over the bounds of every level's walls, in cells of a quarter metre.
	 */
	private static MapConfig mapConfigOf(BuildingPlan plan) {
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		// Starts from -Double.MAX_VALUE, not Double.MIN_VALUE; the latter is the smallest positive
		// double and would fail for all-negative coordinates.
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		for (PlanLevel level : plan.getLevels()) {
			for (PlanWall wall : level.getSegmentItems()) {
				// Both endpoints of every wall count. Example: walls (0,0)-(10,0) and (2,5)-(2,8)
				// give minX 0, minY 0, maxX 10 and maxY 8, so the window starts at (0,0) and is 10
				// by 8.
				minX = Math.min(minX, Math.min(wall.getX1(), wall.getX2()));
				minY = Math.min(minY, Math.min(wall.getY1(), wall.getY2()));
				maxX = Math.max(maxX, Math.max(wall.getX1(), wall.getX2()));
				maxY = Math.max(maxY, Math.max(wall.getY1(), wall.getY2()));
			}
		}
		return new MapConfig(minX, minY, 1.5, maxX - minX, maxY - minY, 0.25);
	}

	private void showConstraints() {
		this.step = STEP_CONSTRAINTS;
		// Clamps the page to the count, so a current number past the last device shows the last
		// one.
		this.shownDevice = Math.min(this.currentDevice(), this.deviceCount());
		this.show(new ConstraintConfiguratorFragment());
	}

	private int deviceCount() {
		// Defaults: one device, and -1 for the current device when none has been stored.
		return this.getIntent().getIntExtra("EXTRA_DEVICE_NUMBER", 1);
	}

	private int currentDevice() {
		return this.getIntent().getIntExtra("EXTRA_CURRENT_DEVICE_NUMBER", -1);
	}

	/** Each step gets a new fragment: the constraints step appends to its lists on every view. */
	private void show(Fragment fragment) {
		// replace keeps one page in the container, and no back stack entry is added, so moving
		// back inside the wizard goes through goBack.
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.optimizer_container, fragment)
				.commit();
	}
}
