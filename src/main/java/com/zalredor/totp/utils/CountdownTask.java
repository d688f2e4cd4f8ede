/*
 * Drives a repeating tick on a Handler that reports TOTP step changes and the time left in the
 * current step to one listener. start() runs the first tick on the calling thread. Each run reads
 * server time from TimeCounter, calls onCounterChanged if the step counter moved, then calls
 * onRemainingChanged. It then posts itself again so that the next run lands on a multiple of
 * period into the step.
 */
package com.zalredor.totp.utils;

import android.os.Handler;

public class CountdownTask implements Runnable {
    private static final String TAG = "TotpCountdownTask";

    private CountdownListener listener;

    /** Internal handler for scheduling this task. */
    private final Handler handler = new Handler();

    /** The previous period (counter) value used internally for checking for counter updates. */
    private long lastCounter = Long.MIN_VALUE;

    private boolean stopped;

    private final long period;

    /** Creates a countdown timer with the given period. */
    public CountdownTask(long periodMsec) {
        this.period = periodMsec;
    }

    /** Notifies listener of a change in the counter. */
    private void notifyCounterChanged() {
        CountdownListener currentListener = listener;
        if (currentListener != null && !stopped) {
            currentListener.onCounterChanged();
        }
    }

    /**
     * Schedules the next run of this task according to the period given upon creation of this task
     * and the server time.
     */
    private void scheduleNext() {
        long time = TimeCounter.serverTimeMillis();
        long timeIntoInterval = elapsedInStep(time);
        // Aligns the delay to the period within the step. With period 1000 ms and 12300 ms
        // elapsed, 12300 % 1000 = 300, so the next run is 700 ms away.
        long timeUntilNextPeriod = period - (timeIntoInterval % period);
        handler.postDelayed(this, timeUntilNextPeriod);
    }

    /** Sets the listener to be called back on events. */
    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /** Starts the counter. */
   public void start() {
        // Only the flag is checked, so a task whose flag was cleared with setStopped(false) can be
        // started again.
        if (stopped) {
            throw new IllegalStateException("Task already stopped and cannot be restarted.");
        }
        run();
    }

    /** Stops the counter. This cannot be started again. */
    public void stop() {
       // Pending posts are not removed. The next run sees the flag and returns without notifying
       // or rescheduling, which ends the chain.
       stopped=true;
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }

        long currentTime = TimeCounter.serverTimeMillis();
        long periodAtNow = counterAt(currentTime);
        // lastCounter starts at Long.MIN_VALUE, so the first run always reports a counter change.
        if (lastCounter != periodAtNow) {
            lastCounter=periodAtNow;
            notifyCounterChanged();
        }
        notifyRemaining(timeUntilNext(currentTime));
        scheduleNext();
    }

    /** Notifies listener of the time remaining. */
    private void notifyRemaining(long timeRemaining) {
        CountdownListener currentListener = listener;
        if (currentListener != null && !stopped) {
            currentListener.onRemainingChanged(timeRemaining);
        }
    }

    /** Returns the elapsed time into the current time step in milliseconds. */
    private long elapsedInStep(long currentTime) {
        long startCurrentStep = TimeCounter.timeOfCounter(counterAt(currentTime));
        return currentTime - TimeUtils.secondsToMillis(startCurrentStep);
    }

    /** Returns the ms remaining until the next time step. */
    private long timeUntilNext(long currentTime) {
        // Subtracts now from the start of the next step: with a 30 s step and 12.3 s elapsed,
        // 17700 ms remain.
        long startNextStep = TimeCounter.timeOfCounter(counterAt(currentTime) + 1);
        return TimeUtils.secondsToMillis(startNextStep) - currentTime;
    }

    /** Returns the counter value at the given time (ms). */
    private long counterAt(long time) {
        return TimeCounter.counterAt(TimeUtils.millisToSeconds(time));
    }


    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /** A listener called when countdown values change. */
    public interface CountdownListener {
        /** Called when the counter value changes (which happens after each period). */
        void onCounterChanged();
        /** Called periodically to update the period remaining. */
        void onRemainingChanged(long timeRemainingMsec);
    }
}
