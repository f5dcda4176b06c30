/*
 * Runs a converter screen with two rows of three linked number fields and four quote labels, all
 * filled from one rate request. onCreate loads the quote strings saved by the last successful
 * fetch, then starts an AsyncTask that fetches and parses the rates into exchangerateMap in the
 * background. Back on the main thread, that task fills both rows, attaches the focus and text
 * listeners, shows the quotes and saves them as the new defaults. In each row, editing one field
 * recomputes the other two from HLUSDCNY and rate, and the shared focus_index picks the one
 * watcher that acts. The lifecycle methods report page time to the analytics agent and toggle
 * keep-screen-on, and an animated image opens a web page.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.util.MiUIUtils;
import com.obdaro.petroleum.util.SharedPreferencesUtils;
import com.obdaro.petroleum.util.http.HTTPRequestHelper;
import com.obdaro.petroleum.util.http.HTTPResponseParser;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class TranslationActivity extends AppCompatActivity {
    /**
     * Each huangjin field shows one value in a different form: field 1 is the XHAU quote, field 3
     * is that quote times HLUSDCNY, and field 2 is field 3 divided by rate.
     */
    EditText huangjin1;
    EditText huangjin2;
    EditText huangjin3;
    /**
     * The baiyin row follows the same scheme from the XHAG quote, except that field 2 is also
     * multiplied by 1000.
     */
    EditText baiyin1;
    EditText baiyin2;
    EditText baiyin3;
    /**
     * Each of the four quote labels shows the fetched value when the map has its key, and
     * otherwise the saved default below.
     */
    TextView sjhl;
    TextView jybj;
    TextView hjtd;
    TextView bytd;
    private BaseApplication application;
    private Context mContext;
    private ImageView kaihu;
    private MiUIUtils miUIUtils;
    SharedPreferences sp = null;
    /**
     * Each default is replaced in onCreate by what the last successful fetch stored, or stays "0"
     * if nothing has been stored yet.
     */
    String default_sjhl = "0";
    String default_jybj = "0";
    String default_hjtd = "0";
    String default_bytd = "0";
    /**
     * The background task replaces this map, and the listeners read it on every edit.
     * onPostExecute attaches them only after checking that HLUSDCNY and XHAU are non-null.
     */
    private Map<String, Float> exchangerateMap = new HashMap<>();
    /**
     * This is kept so that a later initData call can cancel a task that is still running before
     * starting a new one.
     */
    private AsyncTask receiveDataTask;
    /**
     * The pattern gives at most two decimals and drops trailing zeros, so 450.1 prints as "450.1"
     * and 14000.0 prints as "14000".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Field 2 of each row divides by this value to derive it from field 3, and multiplies by it to
     * convert back.
     */
    double rate = 31.1035;
    /**
     * Holds 1, 2 or 3 for the field that last gained focus, in either row, and 0 before any
     * listener has fired. A text watcher acts only when this matches its own field.
     */
    int focus_index=0;

    /** A field's text as a number; text that is not one yet, such as a lone ".", counts as 0. */
    private float parse(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is set here and again in onResume, and onPause clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before runKaiHuAnimation and initView, because both look up views
        // in it.
        setContentView(R.layout.activity_translationge);
        application = new BaseApplication();
        application.pushActivity(TranslationActivity.this);
        runKaiHuAnimation();
        // This is the same preferences file that onPostExecute writes the fresh quotes into.
        sp = getSharedPreferences("sp_ifuture.sp", MODE_PRIVATE);
        mContext = this;

        default_sjhl = sp.getString("default_sjhl","0");
        default_jybj = sp.getString("default_jybj","0");
        default_hjtd = sp.getString("default_hjtd","0");
        default_bytd = sp.getString("default_bytd","0");

        // The on-screen back button and the hardware back key both end the screen with the same
        // zoom transition.
        findViewById(R.id.back_NeiZhi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseApplication.finishActivity(TranslationActivity.this);
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });

        // initData can run before initView because onPostExecute is posted to the main thread, so
        // it cannot run until onCreate has returned and the fields are found.
        initData();
        initView();
        // 状态栏颜色
        miUIUtils = new MiUIUtils(this);
        miUIUtils.setStatusBarFontDark(true);
    }

    private void initView() {
        huangjin1 = findViewById(R.id.huangjin1);
        huangjin2 = findViewById(R.id.huangjin2);
        huangjin3 = findViewById(R.id.huangjin3);
        baiyin1 = findViewById(R.id.baiyin1);
        baiyin2 = findViewById(R.id.baiyin2);
        baiyin3 = findViewById(R.id.baiyin3);
        sjhl = findViewById(R.id.sjhl);
        jybj = findViewById(R.id.jybj);
        hjtd = findViewById(R.id.hjtd);
        bytd = findViewById(R.id.bytd);
    }

    private void initData() {
        // A previous task that is still held and not cancelled is interrupted first, so its
        // onPostExecute cannot fill the fields a second time.
        if (receiveDataTask != null && !receiveDataTask.isCancelled()) {
            receiveDataTask.cancel(true);
            receiveDataTask = null;
        }
        receiveDataTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // The request and parsing run off the main thread. The result is handed over
                // through exchangerateMap, not the return value, so null is returned.
                String response = HTTPRequestHelper.getExchangeRate();
                exchangerateMap = HTTPResponseParser.parseGetExchangeRate(response);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Everything below needs both keys. Without them, no field or label is filled, no
                // listener is attached, and typing changes nothing.
                if (exchangerateMap.get("HLUSDCNY") != null && exchangerateMap.get("XHAU") != null) {
                    // The huangjin fields are filled before their watchers are attached, so these
                    // setText calls trigger no recomputation.
                    huangjin1.setText("" + exchangerateMap.get("XHAU"));
                    huangjin2.setText("" +  df.format(exchangerateMap.get("HLUSDCNY") * exchangerateMap.get("XHAU") / rate));
                    huangjin3.setText("" + df.format(exchangerateMap.get("HLUSDCNY") * exchangerateMap.get("XHAU")));

                    // The three focus listeners only record which field is being edited. The guard
                    // in the watchers depends on them.
                    huangjin1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus)
                                focus_index=1;
                        }
                    });
                    huangjin2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus)
                                focus_index=2;
                        }
                    });
                    huangjin3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus)
                                focus_index=3;
                        }
                    });
                    huangjin1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (focus_index==1) {
                                String xhau_s = "0";
                                // Empty text, or a lone ".", counts as 0, so clearing the field sets
                                // the other two to "0".
                                if (s.toString().length() > 0)
                                    xhau_s = s.toString();
                                float xhau = parse(xhau_s);
                                // With HLUSDCNY 7, typing 2000 gives huangjin3 7 * 2000 = 14000
                                // and huangjin2 14000 / 31.1035 ≈ 450.11. These setText calls fire
                                // the other two watchers, which stop because focus_index is 1.
                                huangjin2.setText("" + df.format(exchangerateMap.get("HLUSDCNY") * xhau / rate));
                                huangjin3.setText("" + df.format(exchangerateMap.get("HLUSDCNY") * xhau));
                            }
                        }
                    });
                    huangjin2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (focus_index==2) {
                                String xhau_s = "0";
                                if (s.toString().length() > 0)
                                    xhau_s = s.toString();
                                float xhau = parse(xhau_s);
                                // This is the inverse of the huangjin1 watcher. Typing 450.11
                                // gives huangjin3 450.11 * 31.1035 ≈ 13999.996, which prints as
                                // "14000", and huangjin1 that divided by 7, which prints as
                                // "2000".
                                huangjin1.setText("" + df.format(xhau * rate / exchangerateMap.get("HLUSDCNY")));
                                huangjin3.setText("" + df.format(xhau * rate));
                            }
                        }
                    });
                    huangjin3.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (focus_index==3) {
                                String xhau_s = "0";
                                if (s.toString().length() > 0)
                                    xhau_s = s.toString();
                                float xhau = parse(xhau_s);
                                // Field 3 is field 1 times HLUSDCNY, so dividing by it recovers
                                // field 1. Field 2 needs only rate.
                                huangjin1.setText("" + df.format(xhau / exchangerateMap.get("HLUSDCNY")));
                                huangjin2.setText("" + df.format(xhau / rate ));
                            }
                        }
                    });

                    // The baiyin listeners reuse the indexes 1 to 3. Each watcher writes only to
                    // the two fields of its own row whose indexes differ from the focused one, so
                    // no update passes from one row into the other.
                    baiyin1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus)
                                focus_index = 1;
                        }
                    });
                    baiyin2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus)
                                focus_index = 2;
                        }
                    });
                    baiyin3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus)
                                focus_index = 3;
                        }
                    });
                    baiyin1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (focus_index == 1) {
                                String xhag_s = "0";
                                if (s.toString().length() > 0)
                                    xhag_s = s.toString();
                                float xhag = parse(xhag_s);
                                // With HLUSDCNY 7, typing 25 gives baiyin3 7 * 25 = 175 and
                                // baiyin2 175 * 1000 / 31.1035 ≈ 5626.38.
                                float xhag2 = (float) (exchangerateMap.get("HLUSDCNY") * xhag * 1000 / rate);
                                baiyin2.setText("" + df.format(xhag2));
                                baiyin3.setText("" + df.format(exchangerateMap.get("HLUSDCNY") * xhag));
                            }
                        }
                    });
                    baiyin2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (focus_index == 2) {
                                String xhag_s = "0";
                                if (s.toString().length() > 0)
                                    xhag_s = s.toString();
                                float xhag = parse(xhag_s);
                                // This undoes the baiyin1 formula. Multiplying by rate and
                                // dividing by 1000 gives field 3, and dividing that by HLUSDCNY
                                // gives field 1.
                                baiyin1.setText("" + df.format(xhag * rate / (exchangerateMap.get("HLUSDCNY") * 1000)));
                                baiyin3.setText("" + df.format(xhag * rate / 1000));
                            }
                        }
                    });
                    baiyin3.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (focus_index == 3) {
                                String xhag_s = "0";
                                if (s.toString().length() > 0)
                                    xhag_s = s.toString();
                                float xhag3 = parse(xhag_s);
                                // Field 2 is field 3 scaled by 1000 / rate, so 175 becomes about
                                // 5626.38. Field 1 is field 3 divided by HLUSDCNY.
                                float xhag2 = (float) (xhag3 / rate * 1000);
                                baiyin1.setText("" + df.format(xhag3 / exchangerateMap.get("HLUSDCNY")));
                                baiyin2.setText("" + df.format(xhag2));
                            }
                        }
                    });


                    // Unlike the gold row, silver is filled after its watchers are attached. The
                    // focus_index check is what stops these calls from recomputing the other
                    // fields.
                    // Without an XHAG quote the silver row stays empty until the user types.
                    if (exchangerateMap.get("XHAG") != null) {
                        baiyin1.setText("" + exchangerateMap.get("XHAG"));
                        baiyin2.setText("" + df.format(exchangerateMap.get("HLUSDCNY") * exchangerateMap.get("XHAG") / rate * 1000));
                        baiyin3.setText("" + df.format(exchangerateMap.get("HLUSDCNY") * exchangerateMap.get("XHAG")));
                    }

                    // Only the quotes present in the map are put into the editor. A missing one
                    // keeps its earlier saved value for the next launch.
                    SharedPreferences.Editor editor = sp.edit();

                    if (exchangerateMap.get("HLUSDCNY") != null && !"".equals(exchangerateMap.get("HLUSDCNY"))) {
                        // The fetched value replaces the label text and becomes the fallback shown
                        // on a later launch.
                        sjhl.setText("" + exchangerateMap.get("HLUSDCNY"));
                        editor.putString("default_sjhl", "" + exchangerateMap.get("HLUSDCNY"));
                    } else {
                        sjhl.setText("" + default_sjhl);
                    }

                    if (exchangerateMap.get("JYBJ") != null && !"".equals(exchangerateMap.get("JYBJ"))) {
                        jybj.setText("" + exchangerateMap.get("JYBJ"));
                        editor.putString("default_jybj", "" + exchangerateMap.get("JYBJ"));
                    } else {
                        jybj.setText("" + default_jybj);
                    }
                    if (exchangerateMap.get("HJTD") != null && !"".equals(exchangerateMap.get("HJTD"))) {
                        hjtd.setText("" + exchangerateMap.get("HJTD"));
                        editor.putString("default_hjtd", "" + exchangerateMap.get("HJTD"));
                    } else {
                        hjtd.setText(default_hjtd);
                    }
                    // The colour follows the text actually shown, so a saved default is coloured
                    // the same way as a fresh quote.
                    if (hjtd.getText().toString().indexOf("-") >= 0) {   //-0.03
                        hjtd.setTextColor(mContext.getResources().getColor(R.color.green));
                    } else {      //+0.03
                        hjtd.setTextColor(mContext.getResources().getColor(R.color.red));
                    }

                    if (exchangerateMap.get("BYTD") != null && !"".equals(exchangerateMap.get("BYTD"))) {
                        bytd.setText("" + exchangerateMap.get("BYTD"));
                        editor.putString("default_bytd", "" + exchangerateMap.get("BYTD"));
                    } else {
                        bytd.setText(default_bytd);
                    }

                    if (bytd.getText().toString().indexOf("-") >= 0) {
                        bytd.setTextColor(mContext.getResources().getColor(R.color.green));
                    } else {
                        bytd.setTextColor(mContext.getResources().getColor(R.color.red));
                    }

                    // Commit the edits!
                    editor.commit();
                }
            }
        }.execute(null, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key ends the screen here. The event is still passed on to
        // the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            BaseApplication.finishActivity(this);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void runKaiHuAnimation() {
        kaihu = findViewById(R.id.kaihu);
        // The linear interpolator makes the image's animation run at a constant speed.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        kaihu.startAnimation(animation);
        kaihu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TranslationActivity.this, ActivityWebs.class);
                Bundle bundle = new Bundle();
                // The address comes from the saved "Account" parameter, with a built-in fallback
                // when it has not been saved. ActivityWebs receives it under "Url", together with
                // a fixed title under "Title".
                bundle.putString("Url", "" + SharedPreferencesUtils.getParam(TranslationActivity.this, "Account", "http://account.example/Mobile/app/ApplyAccount?v=CalendarSY"));
                bundle.putString("Title", "我要开户");
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause under the same page name, so
        // the time on this screen is counted between them.
        MobclickAgent.onPageStart("单位换算页面");
        MobclickAgent.onResume(this);          //统计时长
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("单位换算页面");
        // mContext is this activity, so this pauses the same session that onResume started.
        MobclickAgent.onPause(mContext);
        // The keep-screen-on flag is cleared whenever the screen leaves the foreground, and
        // onResume adds it back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
