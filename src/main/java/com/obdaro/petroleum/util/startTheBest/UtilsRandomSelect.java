package com.obdaro.petroleum.util.startTheBest;

import android.content.Context;

import java.util.List;

public class UtilsRandomSelect {
    /**
     * 随机打开值。
     */
    public static void startString(Context mContext, List<String> fileds, List<String> titles) {
        // An empty list, as when the banner content failed to load, has nothing to open.
        if (fileds.isEmpty()) {
            return;
        }
        // k is an integer from 0 to fileds.size() - 1, each equally likely.
        double s = Math.random() * fileds.size();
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
