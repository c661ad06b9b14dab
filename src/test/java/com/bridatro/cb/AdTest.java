/*
 * Drives NA, the game's activity, through its ad calls under Robolectric and judges it by the log:
 * the Yandex classes used here log each load under "YandexAds", and the game callbacks the tests
 * expect appear under "cb". Most tests first run withBackend, which names the ad service and
 * pushes initialisation until it reports ready. SDK initialisation and ad load results are posted
 * to the main looper, so idle() must run before their effects show. NA.s_testMode is static, so it
 * is reset after each test to keep it from carrying into the next one.
 */
package com.bridatro.cb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class AdTest
{
    @After
    public void leaveTestMode()
    {
        NA.s_testMode = false;
    }

    /**
     * Runs the work waiting on the paused main looper, such as MobileAds' initialisation
     * completion and ad load results; FirebaseTest and StartTest reuse it.
     */
    static void idle()
    {
        shadowOf( Looper.getMainLooper() ).idle();
    }

    /** Messages logged under tag since the log was last cleared. */
    static List<String> logged( String tag )
    {
        List<String> messages = new ArrayList<>();
        for( ShadowLog.LogItem item : ShadowLog.getLogsForTag( tag ) )
            messages.add( item.msg );
        return messages;
    }

    /** The started NA, once the game has had the backend made and initialised. */
    static NA withBackend( NA na )
    {
        // Selects the Yandex backend before initialisation is pushed.
        na.setAdService( "yandex" );
        // Two pushes before idling check that a push repeated while initialisation is pending
        // still reports not ready.
        assertFalse( na.pushInitAdMob() );
        assertFalse( na.pushInitAdMob() );
        idle();
        // Idling ran the posted initialisation completion, so only now does the push report ready.
        assertTrue( na.pushInitAdMob() );
        return na;
    }

    @Test
    public void interstitialClosesWithThePlatformPointerAndLoadsAnother()
    {
        NA na = withBackend( Robolectric.buildActivity( NA.class ).setup().get() );
        // An interstitial was already loaded while withBackend idled.
        assertTrue( na.interstitialAdLoaded() );
        // This value comes back in the close callback, as the 1234 in the expected log line.
        na.initPlatformPointer( 1234 );
        ShadowLog.clear();

        // InterstitialAd here reports shown, impression and dismissed in one call, so one show
        // yields the close callback with true and a new load request at once; the loaded flag
        // stays false until that load completes on the looper.
        na.showInterstitialAd();
        assertEquals( List.of( "onInterstitialAdClosed 1234 true" ), logged( "cb" ) );
        assertEquals( List.of( "load interstitial R-M-cb-interstitial" ), logged( "YandexAds" ) );
        assertFalse( na.interstitialAdLoaded() );

        // A second show before idling finds no ad, and its close callback, the second "cb" entry
        // since the clear, reports false.
        na.showInterstitialAd();
        assertEquals( "onInterstitialAdClosed 1234 false", logged( "cb" ).get( 1 ) );

        idle();
        assertTrue( na.interstitialAdLoaded() );
        // On a finishing activity InterstitialAd reports a failure to show, and the close callback
        // again reports false.
        na.finish();
        ShadowLog.clear();
        na.showInterstitialAd();
        assertEquals( List.of( "onInterstitialAdClosed 1234 false" ), logged( "cb" ) );
    }

    @Test
    public void repeatedPushInitFromTheGameThreadMakesOneBackend() throws InterruptedException
    {
        NA na = Robolectric.buildActivity( NA.class ).setup().get();
        ShadowLog.clear();
        // Calls from a thread other than the main one, as a game thread would make; join then
        // ensures both pushes have happened before idle runs the posted work.
        Thread game = new Thread( () -> {
            assertFalse( na.pushInitAdMob() );
            assertFalse( na.pushInitAdMob() );
        } );
        game.start();
        game.join();
        idle();
        // Exactly one load request after two pushes means the backend was made once; no
        // setAdService call was made, yet the Yandex unit is the one requested.
        assertEquals( List.of( "load interstitial R-M-cb-interstitial" ), logged( "YandexAds" ) );
        assertTrue( na.pushInitAdMob() );
    }

    @Test
    @Config( qualifiers = "w320dp-h470dp-xxhdpi" )
    public void bannerShowsInAPopupOfTheStickySizeAndHides()
    {
        NA na = withBackend( Robolectric.buildActivity( NA.class ).setup().get() );
        // Worked numbers for the qualifiers above: xxhdpi is density 3, so the 320dp width gives
        // 960 px and the 50dp sticky height gives 150 px.
        assertArrayEquals( new int[]{ 960, 150 }, na.bannerSize() );

        na.showBanner( true );
        // The banner is expected in a PopupWindow, the most recent one the application shadow
        // recorded.
        PopupWindow popup = shadowOf( na.getApplication() ).getLatestPopupWindow();
        assertTrue( popup.isShowing() );
        na.hideBanner();
        assertFalse( popup.isShowing() );
    }

    @Test
    public void consentCallsReachTheBackendUntilItIsDestroyed()
    {
        ActivityController<NA> controller = Robolectric.buildActivity( NA.class );
        NA na = controller.setup().get();
        // With no backend yet, the consent queries answer false and -1.
        assertFalse( na.isEEAConsentLoaded() );
        assertEquals( -1, na.EEAConsentFormStatus() );

        withBackend( na );
        na.showEEAGDPRConsent();
        na.dismissConsentForm();
        assertTrue( na.isEEAConsentLoaded() );
        assertFalse( na.isEEA() );

        // After destroy the backend is gone, so the queries return to their no-backend answers and
        // bannerSize gives null.
        controller.pause().stop().destroy();
        assertFalse( na.isEEAConsentLoaded() );
        assertNull( na.bannerSize() );
        assertFalse( na.interstitialAdLoaded() );
    }

    @Test
    public void testLoopAndListedDevicesAskForTheDemoUnits()
    {
        // TEST_LOOP is the Firebase Test Lab game-loop action; starting with it makes the first
        // load ask for the demo unit.
        withBackend( Robolectric.buildActivity( NA.class, new Intent( "com.google.intent.action.TEST_LOOP" ) ).setup().get() );
        assertEquals( List.of( "load interstitial demo-interstitial-yandex" ), logged( "YandexAds" ) );
        // Cleared by hand so the starts below are judged by their device id alone.
        NA.s_testMode = false;

        assertEquals( "load interstitial demo-interstitial-yandex", firstLoadOnDevice( "a8a444c4344862a1" ) );
        // The same id in upper case gets the real unit, so the device-id match is case-sensitive.
        assertEquals( "load interstitial R-M-cb-interstitial", firstLoadOnDevice( "A8A444C4344862A1" ) );
    }

    static String firstLoadOnDevice( String androidId )
    {
        ActivityController<NA> controller = Robolectric.buildActivity( NA.class );
        // The id is written before setup, so it is in place when the activity is created and its
        // backend made.
        Settings.Secure.putString( controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, androidId );
        ShadowLog.clear();
        withBackend( controller.setup().get() );
        return logged( "YandexAds" ).get( 0 );
    }
}
