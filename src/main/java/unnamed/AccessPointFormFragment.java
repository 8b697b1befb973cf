package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

import java.util.List;

/**
 * Fragment containing the form to be filled for all the necessary
 * information in the Access Point.
 */
public final class AccessPointFormFragment extends Fragment
        implements
        View.OnClickListener {
    /**
     * Host of the form fragment that will be responsible of handling
     * initialization and save events.
     */
    public interface FormHost {
        /**
         * Gets the Access Point to use as basis for preselection
         */
        AccessPoint getAccessPoint();

        /**
         * Tells the parent the changes have been saved
         */
        void onSaved();
    }

    /**
     * Initializes the formatted positioning label
     *
     * @param currentIndex current access point index
     * @param count        total access point count
     */
    public void updateIndex(int currentIndex, int count) {
        // Shown one-based: index 2 of 5 reads "3 / 5". Must run before the view is created to
        // appear.
        this.indexLabel =
                String.format("%s / %s",
                        currentIndex + 1, count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(
                R.layout.fragment_access_point_pop_up_form,
                container, false);

        this.bindViews(this.rootView);

        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The label is applied only once here; later updateIndex calls do not refresh the visible
        // text.
        this.indexText.setText(this.indexLabel);
    }

    private AccessPoint accessPoint;

    private FormHost listener;

    private TextView indexText;
    private EditText nameEdit;
    private EditText ssidEdit;
    private EditText passwordEdit;
    private Spinner securitySpinner;
    private Spinner bandSpinner;
    private Spinner channelSpinner;
    private Spinner technoSpinner;
    private Button validateButton;

    private View rootView;
    private String indexLabel;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_access_point_pop_up_form_btn_validate:
                this.validate();
                CustomDialogFragment.dismiss(this.getActivity());
                this.listener.onSaved();
                break;
        }
    }

    /**
     * Link views and initialize default values
     *
     * @param view fragment view
     */
    private void bindViews(View view) {
        // The hosting context must implement FormHost, or this cast throws while the view is
        // built.
        this.listener = (FormHost)this.getActivity();
        this.accessPoint = this.listener.getAccessPoint();

        this.nameEdit = (EditText)view.findViewById(R.id.fragment_access_point_pop_up_form_edit_txt_name);
        // The name field starts from the host name and the SSID field from the SSID, where validate puts them back.
        this.nameEdit.setText(accessPoint.getHostName());
        this.ssidEdit = (EditText)view.findViewById(R.id.fragment_access_point_pop_up_form_edit_txt_ssid);
        this.ssidEdit.setText(accessPoint.getSsid());
        this.passwordEdit = (EditText)view.findViewById(R.id.fragment_access_point_pop_up_form_edit_txt_password);
        this.securitySpinner =
                (Spinner)view.findViewById(
                        R.id.fragment_access_point_pop_up_form_spinner_security);
        this.bandSpinner =
                (Spinner)view.findViewById(
                        R.id.fragment_access_point_pop_up_form_spinner_band);
        this.technoSpinner =
                (Spinner)view.findViewById(
                        R.id.fragment_access_point_pop_up_form_spinner_techno);
        this.channelSpinner =
                (Spinner)view.findViewById(
                        R.id.fragment_access_point_pop_up_form_spinner_channel);
        this.validateButton =
                (Button)view.findViewById(
                        R.id.fragment_access_point_pop_up_form_btn_validate);

        // Reads from rootView, so the view must be inflated and stored before bindViews runs.
        indexText = (TextView) rootView.findViewById (R.id.fragment_access_point_pop_up_form_txt_index);

        this.setupBand();
        this.setupTechno();
        this.setupSecurity();
        this.setupChannel();

        this.validateButton.setOnClickListener(this);
    }

    private void setupBand() {
        List<ItemSpinnerAdapter.Item> bands =
                ItemSpinnerAdapter.Item.fromEnums(
                        Band.listAll());

        ItemSpinnerAdapter adapter =
                new ItemSpinnerAdapter(this.getActivity(), bands);
        this.bandSpinner.setAdapter(adapter);
        // The band value is used directly as the position in Band.listAll order and must be
        // within range.
        this.bandSpinner.setSelection(this.accessPoint.getBandValue());
    }

    private void setupTechno() {

        List<TechnoSpinnerAdapter.TechnoItem> list =
                TechnoSpinnerAdapter.TechnoItem.fromTechnos(
                        RadioStandard.listAll());

        TechnoSpinnerAdapter adapter =
                new TechnoSpinnerAdapter(this.getActivity(),
                        list);

        this.technoSpinner.setAdapter(adapter);
        // The technology value is used as a position in RadioStandard.listAll order.
        this.technoSpinner.setSelection(this.accessPoint.getTechnologyValue());
    }

    private void setupSecurity() {
        ArrayAdapter adapter =
                new ArrayAdapter<>(this.getActivity(),
                        R.layout.simple_spinner_item,
                        this.getResources().getStringArray(
                                R.array.security_array));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.securitySpinner.setAdapter(adapter);

        // Security always starts at the fourth entry of the array, whatever the access point
        // holds.
        this.securitySpinner.setSelection(3);
    }

    private void setupChannel() {
        ArrayAdapter channelAdapter =
                new ArrayAdapter<>(this.getActivity(),
                        R.layout.simple_spinner_item,
                        this.getResources().getStringArray(
                                R.array.channel_array));

        channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.channelSpinner.setAdapter(channelAdapter);

        // The channel is treated as one-based: a channel of 1 selects the first channel entry.
        this.channelSpinner.setSelection(this.accessPoint.getChannel() - 1);
    }

    private void validate() {
        this.accessPoint.setHostName(this.nameEdit.getText().toString());
        this.accessPoint.setSsid(this.ssidEdit.getText().toString());
        this.accessPoint.setPassword(this.passwordEdit.getText().toString());
        this.accessPoint.setSecurity(this.securitySpinner.getSelectedItem().toString());
        this.accessPoint.setBandValue(this.bandSpinner.getSelectedItemPosition());
        this.accessPoint.setTechnologyValue(this.technoSpinner.getSelectedItemPosition());
        this.accessPoint.setChannel(this.channelSpinner.getSelectedItemPosition() + 1);
    }
}
