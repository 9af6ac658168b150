/*
 * Shows the sub-categories of one main category. PID is posted to the server, and each returned
 * entry becomes a grid cell with a name, an id and an image URL. The category name from the extras
 * sets the title and is also handed to the grid adapter with the list. A failed request or an
 * unreadable reply closes the screen. A reply with success other than 1 leaves it open and empty.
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
import in.brabevel.xmarkdoors.utils.adapter.SubCategoryGridViewAdapter;
import in.brabevel.xmarkdoors.utils.model.CategoryItemModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sub-categories of one main category (extras PID and CATEGORY_NAME).
 */
public class SubCategoriesActivity extends AppCompatActivity {
    GridView grid;
    /**
     * This is kept as a field because the reply callback needs it for the adapter after onCreate
     * has returned.
     */
    String categoryName;
    /**
     * Each successful reply appends to this list. It is filled once per onCreate.
     */
    ArrayList<CategoryItemModel> subCategoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        grid = (GridView) findViewById(R.id.grid);
        categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        setTitle(categoryName);
        // PID is read as a string and sent unchanged as main_cat_id.
        getSubCategories(getIntent().getStringExtra("PID"));
    }

    private void getSubCategories(String mainCategoryId) {
        AsyncHttpClient client = new AsyncHttpClient();
        final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(this);
        pbar.show();
        RequestParams params = new RequestParams();
        params.put("main_cat_id", mainCategoryId);
        client.post(Constants.GET_ALL_SUB_CATEGORY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbar.hide();
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (json.getInt("success") == 1) {
                        JSONArray subCategories = json.getJSONArray("subCategories");
                        for (int i = 0; i < subCategories.length(); i++) {
                            JSONObject c = subCategories.getJSONObject(i);
                            // The image URL is rootUrl followed by the server's relative "img"
                            // path. The id is kept as the server's string.
                            subCategoryList.add(new CategoryItemModel(c.getString("sub_category"), c.getString("id"),
                                    Constants.rootUrl + c.getString("img")));
                        }
                        // The adapter is created only after every entry has been read, and it is
                        // given categoryName along with the list.
                        grid.setAdapter(new SubCategoryGridViewAdapter(SubCategoriesActivity.this, R.layout.grid_item,
                                subCategoryList, categoryName));
                    } else {
                        // The screen stays open here, unlike the two error paths, which call
                        // finish().
                        Toast.makeText(getApplicationContext(), "No Products Found!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbar.hide();
                RestErrors.toast(getApplicationContext(), statusCode);
                finish();
            }
        });
    }
}
