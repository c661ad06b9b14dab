/*
 * Checks NA's plain platform calls by the intents it starts and the window and device state it
 * reports; each test sets up a fresh activity and reads started intents from its ShadowActivity.
 */
package com.bridatro.cb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith( RobolectricTestRunner.class )
public class PlatformTest
{
    @Test
    public void rateAppOpensTheStorePageOrTheWebPageWhenNoStoreAnswers()
    {
        NA na = Robolectric.buildActivity( NA.class ).setup().get();
        ShadowActivity shadow = shadowOf( na );
        na.showRateAppDialog();
        Intent store = shadow.getNextStartedActivity();
        assertEquals( Uri.parse( "market://details?id=com.bridatro.cb" ), store.getData() );
        // NO_HISTORY keeps the store page out of this app's back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK open it as a separate task.
        assertEquals( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, store.getFlags() );

        Intent web = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=com.bridatro.cb" ) );
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf( na.getPackageManager() ).addResolveInfoForIntent( web, browser );
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // that nothing resolves; only the web intent has a resolver, so the market intent fails
        // and NA is expected to fall back to the http page.
        shadowOf( na.getApplication() ).checkActivities( true );
        na.showRateAppDialog();
        assertEquals( web.getData(), shadow.getNextStartedActivity().getData() );
    }

    @Test
    public void openURLStartsAViewOfTheURL()
    {
        NA na = Robolectric.buildActivity( NA.class ).setup().get();
        na.openURL( "https://example.com/privacy" );
        Intent view = shadowOf( na ).getNextStartedActivity();
        assertEquals( Intent.ACTION_VIEW, view.getAction() );
        assertEquals( Uri.parse( "https://example.com/privacy" ), view.getData() );
    }

    @Test
    public void keepScreenOnSetsAndClearsTheWindowFlag()
    {
        NA na = Robolectric.buildActivity( NA.class ).setup().get();
        na.keepScreenOn( true );
        // Only the FLAG_KEEP_SCREEN_ON bit is checked, masked out of the window attributes.
        assertTrue( ( na.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ) != 0 );
        na.keepScreenOn( false );
        assertEquals( 0, na.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    }

    @Test
    public void deviceFacts()
    {
        NA na = Robolectric.buildActivity( NA.class ).setup().get();
        // Expects Robolectric's default English locale and SDK level 35 for the run.
        assertEquals( "en", na.getCurrentLocale() );
        assertEquals( 35, na.androidSDKVersion() );
        // The pointer is 0 until initPlatformPointer sets it, and it is then given back unchanged.
        assertEquals( 0, na.platformPointer() );
        na.initPlatformPointer( 0x7f001234L );
        assertEquals( 0x7f001234L, na.platformPointer() );
        assertTrue( na.isOk() );
        na.finish();
        // isOk turns false once the activity is finishing.
        assertFalse( na.isOk() );
    }
}
