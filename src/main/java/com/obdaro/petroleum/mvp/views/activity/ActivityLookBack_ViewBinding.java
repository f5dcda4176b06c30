/*
 * Binds the look-back screen's list, toolbar and image button fields from the activity's layout,
 * and releases them on unbind. The one-argument constructor searches the window's decor view, and
 * a second unbind throws.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdaro.petroleum.R;

public class ActivityLookBack_ViewBinding implements Unbinder {
  private ActivityLookBack target;

  @UiThread
  public ActivityLookBack_ViewBinding(ActivityLookBack target) {
    // Searches the whole window, so the content view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLookBack_ViewBinding(ActivityLookBack target, View source) {
    this.target = target;

    // The lookups are required and typed: a missing ID or a wrong view class makes the library
    // throw.
    target.activityLookBackRecyclerView = Utils.findRequiredViewAsType(source, R.id.activityLookBack_recyclerView, "field 'activityLookBackRecyclerView'", RecyclerView.class);
    target.activityLookBackToolBar = Utils.findRequiredViewAsType(source, R.id.activityLookBack_toolbar, "field 'activityLookBackToolBar'", Toolbar.class);
    target.activityLookBackQun = Utils.findRequiredViewAsType(source, R.id.activityLookBack_Qun, "field 'activityLookBackQun'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLookBack target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityLookBackRecyclerView = null;
    target.activityLookBackToolBar = null;
    target.activityLookBackQun = null;
  }
}
