// Stand-in for the old Firebase Crash Reporting, which no registry serves here: it only logs
// whether crash collection is enabled.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash
{
    public static void setCrashCollectionEnabled( boolean enabled )
    {
        Log.i( "FirebaseCrash", "crash collection " + ( enabled ? "enabled" : "disabled" ) );
    }
}
