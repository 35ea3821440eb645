/*
 * Launch screen that waits 2.5 seconds, then opens Splash and closes itself. On first run only, it
 * requests cross-app ad image addresses, sending a rough region and the package name. It hands
 * each returned entry to DownloadImage. On every launch it also schedules a daily broadcast to
 * AdAlarmReceiver at the next local noon. Pausing cancels the pending jump and finishes the
 * screen.
 */
package com.quanelio.Tamilpoetryonphotos.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.appevents.AppEventsLogger;
import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.helper.ADPreference;
import com.quanelio.Tamilpoetryonphotos.helper.AdAlarmReceiver;
import com.quanelio.Tamilpoetryonphotos.helper.DownloadImage;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrduSplashActivity extends Activity {
	
	/** Duration of wait **/
	 private final int SPLASH_DISPLAY_LENGTH = 2500;
	 
	 /**
	  * Kept so onPause can cancel mRunnable; it is set to null there so the removal runs only
	  * once.
	  */
	 Handler mHandler;
	    Runnable mRunnable;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urdusplashactivity);
		SharedPreferences settings =   getSharedPreferences(MainActivity.PREFS_NAME, MODE_PRIVATE);
        // Only the key's presence matters. It is written right after the request starts, so the ad
        // fetch runs once until preferences are cleared, even if that request fails.
        if(!settings.contains("ad_after_splash")){
        	requestCrossAppAdImages();
        	SharedPreferences.Editor editor = settings.edit();
			editor.putString("ad_after_splash", "abc");
			editor.apply();
        }
        setAdAlarm();
		
	       mHandler = new Handler();
	       
	       mRunnable = new Runnable() {
	           @Override
	           public void run() {
	        	   Intent mainIntent = new Intent(UrduSplashActivity.this, Splash.class);
				   UrduSplashActivity.this.startActivity(mainIntent);
				   UrduSplashActivity.this.finish();
	           }
	       };
	       mHandler.postDelayed(mRunnable, SPLASH_DISPLAY_LENGTH);


	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// On API 15 and up, the Facebook event logger is told the app left the foreground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			AppEventsLogger.deactivateApp(this);
		}
		
		// Removing the callback stops the delayed jump to Splash once paused; finish then
		// closes the splash.
		if (mHandler != null) {
	           mHandler.removeCallbacks(mRunnable);
	           mHandler = null;
	       }
		
		finish();

	}
	
	@Override
	public void onBackPressed() {
	}
	
	private void setAdAlarm(){
		Calendar calendar = new GregorianCalendar();
		long currentTime = System.currentTimeMillis();
		calendar.setTimeInMillis(currentTime);
		// The next noon in local time: today's, or tomorrow's when that is already past.
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// At 14:10 the noon set above has passed, so it moves to tomorrow at noon; at 09:00 it
		// stays today.
		if (calendar.getTimeInMillis() <= currentTime) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
	    Intent alarmIntent = new Intent(UrduSplashActivity.this, AdAlarmReceiver.class);
	        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
	        // AlarmManager replaces the earlier alarm instead of adding another.
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(UrduSplashActivity.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
    // RTC_WAKEUP wakes the device, and the alarm repeats every INTERVAL_DAY from that first noon.
    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}
	
	private void requestCrossAppAdImages() {
		Map<String, String> params = new HashMap<>();
        params.put("action", "getCrossAppAdsImagesUrls");
        params.put("region", getRegion());
        params.put("app_folder", getPackageName());
        // Sends the params as a JSON body with PUT; the endpoint comes from the crossapp.ads.url
        // system property, with a built-in default.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, System.getProperty("crossapp.ads.url", "https://cross-app-ads.example/"), new JSONObject(params),
      new Response.Listener<JSONObject>() {

				@Override
     public void onResponse(JSONObject response) {
        parseResponse(response);
    }
}, new Response.ErrorListener() {

	// Errors are ignored, so nothing is downloaded on that run, and because of the preference flag
	// nothing is downloaded later either.
	@Override
	public void onErrorResponse(VolleyError error) {

	}
});
RequestQueue requestQueue = Volley.newRequestQueue(UrduSplashActivity.this);
requestQueue.add(jsonObjectRequest);
	}
			
	private void parseResponse(JSONObject response){
	    JSONArray jsonArray;
	    JSONObject jsonObject;
		try {
			// A missing "Return" array throws JSONException, and so does an entry lacking any of
			// the three keys. In the second case, entries before the bad one have already started
			// downloading.
			jsonArray = response.getJSONArray("Return");
			// The entry count is stored before any download starts.
			new ADPreference(UrduSplashActivity.this).setJsonSize(jsonArray.length());
			for(int i = 0; i < jsonArray.length(); i++){
				jsonObject = jsonArray.getJSONObject(i);
				String url = jsonObject.getString("URL");
				String pkg = jsonObject.getString("Title");
				String tag = jsonObject.getString("Tag");
				// DownloadImage receives the URL, the package name taken from "Title", and the
				// tag, in that order.
				String[] params = new String[] { url, pkg, tag};
				new DownloadImage(UrduSplashActivity.this).execute(params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getRegion() {  
		TimeZone tz = TimeZone.getDefault();  
		Date now = new Date();
		long timeNow = now.getTime();
		// getOffset gives milliseconds, including daylight time. Integer division drops seconds,
		// then dividing by 60.0 keeps fractional hours; for example, UTC+5:30 gives 330/60.0 =
		// 5.5, which maps to "us".
		double offsetFromUtc = tz.getOffset(timeNow) / 1000 / 60 / 60.0;
		String region;
		if(offsetFromUtc >= 4.0 && offsetFromUtc <= 13.0) {
			region = "us";
		} else if(offsetFromUtc >= -13.0 && offsetFromUtc <= -4.0) {
			region = "eu";
		} else if(offsetFromUtc >= -3.5 && offsetFromUtc <= 3.5) {
			region = "as";
		} else {
			// Offsets in the gaps between ranges, such as between 3.5 and 4.0, fall back to "us".
			region = "us";
		}
	
	return region;
	}
}
