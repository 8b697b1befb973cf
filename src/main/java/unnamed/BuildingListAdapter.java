package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.BuildingActionMenu;
import com.zentevia.optimisme.view.widget.CustomThumbnailImage;

import java.util.List;

/**
 * List of buildings with an action menu per row and removal that can be undone from a snackbar.
 */
public final class BuildingListAdapter extends RecyclerView.Adapter<BuildingListAdapter.BuildingViewHolder> implements BuildingActionMenu.Listener {

    /**
     * Listener for building actions
     */
    public interface OnBuildingActionListener {

        /**
         * Called when a building has been removed
         */
        void onBuildingRemoved(MapBuilding building);

        /**
         * Called when a building has been restored
         */
        void onBuildingRestored(MapBuilding building);
    }

    /**
     * Create a BuildingViewHolder
     */
    @Override
    public BuildingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return this.createBuildingViewHolder(parent, viewType);
    }

    //Bind a BuildingViewHolder
    @Override
    public void onBindViewHolder(BuildingViewHolder holder, int position) {

        this.bindBuilding(holder, position);
    }

    private Context context;
    private List<MapBuilding> buildings;

    private MapBuilding deletedBuilding;

    private View rootView;
    private View itemView;

    private int deletedPosition;
    private BuildingActionMenu buildingActionMenu;
    private OnBuildingActionListener listener;

    /**
     * Constructor
     *
     * @param buildings the buildings list to be shown
     * @param context   the context
     * @param rootView  root view, necessary to show the snackbar notification
     */
    public BuildingListAdapter(List<MapBuilding> buildings, Context context, View rootView, OnBuildingActionListener listener) {
        this.context = context;
        this.rootView = rootView;
        this.buildings = buildings;
        this.listener = listener;
    }

    /**
     * Replace the displayed buildings
     */
    public void setBuildings(List<MapBuilding> buildings) {
        this.buildings.clear();
        this.buildings.addAll(buildings);
        this.notifyDataSetChanged();
    }

    /**
     * Create a viewholder from the defined layout
     *
     * @param parent   the parent
     */
    public BuildingViewHolder createBuildingViewHolder(ViewGroup parent, int viewType) {
        // Keeps only the last inflated row view.
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_home_building_list, parent, false);

        return new BuildingViewHolder(this.itemView);
    }

    /**
     * Bind Data to the viewholder
     *
     * @param holder   the viewholder
     * @param position the position in the list
     */
    public void bindBuilding(BuildingViewHolder holder, int position) {
        holder.bind(this.buildings.get(position));
    }

    /**
     * Get the number of items
     */
    @Override
    public int getItemCount() {
        return this.buildings.size();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Remove the selected building and display the undo snackbar notification
     */
    public void removeBuilding(int position) {
        // Only one removal is remembered; a second removal before undo replaces the building and
        // position that undo restores.
        this.deletedBuilding = this.buildings.get(position);
        this.deletedPosition = position;
        this.buildings.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one change position, so they are rebound.
        notifyItemRangeChanged(position, this.getItemCount()); //Update other boxes position
        this.showUndoSnackbar();
        // The listener hears about the removal at once, before the snackbar can be undone.
        this.listener.onBuildingRemoved(this.deletedBuilding);
    }

    /**
     * Show the undo snackbar notification
     */
    private void showUndoSnackbar() {
        Snackbar snack = Snackbar.make(rootView, R.string.notif_building_deletion, Snackbar.LENGTH_LONG);
        snack.setAction(R.string.cancel_building_deletion, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undoDeletion();
            }
        });
        snack.show();
    }

    /**
     * Undo last deletion
     */
    private void undoDeletion() {
        // Puts the building back at its old index; a list shorter than that index by then makes
        // this throw.
        this.buildings.add(this.deletedPosition, this.deletedBuilding);
        notifyItemInserted(this.deletedPosition);
        this.listener.onBuildingRestored(this.deletedBuilding);
    }

    public BuildingActionMenu getBuildingActionMenu() {
        return this.buildingActionMenu;
    }

    /**
     * Wrap into a viewholder the items of the recyclerview
     */
    public final class BuildingViewHolder extends RecyclerView.ViewHolder {
        private MapBuilding building;
        private final ConstraintLayout contentLayout;
        private final TextView nameText;
        private final TextView dateText;
        private final CustomThumbnailImage thumbnail;
        private final BuildingActionMenu menu;

        public BuildingViewHolder(View itemView) {
            super(itemView);
            this.contentLayout = itemView.findViewById(R.id.item_activity_home_building_list_constraint_content);
            this.nameText = itemView.findViewById(R.id.item_activity_home_building_list_txt_building_name);
            this.dateText = itemView.findViewById(R.id.item_activity_home_building_list_txt_building_date);
            this.thumbnail = itemView.findViewById(R.id.item_activity_home_building_list_img_building);
            this.menu = itemView.findViewById(R.id.item_activity_home_building_list_menu);
        }

        /**
         * Show the action menu and hide the previous one
         */
        private void showActionMenu() {
            // Only one row's menu is visible at a time; the previous one is hidden.
            if (buildingActionMenu != null) {
                buildingActionMenu.setVisibility(View.INVISIBLE);
            }
            menu.setVisibility(View.VISIBLE);
            menu.setSelected(building);
            // The adapter is set as listener only once per menu, since views are reused.
            if (menu.getListener() == null) {
                menu.setListener(BuildingListAdapter.this);
            }
            buildingActionMenu = menu;
        }

        /**
         * Bind the building for this view holder
         */
        public void bind(MapBuilding building) {
            this.building = building;
            // A reused row must not keep the menu opened for the building it showed before.
            this.menu.setVisibility(View.INVISIBLE);
            this.nameText.setText(this.building.getName());

            if (this.building.getDateCreated() != null) {
                this.dateText.setText(this.building.getDateCreated().toString("dd/MM/yyyy"));
            } else {
                this.dateText.setText(R.string.no_date);
            }

            // The note holds an image URI; any failure loading it falls back to the placeholder.
            if (building.getPicture() != null) {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(building.getPicture()));
                    if (bitmap != null) {
                        // Crops to 254 by 260 pixels before rounding.
                        Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(bitmap, 254, 260);
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), thumbnailBitmap);
                        drawable.setCornerRadius(23f);
                        drawable.setCircular(true);
                        this.thumbnail.setImageDrawable(drawable);
                    } else {
                        showPlaceholderThumbnail();
                    }
                } catch (Exception e) {
                    Log.d("pic", e.getMessage());
                    showPlaceholderThumbnail();
                }
            } else {
                showPlaceholderThumbnail();
            }

            this.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showActionMenu();
                }
            });
        }

        //Display the default image (when there is no image or it cannot be loaded)
        private void showPlaceholderThumbnail() {
            this.thumbnail.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.building)
            );
        }
    }
}
