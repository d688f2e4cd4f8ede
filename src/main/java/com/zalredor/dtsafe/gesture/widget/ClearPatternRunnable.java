/*
 * Runnable that, when run, calls setPattern with DisplayMode.DEFAULT on the LockPatternView it was
 * given, so that reset can be scheduled as a task.
 */
package com.zalredor.dtsafe.gesture.widget;

class ClearPatternRunnable implements Runnable {
    final LockPatternView patternView;

    ClearPatternRunnable(LockPatternView lockPatternView) {
        this.patternView = lockPatternView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
    }
}
