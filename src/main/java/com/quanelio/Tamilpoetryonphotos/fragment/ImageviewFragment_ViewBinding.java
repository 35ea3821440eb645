/*
 * Connects ImageviewFragment to its layout. The constructor finds three required TextViews with
 * ids imageView1 to imageView3 in the given view and stores them, in that order, in the fragment's
 * textViewList. unbind clears that list and the stored target.
 */
package com.quanelio.Tamilpoetryonphotos.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanelio.Tamilpoetryonphotos.R;

public class ImageviewFragment_ViewBinding implements Unbinder {
  private ImageviewFragment target;

  @UiThread
  public ImageviewFragment_ViewBinding(ImageviewFragment target, View source) {
    this.target = target;

    target.textViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'textViewList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageviewFragment target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewList = null;
  }
}
