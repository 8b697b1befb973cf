package unnamed;

import java.util.ArrayList;

/**
 * Captures offset, zoom, level and anchor state of a ConstraintWidget so it can be written back later
 * with save.
 */
public class FloorSnapshot {
    private int offsetX;
    private int offsetY;
    private int zoom;
    private int level;
    private ArrayList<ItemSnapshot> items = new ArrayList<>();

    public FloorSnapshot(ConstraintWidget widget) {
        ArrayList<ConstraintAnchor> anchors = widget.getAnchors();
        offsetX = widget.getX();
        offsetY = widget.getY();
        zoom = widget.getWidth();
        level = widget.getHeight();
        int s = anchors.size();
        for (int i = 0; i < s; i++) {
            ConstraintAnchor anchor = anchors.get(i);
            items.add(new ItemSnapshot(anchor));
        }
    }

    /**
     * Despite its name, this reads the widget's current state into the snapshot and overwrites
     * what was captured.
     */
    public void restore(ConstraintWidget widget) {
        offsetX = widget.getX();
        offsetY = widget.getY();
        zoom = widget.getWidth();
        level = widget.getHeight();
        int s = items.size();
        for (int i = 0; i < s; i++) {
            ItemSnapshot item = items.get(i);
            item.restore(widget);
        }
    }

    /**
     * Writes the captured state onto the widget, offsets and zoom first, then each item.
     */
    public void save(ConstraintWidget widget) {
        widget.setX(offsetX);
        widget.setY(offsetY);
        widget.setWidth(zoom);
        widget.setHeight(level);
        int s = items.size();
        for (int i = 0; i < s; i++) {
            ItemSnapshot item = items.get(i);
            item.save(widget);
        }
    }

    static class ItemSnapshot {
        private ConstraintAnchor link;
        private ConstraintAnchor peer;

        private int weight;
        private ConstraintAnchor.Strength strength;
        private int angle;

        public ItemSnapshot(ConstraintAnchor anchor) {
            link = anchor;
            peer = link.getTarget();
            weight = link.getMargin();
            strength = link.getStrength();
            angle = link.getConnectionCreator();
        }

        public void restore(ConstraintWidget widget) {
            // Re-finds the anchor on the widget by the key from getType(); an anchor the widget no
            // longer has gives null and default values.
            link = widget.getAnchor(link.getType());

            if (link != null) {
                peer = link.getTarget();
                weight = link.getMargin();
                strength = link.getStrength();
                angle = link.getConnectionCreator();
            } else {
                peer = null;
                weight = 0;
                strength = ConstraintAnchor.Strength.STRONG;
                angle = 0;
            }
        }

        public void save(ConstraintWidget widget) {
            // Looks the anchor up again by key rather than using the stored reference, and expects
            // the widget to still have it.
            widget.getAnchor(link.getType()).connect(peer, weight, strength, angle);
        }
    }
}
