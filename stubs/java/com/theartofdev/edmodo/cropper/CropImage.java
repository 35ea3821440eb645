// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), written for this app,
// not the real library.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 3301;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 3302;

    static final String EXTRA_SOURCE = "cropper.source";
    static final String EXTRA_CAMERA = "cropper.camera";
    static final String EXTRA_GUIDELINES = "cropper.guidelines";
    static final String EXTRA_RESULT_URI = "cropper.result.uri";
    static final String EXTRA_ERROR = "cropper.error";
    static final String EXTRA_SAMPLE_SIZE = "cropper.sample.size";

    private CropImage() {
    }

    /** uri: the picture to crop; when null, camera chooses between the camera and the gallery. */
    public static ActivityBuilder activity(Uri uri, boolean camera) {
        // The library's activity builders take only an optional Uri and have no camera flag. With
        // no Uri, its activity shows one chooser that offers both the camera and the gallery; this
        // stub opens only the one the flag picks.
        return new ActivityBuilder(uri, camera);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_ERROR), data.getIntExtra(EXTRA_SAMPLE_SIZE, 1));
    }

    public static final class ActivityBuilder {
        private final Uri uri;
        private final boolean camera;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.OFF;

        ActivityBuilder(Uri uri, boolean camera) {
            this.uri = uri;
            this.camera = camera;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, uri);
            intent.putExtra(EXTRA_CAMERA, camera);
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;
        private final int sampleSize;

        ActivityResult(Uri uri, Exception error, int sampleSize) {
            this.uri = uri;
            this.error = error;
            this.sampleSize = sampleSize;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }
}
