// Stand-in for Firebase Analytics, which no registry serves here: each event is written to the
// log (tag "FirebaseAnalytics") with its parameters and their types, instead of being uploaded.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics
{
    private static FirebaseAnalytics s_instance;

    public static synchronized FirebaseAnalytics getInstance( Context context )
    {
        if( s_instance == null )
            s_instance = new FirebaseAnalytics();
        return s_instance;
    }

    public void logEvent( String name, Bundle params )
    {
        StringBuilder text = new StringBuilder( "event " ).append( name );
        if( params != null )
        {
            for( String key : params.keySet() )
            {
                Object value = params.get( key );
                text.append( ' ' ).append( key ).append( '=' ).append( value )
                    .append( ':' ).append( value == null ? "null" : value.getClass().getSimpleName() );
            }
        }
        Log.i( "FirebaseAnalytics", text.toString() );
    }
}
