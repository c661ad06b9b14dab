/*
 * Checks what NA does when it starts and how its lifecycle reaches the ad backend. After setup()
 * the decor view must carry the immersive flags, the volume keys must control music, and the
 * remote-config defaults must answer, which shows Firebase was initialised during start.
 */
package com.bridatro.cb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class StartTest
{
    /**
     * The six flags of sticky immersive mode; checks mask with them so other flags on the decor
     * view do not matter.
     */
    static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Test
    public void startMakesTheGameImmersiveWithMusicVolumeAndFirebase()
    {
        NA na = Robolectric.buildActivity( NA.class ).setup().get();
        AdTest.idle();

        View decor = na.getWindow().getDecorView();
        assertEquals( IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE );
        assertEquals( AudioManager.STREAM_MUSIC, na.getVolumeControlStream() );
        assertEquals( Boolean.TRUE, na.FireBase_getConfigBoolean( "interstitial_ad_enabled" ) );

        // Clearing the flags and giving focus back shows that NA reapplies immersive mode whenever
        // it gains focus.
        decor.setSystemUiVisibility( 0 );
        na.onWindowFocusChanged( true );
        assertEquals( IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE );
    }

    @Test
    public void pauseAndResumeReachTheAdBackend()
    {
        ActivityController<NA> controller = Robolectric.buildActivity( NA.class ).setup();
        NA na = controller.get();
        final List<String> calls = new ArrayList<>();
        // A Yandex subclass that records pause and resume replaces the backend, so the test sees
        // which lifecycle calls are forwarded.
        na.m_adInterface = new Yandex( na )
        {
            @Override
            public void pause()
            {
                calls.add( "pause" );
            }

            @Override
            public void resume()
            {
                calls.add( "resume" );
            }
        };
        controller.pause().resume();
        // The calls arrive in lifecycle order: pause before resume.
        assertEquals( List.of( "pause", "resume" ), calls );
    }
}
