package unnamed;

import java.util.ArrayList;

/**
 * Captures offset, zoom, level and anchor state of an ai widget so it can be written back later
 * with save.
 */
public class FloorSnapshot {
    private int offsetX;
    private int offsetY;
    private int zoom;
    private int level;
    private ArrayList<ItemSnapshot> items = new ArrayList<>();

    public FloorSnapshot(ai widget) {
        ArrayList<ah> anchors = widget.t();
        offsetX = widget.e();
        offsetY = widget.f();
        zoom = widget.g();
        level = widget.i();
        int s = anchors.size();
        for (int i = 0; i < s; i++) {
            ah anchor = anchors.get(i);
            items.add(new ItemSnapshot(anchor));
        }
    }

    /**
     * Despite its name, this reads the widget's current state into the snapshot and overwrites
     * what was captured.
     */
    public void restore(ai widget) {
        offsetX = widget.e();
        offsetY = widget.f();
        zoom = widget.g();
        level = widget.i();
        int s = items.size();
        for (int i = 0; i < s; i++) {
            ItemSnapshot item = items.get(i);
            item.restore(widget);
        }
    }

    /**
     * Writes the captured state onto the widget, offsets and zoom first, then each item.
     */
    public void save(ai widget) {
        widget.e(offsetX);
        widget.f(offsetY);
        widget.g(zoom);
        widget.h(level);
        int s = items.size();
        for (int i = 0; i < s; i++) {
            ItemSnapshot item = items.get(i);
            item.save(widget);
        }
    }

    static class ItemSnapshot {
        private ah link;
        private ah peer;

        private int weight;
        private ah.b strength;
        private int angle;

        public ItemSnapshot(ah anchor) {
            link = anchor;
            peer = link.f();
            weight = link.d();
            strength = link.e();
            angle = link.g();
        }

        public void restore(ai widget) {
            // Re-finds the anchor on the widget by the key from c(); an anchor the widget no
            // longer has gives null and default values.
            link = widget.a(link.c());

            if (link != null) {
                peer = link.f();
                weight = link.d();
                strength = link.e();
                angle = link.g();
            } else {
                peer = null;
                weight = 0;
                strength = ah.b.STRONG;
                angle = 0;
            }
        }

        public void save(ai widget) {
            // Looks the anchor up again by key rather than using the stored reference, and expects
            // the widget to still have it.
            widget.a(link.c()).a(peer, weight, strength, angle);
        }
    }
}
