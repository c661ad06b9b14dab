// Stand-in for the Yandex Mobile Ads SDK's AdRequest: a banner's request, which carries nothing.
package com.yandex.mobile.ads.common;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
