/*
 * Holds drawing settings for the map renderer, both feature switches and sizes. Sizes start as dip
 * or sp defaults in the field initialisers, which run before the constructor. The constructor
 * converts them once to pixels with the display metrics, so the getters return pixels.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ViewConfig {

	public boolean isHeatmapEnabled() {
		return heatmapEnabled;
	}

	public boolean isShowValues() {
		return showValues;
	}

	public boolean isVertical() {
		return vertical;
	}

	public float getStrokeSmall() {
		return strokeSmall;
	}

	public float getStrokeMedium() {
		return strokeMedium;
	}

	public float getBarLength() {
		return barLength;
	}

	public float getBarThickness() {
		return barThickness;
	}

	public boolean isScaleVisible() {
		return scaleVisible;
	}

	public boolean isLabelVisible() {
		return labelVisible;
	}

	public float getAxisLeft() {
		return axisLeft;
	}

	public float getAxisOffsetY() {
		return axisOffsetY;
	}

	/**
	 * Stores the value as given, with no dip conversion, replacing the converted default.
	 */
	public void setAxisOffsetY(float value) {
		this.axisOffsetY = value;
	}

	public boolean isOverlayEnabled() {
		return overlayEnabled;
	}

	public float getBoxHeight() {
		return boxHeight;
	}

	public float getBoxWidth() {
		return boxWidth;
	}

	public float getBoxOffset() {
		return boxOffset;
	}

	public float getArrowSize() {
		return arrowSize;
	}

	public float getTextSize() {
		return textSize;
	}

	public float getMarkerStroke() {
		return markerStroke;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public float getLabelSize() {
		return labelSize;
	}

	public float getCrosshairRadius() {
		return crosshairRadius;
	}

	public float getMarkerRadius() {
		return markerRadius;
	}


	private boolean heatmapEnabled = true;

	private boolean showValues = true;

	/**
	 * When false, drawHeatLegend swaps the roles of barLength and barThickness.
	 */
	private boolean vertical = true;

	private float strokeSmall = 3.8095238f;
	private float strokeMedium = 3.8095238f;

	private float barLength = 114.28571f;
	private float barThickness = 11.428572f;
	private float lineWidth = 0.3809524f;
	private float textSize = 6.857143f;
	/**
	 * markerStroke is not converted in the constructor, so it is used as given, as the text
	 * paint's stroke width in pixels.
	 */
	private float markerStroke = 0.3809524f;

	private boolean scaleVisible = true;
	private boolean labelVisible = true;
	private float axisLeft = 3.8095238f;
	/**
	 * drawAxis adds this to the canvas height to place the scale bar.
	 */
	private float axisOffsetY = 209.5238f;
	private float labelSize = 6.857143f;
	/**
	 * Selects drawMagnifier's placement: beside the selected device when true, and the top-right
	 * corner when false.
	 */
	private boolean overlayEnabled = false;

	/**
	 * The magnifier box size also sets the size of MapRenderer's cache bitmap when that bitmap is
	 * first made.
	 */
	private float boxHeight = 57.142857f;
	private float boxWidth = 57.142857f;
	private float boxOffset = 0.0f;
	private float arrowSize = 95.2381f;

	private float markerRadius = 4.047619f;
	private float crosshairRadius = 9.142858f;

	public boolean debugMode = false;

	public ViewConfig(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.strokeSmall = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeSmall, dm);
		this.strokeMedium = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeMedium, dm);
		// At a density of 2, a barLength of 114.28571 dip becomes about 228.57 px.
		this.barLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, barLength, dm);
		this.barThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, barThickness, dm);
		// textSize uses sp, so it follows the user's font scale; labelSize below uses dip and does
		// not.
		this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
		this.lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidth, dm);
		this.axisLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, axisLeft, dm);
		this.axisOffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, axisOffsetY, dm);
		this.labelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, labelSize, dm);
		this.boxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, boxHeight, dm);
		this.boxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, boxWidth, dm);
		this.boxOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, boxOffset, dm);
		this.arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, arrowSize, dm);
		this.markerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, markerRadius, dm);
		this.crosshairRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, crosshairRadius, dm);
	}
}
