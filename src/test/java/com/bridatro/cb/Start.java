package com.bridatro.cb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts NA as Android would, with the log on standard output, and no more:
 * mvn -B test -Dtest=Start
 */
@RunWith( RobolectricTestRunner.class )
public class Start
{
    @Test
    public void start()
    {
        ShadowLog.stream = System.out;
        ActivityController<NA> controller = Robolectric.buildActivity( NA.class ).setup().windowFocusChanged( true );
        shadowOf( Looper.getMainLooper() ).idle();
        controller.pause().stop().destroy();
    }
}
