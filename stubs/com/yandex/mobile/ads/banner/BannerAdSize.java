// Stand-in for the Yandex Mobile Ads SDK (not served): the members the app calls; no ad is ever shown.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize();
    }
}
