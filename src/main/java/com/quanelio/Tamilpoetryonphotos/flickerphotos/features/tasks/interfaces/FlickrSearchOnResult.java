package com.quanelio.Tamilpoetryonphotos.flickerphotos.features.tasks.interfaces;

import com.quanelio.Tamilpoetryonphotos.flickerphotos.model.FlickerPhotosData;

/**
 * Receives a photo search result, or null when the search failed.
 */
public interface FlickrSearchOnResult {
    void onResultReceived(FlickerPhotosData data);
}
