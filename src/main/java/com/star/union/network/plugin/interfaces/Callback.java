package com.star.union.network.plugin.interfaces;

public interface Callback {
    /** data is the parsed result, msg the reply's data as text (or the error message). */
    void onback(Object data, String msg);
}
