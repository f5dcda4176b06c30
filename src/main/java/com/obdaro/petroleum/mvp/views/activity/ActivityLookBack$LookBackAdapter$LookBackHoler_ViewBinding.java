/*
 * Fills the thirteen TextView fields of a look-back list row holder from the row view, and clears
 * them again on unbind. The constructor looks each view up by its resource ID and casts it to
 * TextView. unbind nulls the same fields and drops the holder reference, so each binding can be
 * unbound only once.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdaro.petroleum.R;

public class ActivityLookBack$LookBackAdapter$LookBackHoler_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, and that null is how a second unbind call is
   * detected.
   */
  private ActivityLookBack.LookBackAdapter.LookBackHoler target;

  /**
   * Must run on the main thread, because it reads views out of the row's layout.
   */
  @UiThread
  public ActivityLookBack$LookBackAdapter$LookBackHoler_ViewBinding(
      ActivityLookBack.LookBackAdapter.LookBackHoler target, View source) {
    this.target = target;

    // Each lookup is required: if the row layout lacks the ID or the view is not a TextView, the
    // library throws, and the quoted field name appears in that error message.
    target.itemLookbackDealProduct = Utils.findRequiredViewAsType(source, R.id.item_lookback_DealProduct, "field 'itemLookbackDealProduct'", TextView.class);
    target.itemLookbackDealType = Utils.findRequiredViewAsType(source, R.id.item_lookback_DealType, "field 'itemLookbackDealType'", TextView.class);
    target.itemLookbackCycle = Utils.findRequiredViewAsType(source, R.id.item_lookback_Cycle, "field 'itemLookbackCycle'", TextView.class);
    target.itemLookbackEarn = Utils.findRequiredViewAsType(source, R.id.item_lookback_Earn, "field 'itemLookbackEarn'", TextView.class);
    target.itemLookbackOpenTime = Utils.findRequiredViewAsType(source, R.id.item_lookback_OpenTime, "field 'itemLookbackOpenTime'", TextView.class);
    target.itemLookbackOpenPrice = Utils.findRequiredViewAsType(source, R.id.item_lookback_OpenPrice, "field 'itemLookbackOpenPrice'", TextView.class);
    target.itemLookbackWinPrice = Utils.findRequiredViewAsType(source, R.id.item_lookback_WinPrice, "field 'itemLookbackWinPrice'", TextView.class);
    target.itemLookbackPercent = Utils.findRequiredViewAsType(source, R.id.item_lookback_Percent, "field 'itemLookbackPercent'", TextView.class);
    target.itemLookbackLosePrice = Utils.findRequiredViewAsType(source, R.id.item_lookback_LosePrice, "field 'itemLookbackLosePrice'", TextView.class);
    target.itemLookbackSoldPrice = Utils.findRequiredViewAsType(source, R.id.item_lookback_SoldPrice, "field 'itemLookbackSoldPrice'", TextView.class);
    target.itemLookbackEarnPoint = Utils.findRequiredViewAsType(source, R.id.item_lookback_EarnPoint, "field 'itemLookbackEarnPoint'", TextView.class);
    target.itemLookbackSoldTime = Utils.findRequiredViewAsType(source, R.id.item_lookback_SoldTime, "field 'itemLookbackSoldTime'", TextView.class);
    target.itemLookbackAdmin = Utils.findRequiredViewAsType(source, R.id.item_lookback_Admin, "field 'itemLookbackAdmin'", TextView.class);
  }

  /**
   * Subclasses that override this must still call it, so that these fields are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The reference goes to a local and the field is cleared before the views are released, so a
    // later call fails the null check and throws rather than clearing twice.
    ActivityLookBack.LookBackAdapter.LookBackHoler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views means the holder no longer refers to the row's view tree once unbound.
    target.itemLookbackDealProduct = null;
    target.itemLookbackDealType = null;
    target.itemLookbackCycle = null;
    target.itemLookbackEarn = null;
    target.itemLookbackOpenTime = null;
    target.itemLookbackOpenPrice = null;
    target.itemLookbackWinPrice = null;
    target.itemLookbackPercent = null;
    target.itemLookbackLosePrice = null;
    target.itemLookbackSoldPrice = null;
    target.itemLookbackEarnPoint = null;
    target.itemLookbackSoldTime = null;
    target.itemLookbackAdmin = null;
  }
}
