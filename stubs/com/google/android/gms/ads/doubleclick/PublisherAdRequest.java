// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad request.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static class Builder {
        /**
         * Carries no targeting, unlike the SDK's request.
         */
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
