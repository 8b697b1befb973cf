/*
 * Shows a signal bar whose fill width is a share of a dp-based maximum, with the value minus 100
 * printed beside it. setMaxWidth sizes the outer layout and setProgress recomputes the fill, and
 * both rely on the child views the constructor inflates.
 */
package com.zentevia.optimisme.view.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

public final class CustomProgressBar extends ConstraintLayout {

    private ConstraintLayout contentLayout;
    private ConstraintLayout progressionLayout;

    private TextView progressText;
    private TextView percentageText;

    /**
     * Raw value from setProgress; the label shows it minus 100.
     */
    private int progress;

    /**
     * In pixels, converted from the dp passed to setMaxWidth; stays 0 until then.
     */
    private int maxWidth;

    public CustomProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(final int progressToSet) {
        this.progress = progressToSet;
        this.updateProgress();
    }

    @Override
    public final int getMaxWidth() {
        return this.maxWidth;
    }

    @Override
    public final void setMaxWidth(final int widthToSet) {
        this.maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthToSet, this.getContext().getResources().getDisplayMetrics());

        final ViewGroup.LayoutParams contentParams = this.contentLayout.getLayoutParams();
        // The outer layout is 25 dp wider than the fill can reach; for example, 200 dp at density
        // 2 gives a 400 px maximum and a 450 px layout.
        contentParams.width = this.maxWidth + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, this.getContext().getResources().getDisplayMetrics());
        this.contentLayout.setLayoutParams(contentParams);
        // A progress of 0 is skipped here, so that fill waits for the next setProgress call.
        if (this.progress != 0) {
            this.updateProgress();
        }
    }

    private void initViews() {
        ConstraintLayout.inflate(this.getContext(), R.layout.custom_progress_bar, this);

        this.contentLayout = findViewById(R.id.custom_progress_bar_constraint_content);
        this.progressionLayout = findViewById(R.id.custom_progress_bar_constraint_progression);

        this.progressText = findViewById(R.id.custom_progress_bar_txt_progress);
        this.percentageText = findViewById(R.id.custom_progress_bar_txt_percentage);
    }

    private void updateProgress() {
        // Below 40 (under -60 dBm) gives 40; above 100 gives 0; for example 70 gives 70% of
        // maxWidth.
        final int correctProgress = this.progress - 100 < -60 ? 40 : this.progress > 100 ? 0 : this.progress;

        // Integer math truncates: with maxWidth 300 and progress 70, the fill is 210 px and the
        // label reads -30.
        final int newWidth = this.maxWidth * correctProgress / 100;

        final ViewGroup.LayoutParams layoutParams = this.progressionLayout.getLayoutParams();
        // A full bar, or a maxWidth still at 0, sets the fill width to 0 and shows a question mark
        // instead of the number.
        if (newWidth == this.maxWidth) {
            layoutParams.width = 0;
            this.progressText.setText("?");
        } else {
            layoutParams.width = newWidth;
            this.progressText.setText(String.valueOf(this.progress - 100));
        }
        this.progressionLayout.setLayoutParams(layoutParams);
    }

}
