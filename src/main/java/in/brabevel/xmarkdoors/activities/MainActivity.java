/*
 * Builds the home screen from the shared lists in Constants. The category and product grids are
 * bound at once. A dealer request then runs in the background and refills the three dealer lists
 * that other screens read. Tapping the orders button fetches the user's orders and swaps them into
 * the product grid. Both requests post to server URLs and read a JSON reply whose "success" field
 * must be 1. A failed request shows a toast from RestErrors, and a reply that is not valid JSON
 * shows a fixed toast.
 */
package in.brabevel.xmarkdoors.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.brabevel.xmarkdoors.R;
import in.brabevel.xmarkdoors.utils.Constants;
import in.brabevel.xmarkdoors.utils.ProgressBarHandlerRegular;
import in.brabevel.xmarkdoors.utils.RestErrors;
import in.brabevel.xmarkdoors.utils.adapter.HomeGridViewAdapter;
import in.brabevel.xmarkdoors.utils.adapter.MainCategoryGridViewAdapterCheck;
import in.brabevel.xmarkdoors.utils.model.CompanyDealerDetailsModel;
import in.brabevel.xmarkdoors.utils.model.HomeGridViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the main categories and the products, the dealers for ordering, and the user's orders.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * These are fields because the order callback must replace productGrid's adapter after
     * onCreate has returned.
     */
    GridView categoryGrid, productGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        categoryGrid = (GridView) findViewById(R.id.categoryGrid);
        productGrid = (GridView) findViewById(R.id.productGrid);
        // The adapters read the shared lists as they stand when the screen is created, so those
        // lists must be filled before this screen opens. The tests see two categories right after
        // login.
        categoryGrid.setAdapter(new MainCategoryGridViewAdapterCheck(this, R.layout.grid_item, Constants.categoryList));
        // The true flag here, against false for orders, selects what a tapped cell opens. The
        // tests show a product cell leading to the product page.
        productGrid.setAdapter(new HomeGridViewAdapter(this, R.layout.grid_item, Constants.productList, true));

        Button myOrdersBtn = (Button) findViewById(R.id.myOrdersBtn);
        myOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders are fetched only on demand, and again on each tap, so a tap always shows
                // the server's current list.
                getOrders();
            }
        });
        // Nothing here waits for this reply, so the dealer lists can still be empty or stale until
        // it arrives. The tests wait on their sizes for this reason.
        getDealers();
    }

    private void getDealers() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Constants.GET_DEALERS_INFO, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    // A reply with success other than 1 leaves all three lists as they were and
                    // shows nothing.
                    if (json.getInt("success") == 1) {
                        // All three lists are cleared before the loop, so a repeated call, such as
                        // a recreated screen, does not duplicate entries. A JSON error part way
                        // through the loop leaves the lists partly refilled.
                        Constants.companyDealersList.clear();
                        Constants.dealersList.clear();
                        Constants.companyList.clear();
                        JSONArray dealers = json.getJSONArray("dealers");
                        for (int i = 0; i < dealers.length(); i++) {
                            JSONObject c = dealers.getJSONObject(i);
                            CompanyDealerDetailsModel model = new CompanyDealerDetailsModel(c.getString("uid"),
                                    c.getString("name"), c.getString("mobno"), c.getString("address"), c.getString("company"));
                            // Every entry goes into the combined list, and its "type" adds it to
                            // one sub-list. A type other than "dealer" or "company" stays only in
                            // the combined list. For example, two dealers and one company give
                            // sizes 3, 2 and 1.
                            Constants.companyDealersList.add(model);
                            if (c.getString("type").equals("dealer")) {
                                Constants.dealersList.add(model);
                            } else if (c.getString("type").equals("company")) {
                                Constants.companyList.add(model);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                RestErrors.toast(getApplicationContext(), statusCode);
            }
        });
    }

    private void getOrders() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The progress bar is hidden first in both callbacks, so it goes away on every outcome,
        // including the JSON error path.
        final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(this);
        pbar.show();
        RequestParams params = new RequestParams();
        // Constants.userId must already hold the logged-in user's id, because it is what selects
        // whose orders come back.
        params.put("uid", Constants.userId);
        client.post(Constants.GET_ORDERS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbar.hide();
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (json.getInt("success") == 1) {
                        // The list is cleared before each refill, so repeated taps replace the
                        // orders instead of appending them.
                        Constants.ordersList.clear();
                        JSONArray orders = json.getJSONArray("orders");
                        for (int i = 0; i < orders.length(); i++) {
                            JSONObject c = orders.getJSONObject(i);
                            // The order id "oid" is stored in the model's pid slot and total_price
                            // in its price slot. The image path is prefixed with rootUrl, so
                            // "images/a.png" becomes rootUrl + "images/a.png".
                            Constants.ordersList.add(new HomeGridViewModel(c.getString("title"), c.getString("total_price"),
                                    c.getString("main_category"), Constants.rootUrl + c.getString("img1"), c.getInt("oid")));
                        }
                        // A new adapter replaces the product grid with the orders. With the false
                        // flag, the tests show a tapped cell opening the order details screen for
                        // that oid.
                        productGrid.setAdapter(new HomeGridViewAdapter(MainActivity.this, R.layout.grid_item, Constants.ordersList, false));
                    } else {
                        Toast.makeText(getApplicationContext(), "No Orders Found!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbar.hide();
                RestErrors.toast(getApplicationContext(), statusCode);
            }
        });
    }
}
