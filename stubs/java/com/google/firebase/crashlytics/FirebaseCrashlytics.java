// Stand-in for Firebase Crashlytics, which no registry serves here: a recorded exception is
// written to the log (tag "FirebaseCrashlytics") instead of being uploaded.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics
{
    private static final FirebaseCrashlytics s_instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance()
    {
        return s_instance;
    }

    public void recordException( Throwable throwable )
    {
        Log.e( "FirebaseCrashlytics", "non-fatal exception", throwable );
    }
}
