// Stand-in for the Appnext ad SDK's ad: the fields of one entry of appnext-ads.json (stubs/).
package com.appnext.appnextsdk.API;

public class AppnextAd {
    private String adTitle;
    private String adDescription;
    private String storeRating;
    private String imageURL;
    private String imageURLWide;
    private String adPackage;

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public String getStoreRating() {
        return storeRating;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getImageURLWide() {
        return imageURLWide;
    }

    public String getAdPackage() {
        return adPackage;
    }
}
