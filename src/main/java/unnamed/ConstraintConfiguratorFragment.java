/*
 * Runs one step of a setup wizard that collects constraints for one device out of several: its
 * bands, radio standards, preferred channels and excluded channels. initViews reads the device
 * numbers and any saved Constraint from the host activity's intent. It fills the option lists,
 * builds four MultiSpinner selectors and re-checks the saved choices. onSelectionChanged keeps the
 * selection lists in step with the spinners, and a band change rebuilds the standard and channel
 * options. The next and previous buttons both go through saveConstraint, which turns the lists
 * into a ConstraintDevice and hands the updated Constraint and the device index to show next to
 * OptimizerConfiguratorActivity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.optimizer.OptimizerConfiguratorActivity;
import com.zentevia.optimisme.view.widget.MultiSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConstraintConfiguratorFragment extends Fragment implements View.OnClickListener, MultiSpinner.SelectionListener {
    /**
     * Total number of devices, read from the intent; it defaults to 1 and is copied into the saved
     * Constraint as its maximum.
     */
    private int deviceCount;
    // Views
    private MultiSpinner bandSelector;
    private MultiSpinner technologySelector;
    private MultiSpinner preferredChannelSelector;
    private MultiSpinner excludedChannelSelector;
    /**
     * The Constraint passed in through the intent, or null when there is none; saveConstraint
     * updates it in place, and otherwise builds a new one.
     */
    private Constraint constraint;

    // Data
    private int currentDevice;
    /**
     * The selection lists hold the chosen values, not their positions; setAllChecked maps them
     * back onto the spinners after the option lists change.
     */
    private final List<Band> selectedBands = new ArrayList<>();
    private final List<RadioStandard> selectedTechnologies = new ArrayList<>();
    private final List<Integer> preferredChannels = new ArrayList<>();
    private final List<Integer> excludedChannels = new ArrayList<>();
    /**
     * Channel numbers offered by both channel spinners. Each index in their checked arrays is a
     * position in this list, so it must be rebuilt before replaceItems is called.
     */
    private final List<Integer> availableChannels = new ArrayList<>();

    /**
     * Fixed order 2.4, 5 and 60 GHz; each checked index reported by the band selector is a
     * position in this list.
     */
    private final List<Band> bandOptions = new ArrayList<>();
    /**
     * Standards shown by the technology selector; each checked index reported by that selector is
     * a position in this list, and it is rebuilt whenever the bands change.
     */
    private final List<RadioStandard> technologyOptions = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_constraint_configurator, container, false);
        this.initViews(rootView);

        return rootView;
    }


    /**
     * Initialize the views.
     *
     * @param rootView the root layout view.
     */
    private void initViews(final View rootView) {
    	// currentDevice is 1-based (the restore below reads index currentDevice - 1) and defaults
    	// to -1 when the extra is missing.
    	this.deviceCount = getActivity().getIntent().getIntExtra("EXTRA_DEVICE_NUMBER", 1);
    	this.currentDevice = getActivity().getIntent().getIntExtra("EXTRA_CURRENT_DEVICE_NUMBER", -1);
    	
    	// Only the upper bound is clamped: current 5 with a count of 4 becomes 4.
    	if (this.currentDevice > this.deviceCount) {
    		this.currentDevice = this.deviceCount;
    	}
    	
    	((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Constraints: Device " + this.currentDevice + "/" + this.deviceCount);
    	
		// Both buttons are handled in onClick; the previous button is made visible here.
		rootView.findViewById(R.id.button_next).setOnClickListener(this);
		Button btnPrev = rootView.findViewById(R.id.button_previous);
		btnPrev.setVisibility(View.VISIBLE);
		btnPrev.setOnClickListener(this);
		
		// Clear old Values
		this.bandOptions.clear();
		// List fields outlive a view recreation on the same fragment instance, so the option lists
		// are emptied before they are refilled.
		this.technologyOptions.clear();
		
		// Add available channels to device
		this.availableChannels.addAll(ChannelConverter.toIntegerList(ChannelPlan.getSubchannels(Band.Band_2400_WIFI)));
		// The union of the subchannels of all three bands, before any band is picked; overlaps are
		// removed below.
		this.availableChannels.addAll(ChannelConverter.toIntegerList(ChannelPlan.getSubchannels(Band.Band_5000_WIFI)));
		this.availableChannels.addAll(ChannelConverter.toIntegerList(ChannelPlan.getSubchannels(Band.Band_60000_WIFI)));
		// This order defines what each band selector index means.
		this.bandOptions.addAll(Arrays.asList(Band.Band_2400_WIFI,
		        Band.Band_5000_WIFI,
		        Band.Band_60000_WIFI));
		
		// The starting list of twelve standards; a band selection later replaces it with that
		// band's standards.
		this.technologyOptions.addAll(Arrays.asList(RadioStandard.WiFi_802_11a,
		        RadioStandard.WiFi_802_11ac_20,
		        RadioStandard.WiFi_802_11ac_40,
		        RadioStandard.WiFi_802_11ac_80,
		        RadioStandard.WiFi_802_11ac_160,
		        RadioStandard.WiFi_802_11ad,
		        RadioStandard.WiFi_802_11an_20,
		        RadioStandard.WiFi_802_11an_40,
		        RadioStandard.WiFi_802_11b,
		        RadioStandard.WiFi_802_11bg,
		        RadioStandard.WiFi_802_11bgn_20,
		        RadioStandard.WiFi_802_11bgn_40));

        // Remove duplicates
        List<Integer> listWithDuplicates = new ArrayList<>(this.availableChannels);
        // Rebuilds the list keeping each value's first occurrence in order, for example [1, 2, 2,
        // 3] becomes [1, 2, 3].
        this.availableChannels.clear();
        for (Integer channel : listWithDuplicates) {
            if (!this.availableChannels.contains(channel)) {
                this.availableChannels.add(channel);
            }
        }

        // The selectors must exist before the restore block below calls setChecked and
        // setAllChecked on them.
        this.setupBandSelector(rootView);
        this.setupTechnologySelector(rootView);
        this.setupPreferredChannelSelector(rootView);
        this.setupExcludedChannelSelector(rootView);
        // Re-Set values for event device navigation
        if (this.getActivity().getIntent().getSerializableExtra("EXTRA_CONSTRAINT_SELECTED") != null) {
			this.constraint = (Constraint) this.getActivity().getIntent()
                    .getSerializableExtra("EXTRA_CONSTRAINT_SELECTED");

            // Restores only when the saved list has an entry for this device. For example, with 2
            // saved entries and currentDevice 3, nothing is restored and the spinners stay
            // unchecked.
            if (this.constraint.getConstraintDevices().size() >= this.currentDevice) {
                ConstraintDevice savedDevice = this.constraint.getConstraintDevices().get(this.currentDevice - 1);

                // Saved channels are turned into integers so they compare equal to the entries of
                // availableChannels.
                this.preferredChannels.addAll(ChannelConverter.toIntegerList(savedDevice.getChannelPrefered()));
                this.excludedChannels.addAll(ChannelConverter.toIntegerList(savedDevice.getChannelExclude()));

                // Select bands
                for (ChannelPlan channelPlan : savedDevice.getWifis()) {
                    // Each saved ChannelPlan adds its band and its standard, so two plans on one
                    // band add that band twice.
                    this.selectedBands.add(channelPlan.getBand());
                    this.selectedTechnologies.add(channelPlan.getStandard());
                }

                // Setup selected Band
                for (Band band : this.selectedBands) {
                    // Matches the band to one of the three BandOption values; for any other band
                    // checkedBand stays null, and null is passed to setChecked.
                    BandOption checkedBand = null;

                    final BandOption bandOption24 = new BandOption(Band.Band_2400_WIFI, "2.4 GHz");
                    final BandOption bandOption5 = new BandOption(Band.Band_5000_WIFI, "5 GHz");
                    final BandOption bandOption60 = new BandOption(Band.Band_60000_WIFI, "60 GHz");

                    if (band.equals(bandOption24.getBand())) {
                        checkedBand = bandOption24;
                    } else if (band.equals(bandOption5.getBand())) {
                        checkedBand = bandOption5;
                    } else if (band.equals(bandOption60.getBand())) {
                        checkedBand = bandOption60;
                    }

                    // Check band
                    this.bandSelector.setChecked(checkedBand == null ? null : checkedBand.getBand(), true);
                }

                // Both channel lists were just filled from the saved device, so their checks are
                // restored together with the standards.
                this.technologySelector.setAllChecked(this.selectedTechnologies, true);
                this.preferredChannelSelector.setAllChecked(this.preferredChannels, true);
                this.excludedChannelSelector.setAllChecked(this.excludedChannels, true);
            }
        }
    }

    private void setupBandSelector(final View rootView) {
        this.bandSelector = rootView.findViewById(R.id.band_selector);
        // Registering this fragment as listener routes every check change to onSelectionChanged,
        // which tells the spinners apart by view id.
        this.bandSelector.setItemsWithSeparator(this.bandOptions, this.getString(R.string.common_select), this, " - ");
    }

    private void setupTechnologySelector(final View rootView) {
        this.technologySelector = rootView.findViewById(R.id.technology_selector);
        this.technologySelector.setItemsWithSeparator(this.technologyOptions, this.getString(R.string.common_select), this, " - ");
    }

    private void setupPreferredChannelSelector(final View rootView) {
        this.preferredChannelSelector = rootView.findViewById(R.id.preferred_channel_selector);
        // Both channel selectors are given the same availableChannels list.
        this.preferredChannelSelector.setItems(this.availableChannels, this.getString(R.string.common_select), this);
    }

    private void setupExcludedChannelSelector(final View rootView) {
        this.excludedChannelSelector = rootView.findViewById(R.id.excluded_channel_selector);
        this.excludedChannelSelector.setItems(this.availableChannels, this.getString(R.string.common_select), this);
    }

	@Override
	public void onClick(View view) {
		// The cast ties this fragment to OptimizerConfiguratorActivity; any other host throws
		// ClassCastException here.
		final OptimizerConfiguratorActivity activity = (OptimizerConfiguratorActivity)
				this.getActivity();
		int id = view.getId();
		switch (id) {
			case R.id.button_next:
				// Saving happens before navigation, so the activity already holds this device's
				// data when the next step is shown.
				this.saveConstraint(true);
				activity.showNextStep();
				break;
			case R.id.button_previous:
                // The previous button saves too; with isNext false, the index passed on points one
                // device back.
                this.saveConstraint(false);
                activity.goBack();
                break;
		}
	}
	
	private void saveConstraint(boolean isNext) {
		OptimizerConfiguratorActivity activity = (OptimizerConfiguratorActivity) this.getActivity();
		ChannelPlan[] wifis;
		ConstraintDevice constraintDevice;
		Constraint result;

		// Starts as the current 1-based device number and becomes the number of the device to show
		// next.
		int nextDevice = this.currentDevice;

		// Each selected standard is turned into its ChannelPlan; with none selected, every plan
		// from ChannelPlan.listAll() is used.
		if (this.selectedTechnologies.size() > 0) {
            List<ChannelPlan> plans = new ArrayList<>();

            for (int i = 0; i < this.selectedTechnologies.size(); i++) {
                ChannelPlan plan = ChannelPlan.fromStandard(this.selectedTechnologies.get(i));

                // Two standards mapping to the same plan keep it once.
                if (!plans.contains(plan)) {
                    plans.add(plan);
                }
            }
            wifis = plans.toArray(new ChannelPlan[plans.size()]);
        } else {
		    wifis = ChannelPlan.listAll().toArray(new ChannelPlan[ChannelPlan.listAll().size()]);
        }

		// Channel lists are turned back from integers into the channel form ConstraintDevice
		// stores.
		constraintDevice = ConstraintDevice
                .builder()
                .setWifis(wifis)
                .setChannelExclude(ChannelConverter.fromIntegerList(this.excludedChannels))
                .setChannelPrefered(ChannelConverter.fromIntegerList(this.preferredChannels))
                .build();
		
		// With no existing Constraint, a new one holding just this device is created, and
		// nextDevice is incremented whatever isNext is, for example from 1 to 2.
		if (this.constraint == null) {
			// Create
			result = Constraint.builder()
					.setConstraintDevices(new ArrayList<ConstraintDevice>(Arrays.asList(constraintDevice)))
					.build();
			nextDevice++;
		} else {
			// Update or add ConstraintDevice
			if (this.constraint.getConstraintDevices().size() > nextDevice - 1) {
                this.constraint.getConstraintDevices().set(nextDevice - 1, constraintDevice);
			} else {
                this.constraint.getConstraintDevices().add(constraintDevice);
			}
			
			// For example, from device 2, next gives 3 and previous gives 1.
			nextDevice = (isNext ? nextDevice + 1 : nextDevice - 1);
			result = this.constraint;
		}
		
		// The device count is written on every save, for both new and existing constraints.
		result.setMaximumApDevices(this.deviceCount);
		
		// The activity receives the whole Constraint together with the device number to configure
		// next.
		activity.applyConstraints(result, nextDevice);
	}

    @Override
    public void onSelectionChanged(final View view, final boolean[] checked) {
        // checked has one entry per item of the list the spinner was last given, in the same
        // order.
        switch (view.getId()) {
            case R.id.band_selector:
                // Update constraint items
                this.selectedBands.clear();
                this.selectedTechnologies.clear();
                this.technologyOptions.clear();
                this.availableChannels.clear();
                this.preferredChannels.clear();
                this.excludedChannels.clear();

                // Set values to display
                for (int ix = 0; ix < checked.length; ix++) {
                    // Each checked band adds its own standards from Band.getStandards and its
                    // subchannels; bands that share entries are deduplicated below.
                    if (checked[ix]) {
                        this.selectedBands.add(this.bandOptions.get(ix));
                        this.technologyOptions.addAll(Band.getStandards(this.bandOptions.get(ix)));
                        this.availableChannels.addAll(ChannelConverter.toIntegerList(ChannelPlan.getSubchannels(this.bandOptions.get(ix))));
                    }
                }

                // Remove duplicates from techs
                List<RadioStandard> listWithDuplicates = new ArrayList<>(this.technologyOptions);
                // Keeps the first occurrence of each standard in order.
                this.technologyOptions.clear();
                for (final RadioStandard sWifi : listWithDuplicates) {
                    if (!this.technologyOptions.contains(sWifi)) {
                        this.technologyOptions.add(sWifi);
                    }
                }

                // Remove duplicates from sub channels
                List<Integer> listCWithDuplicates = new ArrayList<>(this.availableChannels);
                // Keeps the first occurrence of each channel in order.
                this.availableChannels.clear();
                for (final Integer channel : listCWithDuplicates) {
                    if (!this.availableChannels.contains(channel)) {
                        this.availableChannels.add(channel);
                    }
                }

                // No band selected: offer every standard
                if (this.technologyOptions.isEmpty()) {
                    this.technologyOptions.addAll(Arrays.asList(RadioStandard.values()));
                }

                // Update UI
                this.preferredChannelSelector.replaceItems(this.availableChannels, this.getString(R.string.common_select), this);
                this.excludedChannelSelector.replaceItems(this.availableChannels, this.getString(R.string.common_select), this);
                this.technologySelector.replaceItemsWithSeparator(this.technologyOptions, this.getString(R.string.common_select), this, " - ");

                // Keep selected items
                this.bandSelector.setAllChecked(this.selectedBands, true);
                this.preferredChannelSelector.setAllChecked(this.preferredChannels, true);
                this.excludedChannelSelector.setAllChecked(this.excludedChannels, true);
                break;
            case R.id.technology_selector:
                // Rebuilds selectedTechnologies from positions in technologyOptions; selectedBands
                // is emptied as well.
                this.selectedTechnologies.clear();
                this.selectedBands.clear();

                // Set values to display
                for (int ix = 0; ix < checked.length; ix++) {
                    if (checked[ix]) {
                        this.selectedTechnologies.add(this.technologyOptions.get(ix));
                    }
                }
                this.technologySelector.setAllChecked(this.selectedTechnologies, true);
                break;
            case R.id.preferred_channel_selector:
                this.preferredChannels.clear();

                for (int ix = 0; ix < checked.length; ix++) {
                    if (checked[ix]) {
                        // Channel positions index into availableChannels, the list both channel
                        // spinners were last given.
                        this.preferredChannels.add(this.availableChannels.get(ix));
                    }
                }

                this.preferredChannelSelector.setAllChecked(this.preferredChannels, true);
                break;
            case R.id.excluded_channel_selector:
                this.excludedChannels.clear();

                for (int ix = 0; ix < checked.length; ix++) {
                    if (checked[ix]) {
                        // A channel checked here is dropped from preferredChannels. Because get
                        // returns an Integer, List.remove(Object) is chosen, so the value is
                        // removed, not the position. For example, preferred [1, 6] with 6 excluded
                        // leaves preferred [1] and excluded [6].
                        this.excludedChannels.add(this.availableChannels.get(ix));

                        // Remove duplicates from preferred
                        if (this.preferredChannels.contains(this.availableChannels.get(ix))) {
                             this.preferredChannels.remove(this.availableChannels.get(ix));
                        }
                    }
                }

                this.excludedChannelSelector.setAllChecked(this.excludedChannels, true);
                break;
        }
    }

    /**
     * Pairs a band with a display label, which toString returns; initViews uses it only to match
     * saved bands.
     */
    static class BandOption {

        private Band band;
        private String label;

        public BandOption(final Band band, final String label) {
            this.band = band;
            this.label = label;
        }

        public Band getBand() {
            return this.band;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }
}
