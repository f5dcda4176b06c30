package com.obdaro.petroleum.mvp.views.adapter;

/**
 * Declared for the quotes screen but not used by it.
 */
public class FragmentOptionalItemAdapter {
}
