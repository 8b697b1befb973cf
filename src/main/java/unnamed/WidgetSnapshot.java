package unnamed;

import java.util.ArrayList;

/**
 * Captures position, size and anchor state of a ConstraintWidget so it can be written back later
 * with applyTo.
 */
public class WidgetSnapshot {
    private int x;
    private int y;
    private int width;
    private int height;
    private ArrayList<Connection> connections = new ArrayList<>();

    /**
     * Makes one Connection per anchor, in getAnchors order. The list keeps this size for its whole
     * life: anchors added to the widget later are never captured.
     */
    public WidgetSnapshot(ConstraintWidget widget) {
        ArrayList<ConstraintAnchor> anchors = widget.getAnchors();
        x = widget.getX();
        y = widget.getY();
        width = widget.getWidth();
        height = widget.getHeight();
        int s = anchors.size();
        for (int i = 0; i < s; i++) {
            ConstraintAnchor anchor = anchors.get(i);
            connections.add(new Connection(anchor));
        }
    }

    /**
     * Reads the widget's current state into the snapshot and overwrites what was captured.
     */
    public void updateFrom(ConstraintWidget widget) {
        x = widget.getX();
        y = widget.getY();
        width = widget.getWidth();
        height = widget.getHeight();
        // Only the anchors known at construction are refreshed. Each one is re-found on the widget
        // by its type.
        int s = connections.size();
        for (int i = 0; i < s; i++) {
            Connection connection = connections.get(i);
            connection.updateFrom(widget);
        }
    }

    /**
     * Writes the captured state onto the widget, position and size first, then each connection.
     */
    public void applyTo(ConstraintWidget widget) {
        // Position and size are written before the connections, so each connect call sees the
        // restored geometry.
        widget.setX(x);
        widget.setY(y);
        widget.setWidth(width);
        widget.setHeight(height);
        int s = connections.size();
        for (int i = 0; i < s; i++) {
            Connection connection = connections.get(i);
            connection.applyTo(widget);
        }
    }

    /**
     * Holds one anchor together with its target, margin, strength and creator as they were at
     * capture.
     */
    static class Connection {
        private ConstraintAnchor anchor;
        private ConstraintAnchor target;

        private int margin;
        private ConstraintAnchor.Strength strength;
        private int creator;

        public Connection(ConstraintAnchor anchor) {
            this.anchor = anchor;
            target = anchor.getTarget();
            margin = anchor.getMargin();
            strength = anchor.getStrength();
            creator = anchor.getConnectionCreator();
        }

        public void updateFrom(ConstraintWidget widget) {
            // Re-finds the anchor on the widget by the key from getType(); an anchor the widget no
            // longer has gives null and default values.
            anchor = widget.getAnchor(anchor.getType());

            if (anchor != null) {
                target = anchor.getTarget();
                margin = anchor.getMargin();
                strength = anchor.getStrength();
                creator = anchor.getConnectionCreator();
            } else {
                // These are the values written for an anchor the widget lacks: no target, margin
                // 0, STRONG, creator 0.
                target = null;
                margin = 0;
                strength = ConstraintAnchor.Strength.STRONG;
                creator = 0;
            }
        }

        public void applyTo(ConstraintWidget widget) {
            // Looks the anchor up again by key rather than using the stored reference, and expects
            // the widget to still have it.
            widget.getAnchor(anchor.getType()).connect(target, margin, strength, creator);
        }
    }
}
