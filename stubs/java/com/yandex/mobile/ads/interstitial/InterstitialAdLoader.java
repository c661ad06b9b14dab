// Stand-in for the Yandex Mobile Ads SDK's InterstitialAdLoader: a load logs the ad unit it asks
// for (tag "YandexAds") and, on the main looper, succeeds for a non-empty ad unit id, else fails.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader
{
    private InterstitialAdLoadListener m_listener;

    public InterstitialAdLoader( Context context )
    {
    }

    public void setAdLoadListener( InterstitialAdLoadListener listener )
    {
        m_listener = listener;
    }

    public void loadAd( AdRequestConfiguration configuration )
    {
        final String adUnitId = configuration.getAdUnitId();
        Log.i( "YandexAds", "load interstitial " + adUnitId );
        new Handler( Looper.getMainLooper() ).post( () -> {
            if( m_listener == null )
                return;
            if( adUnitId == null || adUnitId.isEmpty() )
                m_listener.onAdFailedToLoad( new AdRequestError() );
            else
                m_listener.onAdLoaded( new InterstitialAd() );
        } );
    }
}
