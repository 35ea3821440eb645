/*
 * Runs one search per instance. doInBackground builds the request from the photo.search.url
 * setting and the URL-encoded text, reads the whole body, checks its stat field and maps each
 * element of photos to a FlickerPhotoData. onPostExecute then passes the result, or null, to the
 * listener on the main thread.
 */
package com.quanelio.Tamilpoetryonphotos.flickerphotos.features.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.quanelio.Tamilpoetryonphotos.flickerphotos.features.tasks.interfaces.FlickrSearchOnResult;
import com.quanelio.Tamilpoetryonphotos.flickerphotos.model.FlickerPhotoData;
import com.quanelio.Tamilpoetryonphotos.flickerphotos.model.FlickerPhotosData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the photo search service (setting photo.search.url) for the photos matching a text and hands
 * the result to the callback; null on any failure.
 */
public class SearchFlickerPhotos extends AsyncTask<Void, Void, FlickerPhotosData> {
    private Context context;
    private String text;
    private FlickrSearchOnResult listener;

    public SearchFlickerPhotos(Context context, String text, FlickrSearchOnResult listener) {
        this.context = context;
        this.text = text;
        this.listener = listener;
    }

    @Override
    protected FlickerPhotosData doInBackground(Void... params) {
        HttpURLConnection conn = null;
        try {
            String base = System.getProperty("photo.search.url", "http://localhost:8642/search");
            // Example: the text "red rose" becomes ?text=red+rose appended to the base.
            conn = (HttpURLConnection) new URL(base + "?text=" + URLEncoder.encode(text, "UTF-8")).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The body is buffered in full before parsing because JSONObject needs the whole text.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            // A body whose stat is missing or is not exactly "ok" is treated as failure, even with
            // a 200 status.
            if (!"ok".equals(json.optString("stat"))) {
                return null;
            }
            JSONArray array = json.getJSONArray("photos");
            List<FlickerPhotoData> photos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                // id and title fall back to empty strings when absent, but a missing url throws
                // and fails the whole search.
                photos.add(new FlickerPhotoData(p.optString("id"), p.optString("title"), p.getString("url")));
            }
            return new FlickerPhotosData(photos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, including the early null returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(FlickerPhotosData data) {
        // Called even with null, so the listener must handle a failed search.
        listener.onResultReceived(data);
    }
}
