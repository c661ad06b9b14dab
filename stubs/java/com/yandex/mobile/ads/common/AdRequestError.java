// Stand-in for the Yandex Mobile Ads SDK's AdRequestError: why an ad failed to load; nothing reads it.
package com.yandex.mobile.ads.common;

public class AdRequestError
{
}
