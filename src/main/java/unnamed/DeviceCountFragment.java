/*
 * First wizard step: the user picks how many devices to configure on an integer picker capped at
 * 4. The next button sends that count to OptimizerConfiguratorActivity, with the second argument
 * fixed at 1, and then moves the wizard on.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.optimizer.OptimizerConfiguratorActivity;
import com.zentevia.optimisme.view.widget.CustomIntPicker;

public class DeviceCountFragment extends Fragment implements View.OnClickListener {
    private CustomIntPicker picker;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_device_configurator, container, false);
        this.initViews(rootView);
        return rootView;
    }


    /**
     * Initialize the views.
     *
     * @param rootView the root layout view.
     */
    private void initViews(final View rootView) {
    	((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Number of Devices");
    	
		rootView.findViewById(R.id.button_next).setOnClickListener(this);
		
        this.picker = rootView.findViewById(R.id.int_picker);
        // The picker's upper limit is 4, so the count passed on is at most 4.
        this.picker.setMaxValue(4);
    }

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.button_next:
                OptimizerConfiguratorActivity activity = (OptimizerConfiguratorActivity) this.getActivity();
                // Device numbers are updated before showNextStep, so the following step already
                // sees the new count.
                activity.updateDeviceNumbers(this.picker.getPickedValue(), 1);
                activity.showNextStep();
                break;
		}
	}
}
