package com.zentevia.optimisme.view.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

/**
 * Picker with minus and plus buttons; the value starts at 1, never goes below 1 by the minus
 * button, and rises only up to the value given to setMaxValue.
 */
public class CustomIntPicker extends LinearLayout
		implements View.OnClickListener {
	private Button minusButton;
	private Button plusButton;
	private TextView valueView;

	private int minValue = 0;
	private int maxValue;

	private int pickedValue = 1;

	public CustomIntPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	private void initViews() {
		ConstraintLayout.inflate(this.getContext(), R.layout.widget_int_picker, this);
		this.minusButton = findViewById(R.id.btnMinus);
		this.plusButton = findViewById(R.id.btnPlus);
		this.valueView = findViewById(R.id.intPicked);

		this.minusButton.setOnClickListener(this);
		this.plusButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnMinus:
				// The lower bound is 1, not minValue, so minValue has no effect here.
				if (this.pickedValue > 1) {
					this.pickedValue--;
					this.valueView.setText(String.valueOf(this.pickedValue));
				}

				break;
			case R.id.btnPlus:
				// maxValue is 0 until setMaxValue is called, so plus does nothing before that.
				if (this.pickedValue < this.maxValue) {
					this.pickedValue++;
					this.valueView.setText(String.valueOf(this.pickedValue));
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Does not clamp or redisplay a value already above the new maximum.
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getPickedValue() {
		return this.pickedValue;
	}
}
