package com.prinorio.ui.datamgr;

/** How a data manager hands its result back: a result code, two extra ints and the data. */
public interface DataManagerCallBack {
    void onBack(int code, int arg1, int arg2, Object data);
}
