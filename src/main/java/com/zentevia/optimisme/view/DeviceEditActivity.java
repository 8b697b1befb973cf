/*
 * Runs an Android screen that edits one plan device and returns it as the activity result. The
 * device and the building plan it belongs to both arrive in the launching intent. onCreate
 * inflates the layout, and setupView wires the views, listeners and adapters, builds the 3D
 * orientation preview, then calls loadDevice to copy the device into the widgets. The band radio
 * group drives the channel list and the technology list. The template spinner can overwrite the
 * device and reload the form, and the channel buttons step through the current band's channels and
 * flag clashes with other devices. saveDevice reads the widgets back into the device before
 * finishing.
 */
package com.zentevia.optimisme.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

import java.util.List;

import org.rajawali3d.scene.ASceneFrameCallback;
import org.rajawali3d.surface.RajawaliSurfaceView;

import unnamed.Band;
import unnamed.BuildingPlan;
import unnamed.FloorSpinnerAdapter;
import unnamed.IntegerSpinnerAdapter;
import unnamed.ItemSpinnerAdapter;
import unnamed.ModelSpinnerAdapter;
import unnamed.PlanDevice;
import unnamed.RadioStandard;
import unnamed.SceneRenderer;
import unnamed.TechnoSpinnerAdapter;
import unnamed.TemplateCatalog;

/**
 * Acts as its own listener for the channel buttons, the template spinner and the three seek bars.
 * The technology spinner and the band group use anonymous listeners set in bindViews.
 */
