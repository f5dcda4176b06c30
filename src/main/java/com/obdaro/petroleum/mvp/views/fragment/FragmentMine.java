/*
 * Builds the account tab: a fixed menu list, a server-driven bottom banner, and a header that
 * switches between logged-out and logged-in views. Login state lives in the sp_ifuture.sp
 * preferences. onResume treats a non-empty Avatar as logged in and calls getUserInfo, which on an
 * EXPIRED reply goes through getNewUserInfo to refresh the token and then calls getUserInfo again.
 * A successful profile load writes Avatar, Level and NickName back, updates push tags through
 * setTagAndAlias and fills the header, while logout and an INVALID reply blank those keys. An
 * EventBus login event, received only between onStart and onStop, fills the header directly.
 */
package com.obdaro.petroleum.mvp.views.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.obdaro.petroleum.Base.BaseFragment;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.ActivityAskAQuestion;
import com.obdaro.petroleum.mvp.views.activity.ActivityAtPresent;
import com.obdaro.petroleum.mvp.views.activity.ActivityLevelUp;
import com.obdaro.petroleum.mvp.views.activity.ActivityLoginAccount;
import com.obdaro.petroleum.mvp.views.activity.ActivityLookBack;
import com.obdaro.petroleum.mvp.views.activity.ActivityRegisterAccount;
import com.obdaro.petroleum.mvp.views.activity.ActivityWebs;
import com.obdaro.petroleum.mvp.views.activity.DisclaimerActivity;
import com.obdaro.petroleum.mvp.views.activity.TranslationActivity;
import com.obdaro.petroleum.mvp.views.adapter.FragmentMineItemAdapter;
import com.obdaro.petroleum.mvp.views.view.MyDeviderDecoration;
import com.obdaro.petroleum.retrofit.EventBusLoginAccount;
import com.obdaro.petroleum.retrofit.bean.BeanAccountContent;
import com.obdaro.petroleum.retrofit.bean.BeanBannerContent;
import com.obdaro.petroleum.retrofit.bean.BeanNewAccountContent;
import com.obdaro.petroleum.retrofit.interfaces.InterfacesRetrofit;
import com.obdaro.petroleum.util.SharedPreferencesUtils;
import com.obdaro.petroleum.util.UtilsToast;
import com.obdaro.petroleum.util.WindowUtils;
import com.obdaro.petroleum.util.startTheBest.UtilsWhereAreWeGoing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentMine extends BaseFragment {
    @BindView(R.id.activity_main)
    LinearLayout activityMain;
    @BindView(R.id.fragment_mine_register)
    CardView fragment_mine_register;
    @BindView(R.id.fragment_mine_register2)
    CardView fragmentMineRegister2;
    @BindView(R.id.register_fragment_mine)
    Button registerFragmentMine;
    @BindView(R.id.login_fragment_mine)
    Button loginFragmentMine;
    /**
     * Shown when no account is stored; every place in this class that changes it sets loginViewYes
     * to the opposite visibility.
     */
    @BindView(R.id.login_view_no)
    LinearLayout loginViewNo;
    /**
     * Tapping the avatar does not open a profile; onViewClicked shows the logout confirmation
     * instead.
     */
    @BindView(R.id.userPic_fragment_mine)
    ImageView userPicFragmentMine;
    @BindView(R.id.userName_fragment_mine)
    TextView userNameFragmentMine;
    /**
     * Holds the membership label; a level string outside the four known codes leaves its previous
     * text in place.
     */
    @BindView(R.id.userLV_fragment_mine)
    TextView userLVFragmentMine;
    @BindView(R.id.login_view_yes)
    LinearLayout loginViewYes;
    @BindView(R.id.mine_NowBuy)
    LinearLayout mine_NowBuy;
    @BindView(R.id.mine_BackLook)
    LinearLayout mine_BackLook;
    /**
     * Filled by the binding in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.fragment_mine_openAccount)
    TextView openAnAccount;
    /**
     * Bottom banner text; its visibility comes from the ShowAcctAndroid flag, and its text and
     * click target come from setBottomADData.
     */
    @BindView(R.id.mine_BottomAD)
    TextView mineBottomAD;
    /**
     * Not bound by ButterKnife; it is looked up from the view passed to initView.
     */
    private RecyclerView mine_recyclerview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding the root view returned by the base class fills every @BindView field, and the
        // returned Unbinder is kept so onDestroyView can release them.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // String.valueOf lets the check work whether the stored value is a Boolean or a String.
        // Only the text true shows the banner, and the default false hides it until the flag has
        // been stored.
        if (String.valueOf(SharedPreferencesUtils.getParam(getActivity(), "ShowAcctAndroid", "false")).equals("true")) {
            rootView.findViewById(R.id.mine_BottomAD).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.mine_BottomAD).setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Supplies the layout resource id to BaseFragment.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(getActivity());
        /**初始化我的界面的列表**/
        List<String> result = new ArrayList<>();
        result.add("进阶必备");
        result.add("盈利榜");
        result.add("清除缓存");
        result.add("换算小工具");
        result.add("留言反馈");
        result.add("免责声明");

        WindowUtils.getScreenInch(getActivity());

        mine_recyclerview = view.findViewById(R.id.mine_recyclerview);
        mine_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        FragmentMineItemAdapter fragmentMineItemAdapter = new FragmentMineItemAdapter(result);
        fragmentMineItemAdapter.setItemClickListener(new FragmentMineItemAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position matches the label at the same index in result: 0 level-up screen, 1
                // ranking web page, 2 cache toast, 3 converter tool, 4 feedback, 5 disclaimer.
                // Each case logs its own Umeng event before acting.
                switch (position) {
                    case 0: {
                        MobclickAgent.onEvent(getActivity(),"nowadvanced");
                        Intent intent = new Intent(getActivity(), ActivityLevelUp.class);
                        getActivity().startActivity(intent);
                        break;
                    }
                    case 1: {
                        MobclickAgent.onEvent(getActivity(),"mineprofitlist");
                        Intent intent3 = new Intent(getActivity(), ActivityWebs.class);
                        Bundle bundle3 = new Bundle();
                        // The ranking URL can be overridden through the Ranking preference. The
                        // empty-string prefix turns the stored Object into a String for the
                        // Bundle, sent under the same Url and Title keys as the account page in
                        // onViewClicked.
                        bundle3.putString("Url", ""+SharedPreferencesUtils.getParam(getActivity(), "Ranking", "http://web.app-host.example/Mobile/app/Rankinglist"));
                        bundle3.putString("Title", "盈利排行");
                        intent3.putExtras(bundle3);
                        startActivity(intent3);
                        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                        break;
                    }
                    case 2:
                        MobclickAgent.onEvent(getActivity(),"mineclear");
                        // The activity is captured in a final local before the thread starts, so
                        // the delayed runnable uses that instance instead of calling getActivity
                        // later, when the fragment may be detached.
                        final Activity activity = getActivity();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The worker thread waits about one second, then hops back to the
                                // UI thread because a toast must be shown there.
                                SystemClock.sleep(999);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilsToast.startToast(activity, "缓存清除成功", 0, 0);
                                    }
                                });
                            }
                        }).start();
                        break;
                    case 3:
                        MobclickAgent.onEvent(getActivity(),"minehuan");
                        getActivity().startActivity(new Intent(getContext(), TranslationActivity.class));
                        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                        break;
                    case 4:
                        MobclickAgent.onEvent(getActivity(),"mineliuyan");
                        getActivity().startActivity(new Intent(getContext(), ActivityAskAQuestion.class));
                        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                        break;
                    case 5:
                        MobclickAgent.onEvent(getActivity(),"mineen");
                        getActivity().startActivity(new Intent(getContext(), DisclaimerActivity.class));
                        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                        break;
                }
            }
        });
        mine_recyclerview.setAdapter(fragmentMineItemAdapter);
        mine_recyclerview.addItemDecoration(new MyDeviderDecoration(getContext()));
        // Starts the banner request after the list is set up; the banner view was already bound in
        // onCreateView.
        setBottomADData();
    }

    private void setBottomADData() {
        // Each request method here builds its own Retrofit instance with the same base URL and a
        // Gson converter. The call runs through enqueue, so on Android its callbacks arrive on the
        // main thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.app-host.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        Call<BeanBannerContent> mBeanBannerContentCall = retrofit.create(InterfacesRetrofit.class).getNoticeListContentCall("MineBottomAD");
        mBeanBannerContentCall.enqueue(new Callback<BeanBannerContent>() {
            @Override
            public void onResponse(Call<BeanBannerContent> call, final Response<BeanBannerContent> response) {
                // The callback can outlive the view. Once onDestroyView has unbound the fields,
                // returning here keeps it from touching them.
                if (getView() == null) {
                    return;
                }
                // Only the first entry is used: with a successful, non-empty list, its title
                // becomes the banner text and its native action URL becomes the click target. Any
                // other reply keeps the layout's text and passes empty strings to tryToDo.
                if(response.body() != null && response.body().isSuccess() && response.body().getData().size() > 0){
                    mineBottomAD.setText(response.body().getData().get(0).getTitle());
                    mineBottomAD.setOnClickListener(new  View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getActivity(),"minebottom");
                            // The listener reads the captured response when it is clicked, so it
                            // acts on the same entry that supplied the text.
                            UtilsWhereAreWeGoing.tryToDo(getActivity(),response.body().getData().get(0).getActionUrlNative(),response.body().getData().get(0).getTitle());
                        }
                    });
                }else{
                    mineBottomAD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getActivity(),"minebottom");
                            UtilsWhereAreWeGoing.tryToDo(getActivity(),"","");
                        }
                    });
                }
            }

            // A network failure leaves the banner as laid out, with no click listener attached.
            @Override
            public void onFailure(Call<BeanBannerContent> call, Throwable t) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 用于调整图片的大小
     */
    public static Bitmap decodeSampleBitmapFormResource(Resources resources, int resourcesId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels. The sample
        // size is worked out from them, and then the flag is cleared for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourcesId, options);
        // Arguments are passed height first, then width, to match the parameter order of
        // caculateInSampleSize.
        options.inSampleSize = caculateInSampleSize(options, resourcesId, reqHeight, reqWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resourcesId, options);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; a network callback arriving later finds
        // getView() null and returns before touching them.
        unbinder.unbind();
    }

    /**
     * Doubles the sample size while half of each dimension, divided by it, still reaches the
     * requested size. Example: a 2000-wide, 1000-high image with a 250 by 250 request gives halves
     * of 1000 and 500. At 1 and at 2 both halves still reach 250, so the size doubles to 4. At 4
     * the height half is 125, so 4 is returned and the image decodes at 500 by 250. An image no
     * larger than the request returns 1.
     */
    private static int caculateInSampleSize(BitmapFactory.Options options, int resourcesId, int reqHeight, int reqWidth) {
        final int height = options.outHeight;//获取图片的高度
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRadio = height / 2;
            final int widthRadio = width / 2;
            while (((heightRadio / inSampleSize) >= reqHeight) && (widthRadio / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /****************
     * 发起添加群流程。调用 joinQQGroup(key) 即可发起手Q客户端申请加群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended unencoded to the end of a percent-encoded query inside the URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws when no installed app handles the URI. That exception is caught and
        // reported as false, and the transition runs only after a successful start.
        try {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @OnClick({R.id.register_fragment_mine, R.id.login_fragment_mine, R.id.userPic_fragment_mine, R.id.fragment_mine_openAccount, R.id.mine_NowBuy, R.id.mine_BackLook})
    public void onViewClicked(View view) {
        // Handles the six views listed in the OnClick annotation; the register, login and
        // account-opening cases also apply the zoom transition.
        switch (view.getId()) {
            case R.id.register_fragment_mine:
                MobclickAgent.onEvent(getActivity(),"mineregister");
                Intent intent = new Intent(getActivity(), ActivityRegisterAccount.class);
                Bundle bundle = new Bundle();
                bundle.putString("origin", "FragmentMine");
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                break;
            case R.id.login_fragment_mine: {
                MobclickAgent.onEvent(getActivity(),"minelogin");
                Intent intentLogin = new Intent(getActivity(), ActivityLoginAccount.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("login", "login");
                intentLogin.putExtras(bundle2);
                startActivity(intentLogin);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                break;
            }
            // Tapping the avatar in the logged-in header asks for logout confirmation; only the
            // positive button changes anything.
            case R.id.userPic_fragment_mine:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示").setMessage("您确定要退出当前账号吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences sp = getActivity().getSharedPreferences("sp_ifuture.sp", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                // Blanking Avatar is what marks the account as logged out, because
                                // onResume treats an empty Avatar as no user and skips
                                // getUserInfo. Level and NickName are cleared with it; UserID and
                                // the tokens are not touched here.
                                edit.putString("Avatar", "");
                                edit.putString("Level", "");
                                edit.putString("NickName", "");
                                // commit writes synchronously, so the stored profile is already
                                // blank when the views switch.
                                edit.commit();
                                loginViewNo.setVisibility(View.VISIBLE);
                                loginViewYes.setVisibility(View.GONE);
                                UtilsToast.startToast(getActivity(), "您已退出账号", 0, 0);
                                // Records GUEST as the push tag in preferences; the tags
                                // registered with JPush change only when setTagAndAlias runs.
                                SharedPreferencesUtils.setParam(getActivity(), "JPUSH_TAG", "GUEST");
                            }
                        }).create().show();
                break;
            case R.id.fragment_mine_openAccount: {
                Intent intent2 = new Intent(getActivity(), ActivityWebs.class);
                Bundle bundle2 = new Bundle();
                // The account-opening URL comes from the Account preference, with a built-in
                // default, and is passed under the same Url and Title keys as the ranking page.
                bundle2.putString("Url", "" + SharedPreferencesUtils.getParam(getActivity(), "Account", "http://web.app-host.example/Mobile/app/ApplyAccount?v=CalendarSY"));
                bundle2.putString("Title", "我要开户");
                intent2.putExtras(bundle2);
                startActivity(intent2);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                break;
            }
            case R.id.mine_NowBuy:
                MobclickAgent.onEvent(getActivity(),"minenow");
                startActivity(new Intent(getActivity(), ActivityAtPresent.class));
                break;
            case R.id.mine_BackLook:
                MobclickAgent.onEvent(getActivity(),"mineback");
                startActivity(new Intent(getActivity(), ActivityLookBack.class));
                break;
        }
    }

    /**************
     * 获取用户信息
     **********************/
    private void getUserInfo(String UserID, String Token) {
        // Routes on the profile reply. A missing body shows a network error, success stores and
        // shows the profile, EXPIRED refreshes the token, and INVALID logs out locally. Any other
        // failure message falls through with no action.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.app-host.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        Call<BeanAccountContent> accountContentCall = retrofit.create(InterfacesRetrofit.class).getAccountContentCall(UserID, Token);
        accountContentCall.enqueue(new Callback<BeanAccountContent>() {
            @Override
            public void onResponse(Call<BeanAccountContent> call, Response<BeanAccountContent> response) {
                if (getView() == null) {
                    return;
                }
                // Retrofit leaves the body null for non-2xx replies, so this branch covers server
                // errors as well as empty replies.
                if (response.body() == null) {
                    UtilsToast.startToast(getActivity(), "更新用户信息失败，请检查您的网络连接", 0, 0);
                } else if (response.body().isSuccess()) {
                    // Writes the fresh profile back, so the next onResume again finds a non-empty
                    // Avatar. An empty avatar from the server makes the next resume show the
                    // logged-out header.
                    SharedPreferences sp = getActivity().getSharedPreferences("sp_ifuture.sp", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("Avatar", response.body().getData().getAvatar());
                    edit.putString("Level", response.body().getData().getLevel());
                    edit.putString("NickName", response.body().getData().getNickName());
                    edit.commit();
                    // The level doubles as the push tag. It is stored as JPUSH_TAG and passed to
                    // setTagAndAlias, so a level change moves the device to a different tag.
                    SharedPreferencesUtils.setParam(getActivity(), "JPUSH_TAG", "" + response.body().getData().getLevel());
                    setTagAndAlias(response.body().getData().getLevel());
                    loginViewNo.setVisibility(View.GONE);
                    loginViewYes.setVisibility(View.VISIBLE);
                    /*加载头像*/
                    Glide.with(getActivity()).load(response.body().getData().getAvatar()).placeholder(R.drawable.icon_main).into(userPicFragmentMine);
                    //加载用户名
                    userNameFragmentMine.setText(response.body().getData().getNickName());
                    // Maps the four known level codes to display labels; any other code leaves the
                    // label as it was. onEventMainThread repeats the same mapping, so a new level
                    // has to be added in both places.
                    if (response.body().getData().getLevel().equals("NORMAL")) {
                        userLVFragmentMine.setText("普通会员");
                    } else if (response.body().getData().getLevel().equals("VIP")) {
                        userLVFragmentMine.setText("VIP会员");
                    } else if (response.body().getData().getLevel().equals("DIAMOND")) {
                        userLVFragmentMine.setText("钻石会员");
                    } else if (response.body().getData().getLevel().equals("PRIME")) {
                        userLVFragmentMine.setText("至尊会员");
                    }
                    // Links Umeng analytics sessions to this user, keyed by nickname.
                    MobclickAgent.onProfileSignIn(response.body().getData().getNickName());
                } else if (response.body().getMessage().equals("EXPIRED")) {
                    // An expired token is refreshed with the stored RefrenshToken; getNewUserInfo
                    // then calls this method again with the new token.
                    getNewUserInfo((String) SharedPreferencesUtils.getParam(getActivity(), "RefrenshToken", ""));
                } else if (response.body().getMessage().equals("INVALID")) {
                    // INVALID clears the same three keys as logout, so the next resume shows the
                    // logged-out header without making a request.
                    UtilsToast.startToast(getActivity(), "尊敬得会员您好，您的账号存在问题，请联系您得专属顾问，或重新申请账号登陆。", 0, 0);
                    /*清除用户信息缓存*/
                    SharedPreferences sp = getActivity().getSharedPreferences("sp_ifuture.sp", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("Avatar", "");
                    edit.putString("Level", "");
                    edit.putString("NickName", "");
                    edit.commit();
                    loginViewNo.setVisibility(View.VISIBLE);
                    loginViewYes.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BeanAccountContent> call, Throwable t) {
                // Only the toast is guarded here, because this callback touches no bound view.
                if (getView() != null) {
                    UtilsToast.startToast(getActivity(), "更新用户信息失败，请检查您的网络连接", 0, 0);
                }
            }
        });
    }

    private void setTagAndAlias(String TAG) {
        // Both branches send the level plus the fixed tag CalendarSY, and both set the same fixed
        // alias. Logged-in levels also add the stored Mobile value. The HashSet stores a repeated
        // value once, and the empty callbacks leave JPush result codes unchecked.
        if (TAG.equals("GUEST")) {
            Set<String> sets = new HashSet<>();//这是一个存放Tag的Set集合
            sets.add(TAG);//添加自己需要设置的Tag标签到set集合里
            sets.add("CalendarSY");
            JPushInterface.setTags(getActivity(), sets, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
            JPushInterface.setAlias(getActivity(), "CalendarSY", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        } else {
            Set<String> sets = new HashSet<>();//这是一个存放Tag的Set集合
            sets.add(TAG);//添加自己需要设置的Tag标签到set集合里
            sets.add("CalendarSY");
            // Mobile defaults to an empty string when it is not stored, and that value then goes
            // into the set as a tag.
            sets.add((String) SharedPreferencesUtils.getParam(getActivity(), "Mobile", ""));
            JPushInterface.setTags(getActivity(), sets, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
            JPushInterface.setAlias(getActivity(), "CalendarSY", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        }
    }

    /**
     * Runs on the main thread for each login event posted while the fragment is between onStart
     * and onStop. It only fills the header from the event and writes nothing to preferences; the
     * stored profile comes from getUserInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusLoginAccount event) {
        String avatar = event.getAvatar();
        String level = event.getLevel();
        String nickName = event.getNickName();
        loginViewNo.setVisibility(View.GONE);
        loginViewYes.setVisibility(View.VISIBLE);
        /*加载头像*/
        Glide.with(getActivity()).load(avatar).placeholder(R.drawable.icon_main).into(userPicFragmentMine);
        //加载用户名
        userNameFragmentMine.setText(nickName);
        if (level.equals("NORMAL")) {
            userLVFragmentMine.setText("普通会员");
        } else if (level.equals("VIP")) {
            userLVFragmentMine.setText("VIP会员");
        } else if (level.equals("DIAMOND")) {
            userLVFragmentMine.setText("钻石会员");
        } else if (level.equals("PRIME")) {
            userLVFragmentMine.setText("至尊会员");
        }
    }

    /**
     * 刷新用户信息
     */
    private void getNewUserInfo(String RefrenshToken) {
        // Exchanges the refresh token for a new access token. On success, the token is stored
        // under both newToken and Token, so later resumes use it, and getUserInfo runs again with
        // the stored UserID. Any other reply shows the network error toast.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.app-host.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        Call<BeanNewAccountContent> newTokenCall = retrofit.create(InterfacesRetrofit.class).getAccountNewContentCall(RefrenshToken);
        newTokenCall.enqueue(new Callback<BeanNewAccountContent>() {
            @Override
            public void onResponse(Call<BeanNewAccountContent> call, Response<BeanNewAccountContent> response) {
                // Same guard as the other callbacks: after the view is destroyed, the refresh
                // result is dropped without a follow-up request.
                if (getView() == null) {
                    return;
                }
                if (response.body() != null && response.body().isSuccess()) {
                    SharedPreferencesUtils.setParam(getActivity(), "newToken", response.body().getData().getToken());
                    SharedPreferencesUtils.setParam(getActivity(), "Token", response.body().getData().getToken());
                    getUserInfo((String) SharedPreferencesUtils.getParam(getActivity(), "UserID", ""), (String) SharedPreferencesUtils.getParam(getActivity(), "newToken", ""));
                } else {
                    UtilsToast.startToast(getActivity(), "更新用户信息失败，请检查您的网络连接", 0, 0);
                }
            }

            @Override
            public void onFailure(Call<BeanNewAccountContent> call, Throwable t) {
                if (getView() != null) {
                    UtilsToast.startToast(getActivity(), "更新用户信息失败，请检查您的网络连接", 0, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Umeng marks the start of this page for page-level statistics each time the tab resumes.
        super.onResume();
        /*友盟统计*/
        MobclickAgent.onPageStart("我的页面"); //统计页面

        /*检查用户是否已经登陆*/
        SharedPreferences sp = getActivity().getSharedPreferences("sp_ifuture.sp", Activity.MODE_PRIVATE);
        // Runs on every resume, so while an avatar is stored the profile is fetched again each
        // time the tab returns.
        String avatar = sp.getString("Avatar", "");
        if (avatar.equals("")) {//如果没有这个用户存在
            // Looks the header views up through the activity instead of the bound fields; they use
            // the same ids as loginViewNo and loginViewYes.
            getActivity().findViewById(R.id.login_view_no).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.login_view_yes).setVisibility(View.GONE);
        } else {
            getUserInfo((String) SharedPreferencesUtils.getParam(getActivity(), "UserID", ""), (String) SharedPreferencesUtils.getParam(getActivity(), "Token", ""));
        }
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop ties the subscription to the started
        // lifecycle, so a login event posted while the fragment is stopped is not delivered to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
