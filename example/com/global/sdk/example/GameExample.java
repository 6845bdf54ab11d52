/*
 * Drives the SDK the way a game would: it starts the local SdkServer, hands a Robolectric Activity
 * to GMSDK and registers an ad callback that prints each result. It then shows a video, an
 * interstitial and a banner, fetches the purchase list and runs the registration check, printing
 * what Config holds along the way. Results come back through the main looper, which Robolectric
 * runs only when it is idled. So every step is followed by runFor, which keeps idling it for a
 * fixed time before the next step reads what arrived.
 */
package com.global.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.global.sdk.ADCallBack;
import com.global.sdk.ADSDK;
import com.global.sdk.GMSDK;
import com.global.sdk.base.Config;
import com.global.sdk.googleutil.PurchaseList;
import com.global.sdk.googleutil.RegistrationConfig;
import com.global.sdk.listenner.GlobalCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.SdkServer;

/**
 * The game's part, run under Robolectric (the Android host here) against the SDK server
 * stand-in; it prints what comes back. Not one of the tests: run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start(SdkServer.PORT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GMSDK.init(activity);
        ADSDK.getInstance().setADCallBack(new ADCallBack() {
            @Override
            public void onAdFailed(int adType, int code) {
                System.out.println("game: onAdFailed(" + adType + ", " + code + ")");
            }

            @Override
            public void onAdClosed(int adType, String status, String extra) {
                System.out.println("game: onAdClosed(" + adType + ", \"" + status + "\", \"" + extra + "\")");
            }
        });
        // The one-second wait lets whatever this call posts to the main looper run before Config
        // is read on the next line.
        ADSDK.setLoadData("1");
        runFor(1000);
        System.out.println("game: settings show_ads=" + Config.getInstance().getShowAds());

        System.out.println("game: doShowAD video");
        // Each show request is JSON with adType as a string and an info text; AdsTest shows the
        // info coming back as the extra of an interstitial's close.
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\",\"info\":\"level-3 chest\"}");
        runFor(500);
        System.out.println("game: doShowAD interstitial");
        ADSDK.getInstance().doShowAD("{\"adType\":\"12\",\"info\":\"after level 3\"}");
        runFor(500);
        System.out.println("game: doShowAD banner");
        ADSDK.getInstance().doShowAD("{\"adType\":\"11\",\"info\":\"menu\"}");
        runFor(500);

        PurchaseList.getInstance().doGetList(new GlobalCallback() {
            @Override
            public void onFailed(String result) {
                System.out.println("game: purchase list failed " + result);
            }
        });
        runFor(1000);
        // The list is read from Config rather than from the callback, so it relies on the
        // purchase-list result arriving within the one-second wait above.
        System.out.println("game: purchase list " + Config.getInstance().getmPListBean().getList());

        RegistrationConfig.getInstance().checkRegistration("server-1", "role-1");
        runFor(500);
        System.out.println("game: purchase recovery done (an empty purchase history reports nothing)");
        server.stop();
    }

    /**
     * Idles the main looper in 10 ms steps until millis have passed on the wall clock, so results
     * posted later by worker threads still run; one idle alone would miss them. runFor(500) gives
     * about 50 passes.
     */
    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
