/*
 * Links FlickerSearchFragment's annotated fields to the views of an inflated layout and routes
 * search-button clicks to imageButton_search_click. The constructor looks up each view by id and
 * fails if one is missing or has the wrong type. unbind nulls every assigned field and removes the
 * click listener, and it may run only once.
 */
package com.quanelio.Tamilpoetryonphotos.flickerphotos.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanelio.Tamilpoetryonphotos.R;

public class FlickerSearchFragment_ViewBinding implements Unbinder {
  private FlickerSearchFragment target;

  /**
   * The button is kept here so unbind can still remove its listener after the target's field has
   * been nulled.
   */
  private View imageButton_searchView;

  @UiThread
  public FlickerSearchFragment_ViewBinding(final FlickerSearchFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView_flickr_photos = Utils.findRequiredViewAsType(source, R.id.recyclerView_flickr_photos, "field 'recyclerView_flickr_photos'", RecyclerView.class);
    target.editText_search = Utils.findRequiredViewAsType(source, R.id.editText_search, "field 'editText_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imageButton_search, "field 'imageButton_search' and method 'imageButton_search_click'");
    target.imageButton_search = Utils.castView(view, R.id.imageButton_search, "field 'imageButton_search'", ImageButton.class);
    imageButton_searchView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap starts one search
    // instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButton_search_click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlickerSearchFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_flickr_photos = null;
    target.editText_search = null;
    target.imageButton_search = null;

    imageButton_searchView.setOnClickListener(null);
    imageButton_searchView = null;
  }
}
