/*
 * Fetches poetry and quote texts with Retrofit and shows them in a three-column staggered grid,
 * with two tab labels to switch between the lists. getUrdudata runs on every view creation: it
 * shows a blocking progress dialog, stores the reply in GlobalClass.me and then shows the poetry
 * tab. getpoetry and getquotes read that stored data, so they depend on a successful load first;
 * on a failure both tabs are made unclickable. Tapping an item stores its text in a static field
 * and in the arguments, then replaces the container with ImageviewFragment using pos 5.
 */
package com.quanelio.Tamilpoetryonphotos.fragment;

import adds.AnalyticSingaltonClass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.Retrofit.ApiClient;
import com.quanelio.Tamilpoetryonphotos.Retrofit.ApiInterface;
import com.quanelio.Tamilpoetryonphotos.Retrofit.model.ApiResponse;
import com.quanelio.Tamilpoetryonphotos.Retrofit.model.RequestParams;
import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;
import com.quanelio.Tamilpoetryonphotos.adapter.PoetryRecyclerViewAdapter;
import com.quanelio.Tamilpoetryonphotos.adapter.QoutesRecyclerViewAdapter;
import com.quanelio.Tamilpoetryonphotos.database.DatabaseHandler;
import com.quanelio.Tamilpoetryonphotos.utils.GlobalClass;
import com.quanelio.Tamilpoetryonphotos.utils.Onlinedata;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoetryFragment extends Fragment {

    TextView poetry, quotes;
    Context mcontext;
    ArrayList<Onlinedata> datalist = new ArrayList<Onlinedata>();
    DatabaseHandler db;
    List<String> quoteslist, poetrylist;
    RecyclerView recyclerView;
    MainActivity mainobj;
    ImageviewFragment newfragment;
    FragmentTransaction ft;
    FragmentManager fm;
    /**
     * Hold the text of the last tapped quote or poem, set just before ImageviewFragment is
     * created.
     */
    public static String getqoutes, getpoetry;
    int poetryclicked = 0;
    int quotesclicked = 0;
    ImageviewFragment imageFragment;

    Toolbar toolbar;
    ImageView back;
    BackgroundSelectionFragment backgrounds;

    ImageView backbutton;
    String item;

    /**
     * Builds and returns a new fragment rather than setting up the one it is called on; only the
     * new instance gets imageFragment.
     */
    public PoetryFragment getInstance(ImageviewFragment imageFragment) {
        PoetryFragment p = new PoetryFragment();
        p.imageFragment = imageFragment;
        return p;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = getActivity();

    }

    private static String navigateFrom;
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_poetry, container, false);
        db = new DatabaseHandler(mcontext);
        // Not cancelable, so the user waits until onResponse or onFailure dismisses it.
        pDialog = new ProgressDialog(mcontext);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        poetry = (TextView) view.findViewById(R.id.tvpoetry);
        quotes = (TextView) view.findViewById(R.id.tvQuotes);
        BackgroundSelectionFragment.check = true;
        AnalyticSingaltonClass.getInstance(mcontext).sendScreenAnalytics("OnlinePoetry Screen");
        // Hides the shared toolbar for this screen; HomeFragment.onResume shows it again.
        MainActivity.toolbar.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.poetryrecycler_view);

        poetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getpoetry();

            }
        });
        quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getquotes();
            }
        });

        // Sends a fresh request each time the view is created, for example when the fragment
        // returns to the screen.
        getUrdudata();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BackgroundSelectionFragment.check = true;

    }

    public void getUrdudata() {

        pDialog.show();
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final RequestParams model = new RequestParams();

        Call<ApiResponse> call = apiService.getUrduText(model);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The isShowing check keeps the dismiss from running on a dialog that is no longer
                // shown.
                if (pDialog.isShowing())
                    pDialog.dismiss();

                // Only a reply with text stores data and fills the grid, if this screen is still
                // shown. Otherwise the dialog closes, the grid stays empty and both tabs are
                // disabled, as on a failure.
                if (response.body() != null && response.body().getUrduText() != null) {
                    // Stored globally, so later tab switches rebuild the grid from this data
                    // without another request.
                    GlobalClass.me.setData(response.body().getUrduText().getUrduText());
                    if (isAdded())
                        getpoetry();

                } else {
                    poetry.setClickable(false);
                    quotes.setClickable(false);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e("Poetry", t.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();

                // Retrofit calls onFailure for network errors and for replies it cannot convert,
                // and both show this same message.
                Toast.makeText(mcontext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                poetry.setClickable(false);
                quotes.setClickable(false);

            }
        });

    }


    /**
     * Marks the poetry tab white and the quotes tab black, then builds a new adapter over the
     * stored poetry list on each call.
     */
    public void getpoetry() {

        poetry.setTextColor(getResources().getColor(R.color.white));
        quotes.setTextColor(getResources().getColor(R.color.black));
        poetrylist = GlobalClass.me.getData().getPoetry();
        final PoetryRecyclerViewAdapter adapter = new PoetryRecyclerViewAdapter(mcontext, poetrylist);

        // Three columns, filled vertically, with items of different heights.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.SetOnItemClickListener(new PoetryRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes poetrylist, the same list the adapter was built from.
                getpoetry = poetrylist.get(position);
                newfragment = new ImageviewFragment();
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                Bundle b = new Bundle();
                // Gets the same pos 5 as quote items; the text goes under the "poetry" key, where
                // getquotes uses "quotes".
                b.putInt("pos", 5);
                b.putString("poetry", getpoetry);

                newfragment.setArguments(b);
                ft.replace(R.id.container, newfragment);

                // This transaction is not added to the back stack, unlike those in HomeFragment.
                ft.commit();

            }
        });

    }

    /**
     * Does the same as getpoetry for the quotes list, with the tab colours swapped and the text
     * under the "quotes" key.
     */
    public void getquotes() {
        poetry.setTextColor(getResources().getColor(R.color.black));
        quotes.setTextColor(getResources().getColor(R.color.white));
        quoteslist = GlobalClass.me.getData().getQuotes();
        final QoutesRecyclerViewAdapter adapter = new QoutesRecyclerViewAdapter(mcontext, quoteslist);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));


        recyclerView.setAdapter(adapter);
        adapter.SetOnItemClickListener(new QoutesRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                getqoutes = quoteslist.get(position);
                newfragment = new ImageviewFragment();
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                Bundle b = new Bundle();
                b.putInt("pos", 5);
                b.putString("quotes", getqoutes);

                newfragment.setArguments(b);
                ft.replace(R.id.container, newfragment);

                ft.commit();

            }
        });
    }

}
