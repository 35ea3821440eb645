/*
 * Shows a screen with two tappable areas. The first opens a dialog for picking one of two keyboard
 * options. In that dialog, tick and cross images mark the pending choice, held as 0 or 1 in the
 * static getlanguagepos. Only the Done button writes the choice to SettingSharedPrefrences. The
 * second area swaps this fragment for PoetryFragment in the activity's R.id.container.
 */
package com.quanelio.Tamilpoetryonphotos.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobiletintamil.inputmethod.indic.setup.SetupWizardActivity;
import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.utils.SettingSharedPrefrences;

public class TextFragment extends Fragment implements View.OnClickListener
{

    /**
     * An instance method that builds a new TextFragment rather than returning this one, so a
     * caller already needs an instance to reach it.
     */
    public TextFragment getInstance(){
        return new TextFragment();
    }
    LinearLayout owntext,poetry;
    SettingSharedPrefrences prefs;
    Context context;
    private InputMethodManager mImm;
    /**
     * Static, so every TextFragment instance shares one value for the life of the process. Both
     * the dialog's image listeners and its Done button read and write it.
     */
    public static int getlanguagepos=0;
    int checkasanurdu,checkdefaultkeybord;

 @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured here, before onCreateView uses it to build the preferences
        // object and each dialog.
        context=getActivity();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_text, container, false);
        prefs = new SettingSharedPrefrences(context);
        // Loads the saved choice when the view is built; the tap handler below reloads it for each
        // dialog.
        getlanguagepos = prefs.getLanguage();
        mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        owntext=(LinearLayout)view.findViewById(R.id.linearlayouttext);
        poetry=(LinearLayout)view.findViewById(R.id.linearlayouttxtpoetry);
        owntext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(context);
                // Reloaded on every open, so a choice that was tapped but never confirmed with
                // Done in an earlier dialog does not carry over.
                getlanguagepos = prefs.getLanguage();
                dialog.setContentView(R.layout.activity_alertdialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final  ImageView ivasankeyboard = (ImageView) dialog.findViewById(R.id.asankeyboard);
               final  ImageView  ivdefaultkeyboard = (ImageView) dialog.findViewById(R.id.defaultkeyboard);
                // Any stored value other than 0 is shown as the second (default keyboard) option
                // being selected.
                if(getlanguagepos==0){
                    ivasankeyboard.setImageResource(R.drawable.tick);
                    ivdefaultkeyboard.setImageResource(R.drawable.cross);

                } else {
                    ivasankeyboard.setImageResource(R.drawable.cross);
                    ivdefaultkeyboard.setImageResource(R.drawable.tick);
                }
                Button btndone = (Button) dialog.findViewById(R.id.btndone);

                btndone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the only place the choice is persisted; closing the dialog any
                        // other way leaves the stored preference unchanged.
                        prefs.setLanguage(getlanguagepos);
                        dialog.dismiss();
                    }
                });
                ivasankeyboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getlanguagepos=0;
                        ivasankeyboard.setImageResource(R.drawable.tick);
                        ivdefaultkeyboard.setImageResource(R.drawable.cross);
                        // Picking the first option also starts SetupWizardActivity on top, while
                        // this dialog stays open underneath.
                        getActivity().startActivity(new Intent(getActivity(), SetupWizardActivity.class));
                    }
                });
                ivdefaultkeyboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getlanguagepos=1;
                        ivasankeyboard.setImageResource(R.drawable.cross);
                        ivdefaultkeyboard.setImageResource(R.drawable.tick);
                    }
                });
                dialog.show();
            }

        });
        poetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fr = new PoetryFragment();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft  = fm.beginTransaction();
                // Replace removes this fragment from the container, and the transaction is not
                // added to the back stack, so Back does not return here.
                ft.replace(R.id.container,fr);
                ft.commit();
            }
        });

        return view;
    }

    /**
     * Left empty; each clickable view uses its own anonymous listener instead.
     */
    @Override
    public void onClick(View view) {
    }
}
