// Stand-in for the Yandex Mobile Ads SDK's BannerAdSize: a sticky banner keeps the width it is
// given and is 50 high, both in dp.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize
{
    private static final int STICKY_HEIGHT_DP = 50;

    private final int m_width;
    private final int m_height;

    private BannerAdSize( int width, int height )
    {
        m_width = width;
        m_height = height;
    }

    public static BannerAdSize stickySize( Context context, int widthDp )
    {
        return new BannerAdSize( widthDp, STICKY_HEIGHT_DP );
    }

    public int getWidth()
    {
        return m_width;
    }

    public int getHeight()
    {
        return m_height;
    }
}
