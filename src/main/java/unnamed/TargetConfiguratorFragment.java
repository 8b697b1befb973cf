/*
 * Final wizard step: three seek bars set the minimum power, throughput and coverage, and each has
 * a text field that shows its value. Positions are scaled integers: coverage is in whole percent,
 * throughput in tenths of Mb/s, and power in tenths of dB shifted up by 1000 so that negative
 * values fit. Start values come from a Target in the intent, and both the finish and previous
 * buttons save a rebuilt Target into OptimizerConfiguratorActivity first.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.optimizer.OptimizerConfiguratorActivity;

import java.util.ArrayList;
import java.util.Locale;

public class TargetConfiguratorFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private SeekBar powerSeekBar;
    private SeekBar throughputSeekBar;
    private SeekBar coverageSeekBar;

    private EditText powerText;
    private EditText throughputText;
    private EditText coverageText;

    /**
     * Kept in a field because initViews looks up the seek bars through this field and the texts
     * through its parameter; both are the same view.
     */
    private View rootView;

    // 0-Power | 1-Throughput | 2-Coverage
    private ArrayList<Integer> targetValues = new ArrayList<Integer>();

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Must be assigned before initViews, which reads the seek bars through this field.
        this.rootView = inflater.inflate(R.layout.fragment_target_configurator, container, false);
        this.initViews(this.rootView);

        return this.rootView;
    }


    /**
     * Initialize the views.
     *
     * @param rootView the root layout view.
     */
    private void initViews(final View rootView) {
    	((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Targets");
    	
		Button btnNext = rootView.findViewById(R.id.button_finish);
		Button btnPrev = rootView.findViewById(R.id.button_previous);

        // SeekBars
        this.powerSeekBar = this.rootView.findViewById(R.id.power_mini_value);
        this.coverageSeekBar = this.rootView.findViewById(R.id.coverage_mini_value);
        this.throughputSeekBar = this.rootView.findViewById(R.id.throughput_mini_value);

        // Texts
        this.powerText = rootView.findViewById(R.id.power_mini_text_value);
        this.coverageText = rootView.findViewById(R.id.coverage_mini_text_value);
        this.throughputText = rootView.findViewById(R.id.throughput_mini_text_value);

		btnNext.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		
        // Listeners are set before the setProgress calls below, so restoring a value that changes
        // a bar's position also updates its text through onProgressChanged.
        this.powerSeekBar.setOnSeekBarChangeListener(this);
        this.coverageSeekBar.setOnSeekBarChangeListener(this);
        this.throughputSeekBar.setOnSeekBarChangeListener(this);

		// Re-Set values for event device navigation
        if (this.getActivity().getIntent().getSerializableExtra("EXTRA_TARGETS") != null) {

            final Target target = (Target) this.getActivity().getIntent()
                    .getSerializableExtra("EXTRA_TARGETS");

            this.targetValues.clear();
            // Power -5.5 dB becomes -55 tenths and then position 945; throughput 12.3 becomes 123;
            // coverage is rounded to whole percent, so 80.4 becomes 80.
            this.targetValues.add(this.toProgress((int) Math.round(target.getPowerMini() * 10)));
            this.targetValues.add((int) Math.round(target.getThroughputMini() * 10));
            this.targetValues.add((int) Math.round(target.getCoverageMini()));

            this.powerSeekBar.setProgress(this.targetValues.get(0));
            this.throughputSeekBar.setProgress(this.targetValues.get(1));
            this.coverageSeekBar.setProgress(this.targetValues.get(2));
        }
    }

	@Override
	public void onClick(View view) {
		final OptimizerConfiguratorActivity activity = (OptimizerConfiguratorActivity)
		        this.getActivity();

		switch (view.getId()) {
            case R.id.button_finish:
                // Saving before confirmConstraints makes the activity hold the current targets
                // first.
                this.saveTargets();
                activity.confirmConstraints();
                break;
            case R.id.button_previous:
                // Going back saves too, so the values survive when this step is shown again.
                this.saveTargets();
                activity.goBack();
                break;
        }
	}

    private void saveTargets() {
        final OptimizerConfiguratorActivity activity = (OptimizerConfiguratorActivity)
                this.getActivity();

        this.targetValues.clear();
        // Reverses the shift: position 945 becomes -55 and, after the division by 10 below, -5.5
        // dB.
        this.targetValues.add(this.fromProgress(this.powerSeekBar.getProgress()));
        this.targetValues.add(this.throughputSeekBar.getProgress());
        this.targetValues.add(this.coverageSeekBar.getProgress());

        // Power and throughput return to one decimal place through the division by 10D; coverage
        // stays a whole percent.
        activity.setTargets(Target.builder()
                .coverageMini(this.targetValues.get(2))
                .throughputMini(this.targetValues.get(1) / 10D)
                .powerMini(this.targetValues.get(0) / 10D)
                .build());
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.power_mini_value:
                // Position 945 shows "-5.5 dB", and position 1000 shows "0.0 dB".
                this.powerText.setText(String.valueOf(this.fromProgress(progress) / 10D).toString() + " dB");
                break;
            case R.id.coverage_mini_value:
                // The doubled %% prints a literal percent sign, so 80 shows "80 %".
                this.coverageText.setText(String.format(Locale.getDefault(), "%d %%", progress));
                break;
            case R.id.throughput_mini_value:
                // Position 123 shows "12.3 Mb/s".
                this.throughputText.setText(String.valueOf(progress / 10D).toString() + " Mb/s");
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {}

    private int fromProgress(final int progress) {
        // Position 0 maps to -1000 tenths, which is -100.0 dB; toProgress is the exact inverse.
        return 0 + (progress - 1000);
    }

    private int toProgress(final int progress) {
        return progress + 1000;
    }
}
