// Stand-in for the Yandex Mobile Ads SDK (not served): the members the app calls; no ad is ever shown.
package com.yandex.mobile.ads.common;

public final class AdRequest {
    public static final class Builder {
        public Builder setPreferredTheme(AdTheme theme) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
