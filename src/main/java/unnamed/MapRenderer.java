/*
 * Draws each layer of a floor-plan map view onto a canvas: a coverage bitmap background, zone
 * outlines, walls, devices, the selected device's crosshair and magnifier, a colour legend and a
 * scale bar. Every map coordinate goes through toScreen, which adds the view's pan offset,
 * multiplies by its cellScale and adds an 8 px margin. Paints are built once in the constructor
 * from ViewConfig and the display metrics. The draw methods read the view's public state, such as
 * offsets, cellScale, colorScale, coverageBitmap and wallData, on each call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zentevia.tactpropaengine.android.WallMapView;

import java.util.Locale;

public class MapRenderer {
	private final WallMapView view;
	private final ViewConfig config;

	private Paint textPaint;
	private Paint strokePaint;

	public Paint heatPaint;
	private Paint devicePaint;
	private Paint basePaint;

	private Paint roomFillPaint;
	private Paint axisPaint;
	private Paint labelPaint;
	private Paint selectionPaint;
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private Paint pointPaint;

	/**
	 * Sizes are fixed when the renderer is built, because dip and sp values are converted to
	 * pixels here and the ViewConfig sizes are read only once.
	 */
	public MapRenderer(WallMapView view) {
		this.view = view;
		this.config = this.view.config;
		DisplayMetrics dm = this.view.getContext().getResources().getDisplayMetrics();

		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setStrokeWidth(this.config.getMarkerStroke());
		this.textPaint.setStyle(Style.FILL);
		this.textPaint.setColor(Color.BLACK);
		this.textPaint.setTextSize(this.config.getTextSize());

		this.strokePaint = new Paint();
		this.strokePaint.setStrokeWidth(this.config.getLineWidth());
		this.strokePaint.setStyle(Style.STROKE);
		this.strokePaint.setColor(Color.BLACK);

		this.heatPaint = new Paint();
		this.heatPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.7619048f, dm));
		this.heatPaint.setStyle(Style.FILL);

		this.devicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.devicePaint.setStyle(Style.FILL);
		this.devicePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.8095238f, dm));
		this.devicePaint.setColor(Color.BLUE);
		this.devicePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.666667f, dm));

		this.basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.basePaint.setStyle(Style.FILL);
		this.basePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5238096f, dm));

		this.roomFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.roomFillPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5238096f, dm));
		this.roomFillPaint.setStyle(Style.FILL);
		this.roomFillPaint.setColor(Color.GRAY);
		this.roomFillPaint.setAlpha(32);

		this.axisPaint = new Paint();
		this.axisPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.7619048f, dm));
		this.axisPaint.setStyle(Style.STROKE);
		this.axisPaint.setColor(Color.BLACK);

		this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.labelPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.7619048f, dm));
		this.labelPaint.setStyle(Style.FILL);
		this.labelPaint.setColor(Color.BLACK);
		this.labelPaint.setTextSize(this.config.getLabelSize());

		this.selectionPaint = new Paint();
		this.selectionPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.1428572f, dm));
		this.selectionPaint.setStyle(Style.STROKE);
		this.selectionPaint.setColor(Color.RED);
		this.selectionPaint.setAlpha(128);

		this.pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.pointPaint.setStrokeWidth(1);
		this.pointPaint.setStyle(Style.FILL);
		this.pointPaint.setColor(Color.BLACK);
	}

	/**
	 * Copies a box-sized region of capture around the selected device at 1:1 scale, then draws it
	 * with an outline at a position chosen from the config.
	 */
	public void drawMagnifier(Canvas canvas, Bitmap capture) {
		if (this.view.getDeviceSelected() != null) {
			float offsetX = this.toScreenX(this.view.getDeviceSelected().getPositionX());
			float offsetY = this.toScreenY(this.view.getDeviceSelected().getPositionY());
			float px;
			float py;

			// With the overlay on, the box goes above the device. It moves below when it would
			// cross the top edge, and to the side, centred vertically, when it would cross the
			// left or right edge. With the overlay off, it sits in the top-right corner.
			if (this.config.isOverlayEnabled()) {
				px = offsetX - this.config.getBoxOffset() - this.config.getBoxWidth() / 2;
				py = offsetY - this.config.getArrowSize();
				if (py < 0)
					py = offsetY + this.config.getArrowSize() * 0.66f;
				if (px < 0) {
					py = offsetY - this.config.getBoxOffset() - this.config.getBoxHeight() / 2;
					px = offsetX + this.config.getArrowSize() * 0.66f;
				}
				if (px > canvas.getWidth() - this.config.getBoxWidth()) {
					py = offsetY - this.config.getBoxOffset() - this.config.getBoxHeight() / 2;
					px = offsetX - this.config.getArrowSize();
				}
			} else {
				px = canvas.getWidth() - this.config.getBoxWidth();
				py = 0;
			}

			// The source rectangle is centred on the device but kept inside the canvas, so with a
			// 100 px box a device at x 20 gives cx 0 rather than -30.
			float cx = Math.min(canvas.getWidth() - config.getBoxWidth(), Math.max(0, Math.round(offsetX) - this.config.getBoxWidth() / 2));
			float cy = Math.min(canvas.getHeight() - config.getBoxHeight(), Math.max(0, Math.round(offsetY) - this.config.getBoxHeight() / 2));

			// The cache bitmap is made once, at the box size of that moment, and later calls reuse
			// it.
			if (this.cacheBitmap == null) {
				this.cacheBitmap = Bitmap.createBitmap(((int) this.config.getBoxWidth()), ((int) this.config.getBoxHeight()), Config.ARGB_8888);
				this.cacheCanvas = new Canvas(this.cacheBitmap);
			}

			this.cacheCanvas.drawBitmap(capture, new Rect((int) cx, (int) cy, (int) (cx + config.getBoxWidth()), (int) (cy + config.getBoxHeight())),
					new Rect(0, 0, (int) this.config.getBoxWidth(), (int) this.config.getBoxHeight()), null);

			canvas.drawBitmap(this.cacheBitmap, px, py, this.strokePaint);
			canvas.drawRect(px, py, px + this.config.getBoxWidth(), py + this.config.getBoxHeight(), this.strokePaint);
		}
	}

	public void drawBackground(Canvas canvas, boolean offsetChanged) {
		if (offsetChanged || this.view.coverageBitmap == null) {
			canvas.drawColor(Color.WHITE);
		} else {
			int w = this.view.coverageBitmap.getWidth();
			int h = this.view.coverageBitmap.getHeight();

			Matrix matrix = new Matrix();
			final Bitmap bitmap = this.view.coverageBitmap;
			// The matrix scales the bitmap by imageScale from the top-left corner. With filtering
			// and anti-aliasing off, each source pixel becomes a hard-edged block instead of a
			// blend.
			matrix.setRectToRect(new RectF(0, 0, w, h), new RectF(0, 0, (int) (w * view.imageScale), (int) (h * view.imageScale)), ScaleToFit.START);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setFilterBitmap(false);
			paint.setAntiAlias(false);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}

	public void drawZones(Canvas canvas, PlanLevel level) {
		if (level != null) {
			for (Outline zone : level.getOutlines()) {
				Point2D[] points = zone.getPoints().toArray(new Point2D[0]);
				// Outlines with fewer than three points cannot enclose an area and are skipped.
				// The path is closed by a line back to the first point.
				if (points.length > 2) {
					Path path = new Path();
					path.reset();
					path.moveTo(this.toScreenX(points[0].x), this.toScreenY(points[0].y));

					for (int i = 1; i < points.length; i++)
						path.lineTo(this.toScreenX(points[i].x), this.toScreenY(points[i].y));

					path.lineTo(this.toScreenX(points[0].x), this.toScreenY(points[0].y));
					canvas.drawPath(path, this.roomFillPaint);
					// The label uses the level's area and centre, so it is drawn once per zone at
					// the same spot.
					canvas.drawText(String.format(Locale.US, "%.2f meter", level.area), this.toScreenX(level.center.x) - 10, this.toScreenY(level.center.y), this.labelPaint);
				}
			}
		}
	}

	public void drawWalls(Canvas canvas, PlanLevel level, int altitude) {
		if (level != null) {
			for (PlanWall segment : level.getSegments()) {
				// A paint is fetched for each segment and then recoloured by wall type. Types
				// other than WALL, DOOR and WINDOW keep the colour the paint came with.
				Paint brush = ShadePaints.getShadePaint(this.view, this.basePaint, level.getLevel(), altitude);
				switch (segment.getType()) {
					case WALL:
						brush.setColor(WallType.WALL_COLOR);
						break;
					case DOOR:
						brush.setColor(WallType.DOOR_COLOR);
						break;
					case WINDOW:
						brush.setColor(WallType.WINDOW_COLOR);
						break;
					default:
						break;
				}

				if (brush == null)
					continue;

				canvas.drawLine(this.toScreenX(segment.getX1()), this.toScreenY(segment.getY1()), this.toScreenX(segment.getX2()), this.toScreenY(segment.getY2()), brush);
			}
		}
	}

	public void drawDevices(Canvas canvas, int currentFloor) {

		for (PlanDevice device : this.view.wallData.getDevices()) {
			if (device.getFloor().getLevel() == currentFloor) {
				float x = this.toScreenX(device.getPositionX());
				float y = this.toScreenY(device.getPositionY());

				// A positive drawable id draws the icon centred on the device with its name
				// centred beneath it. Otherwise a circle marker is drawn with the name to its
				// lower right. The drawable is loaded from resources on every call.
				if (device.getDrawableId() > 0) {
					Drawable icon = ContextCompat.getDrawable(this.view.getContext(), device.getDrawableId());
					if (icon != null) {
						// The name's baseline sits at the icon height minus 10 px below the device
						// point, and the text is centred horizontally by its measured width.
						canvas.drawText(device.getName(), x - this.devicePaint.measureText(device.getName()) / 2, icon.getIntrinsicHeight() + y - 10, this.devicePaint);
						float offsetX = x - icon.getIntrinsicWidth() / 2;
						float offsetY = y - icon.getIntrinsicHeight() / 2;
						icon.setBounds((int) offsetX, (int) offsetY, (int) offsetX + icon.getIntrinsicWidth(), (int) offsetY + icon.getIntrinsicHeight());
						icon.draw(canvas);
					}
				} else {
					canvas.drawCircle(x, y, this.config.getMarkerRadius(), this.devicePaint);
					canvas.drawText(device.getName(), x + this.config.getMarkerRadius(), y + this.config.getMarkerRadius(), this.devicePaint);
				}
			}
		}
	}

	/**
	 * Marks the selected device with a circle and with full-width and full-height lines that cross
	 * at its position.
	 */
	public void drawSelection(Canvas canvas) {
		if (this.view.getDeviceSelected() != null) {
			float x = this.toScreenX(this.view.getDeviceSelected().getPositionX());
			float y = this.toScreenY(this.view.getDeviceSelected().getPositionY());

			canvas.drawCircle(x, y, this.config.getCrosshairRadius(), this.selectionPaint);
			canvas.drawLine(0, y, canvas.getWidth(), y, this.selectionPaint);
			canvas.drawLine(x, 0, x, canvas.getHeight(), this.selectionPaint);
		}
	}

	/**
	 * Draws the colour ramp as a bar of one-pixel lines, each coloured by its fraction along the
	 * bar, and then outlines the bar.
	 */
	public void drawHeatLegend(Canvas canvas) {
		if (this.view.config.isHeatmapEnabled() && this.view.colorScale != null) {
			float start = this.config.getStrokeMedium();
			float end = this.config.getStrokeMedium() + this.config.getBarLength();
			float left = this.config.getStrokeSmall();
			float right = this.config.getStrokeSmall() + this.config.getBarThickness();
			float max = this.config.getBarLength();

			// When not vertical, the loop runs over the thickness range instead, and each line
			// spans the length range.
			if (!this.config.isVertical()) {
				start = this.config.getStrokeSmall();
				end = this.config.getStrokeSmall() + this.config.getBarThickness();
				left = this.config.getStrokeMedium();
				right = this.config.getStrokeMedium() + this.config.getBarLength();
				max = this.config.getBarThickness();
			}

			for (int i = (int) start; i <= (int) end; i++) {
				float y = (float) i;
				// Rounding to two decimals makes fractions land on stop positions that
				// ScaleColorRamp rounds the same way, so findStop can match them. For example,
				// with start 7.6 and a 114.3 px bar, y 68 gives 60.4 / 114.3 = 0.528, which rounds
				// to 0.53.
				float fraction = round((y - start) / max, 2);
				this.heatPaint.setColor(this.view.colorScale.colorAt(fraction));
				canvas.drawLine(left, y, right, y, this.heatPaint);
				if (this.config.isShowValues() && this.view.colorScale.findStop(fraction) != null) {
					// A value is printed only at a matching stop, next to the bar and 5 px below
					// the line. With ScaleColorRamp(100), fraction 0.54 prints 54.
					float dB = this.view.colorScale.denormalize(fraction);
					canvas.drawText(String.format(Locale.US, " %2.0f", dB), right, y + 5, this.textPaint);
				}

			}
			// The outline is drawn last so the colour lines do not cover it.
			canvas.drawRect(left, start, right, end, this.strokePaint);
		}
	}

	// Draws a fixed two-meter scale bar below the map.
	public void drawAxis(Canvas canvas) {
		if (this.config.isScaleVisible()) {
			// The bar sits axisOffsetY below the canvas height. Each metre is one cellScale long,
			// so the ticks at 0, 1 and 2 are cellScale apart.
			float y = canvas.getHeight() + this.config.getAxisOffsetY();
			float right = this.config.getAxisLeft() + 2 * view.cellScale;
			float left = this.config.getAxisLeft();

			canvas.drawLine(left, y, right, y, this.axisPaint);
			canvas.drawLine(left, y, left, y + 10, this.axisPaint);
			if (this.config.isLabelVisible())
				canvas.drawText(String.format(Locale.US, "%d", 0), left - 2, y - 10, this.labelPaint);
			// The loop covers only the middle tick, 1, and the end ticks are drawn outside it. The
			// last label formats the meter string resource with 2.
			for (int i = 1; i < 2; i++) {
				canvas.drawLine(this.config.getAxisLeft() + i * this.view.cellScale, y, this.config.getAxisLeft() + i * this.view.cellScale, y + 10, this.axisPaint);
				if (this.config.isLabelVisible())
					canvas.drawText(String.format(Locale.US, "%d", i), this.config.getAxisLeft() + i * this.view.cellScale - 2, y - 10, this.labelPaint);
			}
			canvas.drawLine(right, y, right, y + 10, this.axisPaint);
			if (this.config.isLabelVisible())
				canvas.drawText(String.format(Locale.US, view.getContext().getString(ResourceIds.StringIds.meter), 2), right - 2, y - 10, this.labelPaint);
		}
	}

	private float toScreenX(double x) {
		return this.toScreen(x, this.view.offsetX);
	}

	private float toScreenY(double y) {
		return this.toScreen(y, this.view.offsetY);
	}

	/**
	 * For example, x 2.5 with offset -1 and cellScale 40 gives (2.5 - 1) * 40 + 8 = 68 px.
	 */
	private float toScreen(double number, float offset) {
		return ((float) number + offset) * this.view.cellScale + 8;
	}

	// Rounds half up to the given number of decimal places.
	public static float round(float value, int precision) {
		// For non-negative values, scale is 10 raised to precision, and a precision below 1 acts
		// as 1. For example, 0.456 at precision 2 becomes 45.6, rounds up to 46 and returns 0.46.
		int scale = 10;
		for (int i = 1; i < precision; i++)
			scale *= 10;
		value *= scale;
		int tmp = (int) value;
		if (value - tmp >= 0.5f)
			value += 1;
		tmp = (int) value;
		return (float) tmp / scale;
	}
}
