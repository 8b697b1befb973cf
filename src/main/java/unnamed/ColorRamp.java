/*
 * Maps a fraction in 0..1 to an opaque colour through a table of 1001 precomputed entries,
 * interpolated linearly between colour stops. The constructor sets maxValue and scale, asks
 * createStops for the stops and then builds the table, so a subclass that overrides createStops
 * already sees those two fields set. A stop's alpha is never used, because every entry gets alpha
 * 255. normalize turns a data value into a fraction for colorAt, and denormalize turns it back.
 */
package unnamed;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

public class ColorRamp {

    private int[] colors;
    private final int steps;

    public class ColorStop {
        private float alpha, red, green, blue;
        private float position;

        public ColorStop(float alpha, float red, float green, float blue, float position) {
            this.alpha = alpha;
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.position = position;
        }

        public ColorStop(int alpha, int red, int green, int blue, float position) {
            this(alpha / 255F, red / 255F, green / 255F, blue / 255F, position);
        }

        public ColorStop(int argb, float position) {
            this(Color.alpha(argb), Color.red(argb), Color.green(argb), Color.blue(argb), position);
        }
    }

    protected float scale = -1;
    protected float maxValue = 100.f;
    protected ColorStop[] stops;

    public ColorRamp(float maxValue, float scale) {
        this.maxValue = maxValue;
        this.scale = scale;
        this.steps = 1000;
        final List<ColorStop> stops = createStops();
        this.stops = stops.toArray(new ColorStop[stops.size()]);
        buildColors();
    }

    public ColorRamp() {
        // The integer expression 1 / -1 gives a scale of -1.
        this(100.f, 1 / -1);
    }

    protected List<ColorRamp.ColorStop> createStops() {
        return Arrays.asList(
                new ColorRamp.ColorStop(1f, 0.29f, 1f, 0.29f, 0.00f),
                new ColorRamp.ColorStop(1f, 0.29f, 1f, 0.29f, 0.40f),
                new ColorRamp.ColorStop(1f, 1f, 1f, 0.29f, 0.53f),
                new ColorRamp.ColorStop(1f, 1f, 0.49f, 0.29f, 0.67f),
                new ColorRamp.ColorStop(1f, 0.64f, 0.64f, 0.64f, 0.75f),
                new ColorRamp.ColorStop(-1, 0.8f),
                new ColorRamp.ColorStop(-1, 1f)
        );
    }

    /**
     * Positions are compared with exact float equality, so callers must pass a value rounded the
     * same way the stop positions were.
     */
    public ColorStop findStop(float position) {
        for (ColorStop stop : this.stops) {
            if (stop.position == position)
                return stop;
        }
        return null;
    }

    /**
     * The fraction is scaled to a table index and truncated, so 0.4657 gives 465.7 and entry 465.
     * Fractions below 0 or above 1 return white.
     */
    public int colorAt(float frac) {
        frac *= this.steps;
        if (this.stops.length == 0 || frac < 0 || frac > this.colors.length - 1)
            return Color.WHITE;
        return this.colors[(int) frac];
    }

    // Precomputes a lookup table by interpolating linearly between neighbouring stops.
    private void buildColors() {
        if (this.stops.length == 0)
            return;
        this.colors = new int[this.steps + 1];
        for (int i = 0; i < this.steps; i++) {
            float frac = (float) i / (float) this.steps;

            for (int j = 0; j < this.stops.length; j++) {
                final ColorStop stop = this.stops[j];

                // Stops must be in ascending position order, because the first stop past frac and
                // the one before it bracket the entry. Entries at or beyond every stop position
                // keep the value 0.
                if (frac < stop.position) {
                    final ColorStop previousStop = this.stops[Math.max(0, j - 1)];

                    // rel runs from 1 at the previous stop to 0 at this one. With the default
                    // stops, frac 0.465 falls between 0.40 and 0.53, so rel is 0.5 and red is 255
                    // * (1 + 0.5 * (0.29 - 1)) = 164.
                    final float rel = previousStop.position == stop.position
                            ? 0
                            : (frac - stop.position) / (previousStop.position - stop.position);

                    final int r = (int) (255 * (stop.red + rel * (previousStop.red - stop.red)));
                    final int g = (int) (255 * (stop.green + rel * (previousStop.green - stop.green)));
                    final int b = (int) (255 * (stop.blue + rel * (previousStop.blue - stop.blue)));
                    this.colors[i] = Color.argb(255, r, g, b);
                    break;
                }
            }
        }
        // The last entry, for a fraction of exactly 1, takes the last stop's colour, because the
        // loop stops one short of it.
        int r = (int) (255 * this.stops[this.stops.length - 1].red);
        int g = (int) (255 * this.stops[this.stops.length - 1].green);
        int b = (int) (255 * this.stops[this.stops.length - 1].blue);
        this.colors[this.steps] = Color.argb(255, r, g, b);
    }

    /**
     * With maxValue 100 and scale 1, the value 54 becomes 0.54, and denormalize(0.54) gives 54
     * back.
     */
    public float normalize(double value) {
        return scale * (float) value / maxValue;
    }

    public float denormalize(float value) {
        return value * maxValue / scale;
    }
}