public final class DeviceEditActivity
        extends AppCompatActivity
        implements View.OnClickListener,
                    AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {
    private EditText nameEdit;
    private Spinner technoSpinner;
    private EditText powerEdit;
    private Spinner templateSpinner;
    private PlanDevice device;
    private Button channelPlusButton;
    private Button channelMinusButton;
    private TextView channelText;
    private SeekBar azimuthSeekBar;
    private TextView azimuthText;
    private SeekBar elevationSeekBar;
    private TextView elevationText;
    private TextView channelWarning;
    private SeekBar altitudeSeekBar;
    private TextView altitudeText;
    private RadioGroup bandGroup;
    private RadioButton band2GRadio;
    private RadioButton band5GRadio;
    private RadioButton band60GRadio;


    /**
     * False until the template spinner's first selection callback, which is the spinner reporting
     * its initial position. That first call only sets this flag, so opening the screen does not
     * apply a template.
     */
    private boolean spinnerReady;
    /**
     * The technology last reported by the technology spinner. It stays null until the first
     * report, which lets that listener tell the initial report apart from a real change.
     */
    private RadioStandard reportedTechno;
    /**
     * Read from the intent in setupView. createAdapters needs its levels and updateChannelWarning
     * scans its devices, so it must be set before either runs.
     */
    private BuildingPlan building;
    private TechnoSpinnerAdapter technoAdapter;
    private ModelSpinnerAdapter templateAdapter;
    private SceneRenderer renderer;
    private FloorSpinnerAdapter floorAdapter;
    /**
     * Channels of the current band. channelIndex is the position of the shown channel in this
     * list, and saveDevice stores the channel found at that position.
     */
    private List<Integer> channelNumbers;
    private int channelIndex;
    /**
     * The band currently chosen in the form. The band listener and updateBandButtons change it,
     * and saveDevice writes it into the device.
     */
    private Band band;
    private IntegerSpinnerAdapter channelAdapter;

    // ----------------------------------------------------------------------
    // LIFECYCLE
    // ----------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before setupView, or its findViewById calls would find no
        // views.
        this.setContentView(R.layout.activity_device_edit);

        this.setupView();
    }

    // ----------------------------------------------------------------------
    // VIEW
    // ----------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // Stepping stops at the list ends rather than wrapping. With channels 1, 6 and 11 and
        // index 2, plus does nothing and minus moves to 6. Each step refreshes the shown number
        // and the clash warning.
        switch (v.getId()) {
            case R.id.btn_channel_edit_minus:
                if (this.channelIndex > 0) {
                    --this.channelIndex;
                    String channel = this.channelNumbers.get(this.channelIndex).toString();
                    this.channelText.setText(channel);
                    this.updateChannelWarning();
                }
                break;
            case R.id.btn_channel_edit_plus:
                if (this.channelIndex < this.channelNumbers.size() -1) {
                    ++this.channelIndex;
                    String channel = this.channelNumbers.get(this.channelIndex).toString();
                    this.channelText.setText(channel);
                    this.updateChannelWarning();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ModelSpinnerAdapter.ModelItem item = this.templateAdapter.getItem(position);
        // The first call, made when the spinner lays out, skips this block and only sets
        // spinnerReady, so the device is not touched.
        if (spinnerReady) {
            // A null, blank-named or disabled template clears the template name and sets the drawable id to -1.
            // The rest of the device is left untouched.
            if (item == null
                    || "".equals(item.toString())
                    || !item.isEnabled())
            {
                device.setTemplateName("");
                device.setDrawableId(-1);
            } else {
                // The template writes its values into the device first, and loadDevice then
                // re-reads the device into every field. A template without a standard keeps the
                // device's one.
                final RadioStandard standard = this.device.getStandard();
                item.applyTo(this.device);
                if (this.device.getStandard() == null) this.device.setStandard(standard);
                this.loadDevice();
            }
        }
        spinnerReady = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the label of the moved bar changes here. The values reach the device in saveDevice,
        // and the preview reads azimuth and elevation on every frame. For example, an altitude
        // progress of 250 shows as 250cm.
        switch (seekBar.getId()) {
            case R.id.azimuth_edit:
                this.azimuthText.setText(String.format("%d%s", progress, "\u00B0"));
                break;
            case R.id.elevation_edit:
                this.elevationText.setText(String.format("%d%s", progress, "\u00B0"));
                break;
            case R.id.altitude_edit:
                this.altitudeText.setText(String.format("%d%s", progress, "cm"));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    // ----------------------------------------------------------------------
    // MENU
    // ----------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.device, menu);
        // The shared device menu carries a deploy action that this screen hides; only home and
        // save are handled below.
        menu.findItem(R.id.action_deploy).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean     result;

        switch (item.getItemId()) {
            // Closing through the up arrow finishes without calling setResult, so the caller gets
            // Activity.RESULT_CANCELED and receives no device.
            case android.R.id.home:
                finish();
                result = true;
                break;

            case R.id.action_save:
                this.saveDevice();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    // ----------------------------------------------------------------------
    // INITIALISATION
    // ----------------------------------------------------------------------

    private void setupView() {
        // Read first, because createAdapters below uses the building's levels.
        this.building = (BuildingPlan) this.getIntent().getSerializableExtra("EXTRA_ENTITY_BUILDING");

        Toolbar     toolbar;

        toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The order matters. Views must be bound before listeners and adapters are attached to
        // them, and loadDevice comes last so its spinner selections index into adapters that are
        // already set.
        this.bindViews();
        this.bindListeners();
        this.createAdapters();

        final RajawaliSurfaceView surface;
        surface = this.findViewById(R.id.orrientation);

        this.renderer = new SceneRenderer(this);

        final ASceneFrameCallback     listener;

        // Registered on the scene so that the preview rotation follows the seek bars on each
        // frame.
        listener = new OrientationListener();
        this.renderer.getCurrentScene().registerFrameCallback(listener);

        surface.setSurfaceRenderer(this.renderer);

        this.loadDevice();
    }

    private void bindViews() {
        this.nameEdit = this.findViewById(R.id.name_edit);
        this.technoSpinner = this.findViewById(R.id.techno_edit);
        this.powerEdit = this.findViewById(R.id.pire_edit);
        this.channelMinusButton = this.findViewById(R.id.btn_channel_edit_minus);
        this.channelPlusButton = this.findViewById(R.id.btn_channel_edit_plus);
        this.channelText = this.findViewById(R.id.channel_edit);
        this.channelWarning = this.findViewById(R.id.channel_warning);
        // The warning stays hidden until updateChannelWarning finds another device on the same
        // channel.
        this.channelWarning.setVisibility(View.GONE);

        this.channelMinusButton.setOnClickListener(this);
        this.channelPlusButton.setOnClickListener(this);

        // Met à jour la puissance émise de base selon la technologie choisie.
        this.technoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports the loaded technology at layout, once or twice: the power
                // loadDevice showed stays, unless the device has none yet (gain 0, as the map
                // creates a new device). A report of another technology sets its default.
                RadioStandard techno = technoAdapter.getItemAt(technoSpinner.getSelectedItemPosition()).getTechno();
                RadioStandard previous = reportedTechno;
                reportedTechno = techno;
                if (techno == previous || previous == null && device != null && device.getEirp() != 0) {
                    return;
                }

                // The default power depends only on whether the selected technology is 802.11ad.
                // A change of technology overwrites the typed power.
                if (technoAdapter.getItemAt(technoSpinner.getSelectedItemPosition()).getTechno() == RadioStandard.WiFi_802_11ad) {
                    powerEdit.setText("38.9");
                } else {
                    powerEdit.setText("20.0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        this.bandGroup = findViewById(R.id.coverage_band_buttons);
        this.bandGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked radio decides the band. If none of the three is checked, band keeps
                // its previous value.
                if (band2GRadio.isChecked()) {
                    band = Band.Band_2400_WIFI;
                } else if (band5GRadio.isChecked()) {
                    band = Band.Band_5000_WIFI;
                } else if (band60GRadio.isChecked()) {
                    band = Band.Band_60000_WIFI;
                }

                channelNumbers = IntegerSpinnerAdapter.valuesOf(band);

                // The device's channel is kept when the new band offers it; otherwise the first
                // channel of the band is taken. For example, a device on channel 36 switched to a
                // band whose list lacks 36 gets that band's first channel.
                if (device != null && channelNumbers.contains(device.getChannel())) {
                    channelIndex = channelNumbers.indexOf(device.getChannel());
                } else {
                    channelIndex = 0;
                }
                String channel = channelNumbers.get(channelIndex).toString();
                channelText.setText(channel);

                channelAdapter.notifyDataSetChanged();

                // Update canal used
                updateChannelWarning();

                // Update techno
                List<TechnoSpinnerAdapter.TechnoItem> technologies = TemplateCatalog
                        .getTechnologiesForBand(DeviceEditActivity.this, band);

                technoAdapter.setItems(technologies);
                technoAdapter.notifyDataSetChanged();
                // The band's list has other positions: select the device's standard again.
                int technoIndex = technoAdapter.indexOf(device.getStandard());
                if (technoIndex >= 0) technoSpinner.setSelection(technoIndex);
            }
        });
        this.band2GRadio = findViewById(R.id.band_radio2G);
        this.band5GRadio = findViewById(R.id.band_radio5G);
        this.band60GRadio = findViewById(R.id.band_radio60G);

        // UPDATE BAND BUTTONS ACCORDING TO DEVICE....
        if (device != null && device.getStandard() != null) {
            // Hides all three radios, then shows only those whose band is listed for the device's
            // standard.
            List<ItemSpinnerAdapter.Item> items = ItemSpinnerAdapter.createItems(device.getStandard());

            band2GRadio.setVisibility(View.GONE);
            band5GRadio.setVisibility(View.GONE);
            band60GRadio.setVisibility(View.GONE);

            for (ItemSpinnerAdapter.Item item : items) {
                if (item.getValue() == Band.Band_2400_WIFI) {
                    band2GRadio.setVisibility(View.VISIBLE);
                } else if (item.getValue() == Band.Band_5000_WIFI) {
                    band5GRadio.setVisibility(View.VISIBLE);
                } else if (item.getValue() == Band.Band_60000_WIFI) {
                    band60GRadio.setVisibility(View.VISIBLE);
                }
            }
        }
        /// Set default bands
        if (band == Band.Band_2400_WIFI) {
            band2GRadio.setChecked(true);
        } else if (band == Band.Band_5000_WIFI) {
            band5GRadio.setChecked(true);
        } else if (band == Band.Band_60000_WIFI) {
            band60GRadio.setChecked(true);
        }



        this.templateSpinner = this.findViewById(R.id.template_edit);
        this.azimuthSeekBar = this.findViewById(R.id.azimuth_edit);
        this.azimuthText = this.findViewById(R.id.azimuth_value);
        this.elevationSeekBar = this.findViewById(R.id.elevation_edit);
        this.elevationText = this.findViewById(R.id.elevation_value);
        this.altitudeSeekBar = this.findViewById(R.id.altitude_edit);
        this.altitudeText = this.findViewById(R.id.altitude_value);
    }

    private void bindListeners() {
        this.templateSpinner.setOnItemSelectedListener(this);
        this.azimuthSeekBar.setOnSeekBarChangeListener(this);
        this.elevationSeekBar.setOnSeekBarChangeListener(this);
        this.altitudeSeekBar.setOnSeekBarChangeListener(this);
    }

    private void createAdapters() {
        this.technoAdapter = new TechnoSpinnerAdapter(this);
        this.templateAdapter = new ModelSpinnerAdapter(this);
        // The floor adapter is built from the building's levels, so building must already be read
        // from the intent.
        this.floorAdapter = new FloorSpinnerAdapter(this, this.building.getLevels());
        this.channelAdapter = new IntegerSpinnerAdapter(this);

        this.technoSpinner.setAdapter(this.technoAdapter);
        this.templateSpinner.setAdapter(this.templateAdapter);
    }

    // ----------------------------------------------------------------------
    // DATA
    // ----------------------------------------------------------------------

    private void loadDevice() {
        // When the intent has no device, the form keeps its layout defaults and device stays null.
        this.device = (PlanDevice) this.getIntent().getSerializableExtra("EXTRA_ENTITY_DEVICE");

        if (this.device != null) {
            this.nameEdit.setText(this.device.getName());
            this.technoSpinner.setSelection(
                    this.technoAdapter.indexOf(this.device.getStandard()));
            this.band = this.device.getBand();
            // The stored channel is mapped onto its index in the band's channel list.
            this.channelNumbers = IntegerSpinnerAdapter.valuesOf(this.band);
            // indexOf returns -1 for a channel the band lacks, and Math.max turns that into index
            // 0, the band's first channel.
            this.channelIndex = Math.max(0, this.channelNumbers.indexOf(this.device.getChannel()));



            // The device stores angles in radians and altitude as a value scaled by 100 for the
            // centimetre label. The int casts truncate, so an azimuth of 0.5 rad shows as 28 and a
            // position of 1.5 shows as 150.
            this.azimuthSeekBar.setProgress((int) Math.toDegrees(this.device.getAzimuth()));
            this.elevationSeekBar.setProgress((int) Math.toDegrees(this.device.getElevation()));
            this.altitudeSeekBar.setProgress((int) (this.device.getPositionZ() * 100));

            this.powerEdit.setText(String.valueOf(this.device.getEirp()));

            this.templateSpinner.setSelection(
                    this.templateAdapter.indexOfName(this.device.getTemplateName()));

            List<ItemSpinnerAdapter.Item> bands = TemplateCatalog.getBandsForTemplate(this, this.device.getTemplateName());

            // Restricting the radios to the template's bands may move band and check a different
            // radio. That in turn rebuilds the channels and technologies through the band
            // listener.
            updateBandButtons(bands);
        }
    }


    /**
     * Expects loadDevice to have set device and channelNumbers. Each widget is read back into the
     * device in the units the device uses.
     */
    private void saveDevice() {
        this.device.setName(this.nameEdit.getText().toString());
        this.device.setStandard(
                this.technoAdapter.getItemAt(
                        this.technoSpinner.getSelectedItemPosition()).getTechno());

        this.device.setBand(this.band);
        this.device.setChannel(this.channelNumbers.get(this.channelIndex));

        // Converts degrees back to radians and centimetres back to the device's scale, so an
        // altitude bar at 150 stores 1.5.
        this.device.setAzimuth(Math.toRadians(this.azimuthSeekBar.getProgress()));
        this.device.setElevation(Math.toRadians(this.elevationSeekBar.getProgress()));
        this.device.setPositionZ(this.altitudeSeekBar.getProgress() / 100.0);

        float gain;
        // The power text is trimmed before parsing, so " 12.5 " gives 12.5. Blank or non-numeric
        // text throws NumberFormatException, and the device then gets 20.
        try {
            gain = Float.valueOf(this.powerEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            gain = 20f;
        }
        this.device.setEirp(gain);

        // The template name is the text of the selected template item.
        this.device.setTemplateName(
                this.templateAdapter.getItem(this.templateSpinner.getSelectedItemPosition()).toString());

        // The result carries the edited device under the same key it was read from.
        final Intent intent = new Intent();
        this.setResult(Activity.RESULT_OK, intent);
        intent.putExtra("EXTRA_ENTITY_DEVICE", this.device);

        this.finish();
    }


    /**
     * Keeps the 3D preview in step with the azimuth and elevation bars. callPreFrame returns true
     * so that onPreFrame is the hook used, while the other two hooks do nothing.
     */
    public final class OrientationListener extends ASceneFrameCallback {

        @Override
        public void onPreFrame(long frameRate, double delta) {
            // Azimuth is negated and elevation is offset by 90, so an elevation bar at 0 passes 90
            // to the renderer on that axis.
            DeviceEditActivity.this.renderer.rotateModel(0, -DeviceEditActivity.this.azimuthSeekBar.getProgress(), DeviceEditActivity.this.elevationSeekBar.getProgress()+90);
        }

        @Override
        public void onPreDraw(long frameRate, double delta) {

        }

        @Override
        public void onPostFrame(long frameRate, double delta) {

        }

        @Override
        public boolean callPreFrame() {
            return true;
        }
    }

    /**
     * Shows the warning when any other device in the building, told apart by id, uses the current
     * channel number. The other device's band is not compared, and the loop stops at the first
     * match.
     */
    private void updateChannelWarning() {
        boolean warning = false;

        for (PlanDevice other : building.getDevices()) {
            if (other.getId() != this.device.getId()) {
                if (other.getChannel() == this.channelNumbers.get(this.channelIndex)) {
                    warning = true;
                    break;
                }
            }
        }

        if (warning) {
            this.channelWarning.setVisibility(View.VISIBLE);
        } else {
            this.channelWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Limits the band radios to the given bands. band is kept when it is listed; otherwise the
     * first of the three known bands found in the list replaces it. For example, bands 5 GHz and
     * 60 GHz with band at 2.4 GHz leave band at 5 GHz. An empty list hides all three radios and
     * keeps band, while a null list changes nothing.
     */
    public void updateBandButtons(List<ItemSpinnerAdapter.Item> bands) {
        boolean updateBand = true;

        if (bands != null) {

            for (ItemSpinnerAdapter.Item item : bands) {
                if (item.getValue() == band) {
                    updateBand = false;
                }
            }


            // All radios are hidden first, so that only the listed bands become visible again in
            // the loop below.
            band2GRadio.setVisibility(View.GONE);
            band5GRadio.setVisibility(View.GONE);
            band60GRadio.setVisibility(View.GONE);

            for (ItemSpinnerAdapter.Item item : bands) {
                if (item.getValue() == Band.Band_2400_WIFI) {
                    band2GRadio.setVisibility(View.VISIBLE);

                    if (updateBand) {
                        band = Band.Band_2400_WIFI;
                        updateBand = false;
                    }

                } else if (item.getValue() == Band.Band_5000_WIFI) {
                    band5GRadio.setVisibility(View.VISIBLE);
                    if (updateBand) {
                        band = Band.Band_5000_WIFI;
                        updateBand = false;
                    }
                } else if (item.getValue() == Band.Band_60000_WIFI) {
                    band60GRadio.setVisibility(View.VISIBLE);
                    if (updateBand) {
                        band = Band.Band_60000_WIFI;
                        updateBand = false;
                    }
                }
            }

            /// Set default bands
            if (band == Band.Band_2400_WIFI) {
                band2GRadio.setChecked(true);
            } else if (band == Band.Band_5000_WIFI) {
                band5GRadio.setChecked(true);
            } else if (band == Band.Band_60000_WIFI) {
                band60GRadio.setChecked(true);
            }
        }
    }
}
