/*
 * Shows an ImageviewFragment in MainActivity's container and passes the chosen position as the
 * "pos" argument.
 */
package com.quanelio.Tamilpoetryonphotos.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.fragment.ImageviewFragment;

public class ReplaceLayout {
	
	
	public void goForImagViewFragment(final int postion){
		// Reads MainActivity's static FragmentManager, which must be set before this call.
		FragmentManager fragmentManager = MainActivity.fm;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    Fragment fragment = new ImageviewFragment();
	    Bundle b = new Bundle();
	    b.putInt("pos",postion);
	    fragment.setArguments(b);
	       // commitAllowingStateLoss lets the replace go through even after state is saved, but
	       // the change may then be lost on restore.
	       fragmentTransaction.replace(R.id.container, fragment).commitAllowingStateLoss();
	}
}
