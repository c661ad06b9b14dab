// Stand-in for the Android host's android.app.NativeActivity under Robolectric, which cannot run
// the real onCreate (it casts the class loader to BaseDexClassLoader to find the native library).
// onCreate runs Activity.onCreate alone; the rest of NativeActivity runs as it is, its native
// calls doing nothing. Named by shadows= in robolectric.properties.
package com.bridatro.cb.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements( NativeActivity.class )
public class ShadowNativeActivity extends ShadowActivity
{
    @Implementation
    protected void onCreate( Bundle savedInstanceState )
    {
        reflector( ActivityReflector.class, realActivity ).onCreate( savedInstanceState );
    }

    @ForType( Activity.class )
    interface ActivityReflector
    {
        @Direct
        void onCreate( Bundle savedInstanceState );
    }
}
