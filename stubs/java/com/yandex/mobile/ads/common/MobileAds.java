// Stand-in for the Yandex Mobile Ads SDK's MobileAds, which no registry serves here (an ad
// service is not rebuilt): initialization completes on the main looper.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds
{
    public static void initialize( Context context, InitializationListener listener )
    {
        new Handler( Looper.getMainLooper() ).post( listener::onInitializationCompleted );
    }
}
