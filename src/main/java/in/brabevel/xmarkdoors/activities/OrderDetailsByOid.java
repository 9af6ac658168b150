/*
 * Shows the details of one order. It reads an id and a product name from the launching Intent,
 * deletes that id's rows from the local temp_spec SQLite table, and posts the id to the order
 * endpoint. When the response reports success, it fills the size and description fields and writes
 * one temp_spec row per option group under "main", per key under "additional", and for "efp". It
 * then builds the thumbnail strip from three image paths and reads the rows back to draw the
 * specification table. The same id is sent as "oid" and used as the pid key in temp_spec, so the
 * delete, the inserts and the reads all work on one set of rows. Each database step opens its own
 * connection through the shared mydb field and closes it on the normal path.
 */
package in.brabevel.xmarkdoors.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import in.brabevel.xmarkdoors.utils.model.SpecModal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose methods depend on onCreate having set pid before anything writes to or queries
 * temp_spec.
 */
public class OrderDetailsByOid extends AppCompatActivity {

    /**
     * Reassigned by every method that touches the database and closed again before that method
     * returns on its normal path, so no connection is kept between steps.
     */
    SQLiteDatabase mydb;

    /**
     * This instance's large image view.
     */
    private ImageView megaImageView;

    Button onCustomiseDoorBtn;

    Button onSavetoCart;

    RelativeLayout activityProductDetails;
    ArrayAdapter<String> adapter;
    CompanyDealerListViewAdapter adapterCDL;

    /**
     * Horizontal thumbnail strip. A tap at position n loads element n of imagesthumb into the
     * large view and makes it the image sent to the full-screen screen.
     */
    RecyclerView recyclerOne;

    /**
     * Price label; only getTotal writes to it.
     */
    TextView totalPrice;
    EditText textPartySearch;

    /**
     * Both title views receive the same PRODUCT_NAME extra.
     */
    TextView productTitle;

    TextView productTitle2;

    /**
     * The three size labels are filled from the response: first with the bare value, then
     * rewritten with the unit appended when a unit key is present.
     */
    TextView productHeight;

    TextView productWidth;

    TextView productThickness;

    String prductName;

    /**
     * Full image URLs, each made by prefixing Constants.rootUrl to img1, img2 and img3 in that
     * order. Their indexes are the thumbnail adapter's positions.
     */
    ArrayList<String> imagesthumb = new ArrayList<String>();
    /**
     * Rows read back from temp_spec for the current pid. Cleared at the start of every
     * loadSpecList run, so a reload replaces the rows rather than adding to them.
     */
    List<SpecModal> specList = new ArrayList<SpecModal>();

    /**
     * URL handed to the full-screen view. It stays empty until RecyclerOne runs, so tapping the
     * large image before the response arrives sends an empty string.
     */
    private String currentselectedimage = "";
    /**
     * Comes from the "PID" extra, defaulting to 0 when absent. Sent as the "oid" request parameter
     * and used as the pid column in temp_spec.
     */
    private int pid;

    /**
     * Replaced from the response by dealer_price when Constants.userType is 2 or less, otherwise
     * by retail_price.
     */
    String standardProductPrice = "0";


    /**
     * Static, so it is shared by every instance of this activity; onCreate resets it to 0.
     */
    static double netTotal = 0.0;

    /**
     * total_price string exactly as the server sent it. It stays empty until the response sets it,
     * so the label first reads just "Rs.".
     */
    String totalprice = "";

