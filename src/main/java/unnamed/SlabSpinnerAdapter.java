package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter for materials whose content can be switched between one wall type's materials
 * and all slab materials.
 */
public class SlabSpinnerAdapter extends ArrayAdapter<SlabSpinnerAdapter.SlabItem> {
    public SlabSpinnerAdapter(Context context) {
        this(context, TemplateCatalog.getWallMaterials(context));
    }

    public SlabSpinnerAdapter(Context context, List<SlabItem> items) {
        super(context, android.R.layout.simple_spinner_dropdown_item, items);
    }

    public void loadByType(Context context, WallType wallType){
        this.clear();
        this.addAll(TemplateCatalog.getMaterialsForWallType(context, wallType));
    }

    public void loadAll(Context context){
        this.clear();
        this.addAll(TemplateCatalog.getSlabMaterials(context));
    }

    /**
     * Compares materials by reference and returns -1 when none matches.
     */
    public int indexOf(Material type){
        int result = -1;
        for(int i = 0; i<this.getCount(); i++){
            SlabSpinnerAdapter.SlabItem item = this.getItem(i);
            if(item.getSlabType() == type){
                result = i;
                break;
            }
        }
        return result;
    }

    public static class SlabItem {
        private String label;
        private Material slabType;

        public SlabItem(Material type, String label) {
            this.slabType = type;
            this.label = label;
        }

        public Material getSlabType() {
            return slabType;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }
}
