/*
 * Callback contract that passes the clicked view and its list position.
 */
package com.quanelio.Tamilpoetryonphotos.Interfaces;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);

}
