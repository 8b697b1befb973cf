package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter for the wall type spinner of the wall editor
 */
public class WallTypeSpinnerAdapter extends ArrayAdapter<WallTypeSpinnerAdapter.WallTypeItem> {
    /**
     * Pairs a WallType with its display label. ArrayAdapter shows each item's toString in the
     * spinner, so the label is what appears on screen.
     */
    public static class WallTypeItem {
        private WallType wallType;
        private String label;

        public WallTypeItem(WallType wallType, String label) {
            this.wallType = wallType;
            this.label = label;
        }

        /**
         * Gets the WallType corresponding to the item
         *
         * @return item wall type
         */
        public WallType getWallType() {
            return this.wallType;
        }

        /**
         * Gets the item name
         *
         * @return item name
         */
        @Override
        public String toString() {
            return this.label;
        }
    }

    public WallTypeSpinnerAdapter(Context context) {
        // The items come from TemplateCatalog in the order it returns them, and that order sets
        // the spinner positions.
        this(context, TemplateCatalog.getWallTypes(context));
    }

    /**
     * Initializes a WallTypeSpinnerAdapter with the provided list
     * of WallTypeItem items.
     *
     * @param items items to display
     */
    public WallTypeSpinnerAdapter(Context context,
                                  List<WallTypeItem> items) {
        // Items are only handed to ArrayAdapter; lookups go through getItem and getCount of the
        // base class.
        super(context,
                android.R.layout.simple_spinner_dropdown_item,
                items);
    }

    /**
     * Finds the index corresponding to the WallType provided
     *
     * @param wallType wall type
     * @return index of the wall type item
     */
    public int indexOf(WallType wallType) {
        // Returns -1 when no item uses the given wall type.
        int result = -1;

        for (int index = 0; index < this.getCount(); index++) {
            WallTypeItem item = this.getItem(index);

            // The comparison is by reference, and the loop stops at the first match. When two
            // items hold the same WallType, the lower index is returned.
            if (item.getWallType() == wallType) {
                result = index;
                break;
            }
        }

        return result;
    }
}
