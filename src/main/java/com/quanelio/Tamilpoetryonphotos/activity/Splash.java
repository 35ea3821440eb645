package com.quanelio.Tamilpoetryonphotos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quanelio.Tamilpoetryonphotos.Retrofit.ApiClient;
import com.quanelio.Tamilpoetryonphotos.Retrofit.ApiInterface;
import com.quanelio.Tamilpoetryonphotos.Retrofit.model.ApiResponse;
import com.quanelio.Tamilpoetryonphotos.Retrofit.model.RequestParams;
import com.quanelio.Tamilpoetryonphotos.Retrofit.model.UrduText_;
import com.quanelio.Tamilpoetryonphotos.database.DatabaseHandler;
import com.quanelio.Tamilpoetryonphotos.database.PoetryModel;
import com.quanelio.Tamilpoetryonphotos.database.QouteModel;
import com.quanelio.Tamilpoetryonphotos.utils.GlobalClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends Activity {
    DatabaseHandler db;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHandler(this);
        // An empty quote table means first run, so data is fetched first. Otherwise the app goes
        // straight to MainActivity.
        if (db.getAllQoutes().size() == 0) {
            getUrdudata();
        } else {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }


    }


    public void getUrdudata() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        RequestParams model = new RequestParams();
        Call<ApiResponse> call = apiService.getUrduText(model);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // With a null body or missing payload nothing is stored and the app goes on to
                // MainActivity; the next launch fetches again.
                if (response.body() != null && response.body().getUrduText() != null) {
                    GlobalClass.me.setData(response.body().getUrduText().getUrduText());
                    insertIntoDB();
                } else {
                    finish();
                    startActivity(new Intent(Splash.this, MainActivity.class));
                }
            }

            // Logs and goes on to MainActivity; the next launch fetches again.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Log error here since request failed
                Log.e("Poetry", t.toString());
                finish();
                startActivity(new Intent(Splash.this, MainActivity.class));
            }
        });
    }

    /**
     * Inserts all quotes, then all poetry. MainActivity starts after the inserts, also when a list
     * is empty.
     */
    void insertIntoDB() {
        UrduText_ data = GlobalClass.me.getData();
        for (int i = 0; i < data.getQuotes().size(); i++) {
            db.addQoutes(new QouteModel(data.getQuotes().get(i)));
            // Poetry is inserted once, on the last quote, so it follows every quote. With no
            // quotes no poetry is stored either.
            if (i == data.getQuotes().size() - 1) {
                for (int ii = 0; ii < data.getPoetry().size(); ii++) {
                    db.addPoetry(new PoetryModel(data.getPoetry().get(ii)));
                }
            }
        }
        finish();
        startActivity(new Intent(Splash.this, MainActivity.class));


    }


}
