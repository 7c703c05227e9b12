/*
 * Holds one activity and the stream id that resume saved.
 */
package com.dorlavia.moto;

import android.app.Activity;
import android.media.AudioManager;

/**
 * While the screen is resumed, the volume keys drive the music stream; pausing gives back the
 * stream that was set before.
 */
public final class StateSaver {

	private final Activity activity;

	private int savedStream;

	public StateSaver(Activity activity) {
		this.activity = activity;
	}

	public void resume() {
		// Saved on every resume, so pause must follow a resume; a pause first would restore the
		// field's initial 0.
		savedStream = activity.getVolumeControlStream();
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public void pause() {
		activity.setVolumeControlStream(savedStream);
	}
}
