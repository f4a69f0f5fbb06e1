/*
 * Holds the child-directed tag, maximum content rating and test device ids; the id list is copied
 * when set, built, read and passed on by toBuilder, so later changes to a caller's list never
 * reach a built configuration.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Mobile Ads' RequestConfiguration: the child-directed tag, maximum content
 * rating and test devices applied to every request.
 */
public class RequestConfiguration {
   public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
   public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
   public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
   public static final String MAX_AD_CONTENT_RATING_UNSPECIFIED = "";
   public static final String MAX_AD_CONTENT_RATING_T = "T";

   private final int tagForChildDirectedTreatment;
   private final String maxAdContentRating;
   private final List<String> testDeviceIds;

   private RequestConfiguration(int tagForChildDirectedTreatment, String maxAdContentRating, List<String> testDeviceIds) {
      this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
      this.maxAdContentRating = maxAdContentRating;
      this.testDeviceIds = new ArrayList<>(testDeviceIds);
   }

   public int getTagForChildDirectedTreatment() {
      return tagForChildDirectedTreatment;
   }

   public String getMaxAdContentRating() {
      return maxAdContentRating;
   }

   public List<String> getTestDeviceIds() {
      return new ArrayList<>(testDeviceIds);
   }

   public Builder toBuilder() {
      return new Builder()
            .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
            .setMaxAdContentRating(maxAdContentRating)
            .setTestDeviceIds(testDeviceIds);
   }

   public static class Builder {
      private int tagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
      private String maxAdContentRating = MAX_AD_CONTENT_RATING_UNSPECIFIED;
      private List<String> testDeviceIds = new ArrayList<>();

      public Builder setTagForChildDirectedTreatment(int tag) {
         this.tagForChildDirectedTreatment = tag;
         return this;
      }

      public Builder setMaxAdContentRating(String rating) {
         this.maxAdContentRating = rating;
         return this;
      }

      public Builder setTestDeviceIds(List<String> ids) {
         this.testDeviceIds = new ArrayList<>(ids);
         return this;
      }

      public RequestConfiguration build() {
         return new RequestConfiguration(tagForChildDirectedTreatment, maxAdContentRating, testDeviceIds);
      }
   }
}
