/*
 * Hosts the native game library inside a NativeActivity and gives native code Java entry points
 * for ads, analytics, Firestore level statistics, screen flags and store or browser intents.
 * onCreate sets immersive mode and creates the Firebase wrapper. If Play services are available
 * and an ad service name is already set, it also schedules the ad backend on the UI thread;
 * otherwise pushInitAdMob creates the backend on its first call. Every ad and FireBase_ wrapper
 * checks its field for null, so a call before setup or after onDestroy does nothing or returns a
 * fallback value. Results go back to native code through the static native methods, and
 * onInterstitialAdClosed passes the pointer stored by initPlatformPointer.
 */
package com.bridatro.cb;

import android.app.NativeActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

// Wrapper for native activity
public class NA extends NativeActivity
{
    static {
        // Loads the native library named cb when the class is first loaded, so the native methods
        // below resolve before any instance exists.
        System.loadLibrary( "cb" );
    }

    /**
     * Set only in onCreate, and only when the Play services check returns SUCCESS.
     */
    boolean bGooglePlayServicesAvailable=false;
    /**
     * Ad backend; null until the UI-thread task posted by createAdInterface runs, and null again
     * after onDestroy.
     */
    AdInterface m_adInterface;
    Firebase m_firebase;
    /**
     * Set by setAdService; onCreate creates the backend only if this is already non-null.
     */
    String m_strAdService;

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Results are only logged; no request code is acted on.
        logd( "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    }

    /**
     * Returns false once the activity is finishing or destroyed, so callers can skip work on an
     * activity that is going away.
     */
    public boolean isOk()
    {
        if( isFinishing() )
            return false;
        return !isDestroyed();
    }

    @Override
    public void onDestroy()
    {
        logd( "NA::onDestroy" );
        if( m_adInterface != null )
        {
            m_adInterface.destroy();
            // Nulling after destroy turns every later ad wrapper call into a no-op instead of a
            // call into a destroyed backend.
            m_adInterface = null;
        }
        super.onDestroy();
    }

    public boolean isEEA()
    {
        // The EEA wrappers answer false, return -1 or do nothing when no backend exists, rather
        // than throwing.
        if( m_adInterface != null )
            return m_adInterface.isEEA();
        return false;
    }

    public int EEAConsentFormStatus()
    {
        if( m_adInterface != null )
            return m_adInterface.EEAConsentFormStatus();
        return -1;
    }

    public void showEEAGDPRConsent()
    {
        if( m_adInterface != null )
            m_adInterface.showEEAGDPRConsent();
    }

    public void dismissConsentForm()
    {
        if( m_adInterface != null )
            m_adInterface.dismissConsentForm();
    }

    public boolean isEEAConsentLoaded()
    {
        if( m_adInterface != null )
            return m_adInterface.isEEAConsentLoaded();
        return false;
    }

    private void createAdInterface()
    {
        // The flag is set on the calling thread before posting, so it takes effect at once, while
        // the backend itself appears only when the UI thread runs the task.
        m_bCreatingAdInterface=true;
        runOnUiThread( new Runnable()
        {
            public void run()
            {
                // The backend is constructed on the UI thread and receives this activity.
                m_adInterface= new Yandex( NA.this );
            }
        } );
    }

    boolean m_bCreatingAdInterface=false;

    /**
     * Returns false while no backend exists and schedules its creation once, however often it is
     * called before that runs. A later call returns the backend's own pushInit result.
     */
    public boolean pushInitAdMob()
    {
        if( m_adInterface == null )
        {
            if( !m_bCreatingAdInterface )
                createAdInterface();
            return false;
        }
        return m_adInterface.pushInit();
    }

    public void onInterstitialAdClosed(boolean bRewarded)
    {
        // Forwards the backend's close event to native code with the stored platform pointer,
        // which stays 0 until initPlatformPointer is called.
        onInterstitialAdClosed( mPlatformPointer, bRewarded );
    }

    public static native void onInterstitialAdClosed(long pointer, boolean bRewarded );

    public boolean interstitialAdLoaded()
    {
        if( m_adInterface != null )
            return m_adInterface.interstitialLoaded();
        return false;
    }

    public void showInterstitialAd()
    {
        if( m_adInterface != null )
            m_adInterface.showInterstitial();
    }

    public void showBanner( boolean bShow )
    {
        if( m_adInterface != null )
            m_adInterface.showBanner( bShow );
    }

    public void hideBanner()
    {
        if( m_adInterface != null )
            m_adInterface.hideBanner();
    }

    public int[] bannerSize()
    {
        if( m_adInterface != null )
            return m_adInterface.bannerSize();
        // Returns null, not an empty array, when no backend exists, so callers must check before
        // indexing.
        return null;
    }

    @Override
    protected void onPause()
    {
        // The backend pauses before the activity's own pause and resumes after super.onResume, so
        // it is active only while the activity is.
        if( m_adInterface != null )
            m_adInterface.pause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if( m_adInterface != null )
            m_adInterface.resume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    public void showRateAppDialog()
    {
        // The market scheme opens the store app directly, and the flags keep that screen out of
        // history and in a task of its own.
        Uri url = Uri.parse( "market://details?id=" + getPackageName() );
        Intent intent = new Intent( Intent.ACTION_VIEW, url );
        int flags=Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        intent.addFlags( flags );
        try {
            startActivity( intent );
        }
        catch (ActivityNotFoundException e) {
            // When no app handles the market scheme, the store web page is opened instead, without
            // the extra flags; an exception from this second start is not caught.
            startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=" + getPackageName() ) ) );
        }
    }

    public void initFirebase()
    {
        logi( "initFireBase" );
        // Passing true enables crash collection; each call replaces any earlier wrapper instance.
        m_firebase= new Firebase( this, true  );
        logi( "initFireBase done" );
    }

    public void FireBase_sendEvent( String event )
    {
        // Every FireBase_ wrapper drops the call silently while the wrapper has not been created.
        if( m_firebase == null )
            return;
        m_firebase.sendEvent( event );
    }

    public void FireBase_sendEvent( String event, String pname, String value )
    {
        if( m_firebase == null )
            return;
        m_firebase.sendEvent( event, pname, value );
    }

    public void FireBase_sendEvent( String event, String pname, int value )
    {
        if( m_firebase == null )
            return;
        m_firebase.sendEvent( event, pname, value );
    }

    public void FireBase_sendEvent( String event, String pname, double value )
    {
        if( m_firebase == null )
            return;
        m_firebase.sendEvent( event, pname, value );
    }

    public void FireBase_sendCrash( String strFullDescription )
    {
        if( m_firebase == null )
            return;
        m_firebase.sendCrash( strFullDescription );
    }

    /**
     * Boxed return types let the caller tell a missing wrapper (null) from a real config value
     * such as 0.
     */
    public Long FireBase_getConfigLong( String key )
    {
        if( m_firebase != null )
            return m_firebase.getConfigLong(key);
        return null;
    }

    public Boolean FireBase_getConfigBoolean( String key )
    {
        if( m_firebase != null )
            return m_firebase.getConfigBoolean(key);
        return null;
    }

    /**
     * Lower-case hex MD5 of the string's bytes in the platform default charset, two digits per
     * byte. Byte -1 masks to 0xFF and gives ff; byte 10 gives a, which is padded to 0a. A 16-byte
     * digest therefore yields 32 characters.
     */
    private static final String md5( final String s )
    {
        try
        {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++)
            {
                String strHex=Integer.toHexString(0xFF & messageDigest[i]);
                while( strHex.length() < 2 )
                    strHex= "0" + strHex;
                hexString.append(strHex);
            }
            return hexString.toString();
        }
        catch(NoSuchAlgorithmException e)
        {
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }

    public void FBDB_setLevelData(  final String strChapterName, final int level, final boolean bSuccess  )
    {
        // The document id is "and" followed by the MD5 hex of this device's ANDROID_ID, so each
        // device maps to one stats document.
        final String strID="and"+md5( Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) );
        // The field name joins chapter and level; for example, chapter forest and level 3 give
        // forest_3.
        final String strLevelField= strChapterName + "_" + Integer.toString(level);
        // 3 records a success and 0 a failure.
        final Integer value= bSuccess?3:0;
        OnCompleteListener<DocumentSnapshot> listener= new OnCompleteListener<DocumentSnapshot>()
        {
            @Override
            public void onComplete( Task<DocumentSnapshot> task )
            {
                if( task.isSuccessful() )
                {
                    DocumentSnapshot document= task.getResult();
                    if( document!= null && document.exists() )
                    {
                        logd("DocumentSnapshot data: " + document.getData() );
                        // The fetched fields become the base map, and the new field is added to it
                        // before writing.
                        Map<String,Object> data= document.getData();
                        // Only the first result for a level is kept: a field already holding 0
                        // stays 0 even after a later success.
                        if( data.get( strLevelField ) == null )
                        {
                            data.put(strLevelField, value);
                            // set writes the whole merged map back, so the document ends up with
                            // its old fields plus the new one.
                            m_firebase.writeDocument("level_user_stats", strID, data);
                        }
                    }
                    else
                    {
                        logd("No such document");
                        // No document exists yet for this device, so it is created with this
                        // single field.
                        Map<String,Object> newData= new TreeMap<String,Object>();
                        newData.put( strLevelField, value );
                        m_firebase.writeDocument( "level_user_stats", strID, newData );
                    }
                }
                else
                {
                    // A failed read writes nothing.
                    logd("get failed with " + task.getException().getMessage() );
                }
            }
        };
        // Read-modify-write: the write happens only inside the callback, after this read
        // completes.
        m_firebase.queryDocument("level_user_stats", strID, listener );
    }

    private static native void onLevelStatsFetched( String strChapName, int level, int userCount, int topCount );

    public void FBDB_fetchLevelStats( final String strChapterName, final int level )
    {
        final String strLevelField= strChapterName + "_" + Integer.toString(level);
        OnCompleteListener<DocumentSnapshot> listener= new OnCompleteListener<DocumentSnapshot>()
        {
            @Override
            public void onComplete( Task<DocumentSnapshot> task )
            {
                // -1 marks an unknown count and remains when the read fails.
                int successCount=-1;
                int topCount=-1;
                if( task.isSuccessful() )
                {
                    DocumentSnapshot document= task.getResult();
                    if( document!= null && document.exists() )
                    {
                        logd("DocumentSnapshot data: " + document.getData() );
                        Map<String,Object> data= document.getData();
                        try
                        {
                            // both counts stay -1 unless both fields parse
                            int totalCount = ((Long) data.get("totalUsers")).intValue();
                            topCount = ((Long) data.get("topUsers")).intValue();
                            successCount = totalCount;
                        }
                        catch( Exception e )
                        {
                        }
                    }
                    else
                    {
                        logd("No such document");
                        // A missing document means no one has recorded this level yet, which is
                        // reported as zero counts.
                        successCount=topCount=0;
                    }
                }
                else
                {
                    logd("get failed with " + task.getException().getMessage() );
                }
                // Native code is called exactly once per completed query, with -1, 0 or the stored
                // counts.
                onLevelStatsFetched( strChapterName, level, successCount, topCount );
            }
        };
        // Stats live in the level_top_stats collection, under the same chapter_level key that
        // level_user_stats uses as a field name.
        m_firebase.queryDocument("level_top_stats", strLevelField, listener );
    }

    public void setAdService( String strService )
    {
        m_strAdService = strService;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        logd( "NA::onCreate");
        super.onCreate( savedInstanceState );
        setImmersiveMode();
        // Firebase is set up before the Play services check, so the analytics wrapper exists even
        // on devices without Play services.
        initFirebase();
        Intent intent=getIntent();
        if( intent != null )
        {
            String strAction=intent.getAction();
            // A launch with the TEST_LOOP action switches on static test mode, which
            // TestDevices.isTestDevice treats as a test device.
            if( strAction != null && strAction.equals("com.google.intent.action.TEST_LOOP") )
            {
                intent.getIntExtra( "scenario", 0 );
                s_testMode=true;
            }
        }
        // Suggest an audio stream whose volume should be changed by the hardware volume controls.
        setVolumeControlStream( AudioManager.STREAM_MUSIC );

        // Make sure google play services is available to use before creating an ad interface
        logd( "Checking google play services availability" );

        // The ad backend is only considered when Play services report SUCCESS.
        if( GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable( this ) != ConnectionResult.SUCCESS )
        {
            logd( "Google play services are unavailable" );
        }
        else
        {
            bGooglePlayServicesAvailable=true;
            logd( "Google play services are available" );
            // When no service name is set yet, creating the backend is left to pushInitAdMob.
            if( m_strAdService != null )
                createAdInterface();
        }
        logd( "OnCreate finished");
    }

    /**
     * Static, so it stays set for the life of the process and TestDevices can read it without an
     * instance.
     */
    public static boolean s_testMode=false;

    @Override
    public void onWindowFocusChanged( boolean hasFocus )
    {
        // Reapplied whenever focus returns, because the system bars can reappear, for example
        // after a dialog closes.
        if( hasFocus )
            setImmersiveMode();
        super.onWindowFocusChanged( hasFocus );
    }

    // Making sure status and navigation bars do not exist after resume
    private void setImmersiveMode()
    {
        //hides status and nav bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN      //hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
    }

    private long mPlatformPointer=0; // pointer to the native platform object

    public long platformPointer()
    {
        return mPlatformPointer;
    }

    public void initPlatformPointer( long pointer )
    {
        mPlatformPointer = pointer;
    }

    public int androidSDKVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }


    /**
     * Returns only the language code of the current configuration locale, such as en, without the
     * country.
     */
    public String getCurrentLocale()
    {
        Locale current = getResources().getConfiguration().locale;
        return current.getLanguage();
    }


    public void keepScreenOn(boolean bKeepOn )
    {
        // The null check runs on the calling thread, while the flag change is posted to the UI
        // thread, which owns the window.
        if( getWindow() == null )
        {
            loge( "have no window" );
            return;
        }

        if(  bKeepOn )
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
                }
            });
        }
        else
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
                }
            });
        }
    }


    public static final String TAG="cbJava";

    static void logd(String text)
    {
    }

    static void loge(String text)
    {
    }

    static void logi(String text)
    {
    }

    // Open specified URL via browser
    public void openURL( String url)
    {
        // An ActivityNotFoundException from startActivity reaches the caller, since nothing here
        // catches it.
        Intent i = new Intent( Intent.ACTION_VIEW );
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
