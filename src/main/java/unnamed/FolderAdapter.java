/*
 * Renders each path in the picker's shared entry list as a row, labelled with its last path
 * segment and given an icon by kind. DXF files and directories get a click handler that reports
 * the path through the dialog's PathListener and then redraws; other files get no handler. The
 * entries list is the same object the dialog refills, so a redraw here shows the dialog's latest
 * navigation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for the List of folders and DXF files
 *
 */
public class FolderAdapter
        extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    @Override
    public FolderAdapter.FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Shared with FilePickerDialog. It is never reassigned here, only cleared or appended to.
     */
    private ArrayList<String> entries;
    private FilePickerDialog.PathListener listener;
    private Context context;

    /**
     * Initializes a ListAdapter to handle entries.
     *
     * @param entries the list of initial entries to handle
     */
    public FolderAdapter(Context context, ArrayList<String> entries, FilePickerDialog.PathListener listener) {
        this.context = context;
        this.entries = entries;
        this.listener = listener;
    }


    public FolderAdapter.FolderHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.item_folder,
                        parent, false);
        return new FolderHolder(view);
    }

    public void bindItem(FolderAdapter.FolderHolder folderHolder, int position) {
        final String path = entries.get(position);
        // The label is the text after the last slash, e.g. /storage/plans/floor1.dxf shows
        // floor1.dxf.
        final String name = this.fileName(path);
        folderHolder.label.setText(name);

        DxfImporter importer = new DxfImporter(this.context);

        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path makes the click do nothing.
                if(!path.isEmpty()) {
                    File file = new File(path);
                    if (importer.isDxfFile(path)){
                        listener.onPathPicked(path);
                    }
                    // list() returns null for anything that is not a readable directory, including
                    // a picked DXF file. The shared list is then replaced by the single
                    // empty-folder label.
                    if (file.list() == null) {
                        getEntries().clear();
                        getEntries().add(v.getContext().getResources().getString(R.string.empty_folder));
                        FolderAdapter.this.notifyDataSetChanged();
                    } else {
                        // For a directory, the dialog has already loaded the new listing into the
                        // shared list before this redraw.
                        listener.onPathPicked(path);
                        FolderAdapter.this.notifyDataSetChanged();
                    }
                }
            }
        };

        // The DXF test looks at the name, while the later branches check the full path on disk.
        if(importer.isDxfFile(name)) {
            folderHolder.icon.setVisibility (View.VISIBLE);
            folderHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_dxf_file));
            folderHolder.icon.setBackgroundColor(this.context.getResources().getColor(R.color.colorPrimaryOrange));
            folderHolder.itemView.setOnClickListener(open);
        }else if (!new File(path).isDirectory()) {
            folderHolder.icon.setVisibility (View.VISIBLE);
            folderHolder.icon.setImageDrawable(null);
            folderHolder.icon.setBackgroundColor(this.context.getResources().getColor(R.color.colorPrimaryOrange));
            // The listener is cleared because holders are recycled and may still carry the open
            // handler from an earlier row.
            folderHolder.itemView.setOnClickListener(null);
        } else if(path.equals(this.context.getResources().getString(R.string.empty_folder))){
            folderHolder.icon.setVisibility (View.GONE);
        }else{
            folderHolder.icon.setVisibility (View.VISIBLE);
            folderHolder.icon.setBackgroundColor(Color.TRANSPARENT);
            folderHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_folder_orange_40dp));
            folderHolder.itemView.setOnClickListener(open);
        }
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    /**
     * A path without slashes is returned as is. split drops trailing empty strings, so a/b/ gives
     * b.
     */
    private String fileName(String path){
        String[] parts = path.split("/");
        return parts[parts.length -1];
    }

    /**
     * Returns the live list, not a copy, so changes go straight to what the adapter shows.
     */
    public ArrayList<String> getEntries(){
        return this.entries;
    }

    public class FolderHolder extends RecyclerView.ViewHolder{
        private TextView label;
        private ImageView icon;

        private FolderHolder(View view){
            super(view);
            this.label = view.findViewById(R.id.folder_label);
            this.icon = view.findViewById(R.id.image_content);
        }
    }
}
