/*
 * Exercises the SDK's settings, ad switch, purchase list and order report against the local
 * server. Each test starts a fresh SDK with this instance's recording callback and triggers one
 * call. It then checks the result either right away or through waitFor, because server answers
 * come through another thread and are seen only once the main looper runs. One test stops the
 * server and changes the default locale, and restores the locale in a finally block.
 */
package com.global.sdk;

import static com.global.sdk.SdkTestHelper.idle;
import static com.global.sdk.SdkTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.global.sdk.ad.ADVideoFb;
import com.global.sdk.base.Config;
import com.global.sdk.googleutil.PurchaseList;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Locale;

/** Settings and the purchase list from the SDK server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit builds a new test instance for each method, so the event list starts empty in every
     * test.
     */
    private final SdkTestHelper.RecordingCallBack callBack = new SdkTestHelper.RecordingCallBack();

    @Before
    public void setUp() throws Exception {
        SdkTestHelper.startGame(callBack);
    }

    @Test
    public void setLoadDataFetchesSettingsThenLoadsAndSavesTheSwitch() throws Exception {
        ADSDK.setLoadData("1");
        waitFor(() -> ADSDK.getInstance().isGgAdLSucc());
        assertEquals("admob,fan", Config.getInstance().getShowAds());

        ADSDK.setLoadData("0");
        ADSDK.setLoadData("");
        // The saved switch stays "0" after the empty call, so an empty value does not overwrite
        // it.
        assertEquals("0", SharedPreferencesUtil.getString("sp_ad_is_load", null));
        // preloading is off now
        ADSDK.getInstance().preLoadAds();
        // idle lets anything preLoadAds posted run, so the empty checks cover deferred work too.
        idle();
        assertNull(ADSDK.getInstance().getPreRewardedVideoAd());
        assertTrue(ADVideoFb.getInstance().preLoadFbQueue.isEmpty());
    }

    @Test
    public void doShowADWithoutSettingsFailsAndFetchesThem() throws Exception {
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        // The failure is asserted with no idle or wait, so it must arrive during the call. The
        // wait then shows that the same call started a settings fetch, since startGame cleared
        // Config.
        assertEquals(Collections.singletonList("failed 13 2"), callBack.events);
        waitFor(() -> Config.getInstance().getSetting() != null);
    }

    @Test
    public void doGetListStoresThePurchaseList() throws Exception {
        PurchaseList.getInstance().doGetList(new GlobalCallback() {
            @Override
            public void onFailed(String result) {
                fail(result);
            }
        });
        // Success is read from Config rather than from a callback; onFailed aborts the test.
        waitFor(() -> Config.getInstance().getmPListBean() != null);
        assertEquals("gem_60", Config.getInstance().getmPListBean().getList().get(0).get("sku"));
    }

    @Test
    public void doGetListWithServerDownReportsTheCurrencyOfTheDeviceLanguage() throws Exception {
        // With the server stopped the list request fails; the next startGame starts a new server.
        SdkTestHelper.stopServer();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        // A one-element array lets the anonymous callback hand its result out, since captured
        // locals must be effectively final.
        final String[] failure = new String[1];
        try {
            PurchaseList.getInstance().doGetList(new GlobalCallback() {
                @Override
                public void onFailed(String result) {
                    failure[0] = result;
                }
            });
            waitFor(() -> failure[0] != null);
        } finally {
            // Restored in finally so that a timeout does not leave Japanese as the default for
            // later tests.
            Locale.setDefault(locale);
        }
        JSONObject result = new JSONObject(failure[0]);
        assertEquals("0", result.getString("errorno"));
        // The currency follows the default locale, JPY for Locale.JAPAN, and the failed request
        // stores no list.
        assertEquals("JPY", result.getString("currency_symbol"));
        assertFalse(result.getBoolean("status"));
        assertNull(Config.getInstance().getmPListBean());
    }

    @Test
    public void orderReportWithAMissingFieldReachesOnFail() throws Exception {
        final String[] answer = new String[2];
        HttpRequestCallback callback = new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onFail(String errorMsg) {
                answer[1] = errorMsg;
            }
        };
        // An empty sixth argument ends in onFail with the message "missing order_id".
        GameHttpManager.doBookCreate("gem_60", "0.99", "com.example.game", "s1", "r1", "", "token-1", callback);
        waitFor(() -> answer[1] != null);
        assertEquals("missing order_id", answer[1]);

        GameHttpManager.doBookCreate("gem_60", "0.99", "com.example.game", "s1", "r1", "1700000000000", "token-1", callback);
        // answer[1] keeps the first failure, so this wait keys on answer[0]; the reply's data
        // echoes the token that was passed in.
        waitFor(() -> answer[0] != null);
        assertEquals("token-1", new JSONObject(answer[0]).getJSONObject("data").getString("purchase_token"));
    }
}
