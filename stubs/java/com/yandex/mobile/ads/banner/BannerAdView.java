// Stand-in for the Yandex Mobile Ads SDK's BannerAdView (an ad service is not rebuilt): an empty
// view. A load logs the ad unit it asks for (tag "YandexAds") and, on the main looper, succeeds
// for a non-empty ad unit id, else fails; a destroyed banner reports nothing more.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends RelativeLayout
{
    private BannerAdSize m_adSize;
    private String m_adUnitId;
    private BannerAdEventListener m_listener;

    public BannerAdView( Context context )
    {
        super( context );
    }

    public void setAdSize( BannerAdSize adSize )
    {
        m_adSize = adSize;
    }

    public void setAdUnitId( String adUnitId )
    {
        m_adUnitId = adUnitId;
    }

    public void setBannerAdEventListener( BannerAdEventListener listener )
    {
        m_listener = listener;
    }

    public void loadAd( AdRequest request )
    {
        final String adUnitId = m_adUnitId;
        Log.i( "YandexAds", "load banner " + adUnitId );
        new Handler( Looper.getMainLooper() ).post( () -> {
            if( m_listener == null )
                return;
            if( adUnitId == null || adUnitId.isEmpty() || m_adSize == null )
                m_listener.onAdFailedToLoad( new AdRequestError() );
            else
                m_listener.onAdLoaded();
        } );
    }

    public void destroy()
    {
        m_listener = null;
    }
}
