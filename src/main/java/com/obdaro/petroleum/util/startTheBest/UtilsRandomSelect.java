package com.obdaro.petroleum.util.startTheBest;

import android.content.Context;

import java.util.List;

public class UtilsRandomSelect {
    /**
     * 随机打开值。
     */
    public static void startString(Context mContext, List<String> fileds, List<String> titles) {
        // k is an integer from 1 to 10; a k past the list end wraps, so k = 7 with three entries
        // picks index 1.
        double s = Math.random() * 10 + 1;
        int k = Math.abs((int) s);
        if (k < fileds.size()) {
            UtilsWhereAreWeGoing.tryToDo(mContext, "" + String.valueOf(fileds.get(k)),
                   "" + String.valueOf(titles.get(k)));
        } else {
            UtilsWhereAreWeGoing.tryToDo(mContext, "" + String.valueOf(fileds.get(k % fileds.size())),
                    "" + String.valueOf(titles.get(k % titles.size())));
        }
    }

}
