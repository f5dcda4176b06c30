/*
 * Connects the eleven row TextViews of a current-holdings list item to a PresentViewHoler and
 * later detaches them. The constructor looks each one up by resource ID inside the row's root view
 * and stores it in the matching holder field. unbind forgets the saved holder and then sets the
 * same eleven fields back to null. Because the binding keeps its own reference to the holder,
 * unbind can succeed only once.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdaro.petroleum.R;

public class ActivityAtPresent$PresentAdapter$PresentViewHoler_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null in unbind, which is how a repeated unbind is detected.
   */
  private ActivityAtPresent.PresentAdapter.PresentViewHoler target;

  @UiThread
  public ActivityAtPresent$PresentAdapter$PresentViewHoler_ViewBinding(
      ActivityAtPresent.PresentAdapter.PresentViewHoler target, View source) {
    this.target = target;

    // Every lookup is required: findRequiredViewAsType throws an IllegalStateException if the ID
    // is absent under source or the view is not a TextView, and the quoted field name appears in
    // that message.
    target.itemAtPresentDealProduct = Utils.findRequiredViewAsType(source, R.id.item_atPresent_DealProduct, "field 'itemAtPresentDealProduct'", TextView.class);
    target.itemAtPresentDealType = Utils.findRequiredViewAsType(source, R.id.item_atPresent_DealType, "field 'itemAtPresentDealType'", TextView.class);
    target.itemAtPresentCycle = Utils.findRequiredViewAsType(source, R.id.item_atPresent_Cycle, "field 'itemAtPresentCycle'", TextView.class);
    target.itemAtPresentOpenTime = Utils.findRequiredViewAsType(source, R.id.item_atPresent_OpenTime, "field 'itemAtPresentOpenTime'", TextView.class);
    target.itemAtPresentOpenPrice = Utils.findRequiredViewAsType(source, R.id.item_atPresent_OpenPrice, "field 'itemAtPresentOpenPrice'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.itemAtPresentWinPrice = Utils.findRequiredViewAsType(source, R.id.item_atPresent_WinPrice, "field 'itemAtPresentWinPrice'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.itemAtPresentPercent = Utils.findRequiredViewAsType(source, R.id.item_atPresent_Percent, "field 'itemAtPresentPercent'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.itemAtPresentLosePrice = Utils.findRequiredViewAsType(source, R.id.item_atPresent_LosePrice, "field 'itemAtPresentLosePrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAtPresent.PresentAdapter.PresentViewHoler target = this.target;
    // A second call finds target already null and stops here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops referring to the holder even if a later step
    // fails.
    this.target = null;

    target.itemAtPresentDealProduct = null;
    target.itemAtPresentDealType = null;
    target.itemAtPresentCycle = null;
    target.itemAtPresentOpenTime = null;
    target.itemAtPresentOpenPrice = null;
    target.textView4 = null;
    target.itemAtPresentWinPrice = null;
    target.textView2 = null;
    target.itemAtPresentPercent = null;
    target.textView3 = null;
    target.itemAtPresentLosePrice = null;
  }
}
