/*
 * Wraps Firebase Analytics, Remote Config and Firestore behind plain calls for the activity. The
 * constructor initializes the Firebase app and then gets each service instance. It registers a
 * default for interstitial_ad_enabled and starts an asynchronous config fetch, whose completion
 * sets m_bConfigLoaded. Event methods send one analytics event with at most one parameter, and the
 * config getters read the active values. Document methods address a document by collection and id
 * and report results through listeners.
 */
package com.bridatro.cb;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;
import java.util.TreeMap;

class Firebase
{


    private FirebaseAnalytics mFirebaseAnalytics;

    private FirebaseFirestore mFirestore;
    private FirebaseRemoteConfig mConfig;
    boolean m_bConfigLoaded=false;

    public Firebase( Context context, boolean bCrashCollectionEnabled )
    {
        // Must run before the getInstance calls below, which need an initialized default app.
        FirebaseApp.initializeApp(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance( context );

        FirebaseCrash.setCrashCollectionEnabled(bCrashCollectionEnabled );
        mFirestore= FirebaseFirestore.getInstance();
        mConfig= FirebaseRemoteConfig.getInstance();
        Map<String,Object> defaultConfig= new TreeMap<String, Object>();
        // This default keeps interstitials enabled until a fetched value replaces it, so
        // getConfigBoolean returns true before a fetch or when it fails.
        defaultConfig.put( "interstitial_ad_enabled", true );
        mConfig.setDefaultsAsync(defaultConfig);
        mConfig.fetchAndActivate().addOnCompleteListener( new OnCompleteListener<Boolean>()
        {
            @Override
            public void onComplete( Task<Boolean> task )
            {
                if (task.isSuccessful())
                {
                    NA.logi( "Config fetch complete. interstitial_ad_enabled: " + Boolean.toString(  mConfig.getBoolean( "interstitial_ad_enabled" ) ) );
                }
                else
                    NA.logi( "Config fetch FAILED" );
                // Set on success and on failure alike, so configLoaded means the fetch finished,
                // not that it succeeded.
                m_bConfigLoaded=true;
            }
        } );
    }

    public void sendEvent( String event )
    {
        mFirebaseAnalytics.logEvent( event, null );
    }

    /**
     * Each overload sends exactly one parameter, stored with the Bundle put method matching its
     * type.
     */
    void sendEvent( String event, String pname, String value )
    {
        Bundle bundle = new Bundle();
        bundle.putString( pname, value );
        mFirebaseAnalytics.logEvent( event, bundle );
    }

    void sendEvent( String event, String pname, int value )
    {
        Bundle bundle = new Bundle();
        bundle.putInt( pname, value );
        mFirebaseAnalytics.logEvent( event, bundle );
    }

    void sendEvent( String event, String pname, double value )
    {
        Bundle bundle = new Bundle();
        bundle.putDouble( pname, value );
        mFirebaseAnalytics.logEvent( event, bundle );
    }

    /**
     * Crash text travels as an ordinary analytics event named crash_log with a full_text
     * parameter.
     */
    void sendCrash( String strFullText )
    {
        Bundle bundle = new Bundle();
        bundle.putString( "full_text", strFullText );
        mFirebaseAnalytics.logEvent( "crash_log", bundle );

    }

    /**
     * Reads the active config; a key with no default and no fetched value gives 0 here and false
     * in getConfigBoolean.
     */
    public long getConfigLong( String key )
    {
        return mConfig.getLong( key );
    }

    public boolean getConfigBoolean( String key )
    {
        return mConfig.getBoolean( key );
    }

    public void writeDocument( final String strDocumentPath, final String strDocumentName, final  Map<String,Object> obj )
    {
        // set replaces the whole document; success and failure are only logged, so the caller gets
        // no result back.
        mFirestore.collection( strDocumentPath ).document( strDocumentName  ).set( obj ).addOnSuccessListener( new OnSuccessListener<Void>()
        {
            @Override
            public void onSuccess( Void unused )
            {
                NA.logd("DocumentSnapshot successfully written!");
            }
        })
        .addOnFailureListener( new OnFailureListener()
        {
            @Override
            public void onFailure( Exception e )
            {
                NA.loge("Error writing document: " + e.getMessage() );
            }
        } );
    }

    public void queryDocument( String strDocumentPath, String strDocumentName, OnCompleteListener<DocumentSnapshot> listener )
    {
        DocumentReference docRef = mFirestore.collection( strDocumentPath ).document( strDocumentName );
        // The caller's listener receives the completed task, including failed reads and documents
        // that do not exist.
        docRef.get().addOnCompleteListener( listener );
    }


    public boolean configLoaded()
    {
        return m_bConfigLoaded;
    }


}
