/*
 * Sets up the game side for the tests. startGame clears the SDK singletons through reflection,
 * starts the local SdkServer once, builds a resumed Activity, runs GMSDK.init and registers a
 * recording callback. The server sits in a static field shared by every test until stopServer
 * clears it, so the next startGame starts a new one. Work posted to the main looper runs only when
 * a test calls idle, while server answers arrive from another thread, so waitFor alternates short
 * sleeps with idle.
 */
package com.global.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.global.sdk.ad.ADIronSource;
import com.global.sdk.ad.ADVideoFb;
import com.global.sdk.ad.ADVideoGg;
import com.global.sdk.base.Config;
import com.global.sdk.googleutil.PurchaseList;
import com.global.sdk.googleutil.RegistrationConfig;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.SettingBean;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.SdkServer;

/** The game's side for the tests: a fresh SDK, the server stand-in, an Activity, a callback. */
public class SdkTestHelper {

    private static SdkServer server;

    /**
     * Keeps each callback as one string, such as "failed 13 2" for onAdFailed(13, 2), so tests can
     * compare whole event lists.
     */
    public static class RecordingCallBack implements ADCallBack {
        public final List<String> events = new ArrayList<>();

        @Override
        public void onAdFailed(int adType, int code) {
            events.add("failed " + adType + " " + code);
        }

        @Override
        public void onAdClosed(int adType, String status, String extra) {
            events.add("closed " + adType + " " + status + " " + extra);
        }
    }

    /** Singletons outlive a test in the sandbox: start each test from a fresh SDK. */
    public static Activity startGame(RecordingCallBack callBack) throws Exception {
        // These resets come before GMSDK.init, so that init and later getInstance calls find no
        // instance left from an earlier test.
        setStatic(ADSDK.class, "mInstance", null);
        setStatic(ADSDK.class, "userLoad", true);
        setStatic(ADVideoGg.class, "mInstance", null);
        setStatic(ADVideoFb.class, "mInstance", null);
        setStatic(ADIronSource.class, "instance", null);
        setStatic(Config.class, "mInstance", null);
        setStatic(PurchaseList.class, "mInstance", null);
        setStatic(RegistrationConfig.class, "mInstance", null);
        if (server == null) {
            server = SdkServer.start(SdkServer.PORT);
        }
        // setup() takes the Activity through create, start and resume before the SDK sees it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GMSDK.init(activity);
        ADSDK.getInstance().setADCallBack(callBack);
        return activity;
    }

    /**
     * Precondition: a server is running, since server is dereferenced without a check.
     */
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /**
     * getDeclaredField sees only fields declared on that exact class; the null target means the
     * field must be static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static void fetchSettings() throws Exception {
        GameHttpManager.doGetSysSetting(null);
        waitFor(() -> Config.getInstance().getSetting() != null);
    }

    /** Settings whose video rule is the given one. */
    public static void useVideoRule(String priority, String pollsNum, String pollsList) {
        // Values go into the JSON unescaped, so they must hold no quotes; useVideoRule("admob",
        // "2", "admob,fan") yields
        // {"ads_rule":{"priority":"admob","polls_num":"2","polls_list":"admob,fan"}}. The show-ads
        // list is set to "admob,fan" on every call.
        String json = "{\"ads_rule\":{\"priority\":\"" + priority + "\",\"polls_num\":\"" + pollsNum
                + "\",\"polls_list\":\"" + pollsList + "\"}}";
        Config.getInstance().setSetting(new Gson().fromJson(json, SettingBean.class));
        Config.getInstance().setShowAds("admob,fan");
    }

    /** Runs what is due on the main looper (the ad stand-ins answer there). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds; the server's answers come from a worker thread. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any sleep, so one that already holds returns at once.
        // Otherwise each round sleeps 10 ms and then drains the looper, and a deadline 10000 ms
        // ahead turns a stuck wait into an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Substring match against messages logged under exactly this tag; false when the tag has no
     * entries.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
