/*
 * Drives each job of the app through its real screens under Robolectric and checks screens, shared
 * Constants state, the local database and server replies. The helpers here build on the base
 * class's steps. They read the stored user back from SQLite, fill the login form, open a product
 * page, list the spec rows that show, tap a RecyclerView row, and count open database handles.
 * Most tests wait on a condition because screens fill their lists from asynchronous replies.
 * Several tests depend on fixed server data, such as the numbers of categories, dealers and
 * prices.
 */
package in.brabevel.xmarkdoors.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import in.brabevel.xmarkdoors.R;
import in.brabevel.xmarkdoors.utils.Constants;
import in.brabevel.xmarkdoors.utils.adapter.HomeGridViewAdapter;
import in.brabevel.xmarkdoors.utils.adapter.MainCategoryGridViewAdapterCheck;
import in.brabevel.xmarkdoors.utils.model.CategoryItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** One test a job of the app, each through the screens as the app joins them. */
public class JobsTest extends ShopTestBase {

    /**
     * Opens the app's database and looks up user_info for the row whose uid is Constants.userId.
     * It returns that row's username, or null when there is no such row. This is how the tests
     * check that a login was stored.
     */
    static String userInfoUsername(android.app.Activity activity) {
        SQLiteDatabase db = activity.openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT username FROM user_info WHERE uid = ?", new String[]{String.valueOf(Constants.userId)});
        return cursor.moveToFirst() ? cursor.getString(0) : null;
    }

    /**
     * Types the name and mobile number into the login screen, taps login and returns the home
     * screen that opens next.
     */
    static MainActivity loginCustomer(String name, String mobile) throws Exception {
        LoginActivity login = launch();
        type(login, R.id.username_login, name);
        type(login, R.id.mobile_no_login, mobile);
        click(login, R.id.loginBtn);
        return next(MainActivity.class);
    }

