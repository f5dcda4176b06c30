/*
 * Shows one analyst. The "Title" extra fills both the toolbar title and the name at once. An
 * asynchronous request then fetches the whole analyst list and fills the summary and avatar from
 * the entry whose insID equals the "insID" extra. initView stores that extra before calling
 * getTeacherDatas, because the response callback compares each entry against the stored field.
 * Until a response arrives, or when no entry matches, the summary and avatar keep what the layout
 * gives them.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdaro.petroleum.Base.BaseYuanDanActivity;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.retrofit.bean.BeanTeacherList;
import com.obdaro.petroleum.retrofit.interfaces.InterfacesRetrofit;
import com.obdaro.petroleum.util.UtilsToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 分析师: 标题是 extra "Title", 简介取自分析师列表中 insID 与 extra "insID" 相同的那一位
 */
public class ActivityTeacher extends BaseYuanDanActivity {
    private TextView teacherTitle;
    private ImageView teacherAvatar;
    private TextView teacherName;
    private TextView teacherSummary;
    /**
     * Read from the intent in initView and compared with each entry's insID in the callback, so it
     * must be set before the request is sent.
     */
    private String insID;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        teacherTitle = findViewById(R.id.teacher_title);
        teacherAvatar = findViewById(R.id.teacher_avatar);
        teacherName = findViewById(R.id.teacher_name);
        teacherSummary = findViewById(R.id.teacher_summary);
        // The toolbar becomes the action bar so the up arrow reaches onOptionsItemSelected. Its
        // built-in title is hidden because teacherTitle shows the title instead.
        setSupportActionBar(findViewById(R.id.teacher_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        String title = getIntent().getStringExtra("Title");
        insID = getIntent().getStringExtra("insID");
        teacherTitle.setText(title);
        teacherName.setText(title);
        getTeacherDatas();
    }

    /**
     * Builds a fresh Retrofit client on each call and queues the request. On Android, Retrofit
     * delivers these callbacks on the main thread, so the views can be set in them directly.
     */
    private void getTeacherDatas() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.sample.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Call<BeanTeacherList> call = retrofit.create(InterfacesRetrofit.class).getTeacherListCall("CalendarSY");
        call.enqueue(new Callback<BeanTeacherList>() {
            @Override
            public void onResponse(Call<BeanTeacherList> call, Response<BeanTeacherList> response) {
                // A null body, or a body whose isSuccess is false, shows a toast and leaves the
                // screen unchanged.
                if (response.body() == null || !response.body().isSuccess()) {
                    UtilsToast.startToast(mContext, "获取分析师信息失败", 0, 0);
                    return;
                }
                // Linear search: the first entry with a matching insID wins, and any later
                // duplicates are ignored.
                for (BeanTeacherList.DataBean teacher : response.body().getData()) {
                    if (teacher.getInsID().equals(insID)) {
                        teacherSummary.setText(teacher.getSummary());
                        // The placeholder shows while the avatar image loads.
                        Glide.with(mContext).load(teacher.getAvatar()).placeholder(R.drawable.icon_main).into(teacherAvatar);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<BeanTeacherList> call, Throwable t) {

            }
        });
    }

    @Override
    public void addListener() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and super still receives the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
