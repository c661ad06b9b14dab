// Stand-in for the Yandex Mobile Ads SDK's ImpressionData: what an impression recorded; nothing reads it.
package com.yandex.mobile.ads.common;

public class ImpressionData
{
}
