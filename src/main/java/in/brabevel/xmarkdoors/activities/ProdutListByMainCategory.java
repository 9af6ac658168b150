/*
 * Lists the products of one category, fetched from the server when the screen opens. The category
 * extra, and the sub-category extra when present, are posted as the filter. Each product in the
 * JSON reply becomes a grid cell whose price depends on the logged-in user type. A failed request
 * or an unreadable reply closes the screen after a toast. A reply with success other than 1 keeps
 * the screen open and empty.
 */
package in.brabevel.xmarkdoors.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import in.brabevel.xmarkdoors.utils.model.HomeGridViewModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products of a main category (extra CATEGORY_NAME), narrowed to a sub-category when
 * SUB_CATEGORY_NAME is given.
 */
public class ProdutListByMainCategory extends AppCompatActivity {
    GridView grid;
    /**
     * Each successful reply appends to this list and nothing clears it. With one request per
     * onCreate, it holds exactly that reply's products.
     */
    ArrayList<HomeGridViewModel> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        grid = (GridView) findViewById(R.id.grid);
        String categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        String subCategoryName = getIntent().getStringExtra("SUB_CATEGORY_NAME");
        // The title prefers the narrower name. With only CATEGORY_NAME given, the category name is
        // shown.
        setTitle(subCategoryName != null ? subCategoryName : categoryName);
        getProducts(categoryName, subCategoryName);
    }

    private void getProducts(String categoryName, String subCategoryName) {
        AsyncHttpClient client = new AsyncHttpClient();
        final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(this);
        pbar.show();
        RequestParams params = new RequestParams();
        params.put("main_category", categoryName);
        // When no sub-category was passed, this value is null.
        params.put("sub_category", subCategoryName);
        client.post(Constants.GET_ALL_PRODUCT_BY_MAIN_CATEGORY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbar.hide();
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (json.getInt("success") == 1) {
                        JSONArray products = json.getJSONArray("products");
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject c = products.getJSONObject(i);
                            // User types 1 and 2 see the dealer price, as on the product page.
                            String price = Constants.userType <= 2 ? c.getString("dealer_price") : c.getString("retail_price");
                            // For example, userType 4 gets retail_price and userType 2 gets
                            // dealer_price. The server's "pid" becomes the cell's id.
                            productList.add(new HomeGridViewModel(c.getString("title"), price, c.getString("main_category"),
                                    Constants.rootUrl + c.getString("img1"), c.getInt("pid")));
                        }
                        // The adapter is set only after the whole array has been read, so the grid
                        // never shows a half-built list.
                        grid.setAdapter(new HomeGridViewAdapter(ProdutListByMainCategory.this, R.layout.grid_item, productList, true));
                    } else {
                        // Unlike the error paths, no finish() is called here, so the user sees an
                        // empty grid with the toast.
                        Toast.makeText(getApplicationContext(), "No Products Found!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                    // An unreadable reply closes the screen, because there is nothing to show.
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbar.hide();
                RestErrors.toast(getApplicationContext(), statusCode);
                // A network or HTTP failure also closes the screen, after the status toast.
                finish();
            }
        });
    }
}
