package com.taldalia.module_oaid;

/**
 * Receives the MSA certificate fetched from the server ("" when it could not be had).
 */
public interface IDataListerner {
    void callBackData(String cert);
}
