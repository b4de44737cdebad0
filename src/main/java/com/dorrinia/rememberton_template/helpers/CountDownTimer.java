/*
 * Counts down on a main-looper Handler. start fixes the stop time on the elapsedRealtime clock and
 * posts a message; each handled message computes the time left and either calls onTick and posts
 * the next message, or calls onFinish once time is up. pause stores the time left and removes
 * pending messages, and resume sets a new stop time from it and posts again. cancel and pause set
 * flags the handler checks under the same lock, so a message already in flight does nothing.
 */
package com.dorrinia.rememberton_template.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer whose callbacks run on the main thread, which can
 * also be paused and resumed from the time that was left.
 */
public abstract class CountDownTimer {

    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private long mPauseTimeRemaining;
    private boolean mCancelled = false;
    private boolean mPaused = false;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final CountDownTimer start() {
        mCancelled = false;
        mPaused = false;
        // A length of zero or less finishes at once, on the thread that called start, with no
        // onTick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized void pause() {
        if (!mPaused) {
            // With the stop time at 10000 and the clock at 7500, 2500 ms are kept, and resume ends
            // the count 2500 ms after its own call.
            mPauseTimeRemaining = mStopTimeInFuture - SystemClock.elapsedRealtime();
            mPaused = true;
            mHandler.removeMessages(MSG);
        }
    }

    public synchronized void resume() {
        if (mPaused) {
            mPaused = false;
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeRemaining;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                if (mCancelled || mPaused) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    // With an interval of 1000, an onTick that took 300 ms gives a delay of 1000 -
                    // 300 = 700; one that took 1300 ms also gives 700, skipping the missed tick.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // The next tick keeps the interval; the last one comes when the time is up.
                    long delay = mCountdownInterval - (SystemClock.elapsedRealtime() - lastTickStart) % mCountdownInterval;
                    sendMessageDelayed(obtainMessage(MSG), Math.min(delay, millisLeft));
                }
            }
        }
    };
}
