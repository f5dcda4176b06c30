/*
 * Shows a dialog without a title bar, using the dialog_ad layout, with two click targets. The
 * image dismisses the dialog and then calls UtilsWhereAreWeGoing.tryToDo with the constructing
 * context and two empty strings; the close view only dismisses.
 */
package com.obdaro.petroleum.mvp.views.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.util.startTheBest.UtilsWhereAreWeGoing;

/**
 * 广告框：点图片打开开户页面，点关闭按钮关闭。
 */
public class AdDialog extends Dialog {

    private Context mContext;

    public AdDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad);
        findViewById(R.id.ad_dialog_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UtilsWhereAreWeGoing.tryToDo(mContext, "", "");
            }
        });
        findViewById(R.id.ad_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
