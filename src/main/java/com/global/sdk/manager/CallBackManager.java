package com.global.sdk.manager;

import com.global.sdk.ADCallBack;

/**
 * Keeps the game's callbacks so that every part of the SDK reports to the same one.
 */
public class CallBackManager {

    private static volatile CallBackManager mInstance;
    private ADCallBack mAdCallBack;

    public static CallBackManager getInstance() {
        if (mInstance == null) {
            synchronized (CallBackManager.class) {
                if (mInstance == null) {
                    mInstance = new CallBackManager();
                }
            }
        }
        return mInstance;
    }

    public ADCallBack getmAdCallBack() {
        return mAdCallBack;
    }

    public void setmAdCallBack(ADCallBack mAdCallBack) {
        this.mAdCallBack = mAdCallBack;
    }
}
