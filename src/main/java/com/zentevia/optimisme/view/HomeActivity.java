/*
 * Shows a home screen with three actions: start a new plan in FloorEditorActivity, scan (which
 * needs the com.google.tango package), and import a DXF file. Import first checks storage
 * permission, then shows a FilePickerDialog fragment. The path listener set in onCreate runs
 * ImportTask, which parses the file off the main thread with DxfImporter and passes the resulting
 * MapBuilding to the editor as a Parcelable extra. While an import runs the window ignores
 * touches, until the editor opens or back is pressed. A tutorial overlay points at the scan and
 * edit buttons while the stored tutorial preference is true.
 */
package com.zentevia.optimisme.view;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.zentevia.mywifiplanner.pro.R;

import unnamed.DxfImporter;
import unnamed.FilePickerDialog;
import unnamed.MapBuilding;
import unnamed.TapTargetListener;
import unnamed.TapTargetSequence;
import unnamed.TapTargetView;

public final class HomeActivity extends Activity implements View.OnClickListener {

    /**
     * Callback for a chosen file path; the instance installed in onCreate starts an ImportTask
     * with it.
     */
    public interface FilePickListener {
        void onPathSelected(String path);
    }

    /**
     * The AsyncTask used to create a MapBuilding from a DXF file.
     */
    public class ImportTask extends AsyncTask<String, Void, MapBuilding> {

        /** The context. */
        private Context context;
        /** The ProgressDialog. */
        private ProgressDialog progressDialog;

        /**
         * Instantiates a new import task.
         */
        public ImportTask(final Context context) {
            // The ProgressDialog needs a context that can show a window, and the DxfImporter and
            // string lookups use it too; onCreate passes the activity itself.
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the spinner is visible before
            // parsing starts.
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setTitle(this.context.getResources()
                    .getString(R.string.creating_dxf));
            this.progressDialog.setProgressStyle(
                    ProgressDialog.STYLE_SPINNER);
            // Neither back nor an outside touch closes the dialog, so it only goes away in
            // openEditor.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
            // FLAG_NOT_TOUCHABLE makes this window ignore touches until openEditor or
            // onBackPressed clears it, so no button can start a second import while one is
            // parsing.
            HomeActivity.this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            super.onPreExecute();
        }

        @Override
        protected MapBuilding doInBackground(final String... params) {
            // Runs on a worker thread; whatever loadBuilding returns is delivered to onPostExecute
            // on the main thread.
            return this.loadBuilding(params);
        }

        @Override
        protected void onPostExecute(final MapBuilding building) {
            // Called on the main thread, so openEditor can touch the dialog, the window flags and
            // start an activity.
            this.openEditor(building);
        }

        /**
         * Load building.
         *
         * @return the building
         */
        protected MapBuilding loadBuilding(final String... params) {
            final DxfImporter importer = new DxfImporter(this.context);
            // Only the first parameter is read; execute must get at least one path or params[0]
            // throws ArrayIndexOutOfBoundsException.
            return importer.loadDxf(params[0]);
        }

        /**
         * Open editor.
         *
         * @param building the building
         */
        protected void openEditor(final MapBuilding building) {
            // Dismissing and clearing the flag before leaving matters; otherwise the touch block
            // from onPreExecute would stay on this window.
            this.progressDialog.dismiss();
            HomeActivity.this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            final Intent intent = new Intent(HomeActivity.this,
                    FloorEditorActivity.class);
            // The cast throws ClassCastException unless the runtime object is Parcelable; a null
            // building passes the cast and is stored as a null extra.
            intent.putExtra("MapBuilding", (Parcelable) building);
            HomeActivity.this.startActivity(intent);
            // Finishing drops the home screen from the back stack, so back from the editor does
            // not return here.
            HomeActivity.this.finish();
        }
    }

    /** Button to scan the home. */
    private Button scanButton;

    /** Button to open the Floor Editor Activity. */
    private Button editButton;

    /** The import listener. */
    private FilePickListener importListener;

    /** Shared preferences. */
    private SharedPreferences preferences;

