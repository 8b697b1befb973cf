/*
 * Shows two spinners: wall kinds, and the materials of the selected kind. The incoming pair
 * preselects both. Changing the kind reloads the material list and selects its first entry, while
 * loadedType remembers which kind the list belongs to. OK returns whatever the two spinners show;
 * Cancel returns RESULT_CANCELED with no data.
 */
package com.zentevia.optimisme.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.zentevia.mywifiplanner.pro.R;

import unnamed.Material;
import unnamed.WallTypeSpinnerAdapter;
import unnamed.MaterialSpinnerAdapter;
import unnamed.WallType;

/**
 * Picks the type and material of a wall. In: EXTRA_WALL_TYPE and EXTRA_MATERIAL_TYPE; out, with
 * RESULT_OK: the chosen pair under the same extras.
 */
public class WallEditActivity extends AppCompatActivity {

    public static final String EXTRA_WALL_TYPE = "EXTRA_WALL_TYPE";
    public static final String EXTRA_MATERIAL_TYPE = "EXTRA_MATERIAL_TYPE";

    private Spinner typeSpinner;
    private Spinner materialSpinner;
    private WallTypeSpinnerAdapter typeAdapter;
    private MaterialSpinnerAdapter materialAdapter;
    /**
     * Kind whose materials the material adapter currently holds; set only by loadMaterials.
     */
    private WallType loadedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wall_edit);
        this.setTitle(R.string.editor_wall_edit_title);

        final WallType type = (WallType) this.getIntent().getSerializableExtra(EXTRA_WALL_TYPE);
        final Material material = (Material) this.getIntent().getSerializableExtra(EXTRA_MATERIAL_TYPE);

        this.typeAdapter = new WallTypeSpinnerAdapter(this);
        this.typeSpinner = this.findViewById(R.id.wall_edit_type);
        this.typeSpinner.setAdapter(this.typeAdapter);
        this.typeSpinner.setSelection(this.typeAdapter.indexOf(type));

        this.materialAdapter = new MaterialSpinnerAdapter(this);
        this.materialSpinner = this.findViewById(R.id.wall_edit_material);
        this.materialSpinner.setAdapter(this.materialAdapter);
        // Materials must be loaded for the incoming kind before the incoming material can be
        // located among them.
        this.loadMaterials(type);
        this.materialSpinner.setSelection(this.materialAdapter.indexOf(material));

        // The listener is attached after the initial selection, yet a Spinner still reports its
        // selection once laid out; the loadedType check below turns that first report into a
        // no-op.
        this.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final WallType chosen = typeAdapter.getItem(position).getWallType();
                // Example: opened with DOOR and a door material, the first callback reports DOOR,
                // equal to loadedType, so the material stays; picking WINDOW reloads the list and
                // jumps to its first material.
                if (chosen != loadedType) {
                    loadMaterials(chosen);
                    materialSpinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        this.findViewById(R.id.wall_edit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the spinners' current rows, so the result is exactly what is on screen
                // when OK is pressed.
                final WallType chosenType = typeAdapter.getItem(typeSpinner.getSelectedItemPosition()).getWallType();
                final Material chosenMaterial = materialAdapter.getItem(materialSpinner.getSelectedItemPosition()).getMaterial();
                setResult(RESULT_OK, new Intent()
                        .putExtra(EXTRA_MATERIAL_TYPE, chosenMaterial)
                        .putExtra(EXTRA_WALL_TYPE, chosenType));
                finish();
            }
        });
        this.findViewById(R.id.wall_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void loadMaterials(WallType type) {
        // loadedType is set together with the load so the two never disagree.
        this.loadedType = type;
        this.materialAdapter.loadByType(this, type);
    }
}
