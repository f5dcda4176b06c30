/*
 * Builds an intent whose data is a fixed link with the group key appended, and returns true once
 * startActivity returns, or false when it throws, such as when no installed app handles that link.
 */
package com.obdaro.petroleum.util.startTheBest;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UtilsTencent {

    /**
     * 加入QQ群。未安装手Q或安装的版本不支持时返回 false。
     */
    public static boolean joinQQGroup(String key, Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
