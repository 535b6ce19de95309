package com.sy.perfermence.callback;

public interface ResultCallback {
    void callBack(boolean ok);
}
