/*
 * Links the three views of the holdings screen to the matching ActivityAtPresent fields and
 * releases them again in unbind. The one-argument constructor searches the activity's whole window
 * through its decor view. Each lookup throws if its ID is missing or the view has a different
 * type.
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

public class ActivityAtPresent_ViewBinding implements Unbinder {
  private ActivityAtPresent target;

  @UiThread
  public ActivityAtPresent_ViewBinding(ActivityAtPresent target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAtPresent_ViewBinding(ActivityAtPresent target, View source) {
    this.target = target;

    target.activityAtPresentRecyclerView = Utils.findRequiredViewAsType(source, R.id.activityAtPresent_recyclerView, "field 'activityAtPresentRecyclerView'", RecyclerView.class);
    target.activityAtPresentToolBar = Utils.findRequiredViewAsType(source, R.id.activityAtPresent_toolbar, "field 'activityAtPresentToolBar'", Toolbar.class);
    target.activityAtPresentQun = Utils.findRequiredViewAsType(source, R.id.activityAtPresent_qun, "field 'activityAtPresentQun'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAtPresent target = this.target;
    // The target is nulled first, so a second unbind fails with this exception instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same three fields the constructor assigns, reset so the binding no longer holds the
    // views.
    target.activityAtPresentRecyclerView = null;
    target.activityAtPresentToolBar = null;
    target.activityAtPresentQun = null;
  }
}
