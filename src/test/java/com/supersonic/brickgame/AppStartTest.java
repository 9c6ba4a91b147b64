/*
 * Checks under Robolectric that the app starts as the SendErrors application and that the default
 * uncaught exception handler is then the ACRA ErrorReporter.
 */
package com.supersonic.brickgame;

import static org.junit.Assert.assertTrue;

import org.acra.ErrorReporter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theAppStartsWithCrashReporting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SendErrors);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);
    }
}
