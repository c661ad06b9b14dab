// Stand-in for the Yandex Mobile Ads SDK's InterstitialAd: show reports the ad shown and at once
// dismissed, or failed to show on a finishing or destroyed activity.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public class InterstitialAd
{
    private InterstitialAdEventListener m_listener;

    InterstitialAd()
    {
    }

    public void setAdEventListener( InterstitialAdEventListener listener )
    {
        m_listener = listener;
    }

    public void show( Activity activity )
    {
        if( m_listener == null )
            return;
        if( activity == null || activity.isFinishing() || activity.isDestroyed() )
        {
            m_listener.onAdFailedToShow( new AdError() );
            return;
        }
        m_listener.onAdShown();
        m_listener.onAdImpression( new ImpressionData() );
        m_listener.onAdDismissed();
    }
}
