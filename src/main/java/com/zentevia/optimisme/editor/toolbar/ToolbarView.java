/*
 * Turns presses on the editor's tools into listener calls. Draw and select also flip which of the
 * two is highlighted; the other buttons only forward. A long press on any registered tool opens
 * the help panel when it is hidden and asks the listener to scroll it to that tool's section. The
 * buttons are public fields, so the host can enable or highlight them later; undo and remove level
 * start disabled here. The listener must be set before any press.
 */
package com.zentevia.optimisme.editor.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zentevia.mywifiplanner.pro.R;

/**
 * The editor's tool bar: draw, select, delete, undo, clear, the level group (level list, add,
 * remove), map and help. A long press on a tool opens the help panel at that tool's section.
 */
public class ToolbarView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    public interface ToolbarListener {
        void onDrawMode();

        void onSelectMode();

        void onDeleteSelection();

        void onUndo();

        void onClearAll();

        void onAddLevel();

        void onRemoveLevel();

        void onOpenMap();

        void toggleHelpPanel();

        void scrollHelpTo(int y);
    }

    public View drawButton;
    public View selectButton;
    public View deleteButton;
    public View undoButton;
    public View clearButton;
    public View floorButton;
    public View addLevelButton;
    public View removeLevelButton;
    public View mapButton;
    public View helpButton;

    private ToolbarListener listener;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_editor_toolbar, this, true);
        this.drawButton = this.findViewById(R.id.editor_tool_draw);
        this.selectButton = this.findViewById(R.id.editor_tool_select);
        this.deleteButton = this.findViewById(R.id.editor_tool_delete);
        this.undoButton = this.findViewById(R.id.editor_tool_undo);
        this.clearButton = this.findViewById(R.id.editor_tool_clear);
        this.floorButton = this.findViewById(R.id.editor_tool_level_group);
        this.addLevelButton = this.findViewById(R.id.editor_tool_add_level);
        this.removeLevelButton = this.findViewById(R.id.editor_tool_remove_level);
        this.mapButton = this.findViewById(R.id.editor_tool_map);
        this.helpButton = this.findViewById(R.id.editor_tool_help);

        // floorButton is looked up but gets neither listener, so presses on the level group itself
        // reach neither handler here.
        for (View button : new View[]{this.drawButton, this.selectButton, this.deleteButton, this.undoButton,
                this.clearButton, this.addLevelButton, this.removeLevelButton, this.mapButton, this.helpButton}) {
            button.setOnClickListener(this);
            button.setOnLongClickListener(this);
        }

        // The editor starts in draw mode, with nothing to undo and only level 0.
        this.drawButton.setActivated(true);
        this.undoButton.setEnabled(false);
        this.removeLevelButton.setEnabled(false);
    }

    public void setListener(ToolbarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Draw and select stay mutually exclusive: each branch activates one, clears the other,
        // then tells the listener.
        if (v == this.drawButton) {
            this.drawButton.setActivated(true);
            this.selectButton.setActivated(false);
            this.listener.onDrawMode();
        } else if (v == this.selectButton) {
            this.drawButton.setActivated(false);
            this.selectButton.setActivated(true);
            this.listener.onSelectMode();
        } else if (v == this.deleteButton) {
            this.listener.onDeleteSelection();
        } else if (v == this.undoButton) {
            this.listener.onUndo();
        } else if (v == this.clearButton) {
            this.listener.onClearAll();
        } else if (v == this.addLevelButton) {
            this.listener.onAddLevel();
        } else if (v == this.removeLevelButton) {
            this.listener.onRemoveLevel();
        } else if (v == this.mapButton) {
            this.listener.onOpenMap();
        } else if (v == this.helpButton) {
            this.listener.toggleHelpPanel();
        }
    }

    /**
     * Shows the help panel (when hidden) and scrolls it to the section of the pressed tool.
     */
    @Override
    public boolean onLongClick(View v) {
        final View root = this.getRootView();
        // Toggles only when the panel is not VISIBLE, so a long press never hides an open panel;
        // INVISIBLE and GONE both count as hidden.
        if (root.findViewById(R.id.toolsbar_help).getVisibility() != View.VISIBLE) {
            this.listener.toggleHelpPanel();
        }
        // The section and panel are looked up from the root view because they live outside this
        // bar; getTop is the section's offset within its parent, passed on as the scroll position.
        this.listener.scrollHelpTo(root.findViewById(helpSectionOf(v)).getTop());
        // Returning true consumes the long press, so onClick does not also run for it.
        return true;
    }

    private int helpSectionOf(View v) {
        if (v == this.selectButton) return R.id.editor_help_select;
        if (v == this.deleteButton) return R.id.editor_help_delete;
        if (v == this.undoButton) return R.id.editor_help_undo;
        if (v == this.clearButton) return R.id.editor_help_clear;
        // Add and remove share one section; any other view, draw and help included, falls through
        // to the draw section.
        if (v == this.addLevelButton || v == this.removeLevelButton) return R.id.editor_help_level;
        if (v == this.mapButton) return R.id.editor_help_map;
        return R.id.editor_help_draw;
    }
}
