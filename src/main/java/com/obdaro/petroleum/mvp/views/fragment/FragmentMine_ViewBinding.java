/*
 * Binds FragmentMine's view fields to the views of an inflated layout and routes clicks on six of
 * them to the fragment's onViewClicked. The constructor resolves each id in source and casts it to
 * the field's type. For each clickable view it also installs a debouncing listener and keeps the
 * view in a field of this class. unbind undoes all of this and may run only once per binding: it
 * clears the fragment's fields, detaches the six listeners and then drops the view references.
 */
package com.obdaro.petroleum.mvp.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdaro.petroleum.R;

public class FragmentMine_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the binding as already cleared.
   */
  private FragmentMine target;

  /**
   * These fields hold the six clickable views, so unbind can detach their listeners after the
   * fragment's own fields are nulled.
   */
  private View view2131624388;

  private View view2131624397;

  private View view2131624396;

  private View view2131624389;

  private View view2131624392;

  private View view2131624395;

  /**
   * Must run on the UI thread, with source being a root that contains every listed id. A missing
   * id or a view of the wrong type fails here, and the quoted description names the field in the
   * error.
   */
  @UiThread
  public FragmentMine_ViewBinding(final FragmentMine target, View source) {
    this.target = target;
    target.fragment_mine_register = Utils.findRequiredViewAsType(source, R.id.fragment_mine_register, "field 'fragment_mine_register'", CardView.class);
    // One local is reused. Each clickable view is found, cast into its fragment field, stored in
    // its own field here, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.register_fragment_mine, "field 'registerFragmentMine' and method 'onViewClicked'");
    target.registerFragmentMine = Utils.castView(view, R.id.register_fragment_mine, "field 'registerFragmentMine'", Button.class);
    view2131624388 = view;
    // Every listener forwards to the single onViewClicked method, which must tell the views apart
    // by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_fragment_mine, "field 'loginFragmentMine' and method 'onViewClicked'");
    target.loginFragmentMine = Utils.castView(view, R.id.login_fragment_mine, "field 'loginFragmentMine'", Button.class);
    view2131624389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userPic_fragment_mine, "field 'userPicFragmentMine' and method 'onViewClicked'");
    target.userPicFragmentMine = Utils.castView(view, R.id.userPic_fragment_mine, "field 'userPicFragmentMine'", ImageView.class);
    view2131624392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userNameFragmentMine = Utils.findRequiredViewAsType(source, R.id.userName_fragment_mine, "field 'userNameFragmentMine'", TextView.class);
    target.userLVFragmentMine = Utils.findRequiredViewAsType(source, R.id.userLV_fragment_mine, "field 'userLVFragmentMine'", TextView.class);
    target.fragmentMineRegister2 = Utils.findRequiredViewAsType(source, R.id.fragment_mine_register2, "field 'fragmentMineRegister2'", CardView.class);
    view = Utils.findRequiredView(source, R.id.fragment_mine_openAccount, "field 'openAnAccount' and method 'onViewClicked'");
    target.openAnAccount = Utils.castView(view, R.id.fragment_mine_openAccount, "field 'openAnAccount'", TextView.class);
    view2131624395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginViewNo = Utils.findRequiredViewAsType(source, R.id.login_view_no, "field 'loginViewNo'", LinearLayout.class);
    target.loginViewYes = Utils.findRequiredViewAsType(source, R.id.login_view_yes, "field 'loginViewYes'", LinearLayout.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_BackLook, "field 'mine_BackLook' and method 'onViewClicked'");
    target.mine_BackLook = Utils.castView(view, R.id.mine_BackLook, "field 'mine_BackLook'", LinearLayout.class);
    view2131624397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_NowBuy, "field 'mine_NowBuy' and method 'onViewClicked'");
    target.mine_NowBuy = Utils.castView(view, R.id.mine_NowBuy, "field 'mine_NowBuy'", LinearLayout.class);
    view2131624396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mineBottomAD = Utils.findRequiredViewAsType(source, R.id.mine_BottomAD, "field 'mineBottomAD'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and this.target is cleared before anything else. A second unbind therefore
    // finds null and throws, instead of touching views that were already released.
    FragmentMine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views of this layout.
    target.fragment_mine_register = null;
    target.registerFragmentMine = null;
    target.loginFragmentMine = null;
    target.userPicFragmentMine = null;
    target.userNameFragmentMine = null;
    target.userLVFragmentMine = null;
    target.fragmentMineRegister2 = null;
    target.openAnAccount = null;
    target.loginViewNo = null;
    target.loginViewYes = null;
    target.activityMain = null;
    target.mine_BackLook = null;
    target.mine_NowBuy = null;
    target.mineBottomAD = null;

    // Each listener captures the fragment, so it is detached before the view reference itself is
    // dropped.
    view2131624388.setOnClickListener(null);
    view2131624388 = null;
    view2131624389.setOnClickListener(null);
    view2131624389 = null;
    view2131624392.setOnClickListener(null);
    view2131624392 = null;
    view2131624395.setOnClickListener(null);
    view2131624395 = null;
    view2131624397.setOnClickListener(null);
    view2131624397 = null;
    view2131624396.setOnClickListener(null);
    view2131624396 = null;
  }
}
