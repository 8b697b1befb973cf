package com.zentevia.optimisme.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import android.support.v7.app.AlertDialog;

/**
 * MultiSpinner is a extension of the Spinner class
 * that allows multiple checks.
 */
public class MultiSpinner extends Spinner
							implements DialogInterface.OnCancelListener, DialogInterface.OnMultiChoiceClickListener {
	private List<String> items = new ArrayList<>();

	/**
	 * Holds one flag per item, in the same order as items; it is rebuilt by setItemsWithSeparator.
	 */
	private boolean[] checked;
	/**
	 * A copy of checked, restored by the cancel button so unconfirmed ticks are dropped.
	 */
	private boolean[] previousChecked;
	private String defaultText;
	private String separator;
	private MultiSpinner.SelectionListener selectionListener;

	public MultiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			this.checked[which] = true;
		} else {
			this.checked[which] = false;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.updateText();
		// The OK button calls cancel, so confirming ends here; the listener must be set, or this
		// throws.
		this.selectionListener.onSelectionChanged(this, this.checked);
	}

	/**
	 * Replaces the normal drop-down with a multi-choice dialog built on the current checked array.
	 */
	@Override
	public boolean performClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.getContext());
		builder.setMultiChoiceItems(
				this.items.toArray(new CharSequence[this.items.size()]),
				this.checked, this);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// restore previous state and cancel
						MultiSpinner.this.checked = MultiSpinner.this.previousChecked.clone();
						dialog.dismiss();
					}
				});

		builder.setOnCancelListener(this);
		builder.show();

		return true;
	}

	public void setItems(List<?> items, String allText,
			MultiSpinner.SelectionListener listener) {
		this.setItemsWithSeparator(items, allText, listener, ", ");
	}

	/**
	 * Set the items of the MultiSpinner
	 * @param items	- Items to put in the list
	 * @param allText - Default displayed text
	 * @param listener - Callback when checked item change
	 * @param separator - Text separator when multiple items are checked
	 */
	public void setItemsWithSeparator(List<?> items, String allText,
							MultiSpinner.SelectionListener listener,
							String separator) {
		// Items are added, not replaced; calling this twice without clearing puts extra names
		// beyond the checked array.
		for (Object o : items) {
			this.items.add(o.toString());
		}
		this.defaultText = allText;
		this.selectionListener = listener;
		this.separator = separator;

		// All flags start false, so any previous selection is lost.
		this.checked = new boolean[items.size()];

		// all items are unchecked
		for (int i = 0; i < this.checked.length; ++i) {
			this.checked[i] = false;
		}

		this.previousChecked = this.checked.clone();

		// only one element in adapter
		ArrayAdapter adapter = new ArrayAdapter(this.getContext(),
				android.R.layout.simple_spinner_item, new String[] { allText });
		this.setAdapter(adapter);
	}

	public void replaceItems(List<?> items, String allText,
							MultiSpinner.SelectionListener listener) {
		this.replaceItemsWithSeparator(items, allText, listener, ", ");
	}

	/**
	 * Replace all items of the MultiSpinner
	 * @param items	- Items to put in the list
	 * @param allText - Default displayed text
	 * @param listener - Callback when checked item change
	 * @param separator - Text separator when multiple items are checked
	 */
	public void replaceItemsWithSeparator(List<?> items, String allText,
												MultiSpinner.SelectionListener listener,
												String separator) {
		this.items.clear();
		this.setItemsWithSeparator(items, allText, listener, separator);
	}

	/** Set the checked state of an item */
	public void setChecked(Object item, boolean checked) {
		this.setCheckedInternal(item, checked, true);
	}

	private void setCheckedInternal(Object item, boolean checked, boolean immediate) {
		int idx = this.indexOf(item);

		// An unknown or null item is ignored, but the text is still refreshed when immediate is
		// true.
		if (idx >= 0) {
			this.checked[idx] = checked;
			this.previousChecked[idx] = checked;
		}

		// setAllChecked passes false so the text is rebuilt once after the loop, not once per
		// item.
		if (immediate) {
			this.updateText();
		}
	}

	/** Set the checked state of all the items with same state */
	public void setAllChecked(List<?> items, boolean checked) {
		for(Object item : items) {
			this.setCheckedInternal(item, checked, false);
		}

		this.updateText();
	}

	private int indexOf(Object item) {
		if (item != null) {
			for (int i = 0; i < this.items.size(); i++) {
				// Matching is by toString, so different objects with the same text count as the
				// same item.
				if (this.items.get(i).equals(item.toString())) {
					return i;
				}   
			}
		}

		return -1;
	}

	/** Private function that update the default text according to the selected items */
	private void updateText() {
		boolean someUnselected = true;
		StringBuffer spinnerBuffer = new StringBuffer();

		for (int i = 0; i < this.items.size(); ++i) {
			if (this.checked[i]) {
				spinnerBuffer.append(this.items.get(i));
				spinnerBuffer.append(this.separator);
				someUnselected = false;
			}
		}

		String spinnerText;
		if (!someUnselected) {
			spinnerText = spinnerBuffer.toString();
			// trim the final separator
			if (spinnerText.length() > 2) {
				spinnerText = spinnerText.substring(0,
						spinnerText.length() - 2);
			}
		} else {
			spinnerText = this.defaultText;
		}

		ArrayAdapter adapter = new ArrayAdapter(this.getContext(),
				android.R.layout.simple_spinner_item,
				new String[] { spinnerText });
		this.setAdapter(adapter);

		// update the backup 
		this.previousChecked = this.checked.clone();
	}


	/**
	 * Interface to notify when the user select an item.
	 */
	public interface SelectionListener {
		void onSelectionChanged(View v, boolean[] selected);
	}
}
