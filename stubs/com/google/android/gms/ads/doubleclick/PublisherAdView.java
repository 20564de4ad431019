// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner view that
// serves no ad and reports each load as done to its listener on the main thread.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PublisherAdView extends AdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    /**
     * Uses only the first size, unlike the SDK.
     */
    public void setAdSizes(AdSize... adSizes) {
        setAdSize(adSizes[0]);
    }

    public void loadAd(PublisherAdRequest request) {
        loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
