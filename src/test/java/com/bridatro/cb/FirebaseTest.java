/*
 * Checks NA's Firebase calls against the in-memory Firebase classes built with these tests:
 * analytics events are read back from the "FirebaseAnalytics" log, remote-config answers come from
 * the static FirebaseRemoteConfig.s_serverValues, and Firestore documents come from a map shared
 * by the whole process. Remote-config fetches complete on the main looper, and so do the listeners
 * NA adds to Firestore tasks, so tests idle before reading results. s_serverValues is cleared
 * after each test because it is static.
 */
package com.bridatro.cb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith( RobolectricTestRunner.class )
public class FirebaseTest
{
    @After
    public void clearServerConfig()
    {
        FirebaseRemoteConfig.s_serverValues.clear();
    }

    static DocumentReference document( String collection, String name )
    {
        // Documents are keyed by "collection/name" in the shared in-memory store.
        return FirebaseFirestore.getInstance().collection( collection ).document( name );
    }

    /** The device's document: "and" and the MD5 of its ANDROID_ID in hex. */
    static DocumentReference userDocument( String androidId ) throws Exception
    {
        byte[] md5 = MessageDigest.getInstance( "MD5" ).digest( androidId.getBytes() );
        // Signum 1 keeps the digest non-negative and %032x pads it to 32 hex digits, so leading
        // zero bytes survive; the name is "and" plus 32 characters.
        return document( "level_user_stats", "and" + String.format( "%032x", new BigInteger( 1, md5 ) ) );
    }

    static Map<String, Object> read( DocumentReference document )
    {
        // The returned tasks are already complete, so getResult needs no waiting; getData gives
        // null for a document never written.
        return document.get().getResult().getData();
    }

    @Test
    public void eventsAreDroppedBeforeInitFirebaseThenEachLogsItsTypedParameter()
    {
        // Built but not set up, so the activity has not started and Firebase has not been
        // initialised.
        NA na = Robolectric.buildActivity( NA.class ).get();
        na.FireBase_sendEvent( "early" );
        na.FireBase_sendCrash( "early" );
        // Before initFirebase both calls leave nothing in the analytics log.
        assertEquals( List.of(), AdTest.logged( "FirebaseAnalytics" ) );

        na.initFirebase();
        na.FireBase_sendEvent( "start" );
        na.FireBase_sendEvent( "chapter", "name", "intro" );
        na.FireBase_sendEvent( "level_end", "stars", 3 );
        na.FireBase_sendEvent( "level_time", "seconds", 1.5 );
        na.FireBase_sendCrash( "boom" );
        // Each parameter is logged as key=value:Type from the Bundle, so an int arrives as Integer
        // and a double as Double; a crash becomes a "crash_log" event with its text under
        // full_text.
        assertEquals( List.of( "event start", "event chapter name=intro:String", "event level_end stars=3:Integer",
                "event level_time seconds=1.5:Double", "event crash_log full_text=boom:String" ),
                AdTest.logged( "FirebaseAnalytics" ) );
    }

    @Test
    public void remoteConfigIsNullBeforeInitThenDefaultsThenServerValues()
    {
        NA na = Robolectric.buildActivity( NA.class ).get();
        // Before initFirebase both getters give null, not a default.
        assertNull( na.FireBase_getConfigLong( "lives" ) );
        assertNull( na.FireBase_getConfigBoolean( "interstitial_ad_enabled" ) );

        na.initFirebase();
        // Before any fetch completes, the in-app defaults answer; the 0 for lives is also what
        // getLong gives for a missing key.
        assertEquals( Boolean.TRUE, na.FireBase_getConfigBoolean( "interstitial_ad_enabled" ) );
        assertEquals( Long.valueOf( 0 ), na.FireBase_getConfigLong( "lives" ) );

        // Filling s_serverValues acts as the console; the second initFirebase fetches, and the
        // values are activated only when idle runs the posted fetch.
        FirebaseRemoteConfig.s_serverValues.put( "interstitial_ad_enabled", false );
        FirebaseRemoteConfig.s_serverValues.put( "lives", 5L );
        na.initFirebase();
        AdTest.idle();
        assertTrue( na.m_firebase.configLoaded() );
        assertEquals( Boolean.FALSE, na.FireBase_getConfigBoolean( "interstitial_ad_enabled" ) );
        assertEquals( Long.valueOf( 5 ), na.FireBase_getConfigLong( "lives" ) );
    }

    @Test
    public void levelDataKeepsTheFirstResultPerLevelAndTheOtherFields() throws Exception
    {
        NA na = Robolectric.buildActivity( NA.class ).setup().get();
        // The user document's name derives from ANDROID_ID, so the test sets the id and computes
        // the same name.
        Settings.Secure.putString( na.getContentResolver(), Settings.Secure.ANDROID_ID, "35439706cc644f15" );
        DocumentReference user = userDocument( "35439706cc644f15" );
        // The expected result still holds nickname, so level fields must be added to the existing
        // document, not written over it.
        user.set( new HashMap<>( Map.of( "nickname", "cb" ) ) );

        na.FBDB_setLevelData( "intro", 3, true );
        AdTest.idle();
        na.FBDB_setLevelData( "intro", 3, false );
        na.FBDB_setLevelData( "intro", 4, false );
        AdTest.idle();
        // Worked run: (3, true) stores intro_3 as 3; the later (3, false) leaves it at 3, so the
        // first result per level stays; (4, false) stores intro_4 as 0, all read back as Long.
        assertEquals( Map.of( "nickname", "cb", "intro_3", 3L, "intro_4", 0L ), read( user ) );

        // The id is read at each call: a new id sends the write to a new document holding only its
        // own field.
        Settings.Secure.putString( na.getContentResolver(), Settings.Secure.ANDROID_ID, "another device" );
        na.FBDB_setLevelData( "intro", 1, false );
        AdTest.idle();
        assertEquals( Map.of( "intro_1", 0L ), read( userDocument( "another device" ) ) );
    }

    @Test
    public void levelStatsReachTheGameWithZeroForNoDocumentAndMinusOneForBadFields()
    {
        NA na = Robolectric.buildActivity( NA.class ).setup().get();
        // intro_3 holds numbers, intro_5 a string totalUsers, and intro_4 is never written.
        document( "level_top_stats", "intro_3" ).set( Map.of( "totalUsers", 10, "topUsers", 2 ) );
        document( "level_top_stats", "intro_5" ).set( Map.of( "totalUsers", "10", "topUsers", 2 ) );

        na.FBDB_fetchLevelStats( "intro", 3 );
        na.FBDB_fetchLevelStats( "intro", 4 );
        na.FBDB_fetchLevelStats( "intro", 5 );
        AdTest.idle();
        // Each line gives name, level, total and top: no document gives 0 0, and a field of the
        // wrong type gives -1 for both.
        assertEquals( List.of( "onLevelStatsFetched intro 3 10 2", "onLevelStatsFetched intro 4 0 0",
                "onLevelStatsFetched intro 5 -1 -1" ), AdTest.logged( "cb" ) );
    }
}
