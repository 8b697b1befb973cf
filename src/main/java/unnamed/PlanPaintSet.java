/*
 * Holds the Paint objects and sizes used to draw the plan, together with the zoom scale. The
 * constructor converts the default sizes from dp or sp to device pixels and builds each Paint
 * once. The getters return those same objects, so changing one affects every caller that draws
 * with it. pixelsPerMeter starts at 80, the base the scale is measured against: getUnitScale
 * divides by it, and GridSnapper converts touches with it. zoom changes it and shifts the
 * PointView's offsets, so setPointView must be called before zoom lowers the scale.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.editor.view.PointView;

public class PlanPaintSet extends ViewConfig {
    private Paint linePaint = null;
    private Paint outlinePaint = null;
    private Paint shadowPaint = null;
    private Paint selectedWallPaint = null;
    private Paint accentPaint = null;
    private Paint gridPaint = null;
    private Paint wallPaint;
    private Paint highlightPaint = null;
    private Paint handlePaint = null;
    private Paint selectionPaint = null;
    private Paint handleFillPaint = null;
    private Paint textPaint;
    private PointView pointView;
    private Paint labelPaint;
    private Paint thinPaint;
    /**
     * No method in this class changes these two flags, so snapping stays off and visibility stays
     * on.
     */
    private boolean snapEnabled = false;
    private boolean visible = true;
    /**
     * Fraction of the 80-pixel base that forms one grid cell; 0.5 gives 40-pixel cells.
     */
    private float cellScale = .5f;
    private float pixelsPerMeter;

    /**
     * These sizes start in dp, or sp for smallTextSize, and are replaced by pixel values in the
     * constructor; at density 2, for example, handleRadius becomes 15.4 pixels.
     */
    private float handleRadius = 7.7f;
    private float textSizePx = 14f;
    private float smallTextSize = 6.857143f;
    private float strokeThin = .3809524f;
    private float strokeWide = 3.8461537f;
    private float strokeNormal = 1.9230769f;

    public PlanPaintSet(Context context) {
        super(context);
        DisplayMetrics dms = context.getResources().getDisplayMetrics();
        // Only the small text size uses sp, so it follows the user's font scale; the other sizes
        // use dp.
        smallTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, smallTextSize
                , dms);
        strokeThin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeThin
                , dms);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizePx
                , dms);
        handleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, handleRadius
                , dms);
        strokeWide = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWide
                , dms);
        strokeNormal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeNormal
                , dms);
        pixelsPerMeter = 80f;

        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(strokeWide);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(this.textSizePx);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(strokeNormal);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.argb(50, 0, 0, 0));
        shadowPaint.setStrokeWidth(strokeNormal);

        selectedWallPaint = new Paint();
        selectedWallPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        // Selected walls are drawn at twice the wide stroke.
        selectedWallPaint.setStrokeWidth(strokeWide * 2);

        accentPaint = new Paint();
        accentPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        accentPaint.setStrokeWidth(strokeNormal);

        gridPaint = new Paint();
        gridPaint.setColor(Color.LTGRAY);
        // Grid lines use half of the normal stroke.
        gridPaint.setStrokeWidth(strokeNormal / 2);

        this.wallPaint = new Paint();
        // This width, and the literal widths on the label, highlight, handle, selection and fill
        // paints, are raw pixels and are not converted for density.
        this.wallPaint.setStrokeWidth(2);
        this.wallPaint.setStyle(Paint.Style.STROKE);
        this.wallPaint.setColor(Color.BLACK);

        this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint.setStrokeWidth(1);
        this.labelPaint.setStyle(Paint.Style.STROKE);
        this.labelPaint.setColor(Color.BLACK);

        this.labelPaint.setTextSize(this.smallTextSize);

        highlightPaint = new Paint();
        highlightPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        highlightPaint.setStrokeWidth(2);
        highlightPaint.setStyle(Paint.Style.STROKE);

        thinPaint = new Paint();
        thinPaint.setStrokeWidth(this.strokeThin);
        thinPaint.setStyle(Paint.Style.STROKE);
        thinPaint.setColor(Color.BLACK);

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(context.getResources().getColor(R.color.colorAccent));
        handlePaint.setStrokeWidth(1);
        handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        selectionPaint.setStrokeWidth(3);
        selectionPaint.setStyle(Paint.Style.STROKE);

        handleFillPaint = new Paint();
        handleFillPaint.setColor(Color.WHITE);
        handleFillPaint.setStrokeWidth(1);
        handleFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    /**
     * Truncates cellScale times 80 to whole pixels (0.5 gives 40). Zoom does not change this
     * value; GridSnapper rescales the touch position instead.
     */
    public int getCellPixels() {
        return ((int) (cellScale * 80f));
    }

    /**
     * 1.0 at the starting 80 pixels per meter; 2.0 if the scale reaches 160.
     */
    public float getUnitScale() {
        return pixelsPerMeter / 80.0f;
    }

    public boolean getSnapEnabled() {
        return this.snapEnabled;
    }

    public boolean getVisible() {
        return this.visible;
    }


    public Paint getWallPaint() {
        return wallPaint;
    }


    public Paint getLabelPaint() {
        return labelPaint;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public Paint getOutlinePaint() {
        return outlinePaint;
    }

    public Paint getShadowPaint() {
        return shadowPaint;
    }

    public Paint getSelectedWallPaint() {
        return selectedWallPaint;
    }

    public Paint getAccentPaint() {
        return accentPaint;
    }

    public Paint getGridPaint() {
        return gridPaint;
    }

    public Paint getHighlightPaint() {
        return highlightPaint;
    }

    public Paint getHandlePaint() {
        return handlePaint;
    }

    public Paint getSelectionPaint() {
        return selectionPaint;
    }

    public Paint getHandleFillPaint() {
        return handleFillPaint;
    }

    public Paint getThinPaint() {
        return thinPaint;
    }

    public float getPixelsPerMeter() {
        return pixelsPerMeter;
    }

    public void setOutlinePaint(Paint outlinePaint) {
        this.outlinePaint = outlinePaint;
    }

    /**
     * Subtracts incr, so a positive incr zooms out and a negative one zooms in. A result below 40
     * leaves everything unchanged, and a result of 250 or more is clamped to 250 with the offsets
     * untouched. Otherwise both offsets grow by 2 * incr: from 80 with incr 10, the scale becomes
     * 70 and each offset grows by 20.
     */
    public void zoom(float incr) {
        final int MAXIMUM = 250;
        final int MINIMUM = 40;
        if (pixelsPerMeter - incr >= MINIMUM) {
            if (pixelsPerMeter - incr >= MAXIMUM) {
                pixelsPerMeter = MAXIMUM;
            } else {
                pixelsPerMeter = pixelsPerMeter - incr;
                pointView.setOffsetX(pointView.getOffsetX() + (incr * 2));
                pointView.setOffsetY(pointView.getOffsetY() + (incr * 2));
            }
        }
    }

    public float getHandleRadius() {
        return handleRadius;
    }

    public void setPointView(PointView pointView) {
        this.pointView = pointView;
    }
}
