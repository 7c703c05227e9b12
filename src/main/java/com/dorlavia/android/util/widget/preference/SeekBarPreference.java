/*
 * Integer preference edited in a dialog through a SeekBar whose progress is offset by minValue,
 * with optional min, current and max labels underneath. A progress of p maps to the value minValue
 * + p, and each change goes through setValue, which refreshes the summary and the centre label.
 * The defaults are a range of 0 to 10 with a starting value of 5, passed to the superclass. The
 * dialog keeps no negative button.
 */
package com.dorlavia.android.util.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.dorlavia.android.util.Style;

import unnamed.BorderLayout;
import unnamed.Messages;

public class SeekBarPreference extends AbstractDialogPreferenceInt implements
		OnSeekBarChangeListener {

	/**
	 * minValue and maxValue are read only when the dialog views are built, so change them before
	 * the dialog opens. For example, min 2 and max 8 give a bar of 0..6, and progress 3 means the
	 * value 5.
	 */
	public int minValue;

	public int maxValue;

	protected boolean showValue;

	protected TextView valueView;

	public SeekBarPreference(final Context context, final String key) {
		super(context, key, 5);
		setTitle(Messages.title(key));
		this.maxValue = 10;
		this.minValue = 0;
		this.showValue = true;
	}

	@Override
	public final void setValue(final int value) {
		// The summary and the label are refreshed from currentValue after the superclass call.
		super.setValue(value);
		updateSummary();
		if (showValue) {
			// valueView stays null until the dialog content has been created.
			if (valueView != null) {
				setValueText(valueView);
			}
		}
	}

	public void setValueText(final TextView valueView) {
		valueView.setText(String.valueOf(currentValue));
	}

	public void setMaxText(final TextView maxView) {
		maxView.setText(String.valueOf(maxValue));
	}

	public void setMinText(final TextView minView) {
		minView.setText(String.valueOf(minValue));
	}

	@Override
	protected final ViewGroup createDialogContent() {
		ViewGroup result = super.createDialogContent();
		if (showValue) {
			BorderLayout table = new BorderLayout(getContext());
			table.setPadding(20, 0, 20, 20);
			TextView minValueView = Style.createTextView(getContext());
			setMinText(minValueView);
			table.setLeft(minValueView);
			valueView = Style.createTextView(getContext());
			valueView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			setValueText(valueView);
			table.setCenter(valueView);
			TextView maxValueView = Style.createTextView(getContext());
			maxValueView.setText(String.valueOf(maxValue));
			table.setRight(maxValueView);
			setMaxText(maxValueView);
			result.addView(table);
		}
		return result;
	}

	@Override
	protected final View createInputView() {
		SeekBar seekBar = new SeekBar(getContext());
		// The bar works in offsets, so its maximum is the width of the range rather than maxValue.
		seekBar.setMax(maxValue - minValue);
		seekBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// SeekBar clamps progress, so a stored value outside min..max shows at the nearest end of
		// the bar.
		seekBar.setProgress(currentValue - minValue);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setPadding(20, 20, 20, 20);
		return seekBar;
	}

	protected void onBindView(final View view) {
		super.onBindView(view);
		Style.applyStyle(view);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is ignored, so programmatic progress changes also store a value.
		setValue(minValue + progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Nothing to do !
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Nothing to do !
	}

	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// With null text there is no cancel button; a value change is stored as soon as the bar
		// moves.
		builder.setNegativeButton(null, null);
	}

	public void updateSummary() {
		// The summary shows the bare number, with no unit.
		setSummary(String.valueOf(currentValue));
	}
}
