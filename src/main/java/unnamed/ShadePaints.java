/*
 * Picks the paint used to shade a level by how far the altitude lies above it, counting 330 units
 * per level. At or below the level's top, the given paint comes back unchanged. Just above it, a
 * translucent black fill is returned, and null is returned once two levels are passed.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zentevia.tactpropaengine.android.WallMapView;

import java.util.HashMap;
import java.util.Map;

public class ShadePaints {
    /**
     * Keyed by alpha and shared across all views.
     */
    private static Map<Integer, Paint> paintCache = new HashMap<>();

    public static Paint getShadePaint(WallMapView mapView, Paint paint, int level, int altitude) {
        Paint resultPaint = paint;
        Paint localPaint = null;
        int alpha;

        //  check whether the altitude lies above this level
        if (((level + 1) * 330) < altitude) {
            //  scale this to a 255-based alpha value
            alpha = (int) (100.0f -
                    (((float) (altitude - ((level + 1) * 330))) /
                            330.0f * 255.0f));
            // For level 0 at altitude 600, alpha is 100 - 270/330*255, which is about -108. That
            // is clamped to 10 while below 660, and becomes 0 from 660 on.
            if (alpha < 10) {
                if (altitude < ((level + 2) * 330))
                    alpha = 10;
                else
                    alpha = 0;
            }
            if (alpha > 0) {
                localPaint = paintCache.get(alpha);
                if (localPaint == null) {
                    // The stroke width uses the metrics of whichever view first creates a given
                    // alpha.
                    final DisplayMetrics metrics = mapView.getContext().getResources().getDisplayMetrics();
                    localPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    localPaint.setStyle(Paint.Style.FILL);
                    localPaint.setColor(Color.argb(alpha, 0, 0, 0));
                    localPaint.setStrokeWidth(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 1.5238096f, metrics));
                    paintCache.put(alpha, localPaint);
                }
                resultPaint = localPaint;
            } else {
                resultPaint = null;
            }
        }
        return resultPaint;
    }
}
