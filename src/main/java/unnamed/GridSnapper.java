/*
 * Snaps a touch coordinate to the nearest grid line, where the lines lie at offset plus multiples
 * of the cell size.
 */
package unnamed;

public class GridSnapper {

    public static float snapToGrid(PlanPaintSet pps, float touchPosition, float offset) {
        float screenPos = touchPosition * (80f / pps.getPixelsPerMeter());
        float start = screenPos - offset;
        float cellPixels = pps.getCellPixels();
        // Positive remainder also left of or above the origin, after panning.
        float mod = ((start % cellPixels) + cellPixels) % cellPixels;
        float halfCell = cellPixels / 2;

        // Example: at 80 pixels per meter, with offset 0 and a 40-pixel cell, a touch at 55 gives
        // a remainder of 15 and snaps down to 40; a touch at 65 gives 25 and snaps up to 80.
        if (mod <= halfCell) {
            return Math.round(start - mod + offset);
        } else if (mod > halfCell && mod <= cellPixels) {
            return Math.round(start + (cellPixels - mod + offset));
        }

        return 0;
    }
}
