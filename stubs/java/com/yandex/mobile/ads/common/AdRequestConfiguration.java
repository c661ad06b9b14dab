// Stand-in for the Yandex Mobile Ads SDK's AdRequestConfiguration: an interstitial's request,
// naming the ad unit it asks for.
package com.yandex.mobile.ads.common;

public class AdRequestConfiguration
{
    private final String m_adUnitId;

    private AdRequestConfiguration( String adUnitId )
    {
        m_adUnitId = adUnitId;
    }

    public String getAdUnitId()
    {
        return m_adUnitId;
    }

    public static class Builder
    {
        private final String m_adUnitId;

        public Builder( String adUnitId )
        {
            m_adUnitId = adUnitId;
        }

        public AdRequestConfiguration build()
        {
            return new AdRequestConfiguration( m_adUnitId );
        }
    }
}
