/*
 * Builds a dark vertical layout in code for the screen named in the intent: that screen's help
 * text, a check box bound to the show-at-startup setting and a start button. Toggling the box
 * writes the setting at once through HelpSettings, and the button opens the main screen and closes
 * this one. The flag is read and written through two protected methods, so a subclass can store it
 * elsewhere.
 */
package com.dorlavia.moto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.Style;

import unnamed.HelpSettings;
import unnamed.Messages;

/**
 * The help of one screen, with the "show at startup" flag and a button that starts the program.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String screen = getIntent().getStringExtra(Application.SCREEN);

		LinearLayout layout = Style.createLinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Style.applyStyle(layout);

		TextView text = Style.createTextView(this);
		// A missing extra falls back to the main screen's key, "help.MainActivity".
		text.setText(Messages.get("help." + (screen == null ? "MainActivity" : screen)));
		layout.addView(text);

		CheckBox showAtStartup = new CheckBox(this);
		showAtStartup.setText(Messages.get("show.at.startup"));
		// The checked state is set before the listener is attached, so loading it writes nothing
		// back.
		showAtStartup.setChecked(isShowAtStartup(preferences));
		showAtStartup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				saveShowAtStartup(preferences, checked);
			}
		});
		layout.addView(showAtStartup);

		Button start = new Button(this);
		start.setText(Messages.get("start"));
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startMainActivity();
				// Closing the help means Back from the main screen does not return to it.
				finish();
			}
		});
		layout.addView(start);

		setContentView(layout);
	}

	protected void saveShowAtStartup(SharedPreferences sharedPreferences, boolean value) {
		HelpSettings.setShowAtStartup(sharedPreferences, value);
	}

	protected boolean isShowAtStartup(SharedPreferences sharedPreferences) {
		return HelpSettings.isShowAtStartup(sharedPreferences);
	}

	/**
	 * Opens the main screen, or brings it back when it already runs.
	 */
	protected void startMainActivity() {
		startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}
}
