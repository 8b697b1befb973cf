/*
 * Keeps the editor's bottom bar in step with the chosen wall kind. A press on the wall, door or
 * window button highlights that button and labels the type button with the first catalog material
 * of that kind. It then reports the kind and the material, in that order, to the listener. The
 * type button only asks the listener to open the wall editor. setWallType and
 * setWallTypeAndMaterial redraw the bar without calling the listener.
 */
package com.zentevia.optimisme.editor.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zentevia.mywifiplanner.pro.R;

import unnamed.Material;
import unnamed.MaterialSpinnerAdapter;
import unnamed.TemplateCatalog;
import unnamed.WallType;

/**
 * The editor's bottom bar: wall, door and window choose the type (with its first material) of new
 * and selected walls; the type button shows the material and opens the wall editor. The setters
 * only change what the bar shows.
 */
public class BottomToolbarView extends LinearLayout implements View.OnClickListener {

    /**
     * Callbacks of the bar; onClick calls them with no null check, so setListener must run before
     * the first press.
     */
    public interface BottomToolbarListener {
        void applyWallType(WallType wallType);

        void applyMaterialType(Material materialType);

        void onEditWall();
    }

    private final Button wallButton;
    private final Button doorButton;
    private final Button windowButton;
    private final Button typeButton;

    private BottomToolbarListener listener;

    public BottomToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_editor_bottom_toolbar, this, true);
        this.wallButton = this.findViewById(R.id.editor_type_wall);
        this.doorButton = this.findViewById(R.id.editor_type_door);
        this.windowButton = this.findViewById(R.id.editor_type_window);
        this.typeButton = this.findViewById(R.id.editor_type_material);
        for (View button : new View[]{this.wallButton, this.doorButton, this.windowButton, this.typeButton}) {
            button.setOnClickListener(this);
        }
        // Starts showing a wall of CONCRETE_150 without notifying anyone, since no listener can
        // exist yet inside the constructor.
        this.setWallType(WallType.WALL);
        this.setWallTypeAndMaterial(WallType.WALL, Material.CONCRETE_150);
    }

    public void setListener(BottomToolbarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == this.typeButton) {
            this.listener.onEditWall();
            return;
        }
        // Any view that is neither door nor window, which here means the wall button, maps to
        // WALL.
        final WallType type = v == this.doorButton ? WallType.DOOR : v == this.windowButton ? WallType.WINDOW : WallType.WALL;
        // Takes the first catalog entry for the kind, so that list must not be empty; a press
        // always resets the material to that first entry, even if another one was shown.
        final Material material = TemplateCatalog.getMaterialsForWallType(this.getContext(), type).get(0).getMaterial();
        this.setWallType(type);
        this.setWallTypeAndMaterial(type, material);
        this.listener.applyWallType(type);
        this.listener.applyMaterialType(material);
    }

    public void setButtonsEnabled(boolean enabled) {
        this.wallButton.setEnabled(enabled);
        this.doorButton.setEnabled(enabled);
        this.windowButton.setEnabled(enabled);
        this.typeButton.setEnabled(enabled);
    }

    /**
     * Highlights the button of the given type.
     */
    public void setWallType(WallType wallType) {
        this.wallButton.setActivated(wallType == WallType.WALL);
        this.doorButton.setActivated(wallType == WallType.DOOR);
        this.windowButton.setActivated(wallType == WallType.WINDOW);
    }

    /**
     * Shows the material on the type button.
     */
    public void setWallTypeAndMaterial(WallType wallType, Material material) {
        // Falls back to the enum name when the material is not in the list of that kind; when
        // several items hold it, the last one's text wins.
        String label = material.name();
        for (MaterialSpinnerAdapter.MaterialItem item : TemplateCatalog.getMaterialsForWallType(this.getContext(), wallType)) {
            if (item.getMaterial() == material) label = item.toString();
        }
        this.typeButton.setText(label);
    }

    public void clearSelection() {
        // null equals none of the three kinds, so all three buttons lose their highlight.
        this.setWallType(null);
        this.typeButton.setText("");
    }

    public View getDoorButton() {
        return this.doorButton;
    }

    public View getTypeButton() {
        return this.typeButton;
    }
}
