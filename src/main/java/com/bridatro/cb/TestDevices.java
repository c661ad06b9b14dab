/*
 * Decides whether the current device counts as a test device: static test mode wins; otherwise the
 * device's ANDROID_ID is logged and compared with a fixed list.
 */
package com.bridatro.cb;

import android.content.ContextWrapper;
import android.provider.Settings;
import android.util.Log;

public class TestDevices
{
    private static final String[] c_testDevices=new String[]{
        "a8a444c4344862a1",
        "35439706cc644f15",
        "1a764619b60c420a",
        "0f3bfddea3127b3b"
    };

    static boolean isTestDevice( ContextWrapper contextWrapper )
    {
        // In test mode the method returns before the ID is read or logged.
        if( NA.s_testMode )
            return true;
        String deviceId=Settings.Secure.getString(contextWrapper.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i("WCG", "Device ID: " + deviceId);
        for( int i=0; i< c_testDevices.length; i++ )
        {
            if( c_testDevices[i].equals( deviceId ) )
            {
                Log.i("WCG", "It's a test device" );
                return true;
            }
        }
        return false;
    }

}