    /**
     * PID is put as an int here. A spec list with at least one child is taken as the sign that the
     * product has loaded.
     */
    static ProductDetails openProduct(int pid, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetails.class);
        intent.putExtra("PID", pid);
        intent.putExtra("PRODUCT_NAME", title);
        final ProductDetails page = Robolectric.buildActivity(ProductDetails.class, intent).setup().get();
        waitFor("the product", () -> ((LinearLayout) page.findViewById(R.id.specList)).getChildCount() > 0);
        return page;
    }

    /** The texts of the spec rows that show, each as "key=value". */
    static List<String> visibleSpecRows(android.app.Activity page) {
        List<String> rows = new ArrayList<>();
        LinearLayout list = (LinearLayout) page.findViewById(R.id.specList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row with row_one showing is read as key and value, and a row with row_two showing
            // as key and title. When both show, row_one wins, and a row with neither showing is
            // left out.
            if (row.findViewById(R.id.row_one).getVisibility() == View.VISIBLE) {
                rows.add(((TextView) row.findViewById(R.id.row_one_key)).getText() + "=" + ((TextView) row.findViewById(R.id.row_one_value)).getText());
            } else if (row.findViewById(R.id.row_two).getVisibility() == View.VISIBLE) {
                rows.add(((TextView) row.findViewById(R.id.row_two_key)).getText() + "=" + ((TextView) row.findViewById(R.id.row_two_title)).getText());
            }
        }
        return rows;
    }

    /** A finger's tap on the row at position of a laid-out RecyclerView. */
    static View tapRow(RecyclerView recycler, int position) {
        // The measure and layout passes are needed because findViewByPosition returns only
        // laid-out children. Without them, row would be null for every position.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1200, 300);
        View row = recycler.getLayoutManager().findViewByPosition(position);
        // The point lies 2 pixels inside the row's top-left corner, so findChildViewUnder resolves
        // to this row.
        float x = row.getLeft() + 2, y = row.getTop() + 2;
        long now = SystemClock.uptimeMillis();
        // A down event followed 10 ms later by an up event at the same spot is the single tap that
        // RecyclerItemClickListener's detector accepts.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        return row;
    }

    static int openDatabases() {
        // Counts the currently active SQLiteDatabase instances through a static method reached by
        // reflection. Tests compare the count before and after a screen runs.
        return ReflectionHelpers.<List<?>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases").size();
    }

    static void waitForAdapter(final RecyclerView recycler) throws Exception {
        // Adapters are attached only after an asynchronous load, so the test waits for one before
        // counting rows.
        waitFor("the list", () -> recycler.getAdapter() != null);
    }

    @Test
    public void startOpensTheLauncherWithItsTables() throws Exception {
        // The app's launch intent must resolve to the login screen. Starting that screen must
        // create both tables, so the query for the two names must return 2 rows.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertTrue(login.findViewById(R.id.username_login).isShown());
        assertTrue(login.findViewById(R.id.mobile_no_login).isShown());
        Cursor tables = login.openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null)
                .rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('user_info', 'temp_spec')", null);
        assertEquals(2, tables.getCount());
    }

    @Test
    public void customerLoginStoresTheUserAndOpensHome() throws Exception {
        // A customer login must set the login flag, user type 4 and user id 2, store the username
        // locally and load the two categories before home opens.
        MainActivity home = loginCustomer("anita", "9123456780");
        assertTrue(Constants.isLogin);
        assertEquals(4, (int) Constants.userType);
        assertEquals(2, (int) Constants.userId);
        assertEquals("anita", userInfoUsername(home));
        assertEquals(2, Constants.categoryList.size());
    }

    @Test
    public void skipLoginLoadsCategoriesAndOpensHome() throws Exception {
        LoginActivity login = launch();
        // Skipping login still loads categories and opens home, leaves isLogin false and finishes
        // the login screen, so back does not return to it.
        click(login, R.id.skipBtn);
        next(MainActivity.class);
        assertFalse(Constants.isLogin);
        assertEquals("Wooden Doors", Constants.categoryList.get(0).getCategoryName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void dealerLoginClosesBothLoginScreens() throws Exception {
        LoginActivity login = launch();
        // The button with this id on the first login screen opens the dealer login. A dealer login
        // gives user type 2 and finishes both login screens.
        click(login, R.id.singnupBtn);
        LoginDealerActivity dealer = next(LoginDealerActivity.class);
        type(dealer, R.id.username_login, "dealer1");
        type(dealer, R.id.password_login, "pass123");
        click(dealer, R.id.loginBtn);
        MainActivity home = next(MainActivity.class);
        assertEquals(2, (int) Constants.userType);
        assertEquals("dealer1", userInfoUsername(home));
        assertEquals(2, Constants.categoryList.size());
        assertTrue(login.isFinishing());
        assertTrue(dealer.isFinishing());
    }

    @Test
    public void dealerScreenSkipShowsAllProducts() throws Exception {
        click(launch(), R.id.singnupBtn);
        click(next(LoginDealerActivity.class), R.id.skipBtn);
        MainActivity home = next(MainActivity.class);
        GridView products = (GridView) home.findViewById(R.id.productGrid);
        // Without a login, the first of the three products shows 15000.
        assertEquals(3, products.getAdapter().getCount());
        View cell = products.getAdapter().getView(0, null, products);
        assertEquals("Teak Panel Door", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        assertEquals("15000", ((TextView) cell.findViewById(R.id.price)).getText().toString());

        // After loggedIn(2, 1), the same path shows 12000 for that product, so the displayed price
        // follows the logged-in state.
        loggedIn(2, 1);
        click(launch(), R.id.singnupBtn);
        click(next(LoginDealerActivity.class), R.id.skipBtn);
        products = (GridView) next(MainActivity.class).findViewById(R.id.productGrid);
        cell = products.getAdapter().getView(0, null, products);
        assertEquals("12000", ((TextView) cell.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void signUpLogsTheNewUserIn() throws Exception {
        click(launch(), R.id.singnupBtn);
        // Sign-up is reached from the dealer login screen, which SignupActivity relies on to log
        // the new user in.
        click(next(LoginDealerActivity.class), R.id.singnupBtn);
        SignupActivity signup = next(SignupActivity.class);
        // The nanoTime suffix gives each run a username not used before.
        String username = "meera" + System.nanoTime();
        type(signup, R.id.signup_username, username);
        type(signup, R.id.signup_password, "meera@123");
        type(signup, R.id.signup_fullname, "Meera Menon");
        type(signup, R.id.signup_mobno, "9000000001");
        type(signup, R.id.signup_email, "meera@mail.example");
        type(signup, R.id.signup_address, "3 Temple Road, Kochi");
        click(signup, R.id.signupBtn);
        MainActivity home = next(MainActivity.class);
        assertTrue(signup.isFinishing());
        assertTrue(Constants.isLogin);
        assertEquals(4, (int) Constants.userType);
        // The new account comes back as user type 4, and its username is stored locally.
        assertEquals(username, userInfoUsername(home));
    }

    @Test
    public void homeShowsCategoriesProductsDealersAndOrders() throws Exception {
        MainActivity home = loginCustomer("anita", "9123456780");
        GridView categories = (GridView) home.findViewById(R.id.categoryGrid);
        GridView products = (GridView) home.findViewById(R.id.productGrid);
        // The category grid must use its own adapter class, bound to the two shared categories.
        assertTrue(categories.getAdapter() instanceof MainCategoryGridViewAdapterCheck);
        assertEquals(2, categories.getAdapter().getCount());
        // A second adapter, as a recreated screen makes, leaves this one on its own list.
        ArrayList<CategoryItemModel> other = new ArrayList<>();
        other.add(new CategoryItemModel("Glass Doors", "9", null));
        new MainCategoryGridViewAdapterCheck(home, R.layout.grid_item, other);
        View cell = categories.getAdapter().getView(1, null, categories);
        assertEquals("Steel Doors", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        assertTrue(products.getAdapter() instanceof HomeGridViewAdapter);
        // Dealers arrive from an asynchronous request, so the test waits for all 3 entries. Then
        // it checks the split: 2 dealers, and the company list's first entry.
        waitFor("the dealers", () -> Constants.companyDealersList.size() == 3);
        assertEquals(2, Constants.dealersList.size());
        assertEquals("Acme Company Head Office", Constants.companyList.get(0).getName());

        // saveOrder returns the new order's id as a string. The orders list keeps that id in the
        // pid slot, which is why pid is compared with oid.
        String oid = saveOrder("2", "102");
        click(home, R.id.myOrdersBtn);
        waitFor("the orders", () -> !Constants.ordersList.isEmpty());
        // The loop keeps the last match. If nothing matches, position stays -1 and get(-1) throws,
        // which fails the test.
        int position = -1;
        for (int i = 0; i < Constants.ordersList.size(); i++) {
            if (String.valueOf(Constants.ordersList.get(i).getPid()).equals(oid)) {
                position = i;
            }
        }
        assertEquals("Flush Door Classic", Constants.ordersList.get(position).getItemName());
        // Tapping an order cell must open the order details screen with that order's title.
        products.getAdapter().getView(position, null, products).performClick();
        OrderDetailsByOid order = next(OrderDetailsByOid.class);
        assertEquals("Flush Door Classic", text(order, R.id.productTitle));
    }

    @Test
    public void categoryToSubCategoryToProductList() throws Exception {
        click(launch(), R.id.skipBtn);
        GridView categories = (GridView) next(MainActivity.class).findViewById(R.id.categoryGrid);
        // The path runs from the first category to its two sub-categories. The second sub-category
        // holds one product, whose cell shows 8000 without a login.
        categories.getAdapter().getView(0, null, categories).performClick();
        GridView subGrid = grid(next(SubCategoriesActivity.class), R.id.grid);
        assertEquals(2, subGrid.getAdapter().getCount());
        subGrid.getAdapter().getView(1, null, subGrid).performClick();
        GridView productGrid = grid(next(ProdutListByMainCategory.class), R.id.grid);
        assertEquals(1, productGrid.getAdapter().getCount());
        View cell = productGrid.getAdapter().getView(0, null, productGrid);
        assertEquals("8000", ((TextView) cell.findViewById(R.id.price)).getText().toString());
        // Tapping a product cell must open the product page for that product.
        cell.performClick();
        ProductDetails page = next(ProductDetails.class);
        assertEquals("Flush Door Classic", text(page, R.id.productTitle));
    }

    @Test
    public void productPageShowsTheProduct() throws Exception {
        launch();
        // Counting handles before and after loading the product checks that the product page
        // closes every database it opens.
        int openBefore = openDatabases();
        ProductDetails page = openProduct(101, "Teak Panel Door");
        assertTrue("database handles left open", openDatabases() <= openBefore);
        assertEquals("Rs.15000", text(page, R.id.price));
        assertEquals("2100 mm", text(page, R.id.productHeightTxt));
        assertEquals("Solid teak door with raised panels.", text(page, R.id.description));
        // Only the spec rows that show are listed, in order, as key=value.
        List<String> rows = visibleSpecRows(page);
        assertEquals("[Door Colour=Walnut Brown, Wooden Grains=Teak Grain, Lock=Cylinder Lock, Fitting Materials=Brass Hinges, "
                + "Frame=Standard Frame, Heavy Frame=YES, Discount on Frame=NO, Edge Filling Panel=Colourfull]", rows.toString());
        // Stripes alternate over the rows that show: the first shown row's key is grey, the second's white.
        LinearLayout specList = (LinearLayout) page.findViewById(R.id.specList);
        // Children 0 and 2 are taken as the first two rows that show, so the row between them is
        // one that is hidden.
        assertEquals(Color.parseColor("#CCCCCC"), ((ColorDrawable) specList.getChildAt(0).findViewById(R.id.row_two_key).getBackground()).getColor());
        assertEquals(Color.parseColor("#FFFFFF"), ((ColorDrawable) specList.getChildAt(2).findViewById(R.id.row_two_key).getBackground()).getColor());

        RecyclerView thumbs = (RecyclerView) page.findViewById(R.id.recycler_one);
        // There are three thumbnails. Tapping the third and then the large image must open the
        // full-screen view with the third image's URL.
        assertEquals(3, thumbs.getAdapter().getItemCount());
        tapRow(thumbs, 2);
        page.findViewById(R.id.megaImageView).performClick();
        FullScreenImageActivity full = next(FullScreenImageActivity.class);
        assertEquals(Constants.rootUrl + "images/door-teak-3.png", full.getIntent().getStringExtra("URLIMAGE"));
    }

    @Test
    public void customiseWritesChoicesAndTheProductPageReloads() throws Exception {
        launch();
        // The controller is kept so the test can pause and resume the page later to make it
        // reload.
        final ActivityController<ProductDetails> controller = Robolectric.buildActivity(ProductDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetails.class).putExtra("PID", 101)
                        .putExtra("PRODUCT_NAME", "Teak Panel Door")).setup();
        ProductDetails page = controller.get();
        waitFor("the product", () -> !visibleSpecRows(controller.get()).isEmpty());
        click(page, R.id.onCustomiseDoorBtn);
        Customize customize = next(Customize.class);
        RecyclerView locks = (RecyclerView) customize.findViewById(R.id.recycler_lock);
        waitForAdapter(locks);
        // The lock list has two entries. Adding the second one selects Mortise Lock and makes the
        // custom total 1800.0.
        assertEquals(2, locks.getAdapter().getItemCount());
        tapRow(locks, 1).findViewById(R.id.row_item_add_btn).performClick();
        assertEquals("Mortise Lock", text(customize, R.id.lockCategoryName));
        assertEquals("Rs.1800.0", text(customize, R.id.customTotal));
        ((CheckBox) customize.findViewById(R.id.checkBoxAddHeavyFrame)).setChecked(true);
        ((RadioButton) customize.findViewById(R.id.radioWoodShade)).setChecked(true);
        ((CheckBox) customize.findViewById(R.id.checkBoxDiscountonFrame)).setChecked(true);
        // Heavy frame, wood-shade edge panel and frame discount together add 950, giving 2750.0.
        assertEquals("Rs.2750.0", text(customize, R.id.customTotal));
        click(customize, R.id.onSaveMyRequrBtn);
        assertTrue(customize.isFinishing());

        // Pausing and resuming the page makes it reload the saved choices. The price then reads
        // base plus custom total, and the spec rows show the chosen lock and edge panel.
        controller.pause().resume();
        assertEquals("Rs.15000 + Rs.2750.0", text(page, R.id.price));
        assertTrue(visibleSpecRows(page).contains("Lock=Mortise Lock"));
        assertTrue(visibleSpecRows(page).contains("Edge Filling Panel=Wood Shade"));
    }

    @Test
    public void orderViaADealerPickedByAddress() throws Exception {
        loginCustomer("ramesh", "9988776655");
        // The dealer list is filled by home's background request, so it must hold its 2 dealers
        // before the order dialog can offer them.
        waitFor("the dealers", () -> Constants.dealersList.size() == 2);
        ProductDetails page = openProduct(101, "Teak Panel Door");
        click(page, R.id.onSavetoCart);
        final AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the first dialog opens a second one, the dealer list. The wait holds until
        // the latest dialog is a different one.
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the dealer list", () -> ShadowAlertDialog.getLatestAlertDialog() != choice);
        AlertDialog dealers = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dealers.findViewById(R.id.dialogPartyFilterText)).setText("KOCHI");
        ListView list = (ListView) dealers.findViewById(R.id.dialogPartyList);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("Kerala Wood House", ProductDetails.via);
        // After the order toast, the page finishes and via is reset to the empty string.
        waitForToast("Your order has been placed");
        assertTrue(page.isFinishing());
        assertEquals("", ProductDetails.via);
        // The order is checked on the server: the last order for uid 3 has this product's title
        // and a total of 15000.0.
        JSONArray orders = post("getOrdersByUser", "uid", "3").getJSONArray("orders");
        JSONObject placed = orders.getJSONObject(orders.length() - 1);
        assertEquals("Teak Panel Door", placed.getString("title"));
        assertEquals("15000.0", placed.getString("total_price"));
    }

    @Test
    public void orderDetailsShowTheOrderedOptions() throws Exception {
        launch();
        String oid = saveOrder("2", "102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsByOid.class)
                .putExtra("PID", Integer.parseInt(oid)).putExtra("PRODUCT_NAME", "Flush Door Classic");
        final OrderDetailsByOid order = Robolectric.buildActivity(OrderDetailsByOid.class, intent).setup().get();
        waitFor("the order", () -> !visibleSpecRows(order).isEmpty());
        assertEquals("Rs.9000", text(order, R.id.price));
        // Only the options stored with the order are shown, as four rows.
        assertEquals("[Door Colour=Ivory White, Lock=Mortise Lock, Heavy Frame=YES, Edge Filling Panel=Wood Shade]",
                visibleSpecRows(order).toString());
        assertEquals(3, ((RecyclerView) order.findViewById(R.id.recycler_one)).getAdapter().getItemCount());
        // The order view has its three images, and it hides the save-to-cart button.
        assertEquals(View.GONE, order.findViewById(R.id.onSavetoCart).getVisibility());
    }
}
