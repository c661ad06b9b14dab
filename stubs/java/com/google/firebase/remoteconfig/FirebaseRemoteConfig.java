// Stand-in for Firebase Remote Config, which no registry serves here. Its server side is the
// static map s_serverValues, which a run fills as the console would. fetchAndActivate completes on
// the main looper, activating a copy of those values over the in-app defaults.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig
{
    /** The values that the config's server side holds. */
    public static final Map<String, Object> s_serverValues = new HashMap<>();

    private static FirebaseRemoteConfig s_instance;

    private final Map<String, Object> m_defaults = new HashMap<>();
    private final Map<String, Object> m_active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance()
    {
        if( s_instance == null )
            s_instance = new FirebaseRemoteConfig();
        return s_instance;
    }

    public Task<Void> setDefaultsAsync( Map<String, Object> defaults )
    {
        m_defaults.clear();
        m_defaults.putAll( defaults );
        return Tasks.forResult( null );
    }

    /** The result is true when the activated values differ from those active before. */
    public Task<Boolean> fetchAndActivate()
    {
        final TaskCompletionSource<Boolean> fetch = new TaskCompletionSource<>();
        new Handler( Looper.getMainLooper() ).post( () -> {
            boolean changed = !m_active.equals( s_serverValues );
            m_active.clear();
            m_active.putAll( s_serverValues );
            fetch.setResult( changed );
        } );
        return fetch.getTask();
    }

    public boolean getBoolean( String key )
    {
        Object value = value( key );
        if( value instanceof Boolean )
            return (Boolean) value;
        return value != null && Boolean.parseBoolean( value.toString() );
    }

    /** 0 for a missing key or a value that is no whole number. */
    public long getLong( String key )
    {
        Object value = value( key );
        if( value instanceof Number )
            return ( (Number) value ).longValue();
        try
        {
            return value == null ? 0 : Long.parseLong( value.toString() );
        }
        catch( NumberFormatException e )
        {
            return 0;
        }
    }

    private Object value( String key )
    {
        return m_active.containsKey( key ) ? m_active.get( key ) : m_defaults.get( key );
    }
}
