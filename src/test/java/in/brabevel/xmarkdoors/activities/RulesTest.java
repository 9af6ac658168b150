/*
 * Drives the app's screens under Robolectric against the local ShopServer to check input
 * validation, failure toasts, dealer pricing and how an order is routed by user type. Most tests
 * create LoginActivity, reach the screen under test through next(), type into views and click,
 * then wait for the expected toast, dialog or finish. The tests rely on ShopTestBase resetting
 * Constants and the screens' statics before each one. Many checks end by confirming that no
 * further activity was queued and that Constants.isLogin stayed false.
 */
package in.brabevel.xmarkdoors.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import in.brabevel.xmarkdoors.R;
import in.brabevel.xmarkdoors.utils.Constants;
import in.brabevel.xmarkdoors.utils.model.CompanyDealerDetailsModel;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends ShopTestBase {

    /**
     * getNextStartedActivity removes the intent it returns, so null here means nothing was started
     * since the last intent taken by next(); call it after the action under test.
     */
    static void assertNothingStarted() {
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void customerLoginRefusesEmptyOrBadInputAndAWrongPair() throws Exception {
        LoginActivity login = launch();
        // Each row holds a user name, a mobile number and the toast expected for that pair. Rows
        // run in order on one screen, and each row overwrites both fields. Toasts are matched
        // exactly, so the first message's trailing space must stay.
        String[][] cases = {
                {"", "9123456780", "Please enter a valid user name "},
                {"anita", "", "Please enter a mobile number"},
                {"anita", "91234abcde", "Please enter a valid mobile number"},
                {"anita", "912345678", "Please enter a valid mobile number"},
                {"anita", "9999999999", "Invalid username or password!"},
        };
        for (String[] c : cases) {
            // Without this reset, the second 10-digit row would pass on the toast left by the
            // previous row, because both rows expect "Please enter a valid mobile number".
            ShadowToast.reset();
            type(login, R.id.username_login, c[0]);
            type(login, R.id.mobile_no_login, c[1]);
            click(login, R.id.loginBtn);
            waitForToast(c[2]);
        }
        // This also covers the last row, where the server refuses the pair: still no screen opens
        // and no login state is set.
        assertNothingStarted();
        assertFalse(Constants.isLogin);
    }

    @Test
    public void dealerLoginAsksForBothFields() throws Exception {
        // The singnupBtn on the login screen leads to LoginDealerActivity, and next() asserts that
        // class.
        click(launch(), R.id.singnupBtn);
        LoginDealerActivity dealer = next(LoginDealerActivity.class);
        // Only the user name is filled, so the password field is empty for the first click.
        type(dealer, R.id.username_login, "dealer1");
        click(dealer, R.id.loginBtn);
        waitForToast("Please fill all fields");
        // The reset keeps the second wait from being met by the first toast. The user name is then
        // cleared, which tests the opposite empty field.
        ShadowToast.reset();
        type(dealer, R.id.username_login, "");
        type(dealer, R.id.password_login, "pass123");
        click(dealer, R.id.loginBtn);
        waitForToast("Please fill all fields");
        assertNothingStarted();
    }

    @Test
    public void signUpRefusesAnEmptyFieldAndATakenUserName() throws Exception {
        // Sign up is two hops away: the login screen opens dealer login, and its singnupBtn opens
        // SignupActivity.
        click(launch(), R.id.singnupBtn);
        click(next(LoginDealerActivity.class), R.id.singnupBtn);
        SignupActivity signup = next(SignupActivity.class);
        type(signup, R.id.signup_username, "anita");
        type(signup, R.id.signup_password, "secret");
        type(signup, R.id.signup_fullname, "Anita R");
        type(signup, R.id.signup_mobno, "9123456780");
        type(signup, R.id.signup_email, "a@mail.example");
        // The address is still empty here, so this click must be refused before any request is
        // sent.
        click(signup, R.id.signupBtn);
        waitForToast("Please fill all fields");
        // With all six fields filled, the server is asked. Its answer names anita as taken, which
        // is a different toast, so no reset is needed between the two waits.
        type(signup, R.id.signup_address, "Kochi");
        click(signup, R.id.signupBtn);
        waitForToast("User name anita is already taken");
        // The screen stays open so the user can pick another name.
        assertFalse(signup.isFinishing());
        assertFalse(Constants.isLogin);
    }

    @Test
    public void anAnswerOfSuccessZeroIsReported() throws Exception {
        // The test depends on the server answering this category and sub-category pair with
        // success 0, which the screen reports as a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProdutListByMainCategory.class)
                .putExtra("CATEGORY_NAME", "Steel Doors").putExtra("SUB_CATEGORY_NAME", "Panel Doors");
        // setup() carries the activity through create, start and resume, which sends the request,
        // so launch() is not needed first.
        Robolectric.buildActivity(ProdutListByMainCategory.class, intent).setup();
        waitForToast("No Products Found!");
    }

    @Test
    public void aFailedRequestAsksForTheInternet() throws Exception {
        // The port is kept so the server can restart on it; the base URL that Constants already
        // holds stays valid for later tests.
        int port = SERVER.port();
        SERVER.stop();
        // The finally block restarts the server even when an assertion fails. Otherwise every
        // later test in the run would meet a closed port.
        try {
            LoginActivity login = launch();
            type(login, R.id.username_login, "anita");
            type(login, R.id.mobile_no_login, "9123456780");
            click(login, R.id.loginBtn);
            waitForToast("Please connect to Internet and try again!");
            assertFalse(Constants.isLogin);
        } finally {
            SERVER.start(port);
        }
    }

    @Test
    public void dealersSeeDealerPricesAndExtrasCountOnlyWhenPositive() throws Exception {
        launch();
        // Only userType is set, not isLogin. The expected figure shows that type 2 is shown dealer
        // prices.
        Constants.userType = 2;
        ActivityController<ProductDetails> controller = Robolectric.buildActivity(ProductDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetails.class).putExtra("PID", 103)
                        .putExtra("PRODUCT_NAME", "Steel Guard Door")).setup();
        final ProductDetails page = controller.get();
        // 19000.50 is product 103's price as shown to type 2 before any extra is changed.
        waitFor("the price", () -> text(page, R.id.price).equals("Rs.19000.50"));

        // This opens the app's own database so temp_spec rows for product 103 can be edited in
        // place. pause().resume() then makes the screen recompute its price from them.
        SQLiteDatabase db = page.openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
        // A discount-frame price of 250 on its own leaves both the text and netTotal unchanged.
        db.execSQL("UPDATE temp_spec SET price = 250 WHERE pid = 103 AND master_type = 'additional_discount_frame'");
        controller.pause().resume();
        assertEquals("Rs.19000.50", text(page, R.id.price));
        // A delta of 0 makes this an exact comparison of the double.
        assertEquals(19000.5, ProductDetails.netTotal, 0);

        db.execSQL("UPDATE temp_spec SET price = 800 WHERE pid = 103 AND master_type = 'additional_charges_heavy_frame'");
        controller.pause().resume();
        // 550.0 matches the 800 heavy-frame charge less the 250 discount set above, and 19000.5 +
        // 550 gives the 19550.5 in netTotal.
        assertEquals("Rs.19000.50 + Rs.550.0", text(page, R.id.price));
        assertEquals(19550.5, ProductDetails.netTotal, 0);
    }

    @Test
    public void userTypesBelowThreeOrderAtOnce() throws Exception {
        launch();
        // Type 2 is below three, so the order is sent at once with no via choice, for user id 1.
        loggedIn(2, 1);
        ProductDetails page = JobsTest.openProduct(102, "Flush Door Classic");
        click(page, R.id.onSavetoCart);
        waitForToast("Your order has been placed");
        // Placing the order closes the product page.
        assertTrue(page.isFinishing());
        // The server's order list for user 1 is read back. The last entry is taken as the order
        // just placed.
        JSONArray orders = post("getOrdersByUser", "uid", "1").getJSONArray("orders");
        assertEquals("6500.0", orders.getJSONObject(orders.length() - 1).getString("total_price"));
    }

    @Test
    public void orderingLoggedOutGoesToLoginAndBack() throws Exception {
        launch();
        // Constants.isLogin is false after the reset, so ordering takes the logged-out path.
        ProductDetails page = JobsTest.openProduct(101, "Teak Panel Door");
        click(page, R.id.onSavetoCart);
        waitForToast("Please login for order your item");
        // Alongside opening the login screen, the app marks isCameFromProduct.
        LoginActivity login = next(LoginActivity.class);
        assertTrue(Constants.isCameFromProduct);
        type(login, R.id.username_login, "ramesh");
        type(login, R.id.mobile_no_login, "9988776655");
        click(login, R.id.loginBtn);
        // With that mark set, a successful login finishes the login screen instead of starting
        // another one, and clears the mark. assertNothingStarted confirms that no activity was
        // queued.
        waitFor("the login screen to close", login::isFinishing);
        assertTrue(Constants.isLogin);
        assertFalse(Constants.isCameFromProduct);
        assertNothingStarted();
    }

    @Test
    public void viaCompanyShowsTheContactAndPlacesNoOrder() throws Exception {
        launch();
        // User type 4 is not below three, so the click offers a choice instead of ordering at
        // once.
        loggedIn(4, 2);
        // A single entry in companyList gives the company path something to show.
        Constants.companyList.add(new CompanyDealerDetailsModel("13", "HQ", "1", "Kochi", "X"));
        ProductDetails page = JobsTest.openProduct(101, "Teak Panel Door");
        click(page, R.id.onSavetoCart);
        final AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the negative button of the choice dialog takes the company path.
        choice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The wait ends when a different dialog becomes the latest one; that dialog holds the
        // contact.
        waitFor("the contact", () -> ShadowAlertDialog.getLatestAlertDialog() != choice);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Passing the message as the assertion text shows what the dialog said if the check fails.
        assertTrue(message, message.startsWith("Acme Company"));
        assertFalse(page.isFinishing());
        // via stays empty and the page stays open, which shows that no order was placed.
        assertEquals("", ProductDetails.via);
    }
}
