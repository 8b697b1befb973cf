package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the Model Spinner in the form of the Access Point
 */
public class ModelSpinnerAdapter extends
        ArrayAdapter<ModelSpinnerAdapter.ModelItem> {
    private Context context;
    private List<ModelItem> items = new ArrayList<>();

    public static class ModelItem {
        private String name;
        private PlanDevice model;
        private boolean enabled = true;

        public ModelItem(String name, PlanDevice model) {
            this.name = name;
            this.model = model;
        }

        /**
         * Gets the item text as it appears in the spinner
         */
        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Applies the current model item to the given AP model
         *
         * @param apModel model to change
         */
        public void applyTo(PlanDevice apModel) {
            // The template name is set after copying so the item's displayed name always ends up on the
            // target model.
            this.copyModelTo(apModel);
            apModel.setTemplateName(this.toString());
        }

        /**
         * Copies the values of this item's model to the provided model
         *
         * @param other model to modify
         */
        public void copyModelTo(PlanDevice other) {
            // An item with no model leaves the target untouched, though applyTo still overwrites
            // its template name.
            if (this.model != null) {
                other.setAntenna(this.model.getAntenna())
                        .setEirp(this.model.getEirp())
                        .setBand(this.model.getBand())
                        .setStandard(this.model.getStandard())
                        .setDrawableId(this.model.getDrawableId())
                        .setPositionZ(this.model.getPositionZ());
            }
        }

        public boolean isEnabled() {
            return this.enabled;
        }
    }

    public ModelSpinnerAdapter(Context context) {
        // Redundant with the delegated constructor, which already stores the context.
        this(context, TemplateCatalog.getDefaultDevices(context));
        this.context = context;
    }

    /**
     * Initializes a ModelSpinnerAdapter with the provided list of
     * PlanDevice items.
     */
    public ModelSpinnerAdapter(Context context, List<ModelItem> items) {
        super(context,
                android.R.layout.simple_spinner_dropdown_item,
                items);

        this.context = context;
        this.items = items;
    }

    /**
     * Finds the index corresponding to the PlanDevice item specified
     *
     * @param name of the item to find the index for
     * @return spinner index
     */
    public int indexOfName(String name) {
        // A null name selects index 0; a non-null name that matches nothing gives -1.
        int result = 0;

        if (name != null) {
            result = -1;

            for (int index = 0; index < this.getCount(); index++) {
                ModelItem item =
                        this.getItem(index);

                // Matching uses the displayed text from toString, so two items with the same name
                // resolve to the first.
                if (name.equals(item.toString())) {
                    result = index;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public boolean isEnabled(int position) {

        // Disabled items stay visible in the list but cannot be picked.
        return !(this.items.get(position).isEnabled() == false);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModelItem item = this.items.get(position);

        if (convertView == null) {
            convertView =
                    LayoutInflater.from(this.context)
                            .inflate(R.layout.item_ap_model,
                                    parent, false);
        }

        // Items without a model leave a recycled view showing whatever the previous row set.
        if (item.model != null) {
            TextView label =
                    convertView.findViewById(R.id.model_name);
            label.setText(item.name);

            ImageView pic =
                    convertView.findViewById(R.id.model_pic);
            // The model's drawable id is used as a drawable resource id, so it must hold a
            // valid resource reference.
            pic.setImageDrawable(this.context.getResources()
                    .getDrawable(item.model.getDrawableId()));
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        int color;

        ModelItem item = this.items.get(position);

        if (convertView == null) {
            convertView =
                    LayoutInflater.from(this.context)
                            .inflate(R.layout.item_ap_model,
                                    parent, false);
        }

        if (item.model != null) {
            TextView label =
                    convertView.findViewById(R.id.model_name);
            label.setText(item.name);

            ImageView pic =
                    convertView.findViewById(R.id.model_pic);
            pic.setImageDrawable(this.context.getResources()
                    .getDrawable(item.model.getDrawableId()));

            // Only the drop-down marks disabled items by background; the closed spinner view does
            // not.
            if (item.isEnabled() == false) {
                color = this.context.getResources().getColor(R.color.
                        not_enabled);
            } else {
                color = this.context.getResources().getColor(R.color.
                        colorWhite);
            }

            convertView.findViewById(R.id.item_ap_background).
                    setBackgroundColor(color);
        }
        return convertView;
    }
}
