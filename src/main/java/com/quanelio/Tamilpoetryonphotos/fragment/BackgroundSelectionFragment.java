/*
 * Offers a grid of background colours for the user to choose from. populatRecyclerView wraps each
 * colour resource id from colorsarray in a Data_Model and shows the models in a three-column
 * staggered grid. Tapping a colour stores its id in the static codes field and resets a dialog
 * value in shared preferences to 0. It then replaces the container with a new ImageviewFragment
 * whose arguments carry the colour id and a pos of 3, and adds that switch to the back stack. The
 * static check flag is set to true on creation and on each resume.
 */
package com.quanelio.Tamilpoetryonphotos.fragment;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;
import com.quanelio.Tamilpoetryonphotos.adapter.RecyclerView_Adapter;
import com.quanelio.Tamilpoetryonphotos.model.Data_Model;
import com.quanelio.Tamilpoetryonphotos.utils.SettingSharedPrefrences;

import java.util.ArrayList;

public class BackgroundSelectionFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * The array order is the grid order, and a tapped cell's position indexes this array.
     */
    public static final Integer[] colorsarray = {R.color.whitep, R.color.yellowp, R.color.orangep, R.color.bluep, R.color.greyp, R.color.greenp, R.color.purplep, R.color.brownp, R.color.black};
    private static String navigateFrom;
    /**
     * Holds the last tapped colour id; being static, it stays readable by other classes after this
     * fragment is gone.
     */
    public static int codes;
    MainActivity mainobj;
    public static Boolean check;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background_selection, container, false);
        // initViews must run before populatRecyclerView, which sets the adapter on the
        // recyclerView that initViews assigns.
        initViews(view);
        populatRecyclerView();
        mainobj = new MainActivity();
        mainobj.hideToolBar(false,"Background");
        check=true;
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "BackgroundColors screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        check=true;
        return view;
    }
    private void initViews(View view) {


        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Tells the RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);
        // With three vertical spans, the nine colours fill three rows.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));

    }
    @Override
    public void onResume() {
        super.onResume();
        mainobj.hideToolBar(false,"Background");
        check=true;
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        navigationView.setCheckedItem(R.id.nav_home);

    }
    private void populatRecyclerView() {
        // Declared final so the click listener can read it later by position.
        final ArrayList<Data_Model> arrayList = new ArrayList<>();
        for (int i = 0; i < colorsarray.length; i++) {
                arrayList.add(new Data_Model(colorsarray[i]));
        }
        RecyclerView_Adapter adapter = new RecyclerView_Adapter(getActivity(), arrayList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.SetOnItemClickListener(new RecyclerView_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For example, tapping the first cell yields R.color.whitep, because the models
                // were added in colorsarray order.
                codes=arrayList.get(position).getcolorcodes();
                ImageviewFragment imagefragment = new ImageviewFragment();
                FragmentManager fm = (getActivity()).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle b=new Bundle();
                b.putInt("colorcodes",codes);
                b.putInt("pos",3);
                imagefragment.setArguments(b);
                SettingSharedPrefrences sharedPrefrences=new SettingSharedPrefrences(getActivity());
                // The dialog value is reset to 0 before the ImageviewFragment is shown.
                sharedPrefrences.setdilogvalue(0);
                ft.replace(R.id.container, imagefragment);
                // Back then returns to this colour grid, whose onResume marks nav_home as checked
                // again.
                ft.addToBackStack(null);
                ft.commit();

            }
        });

    }

}
