/*
 * Shared base for the Robolectric activity tests. Its static initializer starts one ShopServer for
 * the whole run and publishes the server's URLs as system properties before any test reads
 * Constants. Before each test it resets every Constants field and screen static that the tests
 * touch. Tests act on views with type and click, which run synchronously. Because HTTP answers
 * come back on other threads, tests then use waitFor, waitForToast, grid or next to idle the main
 * looper until the result appears.
 */
package in.brabevel.xmarkdoors.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import in.brabevel.xmarkdoors.utils.Constants;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/**
 * Runs the app against the stand-in shop server, one server for the whole run: the app's
 * Constants take its address when they are first read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * This single instance is shared by every subclass. RulesTest stops and restarts it on the
     * same port.
     */
    static final ShopServer SERVER;

    static {
        try {
            // The "stubs" path is resolved against the test process's working directory.
            SERVER = new ShopServer(Paths.get("stubs"), 0);
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so the failure is wrapped. The
            // class then fails to load, and every test in its subclasses errors.
            throw new IllegalStateException(e);
        }
        // The properties must be set before the app's Constants class is first read. Running this
        // in the base class's static initializer puts it ahead of any test code.
        System.setProperty("shop.baseUrl", SERVER.baseUrl());
        System.setProperty("shop.rootUrl", SERVER.rootUrl());
    }

    @Before
    public void resetAppState() {
        // Statics can carry over between tests in one run. Each field is set back here so a test
        // sees only its own state. Tests that need a logged-in user call loggedIn afterwards.
        Constants.activity = null;
        Constants.productList.clear();
        Constants.ordersList.clear();
        Constants.categoryList.clear();
        Constants.companyDealersList.clear();
        Constants.dealersList.clear();
        Constants.companyList.clear();
        Constants.currentSelectedProductPid = "";
        Constants.userType = 4;
        Constants.userId = 4;
        Constants.realoadStatus = 0;
        Constants.isLogin = false;
        Constants.isNeedGotoOrderNow = false;
        Constants.isCameFromProduct = false;
        Constants.isCameFromProdu = false;
        ProductDetails.netTotal = 0;
        ProductDetails.via = "";
        ProductDetails.via_id = "";
        LoginActivity.LOGIN = null;
        LoginDealerActivity.LOGIN = null;
    }

    /** Idles the main looper until the condition holds, as HTTP answers arrive from other threads. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The 15-second deadline bounds each wait. When it passes, fail() names what was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs the callbacks that worker threads posted to the main thread, so
            // the condition sees their effects. Sleeping 10 ms between rounds gives those threads
            // time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the app to start an activity, checks which, and starts it as the system would. */
    static <T extends Activity> T next(Class<T> expected) throws Exception {
        // A one-element array lets the lambda keep the intent it popped. Because
        // getNextStartedActivity consumes the intent, it cannot be fetched again afterwards.
        final Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // An intent with no component would carry no class to check or start.
        assertNotNull(started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // The captured intent is passed on so its extras reach the new screen. setup() brings the
        // screen to resumed.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Posts a call to the stand-in as the app does, with fields given as name, value pairs. */
    static JSONObject post(String call, String... fields) throws Exception {
        // The URL is the server base, then /MobileApiCtrl/, then the call name; for example,
        // post("getOrdersByUser", ...) targets /MobileApiCtrl/getOrdersByUser.
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.baseUrl() + "/MobileApiCtrl/" + call).openConnection();
        connection.setDoOutput(true);
        StringBuilder form = new StringBuilder();
        // Fields are read in pairs, so an odd count throws on fields[i + 1]. Only values are
        // URL-encoded. For example, ("uid", "1", "pid", "7") sends uid=1&pid=7.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // setDoOutput(true) makes the request a POST with this form as its body.
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes the whole body one token. An empty body would make next() throw.
        Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return new JSONObject(in.next());
    }

    /** Places an order of product pid for user uid as ProductDetails sends it; returns its oid. */
    static String saveOrder(String uid, String pid) throws Exception {
        // The fixed order carries five option rows, numbered 0 to 4 in each field name. The oid is
        // read from the server's JSON answer.
        return post("saveOrder", "uid", uid, "pid", pid, "product_name", "", "user_type", "4", "total_price", "9000",
                "via", "", "via_id", "",
                "name0", "Door Colour", "master_type0", "colour_chart", "price0", "0.0", "param_value0", "Ivory White",
                "name1", "Lock", "master_type1", "lock_type", "price1", "1800.0", "param_value1", "Mortise Lock",
                "name2", "Heavy Frame", "master_type2", "additional_charges_heavy_frame", "price2", "800.0", "param_value2", "YES",
                "name3", "Discount on Frame", "master_type3", "additional_discount_frame", "price3", "0.0", "param_value3", "NILL",
                "name4", "Edge Filling Panel", "master_type4", "additional_charges_edge_filling_panel", "price4", "400.0",
                "param_value4", "Wood Shade").getString("oid");
    }

    static LoginActivity launch() {
        // setup() brings the login screen to resumed. Robolectric does not queue this as a started
        // activity, so next() will not return it.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The grid once the screen's answer has given it an adapter. */
    static GridView grid(Activity activity, int id) throws Exception {
        GridView grid = (GridView) activity.findViewById(id);
        // The adapter appears only once the screen's HTTP answer has been handled, so the wait
        // doubles as a wait for data.
        waitFor("the grid", () -> grid.getAdapter() != null);
        return grid;
    }

    /** The state that a login leaves. */
    static void loggedIn(int userType, int userId) {
        // Only these three fields change. LoginActivity.LOGIN and the other flags keep their reset
        // values.
        Constants.isLogin = true;
        Constants.userType = userType;
        Constants.userId = userId;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the listener at once, but results that depend on an HTTP answer still
        // need one of the waits.
        view.performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
