package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter for the Security Spinner in the form of the Access Point
 */
public class SecuritySpinnerAdapter extends ArrayAdapter<SecuritySpinnerAdapter.SecurityItem> {
    public static class SecurityItem {
        private WallType security;
        private String label;

        public SecurityItem(WallType wall, String label) {
            this.security = wall;
            this.label = label;
        }

        /**
         * Gets the WallType corresponding to the item
         *
         * @return item wall type
         */
        public WallType getSecurity() {
            return this.security;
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

    public SecuritySpinnerAdapter(Context context) {
        this(context, TemplateCatalog.getWallTypes(context));
    }

    /**
     * Initializes a SecuritySpinnerAdapter with the provided list
     * of SecurityItem items.
     *
     * @param items items to display
     */
    public SecuritySpinnerAdapter(Context context,
                                  List<SecurityItem> items) {
        // Items are only handed to ArrayAdapter; lookups go through getItem and getCount of the
        // base class.
        super(context,
                android.R.layout.simple_spinner_dropdown_item,
                items);
    }

    /**
     * Finds the index corresponding to the WallType security provided
     *
     * @param wall wall security mode
     * @return index of the security item
     */
    public int indexOf(WallType wall) {
        // Returns -1 when no item uses the given wall type.
        int result = -1;

        for (int index = 0; index < this.getCount(); index++) {
            SecurityItem item = this.getItem(index);

            if (item.getSecurity() == wall) {
                result = index;
                break;
            }
        }

        return result;
    }
}
