/*
 * Runs plan computations on one background thread and returns each result matrix to the UI thread.
 * onStart creates the HandlerThread once and takes a model from the registry. postUpdate queues an
 * UpdateTask that gives the plan to the model, calls computeMatrix and passes the matrix to
 * onDataReady through runOnUiThread. onDestroy clears pending work, quits the thread and resets
 * the model, and it relies on onStart having created them.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;

/**
 * The class is abstract and leaves MapListener's callbacks and onDataReady to subclasses.
 */
public abstract class BaseUpdateActivity extends AppCompatActivity implements MapListener {
	private boolean ready = false;
	private Optimizer model;
	private HandlerThread updateThread;
	private Handler updateHandler;
	private boolean running;

	@Override
	protected void onStart() {
		super.onStart();
		// The thread is created in the first onStart and kept until onDestroy quits it.
		if (this.updateThread == null) {
			this.updateThread = new HandlerThread("UpdateThread", Process.THREAD_PRIORITY_BACKGROUND);
			this.updateThread.start();
			this.updateHandler = new Handler(this.updateThread.getLooper());
		}
		initModel();
	}

	@Override
	public void onDestroy() {
		this.running = false;
		this.updateHandler.removeCallbacksAndMessages(null);
		this.updateThread.quit();
		this.updateThread = null;
		this.model.reset();
		this.model = null;
		super.onDestroy();
	}

	private void initModel() {
		if (model == null) {
			this.model = OptimizerRegistry.getInstance().getFirst();
			this.model.setStrategy(new Strategy());
		}
	}

	protected abstract void onDataReady(double[][] result);

	protected void setReady(boolean value) {
		this.ready = value;
	}

	public final boolean isRunning() {
		return running;
	}

	public synchronized void postUpdate(BuildingPlan floor) {
		// Nothing is queued until setReady(true). Removing queued callbacks first leaves only the
		// newest plan pending, while a task that is already running still finishes.
		if (floor != null && this.updateHandler != null && this.ready) {
			this.updateHandler.removeCallbacksAndMessages(null);
			this.updateHandler.post(new UpdateTask(this, floor));
		}
	}

	public Optimizer getModel() {
		return this.model;
	}

	public void setModelStandard(RadioStandard standard) {
		if (model != null) {
			this.model.setStandard(standard);
		}
	}

	public void setModelBand(Band band) {
		if (model != null) {
			this.model.setBand(band);
		}
	}

	class UpdateTask implements Runnable {
		private Activity activity;
		private BuildingPlan plan;

		UpdateTask(Activity activity, BuildingPlan plan) {
			this.activity = activity;
			this.plan = plan;
		}

		@Override
		public void run() {
			// The field is read when the task runs, so a task that starts after onDestroy has set
			// it to null does nothing.
			Optimizer model = BaseUpdateActivity.this.model;
			if (model != null) {
				model.setFloorPlan(plan);
				final double[][] result = model.computeMatrix();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BaseUpdateActivity.this.onDataReady(result);
						}
					});
				}
			}
		}
	}
}
