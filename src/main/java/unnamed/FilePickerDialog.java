/*
 * Shows a dialog for browsing external storage and picking a DXF file. The dialog and its
 * FolderAdapter share one entries list: loadEntries clears and refills it in place with a
 * directory's paths, sorted ignoring case, and the adapter redraws from it. Tapping a row calls
 * the PathListener set in onViewCreated. That listener either hands a DXF path to HomeActivity and
 * closes, or enters a non-empty directory and pushes it onto the history deque, which the back
 * button pops.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.HomeActivity;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;

public class FilePickerDialog extends DialogFragment {

    /**
     * Full paths of the listed directory. FolderAdapter is given this same instance, so it is
     * cleared and refilled in place, never replaced.
     */
    private ArrayList<String> entries;
    private File currentDir;
    private PathListener listener;
    /**
     * Directories visited, root first; the last element is the directory on screen. It is created
     * in onViewCreated, so navigation needs the view to exist.
     */
    private Deque<String> history;
    public FilePickerDialog() {
    }

    /**
     * The path is stored under the FilePath key. onViewCreated uses it only as the first label
     * text; listing always starts at the storage root.
     */
    public static FilePickerDialog newInstance(String path) {
        FilePickerDialog fragment = new FilePickerDialog();
        Bundle args = new Bundle();
        args.putString("FilePath", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.entries = new ArrayList<>();
        this.currentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

        // Loads the storage root before any view exists; an unreadable root lists nothing.
        this.loadEntries(this.currentDir.getAbsolutePath());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_pick_document, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();

        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The layout is set here, once the dialog window exists. Width fills the screen and
            // height follows the content.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        Bundle args = this.getArguments();
        String startPath = args.getString("FilePath");

        final TextView pathText = view.findViewById(R.id.current_path);
        pathText.setText(startPath);

        PathListener pathListener = new PathListener(){
            @Override
            public void onPathPicked(String path) {
                DxfImporter importer = new DxfImporter(view.getContext());
                pathText.setText(path);
                File f = new File(path);
                // A DXF path disables the host's edit and scan buttons, forwards the file and
                // closes; the host must be HomeActivity.
                if (importer.isDxfFile(path)){
                    HomeActivity home = (HomeActivity) getActivity();
                    Button edit = home.findViewById(R.id.activity_home_two_btn_edit_home);
                    edit.setClickable(false);
                    Button scan = home.findViewById(R.id.activity_home_two_btn_scan_home);
                    scan.setClickable(false);
                    home.getImportListener().onPathSelected(path);
                    FilePickerDialog.this.dismiss();
                }else if (f.isDirectory() && f.listFiles().length != 0) {
                    history.add(path);
                    loadEntries(path);
                }
            }
        };
        // This must come before the adapter is built, because the adapter keeps the listener
        // reference it is given at construction.
        this.setListener(pathListener);

        RecyclerView folderList = view.findViewById(R.id.folder_documents);
        FolderAdapter folderAdapter = new FolderAdapter(this.getActivity(), entries, listener);
        folderList.setAdapter(folderAdapter);
        folderList.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        // History starts with the storage root, matching the listing loaded in onCreate.
        this.history = new ArrayDeque<>();
        this.history.add(this.currentDir.getAbsolutePath());
        ImageButton back = view.findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path;
                // The root entry is never removed. With history [root, root/a, root/a/b], back
                // shows root/a, then root, then stays on root.
                if(history.size() > 1){
                    history.removeLast();
                    path = history.peekLast();
                }else{
                    path = history.peekLast();
                }
                loadEntries(path);
                pathText.setText(path);
                folderList.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void loadEntries(String path) {
        // listFiles returns null for unreadable paths, which then list nothing.
        final File[] files = new File(path).listFiles();
        this.entries.clear();
        for (File file : files != null ? files : new File[0]) {
            entries.add(file.getPath());
        }
        // Sorting full paths ignoring case orders entries in the same folder by name, so docs
        // comes before Maps.
        Collections.sort(entries, new Comparator<String>() {
            public int compare(String o1, String o2) {
                return compareNames(o1, o2);
            }

            public int compareNames(String name1, String name2) {
                return name1.compareToIgnoreCase(name2);
            }
        });
    }

    public void setListener(PathListener listener) {
        this.listener = listener;
    }

    public interface PathListener {

        void onPathPicked(String path);
    }
}
