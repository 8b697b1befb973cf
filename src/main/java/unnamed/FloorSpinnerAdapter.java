package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter labelling each level entry as "Floor " plus its id.
 */
public class FloorSpinnerAdapter extends ArrayAdapter<FloorSpinnerAdapter.FloorItem> {
    /**
     * Helper method that builds a list of {@link FloorItem}
     * from a list of PlanLevels. "Floor #" will be displayed on the
     * corresponding item.
     * @param floors The floor list
     * @return The list
     */
    private static ArrayList<FloorSpinnerAdapter.FloorItem> buildFloorItems(List<PlanLevel> floors) {
        ArrayList<FloorSpinnerAdapter.FloorItem> items = new ArrayList<>();
        for (PlanLevel floor : floors) {
            // The label uses the id, not the list position, so gaps in ids show up in the labels.
            items.add(new FloorSpinnerAdapter.FloorItem(floor, "Floor " + floor.getId()));
        }

        return items;
    }

    public FloorSpinnerAdapter(Context context, List<PlanLevel> floors) {
        super(context, android.R.layout.simple_spinner_dropdown_item, buildFloorItems(floors));
    }

    public static class FloorItem {
        private String label;
        private PlanLevel floor;

        public FloorItem(PlanLevel floor, String label) {
            this.floor = floor;
            this.label = label;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }
}
