/*
 * Shows a search box and a three-column grid of online photos for the user to pick from. A click
 * on the search button strips every whitespace character from the typed text, checks for an active
 * network, and runs SearchFlickerPhotos. The search callback either fills the grid with a new
 * adapter or clears the grid when the photo list is empty. Tapping a cell opens the cropper
 * activity with that photo's URL. The adapter field outlives the view, so onResume can put the
 * last results back on the grid.
 */
package com.quanelio.Tamilpoetryonphotos.flickerphotos.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanelio.Tamilpoetryonphotos.Interfaces.OnItemClickListener;
import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;
import com.quanelio.Tamilpoetryonphotos.flickerphotos.adapters.FlickrSearchImagesRecyclerAdapter;
import com.quanelio.Tamilpoetryonphotos.flickerphotos.features.tasks.SearchFlickerPhotos;
import com.quanelio.Tamilpoetryonphotos.flickerphotos.features.tasks.interfaces.FlickrSearchOnResult;
import com.quanelio.Tamilpoetryonphotos.flickerphotos.model.FlickerPhotoData;
import com.quanelio.Tamilpoetryonphotos.flickerphotos.model.FlickerPhotosData;
import com.quanelio.Tamilpoetryonphotos.fragment.ImageviewFragment;

import java.util.List;

public class FlickerSearchFragment extends Fragment {
    @BindView(R.id.recyclerView_flickr_photos)
    RecyclerView recyclerView_flickr_photos;
    String url;
    @BindView(R.id.editText_search)
    EditText editText_search;
    @BindView(R.id.imageButton_search)
    ImageButton imageButton_search;
    /**
     * Replaced on each non-empty result and reattached in onResume; it stays null until the first
     * such result, so onResume before any search leaves the grid empty.
     */
    private FlickrSearchImagesRecyclerAdapter adapter;
    /**
     * The grid's click listener reads this field at tap time rather than a copy taken when the
     * adapter was built.
     */
    List<FlickerPhotoData> photosList;
    MainActivity mainobj;
    ImageviewFragment ivobj;
    public static Boolean download = true;
    private static final int SHORT_DELAY = 2000; // 2 seconds
    public FlickerSearchFragment() {
        // Required empty public constructor
    }

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This is logged from onCreate, so it fires once per fragment instance, not on each view
    // recreation.
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Search online images screen");
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_flicker_search, container, false);
       // ButterKnife.bind, two lines down, assigns the three @BindView fields and attaches the
       // search click handler through the generated binding class, so none of those fields may be
       // touched before it runs.
       mainobj=new MainActivity();
        //Bound
        ButterKnife.bind(this,view);
        mainobj.hideToolBar(false,"Online Images");
        // Created here only so the click handler can call hideUrduKeyboard on it.
        ivobj=new ImageviewFragment();
        return view;
    }

    @OnClick(R.id.imageButton_search)
    public void imageButton_search_click(View view) {

        firebaseanalytics("Search", "Search button click");
        // Every run of whitespace is removed, inner ones included: " tamil poem " becomes
        // "tamilpoem", and text made only of spaces becomes empty and gets the "enter text for
        // search" toast.
        String search_text=editText_search.getText().toString().replaceAll("\\s+", "");
        ivobj.hideUrduKeyboard();
        hideSoftKeyboard();
        // The network check comes before the empty-text check, so with no network even an empty
        // query shows "No Internet Connection".
        if (isNetworkConnected()){
            if (!search_text.equalsIgnoreCase("")){
                new SearchFlickerPhotos(getContext(), search_text, new FlickrSearchOnResult() {
                    @Override
                    public void onResultReceived(FlickerPhotosData tmpdata) {
                        // A null result changes nothing, so the previous grid stays on screen; nor
                        // does a result that comes after this screen was left.
                        if (tmpdata!=null && isAdded()){
                            photosList = tmpdata.getPhotos();

                            if (photosList.size()>0){

                                // A fresh adapter is built for every non-empty result instead of
                                // refilling the old one.
                                adapter=new FlickrSearchImagesRecyclerAdapter(getActivity(), photosList, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int pos) {

                                        url=photosList.get(pos).getPhoto_url();
                                        // The receiving activity must read the URL under the same
                                        // "flckrurl" key.
                                        Intent i=new Intent(getActivity(),com.quanelio.Tamilpoetryonphotos.activity.flickercropper.MainActivity.class);
                                        i.putExtra("flckrurl",url);
                                        getActivity().startActivity(i);
                                    }
                                }
                                );
                               // The toast is cancelled by the Handler post 500 ms after it is
                               // shown, so it flashes briefly instead of staying for the whole
                               // LENGTH_SHORT duration.
                               final Toast toast=Toast.makeText(getActivity(),"Please Wait....",Toast.LENGTH_SHORT);
                                toast.show();
                               final Handler handler= new Handler();
                         final Runnable r = new Runnable() {
                                public void run() {
                                    toast.cancel();
                                }
                            };handler.postDelayed(r, 500);

                                recyclerView_flickr_photos.setAdapter(adapter);
                                // The layout manager is set again on every result, each time with
                                // three columns.
                                recyclerView_flickr_photos.setLayoutManager(new GridLayoutManager(getActivity(), 3));

                            }else if (photosList.size()==0){
                                Toast.makeText(getActivity(), "No Result Found...", Toast.LENGTH_SHORT).show();
                                // Only the grid is cleared here; the adapter field still holds the
                                // previous results, and onResume will reattach them.
                                recyclerView_flickr_photos.setAdapter(null);
                            }
                        }
                    }
                }).execute();
            }
            else {
                Toast.makeText(getActivity(), "enter text for search", Toast.LENGTH_SHORT).show();
            }
        }else if (!isNetworkConnected()){
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any active network counts as online, because only a null getActiveNetworkInfo result gives
     * false; whether that network is actually connected is not checked.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreateView, so this "Images" title replaces the "Online
        // Images" title set there.
        mainobj.hideToolBar(false,"Images");
        recyclerView_flickr_photos.setAdapter(adapter);
    }

    public void hideSoftKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        // With no focused view there is no window token to use, and the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * The first argument is stored under the "value" parameter and the second is the event name,
     * so the search click logs an event named "Search button click" with value "Search".
     */
    public void firebaseanalytics(String eventname,String logevent){


        FirebaseAnalytics firebaseAnalytics= FirebaseAnalytics.getInstance(getActivity());
        Bundle params=new Bundle();
        params.putString("value", eventname);
        firebaseAnalytics.logEvent(logevent, params);
    }
}
