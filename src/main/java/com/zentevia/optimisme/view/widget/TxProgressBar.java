/*
 * Shows a bar whose fill grows by 10 dp per progress unit, with the raw progress printed beside
 * it. setMaxWidth scales its value by 10 dp the same way and makes the outer layout 25 dp wider
 * than that. setProgress stores the value and resizes the fill. Both setters use the child views
 * inflated by the constructor.
 */
package com.zentevia.optimisme.view.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

public final class TxProgressBar extends ConstraintLayout {

    private ConstraintLayout contentLayout;
    private ConstraintLayout progressionLayout;

    private TextView progressText;
    private TextView percentageText;

    /**
     * Raw value as given; it is also the printed number, even when the fill is clamped.
     */
    private int progress;

    /**
     * Pixels for widthToSet times 10 dp; for example, 20 at density 1.5 gives 300.
     */
    private int maxWidth;

    public TxProgressBar(final Context context, final AttributeSet attrs) {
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
        this.maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthToSet * 10, this.getContext().getResources().getDisplayMetrics());

        final ViewGroup.LayoutParams contentParams = this.contentLayout.getLayoutParams();
        contentParams.width = this.maxWidth + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, this.getContext().getResources().getDisplayMetrics());
        this.contentLayout.setLayoutParams(contentParams);
        // Progress 0 is not redrawn here, so its fill keeps its previous width until setProgress
        // is called.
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
        int correctProgress = 0;
        // Values under 5, negatives included, draw as 5, so the fill never goes below 50 dp; no
        // upper clamp is applied.
        if (this.progress < 5) {
            correctProgress = 5;
        } else {
            correctProgress = this.progress;
        }

        final int newWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, correctProgress * 10, this.getContext().getResources().getDisplayMetrics());

        final ViewGroup.LayoutParams layoutParams = this.progressionLayout.getLayoutParams();
        layoutParams.width = newWidth + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, this.getContext().getResources().getDisplayMetrics());
        // Equal when progress matches the number given to setMaxWidth: 20 against 20 gives 300 px
        // on both sides, so the fill collapses to 0 and a question mark replaces the number.
        // Progress 12 gives a 180 px fill labelled 12.
        if (newWidth == this.maxWidth) {
            layoutParams.width = 0;
            this.progressText.setText("?");
        } else {
            layoutParams.width = newWidth;
            this.progressText.setText(String.valueOf(this.progress));
        }
        this.progressionLayout.setLayoutParams(layoutParams);
    }

}
