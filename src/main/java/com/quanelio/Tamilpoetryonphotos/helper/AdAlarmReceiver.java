/*
 * Handles a broadcast by asking a remote service for cross-app ad images. The request is a JSON
 * PUT carrying an action, a region derived from the device's UTC offset, and the package name. The
 * target URL comes from the crossapp.ads.url system property, with a built-in default. On reply,
 * it deletes the image files saved for the previous batch and stores the new batch size in
 * ADPreference. It then starts one DownloadImage task per entry in the response's "Return" array.
 */
package com.quanelio.Tamilpoetryonphotos.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdAlarmReceiver extends BroadcastReceiver {

    Context context;
    /**
     * Static and created lazily below, so it outlives each receiver instance.
     */
    private static RequestQueue requestQueue;
    @Override
    public void onReceive(Context context, Intent arg1) {
        // Kept in a field because the response callback runs later and needs it to reach
        // preferences and files.
        this.context=context;
        requestCrossAppAdImages();

    }

    private void requestCrossAppAdImages() {
        Map<String, String> params = new HashMap<>();
        params.put(JSONParams.ACTION, "getCrossAppAdsImagesUrls");
        params.put(JSONParams.REGION, getRegion());
        params.put(JSONParams.APPNAME, context.getPackageName());
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.PUT,System.getProperty("crossapp.ads.url", "https://cross-app-ads.example/"),new JSONObject(params) ,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response ) {
                        parseResponse(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse (VolleyError error){
                // A failed request is only logged, so the previous images and stored size stay as
                // they were.
                error.printStackTrace();

            }
        });

        // One request queue serves every broadcast, so its threads are started once.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(req);
    }

    private void parseResponse(JSONObject response) {
        JSONArray jsonArray = null;
        try {
            jsonArray = response.getJSONArray("Return");
            // The bound is the size stored from the previous response, so only img_0 up to
            // img_(n-1) are removed. For example, a stored size of 3 deletes img_0, img_1 and
            // img_2.
            for(int i=0;i<new ADPreference(context).getJsonSize();i++) {
                ContextWrapper cw = new ContextWrapper(context);
                File directory = cw.getDir("directoryName", Context.MODE_PRIVATE);
                File mypath = new File(directory, "img_" +  i + ".png");
                if (mypath.exists()) {
                    mypath.delete();
                }
            }
            // Recorded before any download starts, so the next response knows how many files to
            // clear.
            new ADPreference(context).setJsonSize(jsonArray.length());
            for(int i=0;i<jsonArray.length();i++){
                JSONObject entry = jsonArray.getJSONObject(i);
                // The order URL, Title, Tag matches the params[0], params[1], params[2] read by
                // DownloadImage.
                String[] params={entry.getString("URL"),entry.getString("Title"),entry.getString("Tag")};
                new DownloadImage(context).execute(params);
            }
        } catch (JSONException e) {
            // A missing key stops the loop, but files already deleted and downloads already
            // started are not undone.
            e.printStackTrace();
        }
    }

    // Picks the ad region from the device's current UTC offset in hours.
    public String getRegion() {
        String region = "";
        TimeZone tz = TimeZone.getDefault();
        Date date = new Date();
        long time = date.getTime();
        // getOffset returns milliseconds as an int, so the two integer divisions truncate to whole
        // minutes before dividing by 60.0. For example, +5:30 gives 19800000 ms, then 330 minutes,
        // then 5.5, which selects "us".
        double hoursOff= tz.getOffset(time)/1000/60/60.0;
        if(hoursOff>=4&&hoursOff<=13) {
            region = "us";
        } else if(hoursOff>=-13&&hoursOff<=-4) {
            // UTC-5 gives -5.0 and falls in this range. An offset strictly between 3.5 and 4
            // hours, in either direction, matches no range and reaches the final "us" case.
            region = "eu";
        } else  if(hoursOff>=-3.5&&hoursOff<=3.5 ) {
            region = "as";
        } else {
            region = "us";
        }
        return region;
    }
}
