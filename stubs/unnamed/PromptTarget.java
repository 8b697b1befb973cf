// Stand-in for the prompt tutorial library's step (outside code no Maven registry serves in this form).
// One step: a full-screen mask on the activity's decor view with a clear circle of the given radius
// around the target view, the step's text and a dismiss button.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

public class PromptTarget {

	public static class Builder {
		private final PromptTarget target;

		public Builder(Activity activity) {
			this.target = new PromptTarget(activity);
		}

		public Builder setTarget(View view) {
			this.target.view = view;
			return this;
		}

		public Builder setDismissText(String dismissText) {
			this.target.dismissText = dismissText;
			return this;
		}

		/** Radius in px of the clear circle around the target's centre. */
		public Builder setRadius(int radius) {
			this.target.radius = radius;
			return this;
		}

		/** A touch anywhere on the mask dismisses the step, not only the button. */
		public Builder setDismissOnTouch(boolean dismissOnTouch) {
			this.target.dismissOnTouch = dismissOnTouch;
			return this;
		}

		public Builder setContent(PromptText content) {
			this.target.content = content;
			return this;
		}

		public Builder setTypeface(Typeface typeface) {
			this.target.typeface = typeface;
			return this;
		}

		public Builder withCircleShape() {
			this.target.circle = true;
			return this;
		}

		/** The clear spot grows to hold the whole target when the radius is smaller. */
		public Builder focusTarget() {
			this.target.focus = true;
			return this;
		}

		public Builder setMaskColor(int maskColor) {
			this.target.maskColor = maskColor;
			return this;
		}

		public Builder setListener(PromptListener listener) {
			this.target.listener = listener;
			return this;
		}

		public PromptTarget build() {
			return this.target;
		}
	}

	private final Activity activity;
	private View view;
	private String dismissText = "OK";
	private int radius = 75;
	private boolean dismissOnTouch;
	private PromptText content;
	private Typeface typeface;
	private boolean circle;
	private boolean focus;
	private int maskColor = 0xCC000000;
	private PromptListener listener;
	private Overlay overlay;

	private PromptTarget(Activity activity) {
		this.activity = activity;
	}

	/** Clears the saved progress of the sequence with this id, so it starts again at its first step. */
	public static void resetSequence(Context context, String id) {
		PromptSequence.prefs(context).edit().remove(id).apply();
	}

	public String getText() {
		return this.content != null ? this.content.getText() : "";
	}

	/** Shows the step once the window is laid out; onDismissed runs after the user closes it. */
	void show(final Runnable onDismissed) {
		final ViewGroup decor = (ViewGroup) this.activity.getWindow().getDecorView();
		decor.post(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) return;
				overlay = new Overlay(activity, onDismissed);
				decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				if (listener != null) listener.onShown(PromptTarget.this);
			}
		});
	}

	private void dismiss(Runnable onDismissed) {
		if (this.overlay == null) return;
		((ViewGroup) this.overlay.getParent()).removeView(this.overlay);
		this.overlay = null;
		if (this.listener != null) this.listener.onDismissed(this);
		onDismissed.run();
	}

	private final class Overlay extends FrameLayout {
		private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path mask = new Path();
		private final int[] location = new int[2];
		private final int[] own = new int[2];
		private final LinearLayout box;
		private final Runnable onDismissed;

		Overlay(Context context, final Runnable onDismissed) {
			super(context);
			this.onDismissed = onDismissed;
			this.setWillNotDraw(false);
			this.maskPaint.setColor(maskColor);
			this.mask.setFillType(Path.FillType.EVEN_ODD);

			this.box = new LinearLayout(context);
			this.box.setOrientation(LinearLayout.VERTICAL);
			final TextView text = new TextView(context);
			text.setTextColor(Color.WHITE);
			text.setText(getText());
			if (content != null) {
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, content.getTextSize() * 0.6f);
				text.setPadding(content.getPadding(), content.getPadding(), content.getPadding(), content.getPadding());
			}
			if (typeface != null) text.setTypeface(typeface);
			final Button button = new Button(context);
			button.setText(dismissText);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss(onDismissed);
				}
			});
			this.box.addView(text);
			final LinearLayout.LayoutParams end = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			end.gravity = Gravity.END;
			this.box.addView(button, end);
			this.addView(this.box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) dismiss(this.onDismissed);
			// The mask takes every touch, so the screen below waits for the step to end.
			return true;
		}

		/** Vertical centre of the target in this view, or the middle when it has no size yet. */
		private float targetY() {
			if (view == null || view.getWidth() == 0) return this.getHeight() / 2f;
			view.getLocationInWindow(this.location);
			this.getLocationInWindow(this.own);
			return this.location[1] - this.own[1] + view.getHeight() / 2f;
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// The text goes to the half of the screen the target is not in.
			final int height = this.box.getMeasuredHeight();
			final int y = this.targetY() < this.getHeight() / 2f ? this.getHeight() - height : 0;
			this.box.layout(0, y, this.getWidth(), y + height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			this.mask.reset();
			this.mask.addRect(0, 0, this.getWidth(), this.getHeight(), Path.Direction.CW);
			if (view != null && view.getWidth() > 0) {
				final float cy = this.targetY();
				final float cx = this.location[0] - this.own[0] + view.getWidth() / 2f;
				float r = radius;
				if (focus) r = Math.max(r, (float) Math.hypot(view.getWidth(), view.getHeight()) / 2f);
				if (circle) {
					this.mask.addCircle(cx, cy, r, Path.Direction.CW);
				} else {
					this.mask.addRect(cx - view.getWidth() / 2f, cy - view.getHeight() / 2f,
							cx + view.getWidth() / 2f, cy + view.getHeight() / 2f, Path.Direction.CW);
				}
			}
			canvas.drawPath(this.mask, this.maskPaint);
		}
	}
}
