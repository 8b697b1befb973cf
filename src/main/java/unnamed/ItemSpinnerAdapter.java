/*
 * Spinner adapter over labelled Band items. getItem and getView both go through getItemAt, and the
 * closed spinner shows the item's label in the app's simple_spinner_item layout, inflating it only
 * when no view is recycled. The items come from createItems, which lists a radio standard's bands
 * with their display labels, or from Item.fromEnums, which labels each band with its enum constant
 * name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

import java.util.ArrayList;
import java.util.List;

public class ItemSpinnerAdapter extends ArrayAdapter {
    private List<ItemSpinnerAdapter.Item> items;

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public ItemSpinnerAdapter(Context context, List<ItemSpinnerAdapter.Item> items) {
        super(context, android.R.layout.simple_spinner_dropdown_item, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemSpinnerAdapter.Item item = this.getItemAt(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.simple_spinner_item, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.text)).setText(item.toString());

        return convertView;
    }

    public ItemSpinnerAdapter.Item getItemAt(int position) {
        return this.items.get(position);
    }

    /**
     * Helper method that build a list of {@link ItemSpinnerAdapter.Item}
     * from the bands of a radio standard, labelled with each band's label.
     *
     * @return The list
     */
    public static List<ItemSpinnerAdapter.Item> createItems(RadioStandard standard) {
        // Makes one item per band the standard reports, in that order, with a label looked up from
        // the band's index.
        ArrayList<Band> bands = RadioStandard.getBands(standard);
        List<ItemSpinnerAdapter.Item> items = new ArrayList<ItemSpinnerAdapter.Item>(bands.size());
        for (Band band : bands) {
            items.add(new ItemSpinnerAdapter.Item(band, Band.getLabel(band.getIndex())));
        }

        return items;
    }

    /**
     * Pairs a Band with the text shown for it; toString returns that label, which ArrayAdapter's
     * dropdown rows display.
     */
    public static class Item {
        private String label;
        private Band value;

        public Item(Band value, String label) {
            this.value = value;
            this.label = label;
        }

        public static List<ItemSpinnerAdapter.Item> fromEnums(List<Band> bands){
            List<ItemSpinnerAdapter.Item> items = new ArrayList<ItemSpinnerAdapter.Item>(bands.size());
            for(Band band:bands) {
                items.add(new ItemSpinnerAdapter.Item(band, band.name()));
            }
            return items;
        }

        public Band getValue(){
            return this.value;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }
}