    /** Tutorial mode indicator. */
    private boolean tutorialEnabled;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home_two);
        // initViews looks up buttons in the layout, so it must run after setContentView.
        this.initViews();
        // The listener is only stored here and exposed through getImportListener; this class
        // itself never calls onPathSelected.
        this.setImportListener(new FilePickListener() {
            @Override
            public void onPathSelected(String path) {
                // Each chosen path gets a fresh ImportTask, because an AsyncTask instance can be
                // executed only once.
                new ImportTask(HomeActivity.this).execute(path);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Only the edit branch assigns intent; the scan and import branches return or do their
        // work in place, so the start-and-finish at the end runs for edit alone.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.activity_home_two_btn_edit_home:
                // Create a new building
                intent = new Intent(HomeActivity.this,
                        FloorEditorActivity.class);
                break;
            case R.id.activity_home_two_btn_scan_home:
                // initViews greys this button when the package is missing, but the button stays
                // clickable and lands here.
                if (!this.isPackageInstalled("com.google.tango")) {
                    Toast.makeText(HomeActivity.this,
                            this.getString(
                                    R.string.error_tango_package_not_found),
                            Toast.LENGTH_LONG).show();

                    return;
                }
                break;
            case R.id.activity_home_two_btn_import:
                final DxfImporter importer = new DxfImporter(this);
                // Without storage permission the picker waits: requestPermissions asks the user,
                // and onRequestPermissionsResult opens the picker when it gets request code 1 and
                // the permission now holds.
                if (importer.hasStoragePermission()) {
                    this.importFile(importer.getDxfPath());
                } else {
                    importer.requestPermissions(this);
                }
                break;
        }

        if (intent != null) {
            this.startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults);

        final DxfImporter importer = new DxfImporter(this);
        // Permission is checked again through DxfImporter instead of reading grantResults, so a
        // denial leaves the picker closed.
        if (requestCode == 1 &&
                importer.hasStoragePermission()) {
            this.importFile(importer.getDxfPath());
        }
    }

    private void initViews() {
        // scanButton and editButton must both be assigned before showTutorial runs below, because
        // its targets point at them.
        this.scanButton = findViewById(R.id.activity_home_two_btn_scan_home);
        this.scanButton.setOnClickListener(this);
        this.editButton = findViewById(R.id.activity_home_two_btn_edit_home);
        this.preferences = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        // Defaults to true, so a device with no stored value shows the tutorial.
        this.tutorialEnabled = this.preferences
                .getBoolean(this.getString(R.string.tutorialModeEnabled), true);

        if (this.tutorialEnabled) {
            this.showTutorial();
        }

        // Only the background changes; the click listener set above still runs and shows the
        // missing-package toast.
        if (!this.isPackageInstalled("com.google.tango")) {
            this.scanButton.setBackground(this.getResources()
                    .getDrawable(R.drawable.home_greyed_btn));
        }

        // Looks up the edit button again by id rather than using editButton; both refer to the
        // same view.
        this.findViewById(R.id.activity_home_two_btn_edit_home)
                .setOnClickListener(this);
        this.findViewById(R.id.activity_home_two_btn_import)
                .setOnClickListener(this);

    }

    /**
     * Queues two targets, scan first and then edit. Only the edit target has a listener, and both
     * its cancel and its click store true, so the tutorial stays enabled and shows again the next
     * time initViews runs.
     */
    public void showTutorial() {
        final TapTargetSequence sequence = new TapTargetSequence(this);

        sequence.addTarget(new TapTargetView.Builder(this)
                .title(this.getString(R.string.next))
                .targetView(this.scanButton)
                .targetRadius(50)
                .tintTarget(true)
                .targetAlpha(80)
                .withDefaults()
                .description(this.getString(R.string.click_scan))
                .outerCircleColor(this.getResources()
                        .getColor(R.color.orange_tutorial_background))
                .build());

        sequence.addTarget(new TapTargetView.Builder(this)
                .targetView(this.editButton)
                .cancelable(true)
                .targetAlpha(48)
                .targetRadius(75)
                .withDefaults()
                .description(this.getString(R.string.click_edit_plan))
                .outerCircleColor(this.getResources()
                        .getColor(R.color.orange_tutorial_background))
                .listener(new TapTargetListener() {
                    @Override
                    public void onTargetCancel(final TapTargetView view) {
                        preferences.edit()
                                .putBoolean(getString(
                                        R.string.tutorialModeEnabled), true)
                                .apply();
                        tutorialEnabled = true;
                    }

                    @Override
                    public void onTargetClick(final TapTargetView view) {
                        preferences.edit()
                                .putBoolean(getString(
                                        R.string.tutorialModeEnabled), true)
                                .apply();
                        tutorialEnabled = true;
                    }
                })
                .build());
        // Shows the targets one after another in the order they were added.
        sequence.start();
    }

    /**
     * path comes from DxfImporter.getDxfPath in both callers; the fragment is added with no
     * container id, so it takes no place in this layout.
     */
    private void importFile(final String path) {
        final android.app.FragmentManager fragmentManager = this.getFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final FilePickerDialog importDialog = FilePickerDialog.newInstance(path);
        transaction.add(importDialog, "dialog");
        transaction.commit();
    }

    /**
     * Presence is tested by lookup: getPackageInfo throws NameNotFoundException when the package
     * is not installed, which maps to false.
     */
    private boolean isPackageInstalled(final String packageName) {
        final PackageManager pm = this.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets the import listener.
     *
     * @param importListener the new import listener
     */
    public void setImportListener(final FilePickListener importListener) {
        this.importListener = importListener;
    }

    public FilePickListener getImportListener() {
        return this.importListener;
    }

    @Override
    public void onBackPressed() {
        // Clears the touch block that ImportTask.onPreExecute may have set, so the window accepts
        // input again.
        super.onBackPressed();
        this.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
