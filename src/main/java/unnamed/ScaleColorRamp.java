/*
 * A ColorRamp with stops from white at 0 to green at 1, plus one stop for each fixed threshold no
 * higher than maxValue. The thresholds are added in ascending order, as buildColors needs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ScaleColorRamp extends ColorRamp {

    public ScaleColorRamp(float maxValue) {
        this(maxValue, 1f);
    }

    public ScaleColorRamp(float maxValue, float scale) {
        super(maxValue, scale);
    }

    @Override
    protected List<ColorRamp.ColorStop> createStops() {
        final List<ColorStop> result = new ArrayList<ColorStop>();

        result.add(new ColorStop(-1, 0f));

        addThreshold(result, 11);
        addThreshold(result, 54);
        addThreshold(result, 100);
        addThreshold(result, 250);
        addThreshold(result, 1000);
        addThreshold(result, 6000);

        result.add(new ColorStop(1f, 0f, 1f, 0f, 1f));

        return result;
    }

    private void addThreshold(final List<ColorStop> result, int dB) {
        if (this.maxValue >= dB) {
            result.add(createThreshold(dB));
        }
    }

    private ColorStop createThreshold(int dB) {
        ColorStop result = null;
        if (this.maxValue >= dB) {
            // With maxValue 100 and scale 1, threshold 54 gives red and blue of 1 - 0.54 = 0.46 at
            // position 0.54. The position is rounded to two decimals so the legend's findStop can
            // match it.
            float relation = 1f / this.maxValue;
            float color = this.scale - relation * dB;
            result = new ColorStop(1f, color, 1f, color, MapRenderer.round(relation * dB, 2));
        }
        return result;
    }
}
