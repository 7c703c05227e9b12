/*
 * Plays a looping sound whose playback rate and volume glide toward a target rate. play() starts
 * the loop and schedules a timer task every 80 ms that calls updateRate with the stored
 * targetRate. updateRate steps the current rate toward that target, and applyRate clamps the
 * result through setRate, notifies the listener and pushes the rate and volume to the pool. stop()
 * resets this state and cancels the task; release() also frees the pool and the timer.
 */
package com.dorlavia.android.util.sound.rate;

import android.content.Context;
import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.Logs;
import unnamed.RateListener;
import unnamed.RateSound;
import unnamed.SoundPoolHelper;

public abstract class AbstractRateSoundPlayer {

    protected final static String TAG = Logs.tag("max ", AbstractRateSoundPlayer.class);

    public enum Inertia {
        LINEAR,
        LOG
    }

    public final Context context;
    public final SoundPoolHelper  soundPool;

    protected final Timer timer = new Timer();

    private final int     timerPeriod;
    private final Inertia inertia;

    protected float rate;

    public RateSound     selectedSound;

    public RateListener listener;

    public boolean released;

    public int soundId;

    float targetRate;

    private TimerTask rateTask;

    private long lastUpdateTime;

    public AbstractRateSoundPlayer(final Context context, final Inertia inertia) {
        this.context = context;
        this.timerPeriod = 80;
        this.inertia = inertia;
        this.soundPool = new SoundPoolHelper(context);
    }

    /**
     * Returns whether a task was cancelled. It locks on timer, which play already holds when it
     * calls this; Java locks are reentrant, so the nested lock is allowed.
     */
    private boolean cancelRateTask() {
        synchronized (timer) {
            if (rateTask != null) {
                rateTask.cancel();
                rateTask = null;
                return true;
            } else {
                return false;
            }
        }
    }

    public final void play() {
        if (selectedSound != null) {
            // A soundId of 0 means nothing is playing, so a repeated play() does not start a
            // second loop; the task is scheduled only when the pool returns a positive id.
            if (soundId == 0) {
                rate = 0;
                targetRate = 0;
                soundId = soundPool.play(selectedSound.soundId, -1, 0.5f, 0.7f);
                if (soundId > 0) {
                    synchronized (timer) {
                        cancelRateTask();
                        rateTask = new TimerTask() {
                            @Override
                            public final void run() {
                                updateRate(targetRate);
                            }
                        };
                        timer.schedule(rateTask, 0, timerPeriod);
                    }
                }
            }
        }
    }

    /**
     * External callers set a new target and take one step at once; the timer task keeps stepping
     * toward it.
     */
    public final synchronized void updateRate(float rate) {
        targetRate = rate;
        final float r;
        if (selectedSound != null) {
            final long uptimeMillis = SystemClock.uptimeMillis();
            final float dt = (uptimeMillis - lastUpdateTime);
            final float dtNorm;
            // Elapsed time is scaled to 100 ms, so 80 ms gives 0.8. Any gap over 100 ms uses 0.5,
            // including the first step after stop() resets lastUpdateTime to 0.
            dtNorm = dt>100 ? 0.5f : (dt / 100f);
            lastUpdateTime = uptimeMillis;
            final float variation;
            final float coeff;
            if (targetRate-this.rate > 0) {
                coeff = selectedSound.increaseFactor;
                variation = 1;
            } else if (targetRate-this.rate < 0) {
                coeff = selectedSound.decreaseFactor;
                variation = -1;
            } else {
                r = this.rate;
                applyRate(r);
                return;
            }
            // LOG covers a fraction of the remaining gap: rate 0, target 1, coeff 0.5 and dtNorm
            // 0.8 give 0.4. LINEAR moves a fixed coeff*dtNorm step in the gap's direction.
            switch (inertia) {
                case LOG:
                    r = this.rate + (targetRate - this.rate) * (coeff * dtNorm);
                    break;
                default:
                    r = this.rate + variation * (coeff * dtNorm);
            }
        } else {
            // With no sound selected, applyRate ignores this value.
            r = -1;
        }
        applyRate(r);
    }

    public final void selectSound(RateSound selectedSound) {
        if (selectedSound != null) {
            // Switching sounds stops current playback first; reselecting the same sound changes
            // nothing.
            if (this.selectedSound != selectedSound) {
                stop();
                this.selectedSound = selectedSound;
            }
        }
    }

    public final void setListener(RateListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (soundId != 0) {
            soundPool.stop(soundId);
        }
        soundId = 0;
        setRate(0);
        lastUpdateTime = 0;
        cancelRateTask();
    }

    public void applyRate(float rate) {
        if (soundId != 0 && selectedSound != null) {
            setRate(rate);
            // A rate of 0..1 maps to pool rate 0.5..2.0 and volume 0.7..1.0.
            soundPool.setRate(soundId, 0.5f + this.rate * 1.5f);
            soundPool.setVolume(soundId, 0.7f + this.rate * 0.3f);
        }
    }

    public final void release() {
        stop();
        soundPool.release();
        timer.cancel();
        released = true;
    }

    protected final void setRate(float rate) {
        if (rate < 0) {
            rate = 0;
        }
        if (rate > 1) {
            rate = 1;
        }
        this.rate = rate;
        if (listener != null) {
            listener.onRateChanged(rate);
        }
    }
}