    /**
     * Binds the views, reads the extras, clears old temp_spec rows for this pid and then starts
     * the request. The delete has to come before restProduct: the success handler inserts a fresh
     * set of rows and loadSpecList reads every row for the pid, so rows left from an earlier visit
     * would otherwise be drawn a second time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_by_oid);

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

        // Tapping the large image opens whatever URL currentselectedimage holds at that moment.
        megaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showfullScreenImage();
            }
        });
        Intent intent = getIntent();
        pid = intent.getIntExtra("PID", 0);
        prductName = intent.getStringExtra("PRODUCT_NAME");
        productTitle.setText(prductName);
        productTitle2.setText(prductName);
        try {
            // The pid is concatenated into the SQL text. An exception here is only logged, and the
            // request still goes ahead.
            mydb = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
            mydb.execSQL("DELETE FROM temp_spec WHERE pid = " + pid);
            mydb.close();
        } catch (Exception e) {
            Log.d("Errror :", e.getMessage());
        }
        netTotal = 0;
        System.out.print("pid is   :" + pid);
        // Asynchronous: views that depend on the order are filled later, in the response callback.
        restProduct(pid);
    }


    /**
     * Rebuilds the specification table from temp_spec. Rows are read in the order the query
     * returns them and each becomes one inflated row view. The cursor columns are read by position
     * (2, 5, 4, 7, 8), so changing the column order of temp_spec changes which value each
     * SpecModal field receives.
     */
    private void loadSpecList() {
        specList.clear();
        try {
            mydb = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
            Cursor allrows = mydb.rawQuery("SELECT * FROM temp_spec WHERE pid=" + pid, null);
            if (allrows.moveToFirst()) {
                do {
                    specList.add(new SpecModal(allrows.getString(2), allrows.getString(5), allrows.getString(4), allrows.getString(7), allrows.getString(8)));
                } while (allrows.moveToNext());
            }
            allrows.close();
            mydb.close();
        } catch (Exception e) {
            // A database error is shown as a toast, and the table is still rebuilt from whatever
            // rows were read before the failure.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        LinearLayout specListLayout = (LinearLayout) findViewById(R.id.specList);
        // Removes the previous row views so that a reload from onResume does not stack a second
        // copy of the table.
        specListLayout.removeAllViews();


        // y counts the rows actually shown, for zebra striping. It goes up for every spec and back
        // down when a spec is hidden. For example, with shown, hidden, shown specs, y goes 1, then
        // 2 minus 1 = 1, then 2, so the two visible rows still alternate odd and even.
        int y = 0;
        for (int x = 0; x < specList.size(); x++) {
            y++;
            View dynamicView = getLayoutInflater().inflate(R.layout.row_product_specification, null);

            TextView rowOneKey = (TextView) dynamicView.findViewById(R.id.row_one_key);
            TextView rowOneValue = (TextView) dynamicView.findViewById(R.id.row_one_value);
            ImageView rowTwoImage = (ImageView) dynamicView.findViewById(R.id.row_two_image);
            TextView rowTwoKey = (TextView) dynamicView.findViewById(R.id.row_two_key);
            TextView rowTwoTitle = (TextView) dynamicView.findViewById(R.id.row_two_title);
            LinearLayout rowTwo = (LinearLayout) dynamicView.findViewById(R.id.row_two);
            LinearLayout rowOne = (LinearLayout) dynamicView.findViewById(R.id.row_one);

            // Rows marked "withImage" use the second layout, with a thumbnail; every other type
            // uses the first layout's key and value pair.
            if (specList.get(x).getType().equals("withImage")) {
                // An empty or null value hides both layouts. Option groups that were missing from
                // the response are stored with an empty value, so they end up here.
                if (specList.get(x).getValue() != null && !specList.get(x).getValue().equals("")) {
                    rowOne.setVisibility(View.GONE);
                    Log.d("TAG wth img ", specList.get(x).getValue());
                    rowTwoKey.setText(specList.get(x).getTitle());
                    rowTwoTitle.setText(specList.get(x).getValue());
                    // Stored image paths are relative, so the root URL is prefixed before loading.
                    loadImageFromURL(Constants.rootUrl+specList.get(x).getImage(), rowTwoImage);
                } else {
                    y = y - 1;
                    Log.d("TAG Y", "" + y);
                    rowOne.setVisibility(View.GONE);
                    rowTwo.setVisibility(View.GONE);
                }
            } else {
                // Text rows are also hidden when the value is "Select" or "NILL". "NILL" is the
                // value stored for additional keys that were missing or null in the response.
                if (specList.get(x).getValue() != null && !specList.get(x).getValue().equals("") && !specList.get(x).getValue().equals("Select") && !specList.get(x).getValue().equals("NILL")) {
                    Log.d("TAG no img", specList.get(x).getValue());
                    rowTwo.setVisibility(View.GONE);
                    rowOneKey.setText(specList.get(x).getTitle());
                    rowOneValue.setText(specList.get(x).getValue());
                } else {
                    y = y - 1;
                    Log.d("TAG Y", "" + y);
                    rowOne.setVisibility(View.GONE);
                    rowTwo.setVisibility(View.GONE);
                }
            }

            // Even y gives a white row background and a grey value; odd y gives a grey key and a
            // white value. The image row's key alternates white and grey in the same way.
            if (y % 2 == 0) {
                rowOne.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rowOneValue.setBackgroundColor(Color.parseColor("#CCCCCC"));
                rowTwoKey.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                rowOneKey.setBackgroundColor(Color.parseColor("#CCCCCC"));
                rowOneValue.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rowTwoKey.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }


            // Hidden rows are added too, but with GONE visibility they take no space.
            specListLayout.addView(dynamicView);
        }

        // Refreshes the price label after the table is rebuilt.
        getTotal();
    }


    /**
     * Fill the horizontal thumbnail list and show the first image in the large view
     */

    private void RecyclerOne() {
        recyclerOne = (RecyclerView) findViewById(R.id.recycler_one);
        // A second, horizontal layout manager is set further down; that one is in effect when the
        // adapter is attached.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerOne.setLayoutManager(mLayoutManager);
        // Positions reported by the touch listener index imagesthumb directly, so the adapter must
        // keep the list in the same order.
        recyclerOne.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                loadImageFromURL(imagesthumb.get(position), megaImageView);
                currentselectedimage = imagesthumb.get(position);
            }
        }));
        recyclerOne.setHasFixedSize(true);
        recyclerOne.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Needs at least one element. The success handler adds three URLs just before calling this
        // method, so index 0 exists on that path.
        loadImageFromURL(imagesthumb.get(0), megaImageView);
        currentselectedimage = imagesthumb.get(0);
        ProductDetailThumbnailRecyclerViewAdapter adapter = new ProductDetailThumbnailRecyclerViewAdapter(OrderDetailsByOid.this, imagesthumb);
        recyclerOne.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces only spaces with %20 so that paths containing spaces form usable request URLs;
     * every other character is passed through unchanged.
     */
    private void loadImageFromURL(String url, ImageView imgView) {
        //load with help of image URL:
        String imgUrl = url.replace(" ", "%20");
        // Shows the launcher icon while loading and for an empty URL, and caches results in memory
        // and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_launcher)
                .showImageForEmptyUrl(R.mipmap.ic_launcher)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Initialises the shared loader singleton with the default configuration before every
        // display call.
        imageLoader.init(ImageLoaderConfiguration.createDefault(OrderDetailsByOid.this));

        // Loading runs asynchronously. The listener methods are empty, so nothing else reacts when
        // a load completes or fails.
        imageLoader.displayImage(imgUrl, imgView, options, new ImageLoadingListener() {

            @Override
            public void onLoadingComplete() {
            }

            @Override
            public void onLoadingFailed() {
            }

            @Override
            public void onLoadingStarted() {
            }
        });
        Log.d("ImageLoader", ImageLoader.getInstance().toString());
    }

    /**
     * Show the currently selected image full screen
     */

    private void showfullScreenImage() {
        // Passes the currently selected URL under the "URLIMAGE" extra.
        Intent i = new Intent(this, FullScreenImageActivity.class);
        i.putExtra("URLIMAGE", currentselectedimage);
        startActivity(i);
    }


    /**
     * Posts uid and oid as form parameters and shows a progress bar until the response is handled.
     * A successful response fills the screen and the temp_spec table; a failed request shows a
     * message and closes the activity.
     */
    private void restProduct(int pid) {
        System.out.println("url is  : " + pid);

        final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(this);
        pbar.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The uid parameter is the fixed string "1".
        params.put("uid", "1");
        params.put("oid", pid);

        System.out.println("url is  : " + Constants.GET_ORDERS_BY_OID);

        client.post(Constants.GET_ORDERS_BY_OID, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"

                System.out.println("response is : ");
                // Decodes the body with the platform's default charset.
                String response = new String(responseBody);
                System.out.println("response is : " + response);

                JSONObject json = null;

                try {
                    json = new JSONObject(response);
                    System.out.println("json   : " + json.toString());
                    System.out.println(json.getInt("success"));
                    // Any other success value shows a toast and hides the progress bar, but leaves
                    // the activity open.
                    if (json.getInt("success") == 1) {
                        try {
                            // A missing "orderDetails" or "main" object throws JSONException,
                            // which ends in the outer catch: toast, then finish.
                            JSONObject groupedData = json.getJSONObject("orderDetails");
                            JSONObject obj = groupedData.getJSONObject("main");
                            // Defaults are empty, so a missing image key produces a thumbnail URL
                            // equal to the root URL alone.
                            String title, img1 = "", img2 = "", img3 = "", height = "", width = "", thikness = "";
                            if (obj.has("title")) {
                                if (!obj.isNull("title")) {
                                    title = obj.getString("title") != null ? obj.getString("title") : "";
                                }
                            }
                            if (obj.has("img1")) {
                                if (!obj.isNull("img1")) {
                                    img1 = obj.getString("img1") != null ? obj.getString("img1") : " ";
                                }
                            }

                            if (obj.has("img2")) {
                                if (!obj.isNull("img2")) {
                                    img2 = obj.getString("img2") != null ? obj.getString("img2") : " ";
                                }
                            }
                            if (obj.has("img3")) {
                                if (!obj.isNull("img3")) {
                                    img3 = obj.getString("img3") != null ? obj.getString("img3") : " ";
                                }
                            }

                            // Value then unit. For example, height "2100" with height_unit "mm"
                            // shows "2100 mm"; a unit without a value shows " mm".
                            if (obj.has("height")) {
                                if (!obj.isNull("height")) {
                                    height = obj.getString("height") != null ? obj.getString("height") : " ";
                                    productHeight.setText(height);
                                }
                            }
                            if (obj.has("height_unit")) {
                                if (!obj.isNull("height_unit")) {
                                    height += " " + (obj.getString("height_unit") != null ? obj.getString("height_unit") : " ");
                                    productHeight.setText(height);
                                }
                            }

                            if (obj.has("width")) {
                                if (!obj.isNull("width")) {
                                    width = obj.getString("width") != null ? obj.getString("width") : " ";
                                    productWidth.setText(width);
                                }
                            }
                            if (obj.has("width_unit")) {
                                if (!obj.isNull("width_unit")) {
                                    width += " " + (obj.getString("width_unit") != null ? obj.getString("width_unit") : " ");
                                    productWidth.setText(width);
                                }
                            }

                            if (obj.has("thickness")) {
                                if (!obj.isNull("thickness")) {
                                    thikness = obj.getString("thickness") != null ? obj.getString("thickness") : " ";
                                    productThickness.setText(thikness);
                                }
                            }
                            if (obj.has("thickness_unit")) {
                                if (!obj.isNull("thickness_unit")) {
                                    thikness += " " + (obj.getString("thickness_unit") != null ? obj.getString("thickness_unit") : " ");
                                    productThickness.setText(thikness);
                                }
                            }

                            // Unlike the other fields, these two keys are read without has()
                            // checks, so a response missing either one throws JSONException, and
                            // the screen shows a toast and finishes.
                            String dealer_price = obj.getString("dealer_price") != null ? obj.getString("dealer_price") : " ";
                            String retail_price = obj.getString("retail_price") != null ? obj.getString("retail_price") : " ";
                            // For example, a userType of 1 or 2 selects dealer_price, and 3
                            // selects retail_price.
                            standardProductPrice = Constants.userType <= 2 ? dealer_price : retail_price;

                            // Only stored here; getTotal displays it when the next save or table
                            // load runs.
                            if (obj.has("total_price")) {
                                if (!obj.isNull("total_price")) {
                                    totalprice = obj.getString("total_price") != null ? obj.getString("total_price") : " ";
                                }
                            }

                            if (obj.has("description")) {
                                if (!obj.isNull("description")) {
                                    String des = obj.getString("description") != null ? obj.getString("description") : " ";
                                    TextView descriptionTxt = (TextView) findViewById(R.id.description);
                                    descriptionTxt.setText(des);
                                }
                            }


                            // Each option group follows one pattern. A present, non-null object
                            // has its "value" and "image" stored; a missing or null group still
                            // gets a row, with an empty value and image, which loadSpecList then
                            // hides.
                            if (obj.has("colour_chart")) {
                                if (!obj.isNull("colour_chart")) {
                                    JSONObject colour_chart = obj.getJSONObject("colour_chart");
                                    // Arguments are the display label, the master type key, the
                                    // charge-or-discount marker and the row type that picks the
                                    // image layout.
                                    saveMaster("Door Colour", "colour_chart", pid, colour_chart, "charge", "withImage");
                                } else {
                                    saveMaster("Door Colour", "colour_chart", pid, null, "charge", "withImage");
                                }
                            } else {
                                saveMaster("Door Colour", "colour_chart", pid, null, "charge", "withImage");
                            }


                            if (obj.has("picture_code")) {
                                if (!obj.isNull("picture_code")) {
                                    JSONObject picture_code = obj.getJSONObject("picture_code");
                                    saveMaster("Picture And Code", "picture_code", pid, picture_code, "charge", "withImage");
                                } else {
                                    saveMaster("Picture And Code", "picture_code", pid, null, "charge", "withImage");
                                }
                            } else {
                                saveMaster("Picture And Code", "picture_code", pid, null, "charge", "withImage");
                            }

                            if (obj.has("wooden_grains")) {
                                if (!obj.isNull("wooden_grains")) {
                                    JSONObject wooden_grains = obj.getJSONObject("wooden_grains");
                                    saveMaster("Wooden Grains", "wooden_grains", pid, wooden_grains, "charge", "withImage");
                                } else {
                                    saveMaster("Wooden Grains", "wooden_grains", pid, null, "charge", "withImage");
                                }
                            } else {
                                saveMaster("Wooden Grains", "wooden_grains", pid, null, "charge", "withImage");
                            }


                            if (obj.has("glass_colour")) {
                                if (!obj.isNull("glass_colour")) {
                                    JSONObject glass_colour = obj.getJSONObject("glass_colour");
                                    saveMaster("Glass Colour", "glass_colour", pid, glass_colour, "charge", "withImage");
                                } else {
                                    saveMaster("Glass Colour", "glass_colour", pid, null, "charge", "withImage");
                                }
                            } else {
                                saveMaster("Glass Colour", "glass_colour", pid, null, "charge", "withImage");
                            }

                            if (obj.has("lock_type")) {
                                if (!obj.isNull("lock_type")) {
                                    JSONObject lock_type = obj.getJSONObject("lock_type");
                                    saveMaster("Lock", "lock_type", pid, lock_type, "charge", "withImage");
                                } else {
                                    saveMaster("Lock", "lock_type", pid, null, "charge", "withImage");
                                }
                            } else {
                                saveMaster("Lock", "lock_type", pid, null, "charge", "withImage");
                            }

                            if (obj.has("fitting_material")) {
                                if (!obj.isNull("fitting_material")) {
                                    JSONObject fitting_material = obj.getJSONObject("fitting_material");
                                    saveMaster("Fitting Materials", "fitting_material", pid, fitting_material, "charge", "withImage");
                                } else {
                                    saveMaster("Fitting Materials", "fitting_material", pid, null, "charge", "withImage");
                                }
                            } else {
                                saveMaster("Fitting Materials", "fitting_material", pid, null, "charge", "withImage");
                            }

                            if (obj.has("frame")) {
                                if (!obj.isNull("frame")) {
                                    JSONObject frame = obj.getJSONObject("frame");
                                    saveMaster("Frame", "frame", pid, frame, "charge", "withImage");
                                } else {
                                    saveMaster("Frame", "frame", pid, null, "charge", "withImage");
                                }
                            } else {
                                saveMaster("Frame", "frame", pid, null, "charge", "withImage");
                            }

                            // The "additional" object is required; if it is missing, JSONException
                            // ends the handler in the outer catch.
                            JSONObject additionalData = groupedData.getJSONObject("additional");

                            // Additional entries are stored as plain strings without images. A
                            // missing or null key stores "NILL", which the table treats as hidden.
                            if (additionalData.has("additional_charges_two_side_wood_shade")) {
                                if (!additionalData.isNull("additional_charges_two_side_wood_shade")) {
                                    String additional_charges_two_side_wood_shade = additionalData.getString("additional_charges_two_side_wood_shade");
                                    saveMasterAdditional("Two Side WoodShade", "additional_charges_two_side_wood_shade", pid, additional_charges_two_side_wood_shade, "charge", "withoutImage");
                                } else {
                                    saveMasterAdditional("Two Side WoodShade", "additional_charges_two_side_wood_shade", pid, "NILL", "charge", "withoutImage");
                                }
                            } else {
                                saveMasterAdditional("Two Side WoodShade", "additional_charges_two_side_wood_shade", pid, "NILL", "charge", "withoutImage");
                            }


                            if (additionalData.has("additional_charges_one_side_wood_shade")) {
                                if (!additionalData.isNull("additional_charges_one_side_wood_shade")) {
                                    String additional_charges_one_side_wood_shade = additionalData.getString("additional_charges_one_side_wood_shade");
                                    saveMasterAdditional("One Side WoodShade", "additional_charges_one_side_wood_shade", pid, additional_charges_one_side_wood_shade, "charge", "withoutImage");
                                } else {
                                    saveMasterAdditional("One Side WoodShade", "additional_charges_one_side_wood_shade", pid, "NILL", "charge", "withoutImage");
                                }
                            } else {
                                saveMasterAdditional("One Side WoodShade", "additional_charges_one_side_wood_shade", pid, "NILL", "charge", "withoutImage");
                            }


                            if (additionalData.has("additional_charges_special_baby_latch")) {
                                if (!additionalData.isNull("additional_charges_special_baby_latch")) {
                                    String additional_charges_special_baby_latch = additionalData.getString("additional_charges_special_baby_latch");
                                    saveMasterAdditional("Special Baby Latch", "additional_charges_special_baby_latch", pid, additional_charges_special_baby_latch, "charge", "withoutImage");
                                } else {
                                    saveMasterAdditional("Special Baby Latch", "additional_charges_special_baby_latch", pid, "NILL", "charge", "withoutImage");
                                }
                            } else {
                                saveMasterAdditional("Special Baby Latch", "additional_charges_special_baby_latch", pid, "NILL", "charge", "withoutImage");
                            }


                            if (additionalData.has("additional_charges_heavy_frame")) {
                                if (!additionalData.isNull("additional_charges_heavy_frame")) {
                                    String additional_charges_heavy_frame = additionalData.getString("additional_charges_heavy_frame");
                                    saveMasterAdditional("Heavy Frame", "additional_charges_heavy_frame", pid, additional_charges_heavy_frame, "charge", "withoutImage");
                                } else {
                                    saveMasterAdditional("Heavy Frame", "additional_charges_heavy_frame", pid, "NILL", "charge", "withoutImage");
                                }
                            } else {
                                saveMasterAdditional("Heavy Frame", "additional_charges_heavy_frame", pid, "NILL", "charge", "withoutImage");
                            }


                            if (additionalData.has("additional_charges_bedroom_size")) {
                                if (!additionalData.isNull("additional_charges_bedroom_size")) {
                                    String additional_charges_bedroom_size = additionalData.getString("additional_charges_bedroom_size");
                                    saveMasterAdditional("Bedroom Size", "additional_charges_bedroom_size", pid, additional_charges_bedroom_size, "charge", "withoutImage");
                                } else {
                                    saveMasterAdditional("Bedroom Size", "additional_charges_bedroom_size", pid, "NILL", "charge", "withoutImage");
                                }
                            } else {
                                saveMasterAdditional("Bedroom Size", "additional_charges_bedroom_size", pid, "NILL", "charge", "withoutImage");
                            }


                            // Discount entries are marked "discount" in the crdbt column instead
                            // of "charge".
                            if (additionalData.has("additional_discount_frame")) {
                                if (!additionalData.isNull("additional_discount_frame")) {
                                    String additional_discount_frame = additionalData.getString("additional_discount_frame");
                                    saveMasterAdditional("Discount on Frame", "additional_discount_frame", pid, additional_discount_frame, "discount", "withoutImage");
                                } else {
                                    saveMasterAdditional("Discount on Frame", "additional_discount_frame", pid, "NILL", "discount", "withoutImage");
                                }
                            } else {
                                saveMasterAdditional("Discount on Frame", "additional_discount_frame", pid, "NILL", "discount", "withoutImage");
                            }


                            if (additionalData.has("additional_discount_lock_latch")) {
                                if (!additionalData.isNull("additional_discount_lock_latch")) {
                                    String additional_discount_lock_latch = additionalData.getString("additional_discount_lock_latch");
                                    saveMasterAdditional("Discount on Lock/Latch", "additional_discount_lock_latch", pid, additional_discount_lock_latch, "discount", "withoutImage");
                                } else {
                                    saveMasterAdditional("Discount on Lock/Latch", "additional_discount_lock_latch", pid, "NILL", "discount", "withoutImage");
                                }
                            } else {
                                saveMasterAdditional("Discount on Lock/Latch", "additional_discount_lock_latch", pid, "NILL", "discount", "withoutImage");
                            }


                            if (additionalData.has("additional_discount_fitting_hardware_total")) {
                                if (!additionalData.isNull("additional_discount_fitting_hardware_total")) {
                                    String additional_discount_fitting_hardware_total = additionalData.getString("additional_discount_fitting_hardware_total");
                                    saveMasterAdditional("Discount on Hardware Fitting Total", "additional_discount_fitting_hardware_total", pid, additional_discount_fitting_hardware_total, "discount", "withoutImage");
                                } else {
                                    saveMasterAdditional("Discount on Hardware Fitting Total", "additional_discount_fitting_hardware_total", pid, "NILL", "discount", "withoutImage");
                                }
                            } else {
                                saveMasterAdditional("Discount on Hardware Fitting Total", "additional_discount_fitting_hardware_total", pid, "NILL", "discount", "withoutImage");
                            }


                            if (additionalData.has("additional_discount_fitting_labour_total")) {
                                if (!additionalData.isNull("additional_discount_fitting_labour_total")) {
                                    String additional_discount_fitting_labour_total = additionalData.getString("additional_discount_fitting_labour_total");
                                    saveMasterAdditional("Discount on Fitting Labour Total", "additional_discount_fitting_labour_total", pid, additional_discount_fitting_labour_total, "discount", "withoutImage");
                                } else {
                                    saveMasterAdditional("Discount on Fitting Labour Total", "additional_discount_fitting_labour_total", pid, "NILL", "discount", "withoutImage");
                                }
                            } else {
                                saveMasterAdditional("Discount on Fitting Labour Total", "additional_discount_fitting_labour_total", pid, "NILL", "discount", "withoutImage");
                            }


                            // Unlike the keys above, efp writes a row only when efp is present,
                            // not null and has a "param_value" key. A present efp with a null
                            // param_value stores "NILL"; in every other case no row is written at
                            // all.
                            if (groupedData.has("efp")) {
                                if (!groupedData.isNull("efp")) {
                                    JSONObject efp = groupedData.getJSONObject("efp");
                                    if (efp.has("param_value")) {
                                        if (!efp.isNull("param_value")) {
                                            Log.d("TAg", "inside if");
                                            saveMasterAdditional("Edge Filling Panel", "additional_charges_edge_filling_panel", pid, efp.getString("param_value"), "charge", "withoutImage");
                                        } else {
                                            Log.d("TAg", "inside else");
                                            saveMasterAdditional("Edge Filling Panel", "additional_charges_edge_filling_panel", pid, "NILL", "charge", "withoutImage");
                                        }
                                    }
                                }
                            }


                            // Added in img1, img2, img3 order, which fixes thumbnail positions 0,
                            // 1 and 2.
                            imagesthumb.add(Constants.rootUrl + img1);
                            imagesthumb.add(Constants.rootUrl + img2);
                            imagesthumb.add(Constants.rootUrl + img3);

                            // Must run after the three URLs are added, because RecyclerOne reads
                            // element 0.
                            RecyclerOne();

                            // Runs after all the inserts above, so the table includes every row
                            // just written for this pid.
                            loadSpecList();

                        } catch (SQLException e) {
                            Log.d("error000", e.toString());
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "No Slider Found!", Toast.LENGTH_LONG).show();
                    }
                    // Reached only when no JSONException occurred. On the exception path the
                    // activity finishes instead.
                    pbar.hide();

                } catch (JSONException e) {
                    // Missing keys or malformed JSON anywhere in the handler land here, including
                    // a missing dealer_price or additional object, and close the screen.
                    Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]! " + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    finish();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called when the request fails

                pbar.hide();
                // 404 and 500 get specific messages, and the 500 message includes the body when
                // there is one. Every other status, such as a connection that never got a
                // response, shows the connection message. All three cases close the activity.
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end " + (responseBody != null ? new String(responseBody) : ""), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                }
                finish();

            }
        });
    }


    /**
     * Inserts one row for an option group. A null object stores empty strings for value and image;
     * otherwise "value" and "image" must both be present, or getString throws and the toast is
     * shown with no insert. Values are passed as bound arguments, so they are stored literally,
     * and pid is stored as text. The price label is refreshed after every call.
     */
    void saveMaster(String masterName, String masterType, Integer pid, JSONObject jObject, String crdbt, String rowType) {
        String paramValue = "";
        String image = "";
        try {
            if (jObject != null) {
                paramValue = jObject.getString("value") != null ? jObject.getString("value") : " ";
                image = jObject.getString("image") != null ? jObject.getString("image") : " ";
            }
            try {
                String qry = "INSERT INTO temp_spec(pid,name,param_value,master_type,image,crdbt,rowtype) VALUES(?,?,?,?,?,?,?);";
                mydb = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
                mydb.execSQL(qry, new Object[]{String.valueOf(pid), masterName, paramValue, masterType, image, crdbt, rowType});
                mydb.close();
            } catch (SQLException e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        getTotal();
    }

    /**
     * Same as saveMaster but for plain string entries: no image column is written, and paramValue,
     * including "NILL", is stored exactly as given.
     */
    void saveMasterAdditional(String masterName, String masterType, Integer pid, String paramValue, String crdbt, String rowType) {
        try {
            String qry = "INSERT INTO temp_spec(pid,name,param_value,master_type,crdbt,rowtype) VALUES(?,?,?,?,?,?);";
            mydb = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
            mydb.execSQL(qry, new Object[]{String.valueOf(pid), masterName, paramValue, masterType, crdbt, rowType});
            mydb.close();
        } catch (SQLException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        getTotal();
    }

    /**
     * onResume also runs straight after onCreate, before the response arrives, and calls getTotal
     * then as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The shared flag is reset before the reload, so each time it is set to 1 causes exactly
        // one table rebuild here.
        if (Constants.realoadStatus == 1) {
            Constants.realoadStatus = 0;
            loadSpecList();
        }
        getTotal();
    }

    /**
     * Show the order's total price
     */
    private void getTotal() {
        // Shows the server's total_price string unformatted after the "Rs." prefix; before the
        // response it shows "Rs." alone.
        totalPrice.setText("Rs." + totalprice);
    }
}
