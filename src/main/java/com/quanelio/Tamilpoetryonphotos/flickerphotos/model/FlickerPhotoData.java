/*
 * Record of one search hit with no setters. SearchFlickerPhotos fills id and title with empty
 * strings when they are absent, while it requires photo_url.
 */
package com.quanelio.Tamilpoetryonphotos.flickerphotos.model;

/**
 * One photo of a search result.
 */
public class FlickerPhotoData {
    private String id;
    private String title;
    private String photo_url;

    public FlickerPhotoData(String id, String title, String photo_url) {
        this.id = id;
        this.title = title;
        this.photo_url = photo_url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}
