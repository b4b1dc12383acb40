// Stand-in for the Yandex Mobile Ads SDK (not served): the members the app calls; no ad is ever shown.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
