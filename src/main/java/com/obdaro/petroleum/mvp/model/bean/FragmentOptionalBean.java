/*
 * Container for an empty nested DataBean type that has no fields.
 */
package com.obdaro.petroleum.mvp.model.bean;

public class FragmentOptionalBean {

    public static class DataBean {
    }
}
