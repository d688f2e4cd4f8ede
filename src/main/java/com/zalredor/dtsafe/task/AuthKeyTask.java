/*
 * Holds no state of its own; execute only hands over to SecurityConfig.
 */
package com.zalredor.dtsafe.task;

import com.zalredor.dtsafe.SecurityConfig;

/**
 * Runs once the biometric check at app start has passed: clears the start-up auth state
 * (SecurityConfig.clearAuthConfig), so the gesture check after it starts with all its attempts.
 */
public class AuthKeyTask {

    public void execute() {
        SecurityConfig.clearAuthConfig();
    }
}
