package com.supersonic.brickgame;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * This class is an extension of the Android Application class and is used
 * to send any error reports which occur in the application to a server.
 *
 * the exceptions are sent via the ACRA (Android Crash Reports) library.
 *
 */

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY", // required
        resToastText = R.string.crash,
        mode = ReportingInteractionMode.TOAST,
        forceCloseDialogAfterToast = true,

        logcatArguments = {"-t","50",":D"}
        // optional, sends the last 50 lines of logcat
)

public class SendErrors extends Application {
    @Override
    public void onCreate() {
        // ACRA is initialised before super.onCreate so that reporting is active before the rest of
        // startup runs.
        ACRA.init(this);
        super.onCreate();
    }
}
