// Stand-in for the Yandex Mobile Ads SDK's AdError: why an ad failed to show; nothing reads it.
package com.yandex.mobile.ads.common;

public class AdError
{
}
