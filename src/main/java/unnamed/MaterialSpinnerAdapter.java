/*
 * Spinner adapter over labelled materials from TemplateCatalog, starting with the wall materials.
 * loadByType and loadAll replace the contents in place, with one wall type's materials or with the
 * slab materials, and indexOf finds where a material sits in whatever is currently loaded.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class MaterialSpinnerAdapter extends ArrayAdapter<MaterialSpinnerAdapter.MaterialItem> {
    public MaterialSpinnerAdapter(Context context) {
        this(context, TemplateCatalog.getWallMaterials(context));
    }

    public MaterialSpinnerAdapter(Context context, List<MaterialItem> items) {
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
     * Returns the first position whose material is the same object, or -1 when it is absent, for
     * example after loadByType has loaded a list without it.
     */
    public int indexOf(Material material){
        int result = -1;
        for(int i = 0; i<this.getCount(); i++){
            MaterialSpinnerAdapter.MaterialItem item = this.getItem(i);
            if(item.getMaterial() == material){
                result = i;
                break;
            }
        }
        return result;
    }

    public static class MaterialItem {
        private String label;
        private Material material;

        public MaterialItem(Material material, String label) {
            this.material = material;
            this.label = label;
        }

        public Material getMaterial() {
            return material;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }
}
