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

/**
 * Adapter for the Techno Spinner in the form of the Access Point
 */
public class TechnoSpinnerAdapter extends ArrayAdapter {
    @Override
    public Object getItem(int i) {
        return this.getItemAt(i);
    }

    public static class TechnoItem {
        private final RadioStandard techno;
        private final String label;

        public TechnoItem(RadioStandard tech, String label) {
            this.techno = tech;
            this.label = label;
        }

        public RadioStandard getTechno() {
            return techno;
        }

        @Override
        public String toString() {
            return this.label;
        }

        /**
         * Labels are the enum constant names, in the order of the given list; an empty list gives
         * an empty result.
         */
        public static List<TechnoItem> fromTechnos(
                List<RadioStandard> list) {
            List<TechnoItem> result =
                    new ArrayList<TechnoItem>(list.size());

            for (RadioStandard tech : list) {
                TechnoItem item =
                        new TechnoItem(tech, tech.name());

                result.add(item);
            }

            return result;
        }
    }

    private List<TechnoItem> items;

    public TechnoSpinnerAdapter(Context context) {
        this(context, TemplateCatalog.getAllTechnologies(context));
    }

    /**
     * Initializes a SpinnerAdapter with the provided list of
     * RadioStandard items.
     */
    public TechnoSpinnerAdapter(Context context, List<TechnoItem> items) {
        super(context, android.R.layout.simple_spinner_dropdown_item,
                items);
        // The same list instance is shared with ArrayAdapter, so setItems below changes what both
        // the base class and getItemAt see.
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TechnoItem item = this.getItemAt(position);

        if (convertView == null) {
            convertView =
                    LayoutInflater.from(this.getContext())
                            .inflate(R.layout.simple_spinner_item,
                                    parent, false);
        }

        TextView itemView = convertView.findViewById(R.id.text);
        itemView.setText(item.toString());

        return convertView;
    }

    /**
     * Finds the index corresponding to the RadioStandard item specified
     *
     * @param techno item to find the index for
     * @return spinner index
     */
    public int indexOf(RadioStandard techno) {
        // Stays -1 when no item holds the standard; callers must check before passing it to
        // setSelection.
        int result = -1;

        for (int index = 0; index < this.getCount(); index++) {
            TechnoItem item = getItemAt(index);
            // Identity comparison works because RadioStandard values are compared as single enum
            // constants.
            if (item.getTechno() == techno) {
                result = index;
                break;
            }
        }

        return result;
    }

    /**
     * Gets the item at a certain index
     *
     * @param index index of the requested item
     * @return the item at the index in the spinner
     */
    public TechnoItem getItemAt(int index) {
        return this.items.get(index);
    }

    /**
     * Updates the list of RadioStandard items in the spinner
     */
    public void setItems(List<TechnoItem> items) {
        // Clears before copying, so passing this adapter's own list would empty it; the list must
        // also support clear and addAll, and no notify is sent here.
        this.items.clear();
        this.items.addAll(items);
    }
}
