/*
 * Shows one product's images, dimensions, description and a spec table, and lets the user open the
 * customiser or place an order. onCreate deletes any earlier temp_spec rows for the product id and
 * posts that id to the server. A success response is parsed into one temp_spec row per master
 * option and per additional charge or discount, and then the thumbnail strip and the spec table
 * are built from the stored data. getTotal sums the price column of those rows, charges minus
 * discounts, on top of the base price, and keeps the result in the static netTotal.
 * getAllTablevalue sends netTotal and every stored row as the order. The static pid, netTotal, via
 * and via_id are shared by every instance of the screen, and a successful order resets them.
 */
package in.brabevel.xmarkdoors.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import in.brabevel.xmarkdoors.R;
import in.brabevel.xmarkdoors.utils.Constants;
import in.brabevel.xmarkdoors.utils.ProgressBarHandlerRegular;
import in.brabevel.xmarkdoors.utils.RecyclerItemClickListener;
import in.brabevel.xmarkdoors.utils.adapter.CompanyDealerListViewAdapter;
import in.brabevel.xmarkdoors.utils.adapter.ProductDetailThumbnailRecyclerViewAdapter;
import in.brabevel.xmarkdoors.utils.model.CompanyDealerDetailsModel;
import in.brabevel.xmarkdoors.utils.model.SpecModal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetails extends AppCompatActivity {
    /**
     * Horizontal strip of product thumbnails, set up once by RecyclerOne after the product
     * response has filled imagesthumb.
     */
    RecyclerView recyclerOne;
    /**
     * Full image URLs (Constants.rootUrl plus the server path), three per product response; index
     * 0 is the image shown first, and thumbnail taps index into this list.
     */
    ArrayList<String> imagesthumb = new ArrayList<String>();
    private ImageView megaImageView;
    Button onCustomiseDoorBtn, onSavetoCart;
    RelativeLayout activityProductDetails;
    /**
     * Static, so every instance of this screen shares it: set from the launching intent, read by
     * every temp_spec query, and reset to 0 after a successful order.
     */
    private static int pid;
    String prductName;
    TextView totalPrice, productTitle, productTitle2, productHeight, productWidth, productThickness;
    /**
     * Rebuilt from temp_spec by loadSpecList; set to null after a successful order, just before
     * the activity finishes.
     */
    List<SpecModal> specList = new ArrayList<SpecModal>();
    /**
     * URL of the image currently in the large view, passed to the full-screen viewer; stays empty
     * until the thumbnails have loaded.
     */
    private String currentselectedimage = "";
    /**
     * Base price as text (retail, or dealer price for user types up to 2); empty until the product
     * response arrives, and while empty getTotal leaves netTotal untouched.
     */
    String standardProductPrice = "";
    /**
     * Shared handle that each method reopens, uses and closes before returning, so no method
     * depends on a handle left open by another.
     */
    SQLiteDatabase mydb;
    /**
     * Base price plus any positive sum of extras, as last computed by getTotal; sent as
     * total_price with the order.
     */
    static double netTotal = 0;
    /**
     * Dealer name and id chosen in selectDealer and sent with the order; both stay empty when a
     * user type below 3 orders directly, and are cleared after a successful order.
     */
    static String via = "";
    static String via_id = "";
    ArrayAdapter<String> adapter;
    /**
     * Adapter of whichever dealer or company dialog was opened last; the dialog's text watcher and
     * item click both go through this field, so opening a new dialog replaces it.
     */
    CompanyDealerListViewAdapter adapterCDL;
    EditText textPartySearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        // The views are bound before the request starts, because the response callbacks and
        // getTotal write into these fields.
        megaImageView = (ImageView) findViewById(R.id.megaImageView);
        onCustomiseDoorBtn = (Button) findViewById(R.id.onCustomiseDoorBtn);
        activityProductDetails = (RelativeLayout) findViewById(R.id.activity_product_details);
        totalPrice = (TextView) findViewById(R.id.price);
        productTitle = (TextView) findViewById(R.id.productTitle);
        productTitle2 = (TextView) findViewById(R.id.title2Txt);
        productHeight = (TextView) findViewById(R.id.productHeightTxt);
        productWidth = (TextView) findViewById(R.id.productWidthTxt);
        productThickness = (TextView) findViewById(R.id.productThicknessTxt);
        onSavetoCart = (Button) findViewById(R.id.onSavetoCart);

        // Tapping the large image opens the full-screen viewer with the URL of the thumbnail
        // selected last.
        megaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showfullScreenImage();
            }
        });

        // Three paths: a logged-out user is sent to login, user types below 3 order at once, and
        // the rest first choose between a dealer and the company.
        onSavetoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is read at tap time, so logging in and coming back lets the same
                // button place the order.
                if (Constants.isLogin) {

                    // The order goes out with whatever via and via_id hold at this moment,
                    // normally empty for these users.
                    if (Constants.userType < 3) {
                        getAllTablevalue();
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProductDetails.this, AlertDialog.THEME_HOLO_LIGHT);
                        // set dialog message
                        alertDialogBuilder
                                .setMessage("Choose Option");

                        // The dealer picker opens only when Constants.dealersList has entries;
                        // picking a dealer in it places the order straight away.
                        alertDialogBuilder.setPositiveButton("Via Dealer", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                if (Constants.dealersList.size() == 0) {
                                    Toast.makeText(getApplicationContext(), "No Dealers ", Toast.LENGTH_LONG).show();
                                } else {
                                    selectDealer();
                                }
                            }
                        });
                        // The company option only shows a fixed information dialog; it places no
                        // order and leaves via unchanged.
                        alertDialogBuilder.setNegativeButton("Via Company", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Constants.companyList.size() == 0) {
                                    Toast.makeText(getApplicationContext(), "No Company ", Toast.LENGTH_LONG).show();
                                } else {
                                    selectCompany();
                                }
                            }
                        });


                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }


                } else {
                    // The toast and the login screen replace the order;
                    // Constants.isCameFromProduct is set to true before the login activity starts.
                    Toast.makeText(getApplicationContext(), "Please login for order your item", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    Constants.isCameFromProduct = true;
                    startActivity(intent);
                }
            }
        });
        Intent intent = getIntent();

        // A missing PID extra gives 0; since pid is static, this also changes the id seen by any
        // other live instance.
        pid = intent.getIntExtra("PID", 0);
        prductName = intent.getStringExtra("PRODUCT_NAME");
        productTitle.setText(prductName);
        productTitle2.setText(prductName);

        // The customiser receives the same pid; when Constants.realoadStatus is 1 on return,
        // onResume rebuilds the spec table from temp_spec.
        onCustomiseDoorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProductDetails.this, Customize.class);
                i.putExtra("PID", pid);
                startActivity(i);
            }
        });

        {
            // The old rows for this pid are cleared before the request, because the response
            // inserts a fresh set, and loadSpecList and getTotal read every row for the pid;
            // leftovers from an earlier visit would show twice and be summed twice.
            try {
                //Removing temp data if previously saved
                mydb = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
                mydb.execSQL("DELETE FROM temp_spec WHERE pid = " + pid);
                mydb.close();
            } catch (Exception e) {
                Log.d("Errror :", e.getMessage());
            }
        }


        // netTotal is reset before the request; the getTotal call below finds no rows and an empty
        // base price, so the label reads just "Rs." and netTotal stays 0 until the response
        // arrives.
        netTotal = 0;
        System.out.print("pid is   :" + pid);
        // The request is asynchronous, so getTotal runs before any product data has been stored.
        restProduct(pid);
        getTotal();

    }

    /**
     * Rebuilds specList and the spec rows from temp_spec for the current pid, then refreshes the
     * price. A query error is shown as a toast, and whatever rows were read so far are still shown.
     */
    private void loadSpecList() {
        // Clearing first makes repeated calls from onResume replace the list rather than append to
        // it.
        specList.clear();
        try {

            mydb = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);

            String selectQuery = "SELECT  * FROM " + "temp_spec" + " WHERE pid=" + pid;
            Cursor allrows = mydb.rawQuery(selectQuery, null);
            if (allrows.moveToFirst()) {

                do {

                    // Columns are read by position from SELECT *, so changing temp_spec's column
                    // order changes what each SpecModal argument receives; getAllTablevalue relies
                    // on the same positions.
                    specList.add(
                            new SpecModal(allrows.getString(2),
                                    allrows.getString(5),
                                    allrows.getString(4),
                                    allrows.getString(7),
                                    allrows.getString(8)

                            ));
                } while (allrows.moveToNext());
            }
            allrows.close();
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        LinearLayout specListLayout = (LinearLayout) findViewById(R.id.specList);
        // Old children are removed so a rebuild doesn't stack a second table under the first.
        specListLayout.removeAllViews();
        // y counts only visible rows, so the stripes alternate over what the user sees. For
        // example, rows A visible (y=1, odd), B hidden (y back to 1) and C visible (y=2, even)
        // give A and C opposite colours.
        int y = 0;
        // Every row is inflated and added, including hidden ones, which stay in the layout with
        // both parts set to GONE.
        for (int x = 0; x < specList.size(); x++) {
            y++;
            Log.d("TAG Y", "" + y);
            View child = getLayoutInflater().inflate(R.layout.row_product_specification, null);
            TextView rowOneKey = (TextView) child.findViewById(R.id.row_one_key);
            TextView rowOneValue = (TextView) child.findViewById(R.id.row_one_value);

            ImageView rowTwoImage = (ImageView) child.findViewById(R.id.row_two_image);
            TextView rowTwoKey = (TextView) child.findViewById(R.id.row_two_key);
            TextView rowTwoTitle = (TextView) child.findViewById(R.id.row_two_title);

            LinearLayout rowTwo = (LinearLayout) child.findViewById(R.id.row_two);
            LinearLayout rowOne = (LinearLayout) child.findViewById(R.id.row_one);
            // Rows typed "withImage" use the second layout (key, title and image), and all other
            // rows use the first (key and value).
            if (specList.get(x).getType().equals("withImage")) {
                // An image row with a null or empty value is hidden. saveMaster stores an empty
                // value when the server omits that option.
                if (specList.get(x).getValue() == null || specList.get(x).getValue().equals("")) {
                    y--;
                    Log.d("TAG Y", "" + y);
                    rowOne.setVisibility(View.GONE);
                    rowTwo.setVisibility(View.GONE);
                } else {
                    rowOne.setVisibility(View.GONE);
                    Log.d("TAG wth img ", specList.get(x).getValue());
                    rowTwoKey.setText(specList.get(x).getTitle());
                    rowTwoTitle.setText(specList.get(x).getValue());
                    // Image paths are relative, so they are joined to Constants.rootUrl before
                    // loading.
                    loadImageFromURL(Constants.rootUrl + specList.get(x).getImage(), rowTwoImage);
                }
            } else {
                // A text row is also hidden for "Select" or "NILL"; "NILL" is the placeholder
                // restProduct passes when an additional field is absent.
                if (specList.get(x).getValue() == null || specList.get(x).getValue().equals("") ||
                        specList.get(x).getValue().equals("Select") ||
                specList.get(x).getValue().equals("NILL")) {
                    y--;
                    Log.d("TAG Y", "" + y);
                    rowOne.setVisibility(View.GONE);
                    rowTwo.setVisibility(View.GONE);
                } else {
                    Log.d("TAG no img", specList.get(x).getValue());
                    rowTwo.setVisibility(View.GONE);
                    rowOneKey.setText(specList.get(x).getTitle());
                    rowOneValue.setText(specList.get(x).getValue());
                }
            }
            // Even and odd visible rows swap the grey and white backgrounds of the key and value
            // cells.
            if (y % 2 == 0) {
                rowOne.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rowOneValue.setBackgroundColor(Color.parseColor("#CCCCCC"));
                rowTwoKey.setBackgroundColor(Color.parseColor("#FFFFFF"));

            } else {
                rowOneKey.setBackgroundColor(Color.parseColor("#CCCCCC"));
                rowOneValue.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rowTwoKey.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }

            specListLayout.addView(child);
        }

        // The price label is refreshed after the table is rebuilt, since the rows it sums may have
        // changed.
        getTotal();
    }

    /**
     * Needs imagesthumb to hold at least one URL, because it shows index 0 at once; restProduct
     * adds three entries before calling it.
     */
    private void RecyclerOne() {
        recyclerOne = (RecyclerView) findViewById(R.id.recycler_one);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ProductDetails.this);
        recyclerOne.setLayoutManager(mLayoutManager);

        // A tap looks up the URL in imagesthumb at tap time, shows it in the large view and
        // records it for the full-screen viewer.
        recyclerOne.addOnItemTouchListener(
                new RecyclerItemClickListener(ProductDetails.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        loadImageFromURL(imagesthumb.get(position), megaImageView);
                        currentselectedimage = imagesthumb.get(position);
                    }
                })
        );

        recyclerOne.setHasFixedSize(true);
        // This second layout manager replaces the vertical one set above, so the strip scrolls
        // horizontally.
        recyclerOne.setLayoutManager(new LinearLayoutManager(ProductDetails.this, LinearLayoutManager.HORIZONTAL, false));
        loadImageFromURL(imagesthumb.get(0), megaImageView);
        currentselectedimage = imagesthumb.get(0);
        ProductDetailThumbnailRecyclerViewAdapter adapter = new ProductDetailThumbnailRecyclerViewAdapter(ProductDetails.this, imagesthumb);
        recyclerOne.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadImageFromURL(String url, ImageView imgView) {


        // Only spaces are encoded, so a path such as "/img/door 1.jpg" becomes
        // "/img/door%201.jpg"; other characters pass through unchanged.
        String imgUrl = url.replace(" ", "%20");


        // The launcher icon stands in while loading and for an empty URL; loaded images are cached
        // in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_launcher)
                .showImageForEmptyUrl(R.mipmap.ic_launcher)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(ProductDetails.this));
        // The listener's callbacks are empty, so the caller gets no report of loading success or
        // failure.
        imageLoader.displayImage(imgUrl, imgView, options, new


                ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted() {

                    }

                    @Override
                    public void onLoadingFailed() {

                    }

                    @Override
                    public void onLoadingComplete() {

                    }
                }


        );
        Log.d("ImageLoader", ImageLoader.getInstance().

                toString());

    }

    private void showfullScreenImage() {
        // Passes the selected URL under "URLIMAGE"; before any image has loaded this is the empty
        // string.
        Intent i = new Intent(ProductDetails.this, FullScreenImageActivity.class);
        i.putExtra("URLIMAGE", currentselectedimage);
        startActivity(i);
    }

    /**
     * Posts pid to Constants.GET_ALL_PRODUCT_URL behind a progress bar. With success 1, it reads
     * product_info.main and product_info.additional into views and temp_spec rows, then builds the
     * thumbnails and the spec table. Any other success value only shows a toast. A JSON error or
     * an HTTP failure closes the screen.
     */
    private void restProduct(int pid) {
        final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(ProductDetails.this);
        pbar.show();
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("pid", pid);

        System.out.println("url is  : " + Constants.GET_ALL_PRODUCT_URL);
        client.post(Constants.GET_ALL_PRODUCT_URL, params, new AsyncHttpResponseHandler() {
            // When the response returned by REST has Http response code '200'
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println("response is : ");
                // The body is read as a JSON object; anything that isn't one throws JSONException,
                // which is caught below.
                String response = new String(responseBody);
                System.out.println("response is : " + response);

                try {
                    // JSON Object

                    JSONObject json = new JSONObject(response);
                    System.out.println("json   : " + json.toString());
                    System.out.println(json.getInt("success"));
                    {
                        // Only success equal to 1 is treated as product data; every other value
                        // shows a toast and leaves the screen empty.
                        if (json.getInt("success") == 1) {
                            try {

                                JSONObject groupedData = json.getJSONObject("product_info");
                                JSONObject obj = groupedData.getJSONObject("main");
                                // Every field starts as an empty string, so a key that is missing
                                // or JSON null keeps "".
                                String title = "", img1 = "", img2 = "", img3 = "", dealer_price = "", retail_price = "", description = "", height = "", width = "", thikness = "", height_unit = "", width_unit = "", thikness_unit = "";
                                if (obj.has("title") && !obj.isNull("title")) {
                                    if (obj.getString("title") != null) {
                                        title = obj.getString("title");

                                    } else {
                                        title = " ";
                                    }
                                }

                                if (obj.has("img1") && !obj.isNull("img1")) {
                                    if (obj.getString("img1") != null) {
                                        img1 = obj.getString("img1");

                                    } else {
                                        img1 = " ";
                                    }
                                }

                                if (obj.has("img2") && !obj.isNull("img2")) {
                                    if (obj.getString("img2") != null) {
                                        img2 = obj.getString("img2");

                                    } else {
                                        img2 = " ";
                                    }
                                }
                                if (obj.has("img3") && !obj.isNull("img3")) {
                                    if (obj.getString("img3") != null) {
                                        img3 = obj.getString("img3");

                                    } else {
                                        img3 = " ";
                                    }
                                }

                                // Height is shown alone first and then replaced with "height unit"
                                // when a unit is present. For example, "2100" and "mm" give "2100
                                // mm", and a unit with no height gives " mm".
                                if (obj.has("height") && !obj.isNull("height")) {
                                    if (obj.getString("height") != null) {
                                        height = obj.getString("height");

                                    } else {
                                        height = " ";
                                    }
                                    productHeight.setText(height);
                                }
                                if (obj.has("height_unit") && !obj.isNull("height_unit")) {
                                    if (obj.getString("height_unit") != null) {
                                        height_unit = obj.getString("height_unit");

                                    } else {
                                        height_unit = " ";
                                    }
                                   height=height+" "+height_unit;
                                    productHeight.setText(height);
                                }

                                if (obj.has("width") && !obj.isNull("width")) {
                                    if (obj.getString("width") != null) {
                                        width = obj.getString("width");

                                    } else {
                                        width = " ";
                                    }
                                    productWidth.setText(width);
                                }

                                // Width follows the same rule as height: value first, then value,
                                // space and unit.
                                if (obj.has("width_unit") && !obj.isNull("width_unit")) {
                                    if (obj.getString("width_unit") != null) {
                                        width_unit = obj.getString("width_unit");

                                    } else {
                                        width_unit = " ";
                                    }
                                    width=width+" "+width_unit;
                                    productWidth.setText(width);

                                }
                                // Thickness follows the same rule, so "30" with "mm" gives "30
                                // mm".
                                if (obj.has("thickness") && !obj.isNull("thickness")) {
                                    if (obj.getString("thickness") != null) {
                                        thikness = obj.getString("thickness");

                                    } else {
                                        thikness = " ";
                                    }
                                    productThickness.setText(thikness);
                                }
                                if (obj.has("thickness_unit") && !obj.isNull("thickness_unit")) {
                                    if (obj.getString("thickness_unit") != null) {
                                        thikness_unit = obj.getString("thickness_unit");

                                    } else {
                                        thikness_unit = " ";
                                    }
                                    thikness=thikness+" "+thikness_unit;
                                    productThickness.setText(thikness);

                                }
                                // Both prices are read without a has() check. A missing key makes
                                // getString throw JSONException, which the outer catch turns into
                                // a toast and closes the screen.
                                if (obj.getString("dealer_price") != null) {
                                    dealer_price = obj.getString("dealer_price");

                                } else {
                                    dealer_price = " ";
                                }
                                if (obj.getString("retail_price") != null) {
                                    retail_price = obj.getString("retail_price");

                                } else {
                                    retail_price = " ";
                                }
                                // User types up to 2 see the dealer price as the base. For
                                // example, dealer 1200 and retail 1500 with user type 2 gives a
                                // base price of "1200".
                                if (Constants.userType <= 2) {
                                    retail_price = dealer_price;
                                }
                                // getTotal() parses this with Double.parseDouble, so both "1500"
                                // and "1500.50" are read.
                                standardProductPrice = retail_price;

                                if (obj.has("description") && !obj.isNull("description")) {
                                    if (obj.getString("description") != null) {
                                        description = obj.getString("description");

                                    } else {
                                        description = " ";
                                    }
                                    TextView descriptionTxt = (TextView) findViewById(R.id.description);
                                    descriptionTxt.setText(description);
                                }
                                // Each of the seven masters is stored as a "withImage" charge row.
                                // An absent option still gets a row, with an empty value and
                                // image, which the spec table hides.
                                if (obj.has("colour_chart") && !obj.isNull("colour_chart")) {
                                    JSONObject colour_chart = obj.getJSONObject("colour_chart");
                                    saveMaster("Door Colour", "colour_chart", pid, colour_chart, "charge", "withImage");
                                } else {
                                    saveMaster("Door Colour", "colour_chart", pid, null, "charge", "withImage");
                                }

                                if (obj.has("picture_code") && !obj.isNull("picture_code")) {
                                    JSONObject picture_code = obj.getJSONObject("picture_code");
                                    saveMaster("Picture And Code", "picture_code", pid, picture_code, "charge", "withImage");
                                } else {
                                    saveMaster("Picture And Code", "picture_code", pid, null, "charge", "withImage");
                                }

                                if (obj.has("wooden_grains") && !obj.isNull("wooden_grains")) {
                                    JSONObject wooden_grains = obj.getJSONObject("wooden_grains");
                                    saveMaster("Wooden Grains", "wooden_grains", pid, wooden_grains, "charge", "withImage");
                                } else {
                                    saveMaster("Wooden Grains", "wooden_grains", pid, null, "charge", "withImage");
                                }

                                if (obj.has("glass_colour") && !obj.isNull("glass_colour")) {
                                    JSONObject glass_colour = obj.getJSONObject("glass_colour");
                                    saveMaster("Glass Colour", "glass_colour", pid, glass_colour, "charge", "withImage");
                                } else {
                                    saveMaster("Glass Colour", "glass_colour", pid, null, "charge", "withImage");
                                }

                                if (obj.has("lock_type") && !obj.isNull("lock_type")) {
                                    JSONObject lock_type = obj.getJSONObject("lock_type");
                                    saveMaster("Lock", "lock_type", pid, lock_type, "charge", "withImage");
                                } else {
                                    saveMaster("Lock", "lock_type", pid, null, "charge", "withImage");
                                }

                                if (obj.has("fitting_material") && !obj.isNull("fitting_material")) {
                                    JSONObject fitting_material = obj.getJSONObject("fitting_material");
                                    saveMaster("Fitting Materials", "fitting_material", pid, fitting_material, "charge", "withImage");
                                } else {
                                    saveMaster("Fitting Materials", "fitting_material", pid, null, "charge", "withImage");
                                }

                                if (obj.has("frame") && !obj.isNull("frame")) {
                                    JSONObject frame = obj.getJSONObject("frame");
                                    saveMaster("Frame", "frame", pid, frame, "charge", "withImage");
                                } else {
                                    saveMaster("Frame", "frame", pid, null, "charge", "withImage");
                                }


                                // The "additional" object is required: getJSONObject throws when
                                // it is absent, and the outer catch handles that. Each field
                                // becomes a "withoutImage" row whose crdbt of "charge" or
                                // "discount" decides which sum it joins in getTotal.
                                JSONObject additionalData = groupedData.getJSONObject("additional");
                                {
                                    if (additionalData.has("additional_charges_two_side_wood_shade") && !additionalData.isNull("additional_charges_two_side_wood_shade")) {
                                        String additional_charges_two_side_wood_shade = additionalData.getString("additional_charges_two_side_wood_shade");
                                        saveMasterAdditional("Two Side WoodShade", "additional_charges_two_side_wood_shade", pid, additional_charges_two_side_wood_shade, "charge", "withoutImage");
                                    } else {
                                        saveMasterAdditional("Two Side WoodShade", "additional_charges_two_side_wood_shade", pid, "NILL", "charge", "withoutImage");
                                    }




                                    if (additionalData.has("additional_charges_one_side_wood_shade") && !additionalData.isNull("additional_charges_one_side_wood_shade")) {
                                        String additional_charges_one_side_wood_shade = additionalData.getString("additional_charges_one_side_wood_shade");
                                        saveMasterAdditional("One Side WoodShade", "additional_charges_one_side_wood_shade", pid, additional_charges_one_side_wood_shade, "charge", "withoutImage");
                                    } else {
                                        saveMasterAdditional("One Side WoodShade", "additional_charges_one_side_wood_shade", pid, "NILL", "charge", "withoutImage");
                                    }




                                    if (additionalData.has("additional_charges_special_baby_latch") && !additionalData.isNull("additional_charges_special_baby_latch")) {
                                        String additional_charges_special_baby_latch = additionalData.getString("additional_charges_special_baby_latch");
                                        saveMasterAdditional("Special Baby Latch", "additional_charges_special_baby_latch", pid, additional_charges_special_baby_latch, "charge", "withoutImage");
                                    } else {
                                        saveMasterAdditional("Special Baby Latch", "additional_charges_special_baby_latch", pid, "NILL", "charge", "withoutImage");
                                    }




                                    if (additionalData.has("additional_charges_heavy_frame") && !additionalData.isNull("additional_charges_heavy_frame")) {
                                        String additional_charges_heavy_frame = additionalData.getString("additional_charges_heavy_frame");
                                        saveMasterAdditional("Heavy Frame", "additional_charges_heavy_frame", pid, additional_charges_heavy_frame, "charge", "withoutImage");
                                    } else {
                                        saveMasterAdditional("Heavy Frame", "additional_charges_heavy_frame", pid, "NILL", "charge", "withoutImage");
                                    }




                                    if (additionalData.has("additional_charges_bedroom_size") && !additionalData.isNull("additional_charges_bedroom_size")) {
                                        String additional_charges_bedroom_size = additionalData.getString("additional_charges_bedroom_size");
                                        saveMasterAdditional("Bedroom Size", "additional_charges_bedroom_size", pid, additional_charges_bedroom_size, "charge", "withoutImage");
                                    } else {
                                        saveMasterAdditional("Bedroom Size", "additional_charges_bedroom_size", pid, "NILL", "charge", "withoutImage");
                                    }




                                    // From here on the rows are stored as "discount", so getTotal
                                    // subtracts their prices instead of adding them.
                                    if (additionalData.has("additional_discount_frame") && !additionalData.isNull("additional_discount_frame")) {
                                        String additional_discount_frame = additionalData.getString("additional_discount_frame");
                                        saveMasterAdditional("Discount on Frame", "additional_discount_frame", pid, additional_discount_frame, "discount", "withoutImage");
                                    } else {
                                        saveMasterAdditional("Discount on Frame", "additional_discount_frame", pid, "NILL", "discount", "withoutImage");
                                    }




                                    if (additionalData.has("additional_discount_lock_latch") && !additionalData.isNull("additional_discount_lock_latch")) {
                                        String additional_discount_lock_latch = additionalData.getString("additional_discount_lock_latch");
                                        saveMasterAdditional("Discount on Lock/Latch", "additional_discount_lock_latch", pid, additional_discount_lock_latch, "discount", "withoutImage");
                                    } else {
                                        saveMasterAdditional("Discount on Lock/Latch", "additional_discount_lock_latch", pid, "NILL", "discount", "withoutImage");
                                    }




                                    if (additionalData.has("additional_discount_fitting_hardware_total") && !additionalData.isNull("additional_discount_fitting_hardware_total")) {
                                        String additional_discount_fitting_hardware_total = additionalData.getString("additional_discount_fitting_hardware_total");
                                        saveMasterAdditional("Discount on Hardware Fitting Total", "additional_discount_fitting_hardware_total", pid, additional_discount_fitting_hardware_total, "discount", "withoutImage");
                                    } else {
                                        saveMasterAdditional("Discount on Hardware Fitting Total", "additional_discount_fitting_hardware_total", pid, "NILL", "discount", "withoutImage");
                                    }




                                    if (additionalData.has("additional_discount_fitting_labour_total") && !additionalData.isNull("additional_discount_fitting_labour_total")) {
                                        String additional_discount_fitting_labour_total = additionalData.getString("additional_discount_fitting_labour_total");
                                        saveMasterAdditional("Discount on Fitting Labour Total", "additional_discount_fitting_labour_total", pid, additional_discount_fitting_labour_total, "discount", "withoutImage");
                                    } else {
                                        saveMasterAdditional("Discount on Fitting Labour Total", "additional_discount_fitting_labour_total", pid, "NILL", "discount", "withoutImage");
                                    }



                                    // The edge filling value comes from product_info.efp rather
                                    // than from "additional", but it is saved under the key
                                    // additional_charges_edge_filling_panel; an absent efp or
                                    // param_value stores "NILL".
                                    if (groupedData.has("efp") && !groupedData.isNull("efp")) {
                                        JSONObject efp = groupedData.getJSONObject("efp");

                                        if (efp.has("param_value") && !efp.isNull("param_value")) {
                                            Log.d("TAg", "inside if");
                                            saveMasterAdditional("Edge Filling Panel", "additional_charges_edge_filling_panel", pid, efp.getString("param_value"), "charge", "withoutImage");
                                        } else {
                                            Log.d("TAg", "inside else");
                                            saveMasterAdditional("Edge Filling Panel", "additional_charges_edge_filling_panel", pid, "NILL", "charge", "withoutImage");
                                        }

                                    } else {
                                        saveMasterAdditional("Edge Filling Panel", "additional_charges_edge_filling_panel", pid, "NILL", "charge", "withoutImage");
                                    }


                                }



                                // Three URLs are added whether or not the image keys were present;
                                // an absent key leaves just Constants.rootUrl, which the loader is
                                // asked to fetch.
                                imagesthumb.add(Constants.rootUrl + img1);
                                imagesthumb.add(Constants.rootUrl + img2);
                                imagesthumb.add(Constants.rootUrl + img3);
                                // The order matters: RecyclerOne needs the URLs just added, and
                                // loadSpecList reads the rows just inserted.
                                RecyclerOne();
                                loadSpecList();

                            } catch (SQLException sqle) {
                                Log.d("error000", sqle.toString());
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No Slider Found!", Toast.LENGTH_LONG).show();
                        }
                    }
                    //to dismiss progress bar
                    pbar.hide();
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]! " + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    // A malformed response closes the screen, since no product data can be shown.
                    finish();
                }

            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Hide Progress Dialog
                pbar.hide();
                // When Http response code is '404'
                if (statusCode == 404) {
                    // Only 404 and 500 get their own messages; any other code, including a failed
                    // connection, is reported as a connectivity problem. Every failure closes the
                    // screen.
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                // When Http response code is '500'
                else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end " + (responseBody != null ? new String(responseBody) : ""), Toast.LENGTH_LONG).show();
                }
                // When Http response code other than 404, 500
                else {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                }
                finish();
            }
        });

    }


    /**
     * Inserts one temp_spec row for a master option, taking the value and image from the object's
     * "value" and "image" keys; a null object stores empty strings for both. This insert sets no
     * price column.
     */
    void saveMaster(String masterName, String masterType, Integer pid, JSONObject jObject, String crdbt, String rowType) {
        String paramValue = "";
        String image = "";
        try {
            if (jObject == null) {

            } else {

                // getString throws when "value" or "image" is missing; the outer catch then shows
                // a toast, no row is inserted, and getTotal still runs.
                if (jObject.getString("value") != null) {
                    paramValue = jObject.getString("value");

                } else {
                    paramValue = " ";
                }
                if (jObject.getString("image") != null) {
                    image = jObject.getString("image");

                } else {
                    image = " ";
                }
            }


            try {
                // values are bound, not concatenated, so quotes in server data cannot alter the statement
                String qry = "INSERT INTO temp_spec(pid,name,param_value,master_type,image,crdbt,rowtype) VALUES(?,?,?,?,?,?,?);";
                // The database is opened and closed around this single insert, so each call is
                // committed on its own.
                mydb = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
                // pid is bound as its decimal string, the same value the pid= queries compare
                // against.
                mydb.execSQL(qry, new Object[]{String.valueOf(pid), masterName, paramValue, masterType, image, crdbt, rowType});
                mydb.close();

            } catch (android.database.SQLException sqle) {
                Toast.makeText(getApplicationContext(), sqle.getMessage(), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // The price label is refreshed after every insert, so it updates while the response is
        // still being stored.
        getTotal();
    }


    /**
     * Same as saveMaster but without an image column; paramValue is stored as given, including the
     * "NILL" placeholder.
     */
    void saveMasterAdditional(String masterName, String masterType, Integer pid, String paramValue, String crdbt, String rowType) {


        try {
            String qry = "INSERT INTO temp_spec(pid,name,param_value,master_type,crdbt,rowtype) VALUES(?,?,?,?,?,?);";
            mydb = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
            mydb.execSQL(qry, new Object[]{String.valueOf(pid), masterName, paramValue, masterType, crdbt, rowType});
            mydb.close();

        } catch (android.database.SQLException sqle) {
            Toast.makeText(getApplicationContext(), sqle.getMessage(), Toast.LENGTH_LONG).show();
        }
        getTotal();
    }

    /**
     * Runs after onCreate and on every return to this screen. The spec table is rebuilt only when
     * Constants.realoadStatus is 1, and the flag is reset first so it triggers once per setting;
     * the price is refreshed every time.
     */
    @Override
    public void onResume() { // After a pause OR at startup
        super.onResume();
        if (Constants.realoadStatus == 1) {
            Constants.realoadStatus = 0;
            loadSpecList();
        }
        getTotal();
    }

    /**
     * Sums price over this pid's rows by crdbt; with no matching rows SUM gives NULL, which
     * getDouble reads as 0.0. For example, charges 300 and 200 with a discount of 100 give a total
     * of 400.0; with a base of "1500" the label reads "Rs.1500 + Rs.400.0" and netTotal becomes
     * 1900.0.
     */
    private void getTotal() {
        Double charge = 0.0, discount = 0.0, total = 0.0;
        try {
            String chargeQuery = "SELECT SUM(price) from temp_spec WHERE crdbt ='charge' and pid =" + pid;
            String discountQuery = "SELECT SUM(price) from temp_spec WHERE crdbt ='discount' and pid =" + pid;
            mydb = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
            Cursor cursor = mydb.rawQuery(chargeQuery, null);
            if (cursor.moveToFirst()) {
                charge = cursor.getDouble(0);
            }
            cursor.close();
            cursor = mydb.rawQuery(discountQuery, null);
            if (cursor.moveToFirst()) {
                discount = cursor.getDouble(0);
            }
            cursor.close();
            mydb.close();
            total = charge - discount;
            // A total of zero or less shows only the base price. For example, charges 100 against
            // discounts 250 give -150, so netTotal is just the base and never drops below it.
            if (total > 0) {
                totalPrice.setText("Rs." + standardProductPrice + " + Rs." + total);
                // Before the product response arrives the base price is empty, so netTotal keeps
                // its old value.
                if (standardProductPrice != null && !standardProductPrice.equals(""))
                    netTotal = Double.parseDouble(standardProductPrice.trim()) + total;
            } else {
                totalPrice.setText("Rs." + standardProductPrice);
                Log.d("TAG", standardProductPrice);
                if (standardProductPrice != null && !standardProductPrice.equals(""))
                    netTotal = Double.parseDouble(standardProductPrice.trim());
            }


        } catch (SQLException sqe) {
            // The error is logged through the HTTP library's logger; the label keeps its previous
            // text.
            AsyncHttpClient.log.d("SQL ERRR", sqe.getMessage());
        }

    }

    /**
     * Builds and posts the order. The fixed fields are user id, pid, product name, user type,
     * netTotal, via and via_id. Each temp_spec row is added with a numeric suffix, so two rows
     * give name0, master_type0, price0, param_value0, name1 and so on. Success clears the
     * per-order state and closes the screen; failure only shows a toast, so the user can try
     * again.
     */
    private void getAllTablevalue() {
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(ProductDetails.this);
        pbar.show();

        try {
            int x = 0;
            mydb = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);


            String selectQuery = "select * from temp_spec WHERE pid=" + pid;
            Cursor cursor = mydb.rawQuery(selectQuery, null);

            params.put("uid", Constants.userId);
            params.put("pid", pid);
            params.put("product_name", prductName);
            params.put("user_type", Constants.userType);
            // netTotal is whatever the last getTotal computed; it is not recomputed here.
            params.put("total_price", netTotal);
            params.put("via", via);
            params.put("via_id", via_id);
            Log.d("Oredr datas  :", "uid : " + Constants.userId + " pid : " + pid + " pructname : " + prductName + " usertype : " + Constants.userType);


            if (cursor.moveToFirst()) {
                do {
                    // The columns are read by position, as in loadSpecList; a NULL price is sent
                    // as 0.0.
                    params.put(("name" + x), cursor.getString(2));
                    params.put(("master_type" + x), cursor.getString(3));
                    params.put(("price" + x), cursor.getDouble(4));
                    params.put(("param_value" + x), cursor.getString(8));

                    x++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            mydb.close();
        } catch (Exception e) {
            // If reading the rows fails, the request is still posted with whatever fields were
            // gathered before the failure.
            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
        }
        client.post(Constants.SAVE_ORDER, params, new AsyncHttpResponseHandler() {


            // When the response returned by REST has Http response code '200'
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d("respose succs:", response);
                // Any 2xx response counts as a placed order; the body is only logged, not checked.
                pbar.hide();

                Toast.makeText(getApplicationContext(), "Your order has been placed", Toast.LENGTH_LONG).show();
                // The static fields are reset so the next product screen starts with no price and
                // carries no dealer over.
                imagesthumb = null;
                specList = null;
                currentselectedimage = "";
                standardProductPrice = "";
                pid = 0;
                prductName = "";
                netTotal = 0;
                via = "";
                via_id = "";
                finish();

            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // no body is received when the connection itself fails
                String response = responseBody != null ? new String(responseBody) : "";
                Log.d("respose  :", response);
                // Hide Progress Dialog
                pbar.hide();
                // When Http response code is '404'
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                // When Http response code is '500'
                else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
                // When Http response code other than 404, 500
                else {

                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows a fixed information message whose OK button only closes the dialog; nothing is
     * selected or ordered.
     */
    public void selectCompany() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set dialog message
        alertDialogBuilder
                .setMessage("Acme Company \n" +
                        "Sampleville \n" +
                        "5550100000");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Shows the company list with its search box hidden, so the filter only runs if that box is
     * made visible again. A tap only closes the dialog and records nothing.
     */
    public void selectCompanyFromList() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.dialog_dealer, null);
        alertDialog.setView(convertView);
        alertDialog.setTitle("Select Company");
        ListView lv = (ListView) convertView.findViewById(R.id.dialogPartyList);
        adapterCDL = new CompanyDealerListViewAdapter(this, Constants.companyList);
        lv.setAdapter(adapterCDL);
        textPartySearch = (EditText) convertView.findViewById(R.id.dialogPartyFilterText);
        textPartySearch.setVisibility(View.GONE);
        textPartySearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When user changed the Text
                String text = textPartySearch.getText().toString().toLowerCase(Locale.getDefault());
                // The typed text is lowercased with the default locale before it is passed to the
                // adapter's filter.
                adapterCDL.filter(text);

            }
        });
        AlertDialog ad = alertDialog.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, final View v,
                                    int position, long arg3) {
                ad.dismiss();
            }
        });

    }

    /**
     * Shows a searchable dealer list; picking one stores its name and id in via and via_id and
     * places the order at once.
     */
    public void selectDealer() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.dialog_dealer, null);
        alertDialog.setView(convertView);
        alertDialog.setTitle("Select Dealer");
        ListView lv = (ListView) convertView.findViewById(R.id.dialogPartyList);
        adapterCDL = new CompanyDealerListViewAdapter(this, Constants.dealersList);
        lv.setAdapter(adapterCDL);
        textPartySearch = (EditText) convertView.findViewById(R.id.dialogPartyFilterText);
        textPartySearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When user changed the Text
                String text = textPartySearch.getText().toString().toLowerCase(Locale.getDefault());
                // The filter narrows adapterCDL, so the positions seen by the click handler below
                // refer to the filtered list.
                adapterCDL.filter(text);

            }
        });
        AlertDialog ad = alertDialog.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, final View v,
                                    int position, long arg3) {

                // The model is read from the adapter rather than Constants.dealersList, because
                // after filtering a position no longer matches an index in the full list.
                CompanyDealerDetailsModel model = (CompanyDealerDetailsModel) adapterCDL.getItem(position);
                via = model.getName();
                via_id = model.getUid();
                ad.dismiss();
                // The order is posted straight after the dialog closes, carrying the via and
                // via_id just set.
                getAllTablevalue();


            }
        });

    }

    /**
     * Returns a new array of five fixed labels, each padded with trailing spaces.
     */
    public String[] getDealerList() {
        String[] dealers = {"Dealer One               ", "Dealer Two        ", "Dealer Three          ", "Dealer Four       ", "Dealer Five      "};
        return dealers;
    }

}
