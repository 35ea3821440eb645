/*
 * The constructor keeps the given list itself, so later changes to that list show through
 * getPhotos.
 */
package com.quanelio.Tamilpoetryonphotos.flickerphotos.model;

import java.util.List;

/**
 * The photos a search returned.
 */
public class FlickerPhotosData {
    private List<FlickerPhotoData> photos;

    public FlickerPhotosData(List<FlickerPhotoData> photos) {
        this.photos = photos;
    }

    public List<FlickerPhotoData> getPhotos() {
        return photos;
    }
}
