// Stand-in for the tap-target tutorial library's overlay; the library is not served in this form by any Maven registry.
// A full-screen mask over the activity's decor view with a clear spot on the target view, a description and a button.
package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TapTargetView extends FrameLayout {

	public static class Builder {
		private final Activity activity;
		private CharSequence title;
		private CharSequence description;
		private View targetView;
		private int targetRadius = 44;
		private boolean tintTarget;
		private int targetAlpha = 255;
		private boolean circle;
		private int outerCircleColor = 0xCC000000;
		private boolean cancelable;
		private TapTargetListener listener;
		private TapTarget nextTarget;
		private int textColor = Color.WHITE;
		private Typeface titleTypeface;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		/** Text of the button that ends the step. */
		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder description(CharSequence description) {
			this.description = description;
			return this;
		}

		public Builder targetView(View targetView) {
			this.targetView = targetView;
			return this;
		}

		/** Radius in dp of the clear circle around the target. */
		public Builder targetRadius(int targetRadius) {
			this.targetRadius = targetRadius;
			return this;
		}

		/** Washes the target with white at the target alpha. */
		public Builder tintTarget(boolean tintTarget) {
			this.tintTarget = tintTarget;
			return this;
		}

		/** Alpha (0-255) of the ring around the target and of its tint. */
		public Builder targetAlpha(int targetAlpha) {
			this.targetAlpha = targetAlpha;
			return this;
		}

		/** A circle around the target; without it the clear spot is the target's own bounds. */
		public Builder withDefaults() {
			this.circle = true;
			return this;
		}

		/** Colour of the mask. */
		public Builder outerCircleColor(int outerCircleColor) {
			this.outerCircleColor = outerCircleColor;
			return this;
		}

		/** Lets a tap outside the target dismiss the step. */
		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder listener(TapTargetListener listener) {
			this.listener = listener;
			return this;
		}

		/** A second text block shown under the description. */
		public Builder nextTarget(TapTarget nextTarget) {
			this.nextTarget = nextTarget;
			return this;
		}

		public Builder textColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		public Builder titleTypeface(Typeface titleTypeface) {
			this.titleTypeface = titleTypeface;
			return this;
		}

		public TapTargetView build() {
			return new TapTargetView(this);
		}

		public TapTargetView show() {
			final TapTargetView view = this.build();
			view.show();
			return view;
		}
	}

	private final Builder options;
	private final LinearLayout content;
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF target = new RectF();
	private final float density;
	/** Run once the step is dismissed (the sequence's next step). */
	Runnable onDismissed;

	private TapTargetView(final Builder options) {
		super(options.activity);
		this.options = options;
		this.density = this.getResources().getDisplayMetrics().density;
		this.setWillNotDraw(false);
		this.maskPaint.setColor(options.outerCircleColor);
		this.targetPaint.setColor(Color.WHITE);

		this.content = new LinearLayout(options.activity);
		this.content.setOrientation(LinearLayout.VERTICAL);
		final int padding = (int) (16 * this.density);
		this.content.setPadding(padding, padding, padding, padding);
		if (options.description != null) {
			this.content.addView(this.text(options.description, 18));
		}
		if (options.nextTarget != null && options.nextTarget.description != null) {
			this.content.addView(this.text(options.nextTarget.description, options.nextTarget.radius));
		}
		if (options.title != null) {
			final Button button = new Button(options.activity);
			button.setText(options.title);
			button.setTextColor(options.textColor);
			button.setBackgroundColor(Color.TRANSPARENT);
			if (options.titleTypeface != null) {
				button.setTypeface(options.titleTypeface);
			}
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					click();
				}
			});
			this.content.addView(button, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
		}
		this.addView(this.content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	private TextView text(CharSequence text, int sizeDp) {
		final TextView view = new TextView(this.getContext());
		view.setText(text);
		view.setTextColor(this.options.textColor);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
		return view;
	}

	/**
	 * Adds the overlay on top of the activity's window.
	 */
	public void show() {
		final ViewGroup decor = (ViewGroup) this.options.activity.getWindow().getDecorView();
		decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void dismiss() {
		final ViewGroup parent = (ViewGroup) this.getParent();
		if (parent != null) {
			parent.removeView(this);
		}
		if (this.onDismissed != null) {
			this.onDismissed.run();
		}
	}

	private void click() {
		if (this.options.listener != null) {
			this.options.listener.onTargetClick(this);
		}
		this.dismiss();
	}

	private void cancel() {
		if (this.options.listener != null) {
			this.options.listener.onTargetCancel(this);
		}
		this.dismiss();
	}

	/**
	 * Finds the target's spot in this overlay's coordinates.
	 */
	private void locateTarget() {
		final int[] own = new int[2];
		final int[] at = new int[2];
		this.getLocationInWindow(own);
		final View view = this.options.targetView;
		view.getLocationInWindow(at);
		final float left = at[0] - own[0];
		final float top = at[1] - own[1];
		if (this.options.circle) {
			final float radius = this.options.targetRadius * this.density;
			final float cx = left + view.getWidth() / 2f;
			final float cy = top + view.getHeight() / 2f;
			this.target.set(cx - radius, cy - radius, cx + radius, cy + radius);
		} else {
			this.target.set(left, top, left + view.getWidth(), top + view.getHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.locateTarget();
		// The text goes below a target in the upper half, above one in the lower half.
		if (this.target.centerY() < (bottom - top) / 2f) {
			this.content.setY(this.target.bottom);
		} else {
			this.content.setY(this.target.top - this.content.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		this.locateTarget();
		final Path mask = new Path();
		mask.setFillType(Path.FillType.EVEN_ODD);
		mask.addRect(0, 0, this.getWidth(), this.getHeight(), Path.Direction.CW);
		if (this.options.circle) {
			mask.addOval(this.target, Path.Direction.CW);
		} else {
			mask.addRect(this.target, Path.Direction.CW);
		}
		canvas.drawPath(mask, this.maskPaint);

		this.targetPaint.setAlpha(this.options.targetAlpha);
		if (this.options.tintTarget) {
			this.targetPaint.setStyle(Paint.Style.FILL);
			this.drawTarget(canvas);
		}
		this.targetPaint.setStyle(Paint.Style.STROKE);
		this.targetPaint.setStrokeWidth(3 * this.density);
		this.drawTarget(canvas);
	}

	private void drawTarget(Canvas canvas) {
		if (this.options.circle) {
			canvas.drawOval(this.target, this.targetPaint);
		} else {
			canvas.drawRect(this.target, this.targetPaint);
		}
	}

	/**
	 * A tap on the target ends the step as a click; elsewhere it cancels a cancelable step and is
	 * swallowed otherwise.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.locateTarget();
			if (this.target.contains(event.getX(), event.getY())) {
				this.click();
			} else if (this.options.cancelable) {
				this.cancel();
			}
		}
		return true;
	}
}
