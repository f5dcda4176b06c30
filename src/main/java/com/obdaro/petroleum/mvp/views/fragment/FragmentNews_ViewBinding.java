/*
 * Connects FragmentNews's view fields to views found by id in an inflated layout, and later clears
 * them. The constructor fills every bound field at once from the source view. unbind sets them all
 * back to null and drops the fragment, after which another unbind call throws.
 */
package com.obdaro.petroleum.mvp.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdaro.petroleum.R;

public class FragmentNews_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses it both as the fragment to
   * clear and as the flag that it was already cleared.
   */
  private FragmentNews target;

  @UiThread
  public FragmentNews_ViewBinding(FragmentNews target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type throws with the quoted field
    // description in the message, and the layout must contain all nineteen ids. The three fields
    // of plain View type use findRequiredView, which does no type check.
    target.textViewLeft = Utils.findRequiredViewAsType(source, R.id.textView_left, "field 'textViewLeft'", TextView.class);
    target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.textViewMiddle = Utils.findRequiredViewAsType(source, R.id.textView_middle, "field 'textViewMiddle'", TextView.class);
    target.viewMiddle = Utils.findRequiredView(source, R.id.view_middle, "field 'viewMiddle'");
    target.textViewRight = Utils.findRequiredViewAsType(source, R.id.textView_right, "field 'textViewRight'", TextView.class);
    target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.fragmentNewsLinearLayout = Utils.findRequiredViewAsType(source, R.id.fragment_news_linearLayout, "field 'fragmentNewsLinearLayout'", LinearLayout.class);
    target.listViewLeftList = Utils.findRequiredViewAsType(source, R.id.listView_leftList, "field 'listViewLeftList'", ListView.class);
    // The middle list field is read from the listView_leftMiddle id, so renaming either the field
    // or the id means updating this pairing.
    target.listViewMiddleList = Utils.findRequiredViewAsType(source, R.id.listView_leftMiddle, "field 'listViewMiddleList'", ListView.class);
    target.theRightLinearLayout = Utils.findRequiredViewAsType(source, R.id.theRight_linearLayout, "field 'theRightLinearLayout'", LinearLayout.class);
    target.listViewRightList = Utils.findRequiredViewAsType(source, R.id.listView_rightList, "field 'listViewRightList'", ListView.class);
    target.iconNodata = Utils.findRequiredViewAsType(source, R.id.icon_nodata, "field 'iconNodata'", ImageView.class);
    target.emptyData = Utils.findRequiredViewAsType(source, R.id.emptyData, "field 'emptyData'", TextView.class);
    target.fragmentNewsFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_news_frameLayout, "field 'fragmentNewsFrameLayout'", FrameLayout.class);
    target.tablayoutOptional = Utils.findRequiredViewAsType(source, R.id.tablayout_optional, "field 'tablayoutOptional'", TabLayout.class);
    target.linearLayoutQunA = Utils.findRequiredViewAsType(source, R.id.linearLayout_QunA, "field 'linearLayoutQunA'", LinearLayout.class);
    target.linearLayoutQunB = Utils.findRequiredViewAsType(source, R.id.linearLayout_QunB, "field 'linearLayoutQunB'", LinearLayout.class);
    target.linearLayoutQunC = Utils.findRequiredViewAsType(source, R.id.linearLayout_QunC, "field 'linearLayoutQunC'", LinearLayout.class);
    target.linearLayoutQunD = Utils.findRequiredViewAsType(source, R.id.linearLayout_QunD, "field 'linearLayoutQunD'", LinearLayout.class);
  }

  /**
   * Subclass overrides must call this method. Clearing target before the fields makes a second
   * unbind throw instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentNews target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's fields are null, which is why its network callbacks
    // check getView() before using them.
    target.textViewLeft = null;
    target.viewLeft = null;
    target.textViewMiddle = null;
    target.viewMiddle = null;
    target.textViewRight = null;
    target.viewRight = null;
    target.fragmentNewsLinearLayout = null;
    target.listViewLeftList = null;
    target.listViewMiddleList = null;
    target.theRightLinearLayout = null;
    target.listViewRightList = null;
    target.iconNodata = null;
    target.emptyData = null;
    target.fragmentNewsFrameLayout = null;
    target.tablayoutOptional = null;
    target.linearLayoutQunA = null;
    target.linearLayoutQunB = null;
    target.linearLayoutQunC = null;
    target.linearLayoutQunD = null;
  }
}
