/*
 * Shows the static About Us screen. On creation it sets the toolbar title through a MainActivity
 * instance, logs a Firebase view-item event, and sets BackgroundSelectionFragment.check to true.
 * Each resume repeats the title and the flag and marks the About Us entry as checked in the
 * navigation drawer.
 */
package com.quanelio.Tamilpoetryonphotos.fragment;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;

public class AboutusFragment extends Fragment {
    MainActivity mainobj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
        mainobj = new MainActivity();
        mainobj.hideToolBar(false, "About Us");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "AboutUs screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        BackgroundSelectionFragment.check = true;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BackgroundSelectionFragment.check = true;
        mainobj.hideToolBar(false, "About Us");
        //Mark the About Us item as selected in the navigation drawer
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        // Because this runs in onResume, the highlight is restored whenever the screen returns,
        // including when it comes back from the back stack without a new view.
        navigationView.setCheckedItem(R.id.nav_aboutus);

    }
}
