// Stand-in for the Yandex Mobile Ads SDK (not served): the members the app calls; no ad is ever shown.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
