/*
 * Assigns four views found in ActivityBigStar's layout to its fields and clears them in unbind.
 * The one-argument constructor uses the window's decor view as the search root, so the lookups
 * cover the whole screen. A missing ID or a wrong view type makes the required lookup throw.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdaro.petroleum.R;

public class ActivityBigStar_ViewBinding implements Unbinder {
  private ActivityBigStar target;

  @UiThread
  public ActivityBigStar_ViewBinding(ActivityBigStar target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBigStar_ViewBinding(ActivityBigStar target, View source) {
    this.target = target;

    // The fields are usable only after this constructor returns; initView reads the service button
    // right after binding.
    target.activityBigStarQun = Utils.findRequiredViewAsType(source, R.id.activityBigStar_qun, "field 'activityBigStarQun'", ImageView.class);
    target.activityBigStarToolbar = Utils.findRequiredViewAsType(source, R.id.activityBigStar_toolbar, "field 'activityBigStarToolbar'", Toolbar.class);
    target.activityBigStarListView = Utils.findRequiredViewAsType(source, R.id.activityBigStar_ListView, "field 'activityBigStarListView'", ListView.class);
    target.activityBigStarStartService = Utils.findRequiredViewAsType(source, R.id.activityBigStar_startService, "field 'activityBigStarStartService'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBigStar target = this.target;
    // The target is set to null before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityBigStarQun = null;
    target.activityBigStarToolbar = null;
    target.activityBigStarListView = null;
    target.activityBigStarStartService = null;
  }
}
