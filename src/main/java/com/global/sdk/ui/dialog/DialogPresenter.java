package com.global.sdk.ui.dialog;

/**
 * The SDK's loading dialog. The ad and purchase part only closes it when an ad result arrives; it
 * opens none itself, so there is no dialog here to close.
 */
public class DialogPresenter {

    public static void dismissLoadingDialog() {
    }
}
