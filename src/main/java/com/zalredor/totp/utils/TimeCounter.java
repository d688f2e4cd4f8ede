/*
 * Maps times in seconds to step counters and back, using a static epoch and timeStep shared by the
 * whole process, and supplies server-adjusted time in milliseconds. Constructing an instance
 * overwrites those statics for every caller. Until then the epoch is 0 and the step is 30 seconds.
 */
package com.zalredor.totp.utils;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.totp.keys.PreferenceKeys;

/** A counter-based flow for tokens with time as the moving factor (TOTP). */
public class TimeCounter {
    private static final String TAG = "CountUtils";

    /** Epoch (basis) for counter values. */
    protected static long epoch;

    /** Counter steps in seconds. */
    public static long timeStep = 30;

    /** Creates a new counter flow with the given epoch and time interval. */
    public TimeCounter(long timeStep, long epoch) {
        if (timeStep < 1) {
            throw new IllegalArgumentException("Time step must be positive: " + timeStep);
        }
        checkNonNegative(epoch);
        TimeCounter.timeStep = timeStep;
        TimeCounter.epoch = epoch;
    }

    /** Returns the counter value at the given time. */
    public static long counterAt(long timeSeconds) {
        // A negative time throws IllegalArgumentException. With epoch 0 and step 30, 95 s gives
        // counter 3.
        checkNonNegative(timeSeconds);
        long timeSteps = timeSeconds - epoch;
        // Java division truncates toward zero, so the negative branch rounds down instead: -1 s
        // from the epoch gives (-1 - 29) / 30 = -1, not 0.
        if (timeSteps >= 0) {
            return timeSteps / timeStep;
        } else {
            // Non-positive token values.
            return (timeSteps - (timeStep - 1)) / timeStep;
        }
    }

    /**
     * Returns the timeStep value.
     */
    public static long getTimeStep()  {
        return timeStep;
    }

    /** Modifies the timeStep value. */
    public static void setTimeStep(long timeStepsSeconds )  {
        // This value must be positive, because counterAt divides by it.
        timeStep=timeStepsSeconds;
    }

    private static void checkNonNegative(long value) {
        if (value < 0) {
            throw new IllegalArgumentException("Negative time: " + value);
        }
    }

    /** Returns the epoch for this counter. */
    public long getEpoch() {
        return epoch;
    }

    /** Returns beginning time of the given counter. */
    public static long timeOfCounter(long counter) {
        // Counter 3 with epoch 0 and step 30 starts at 90 s.
        return epoch + (counter * timeStep);
    }

    public static final long toSeconds(long millis) {
        return millis / 1000;
    }

    /**
     * 获取服务器当前时间
     */
    public static long serverTimeMillis(){
        // The stored offset is in seconds: an offset of 5 puts server time 5000 ms behind the
        // local clock, and 0 leaves it unchanged.
        return System.currentTimeMillis()-(SpUtils.getLong(PreferenceKeys.SERVER_TIME_REDUCE,0L)*1000);
    }

}
