// Stand-in for the Google Mobile Ads SDK's RequestConfiguration and its builder (the settings the app hands to MobileAds).
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_G = "G";
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private final String maxAdContentRating;
    private final int tagForUnderAgeOfConsent;
    private final int tagForChildDirectedTreatment;

    private RequestConfiguration(Builder builder) {
        maxAdContentRating = builder.maxAdContentRating;
        tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
        tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
    }

    public Builder toBuilder() {
        return new Builder().setMaxAdContentRating(maxAdContentRating).setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
                .setTagForChildDirectedTreatment(tagForChildDirectedTreatment);
    }

    public static class Builder {
        private String maxAdContentRating = "";
        private int tagForUnderAgeOfConsent = -1;
        private int tagForChildDirectedTreatment = -1;

        /**
         * Keeps any string, null too; the SDK stores null as empty and ignores, with a warning,
         * ratings other than G, PG, T and MA.
         */
        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
