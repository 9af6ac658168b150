/*
 * Builds a door-customisation screen from option catalogues fetched from the server, and keeps
 * each choice in the local SQLite table temp_spec. restMasters posts to
 * Constants.GET_ALL_MASTER_URL. It converts each category array into a list bound to a horizontal
 * RecyclerView, and stores add-on prices in map. Picking an item, toggling a checkbox or choosing
 * a radio option UPDATEs the temp_spec row for the pid and master_type, then getTotal shows
 * charges minus discounts. Only UPDATE is issued, so the rows must already exist: a choice with no
 * matching row changes nothing.
 */
package in.brabevel.xmarkdoors.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.brabevel.xmarkdoors.R;
import in.brabevel.xmarkdoors.utils.Constants;
import in.brabevel.xmarkdoors.utils.ProgressBarHandlerRegular;
import in.brabevel.xmarkdoors.utils.RecyclerItemClickListener;
import in.brabevel.xmarkdoors.utils.adapter.SpecRecyclerViewAdapter;
import in.brabevel.xmarkdoors.utils.model.SpecModal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself for both checkbox and radio-group changes; the two onCheckedChanged overloads
 * are told apart by parameter types, so one instance serves every option control on the screen.
 */
public class Customize extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener{
    /**
     * recyclerAddition and recyclerCategory are declared alongside the others but are not looked
     * up in initView.
     */
    private RecyclerView recyclerGlasscolor,recyclerColorCart,recyclerPictureCode,recyclerWoodGrain,recyclerLock,recyclerFittingMettirial,recyclerFrames,recyclerAddition,recyclerCategory;
    private TextView glassCategoryName,colorChartCategoryName,picturCodeCategoryName,woodGrainsCategoryName,woodGrainsCategoryPrice,lockCategoryName,
            lockCategoryPrice,fittingMaterialsCategoryName,fittingMaterialsCategoryPrice,framesCategoryName,framesCategoryPrice,totalPrice;
    /**
     * Finishes the screen when tapped; choices were already written to temp_spec as they were
     * made.
     */
    Button onSaveMyRequrBtn;
    private CheckBox checkBoxAddOneSideWoodShade ,checkBoxAddTwoSideWoodShade,checkBoxAddSpecialBabyLatch,checkBoxAddHeavyFrame,
            checkBoxAddBedroomSize,checkBoxDiscountonFrame,checkBoxDiscountonLockLatch,checkBoxDiscountonHardwareFittingTotal,checkBoxDiscountonFittingLabourTotal;

    /**
     * Holds the two edge-filling-panel options, which share a single temp_spec row.
     */
    private RadioGroup radioGp_EdgeFillingPanel;
    /**
     * Reassigned from getIntent in onCreate and inside the add-button handler.
     */
    Intent i;
    /**
     * Opened and closed inside each database method, so it is only open during one update or
     * query.
     */
    SQLiteDatabase mydb;
    /**
     * Product key sent with every temp_spec UPDATE and SUM; taken from the "PID" extra, defaulting
     * to 3 when the extra is absent.
     */
    int pid;

    /**
     * Each category list is replaced wholesale by restMasters, not appended to, so a repeated
     * response does not duplicate items.
     */
    List<SpecModal> specGlassthumb = new ArrayList<>();
    List<SpecModal> speccolorChartthumb = new ArrayList<>();
    List<SpecModal> picturCodethumb = new ArrayList<>();
    List<SpecModal> woodGrainethumb = new ArrayList<>();
    List<SpecModal> lockthumb = new ArrayList<>();
    List<SpecModal> fittingMettirialthumb = new ArrayList<>();
    List<SpecModal> framethumb = new ArrayList<>();
    List<SpecModal> additionalthumb = new ArrayList<>();
    /**
     * Maps an add-on key such as "additional_charges_heavy_frame" to its price string; filled only
     * once the server response is parsed, and get returns null for any key not yet stored.
     */
    Map<String,String> map = new HashMap<String,String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);

        // Must run before anything below, because every later step dereferences the views it looks
        // up.
        initView();
        getMastersDatas();

        onSaveMyRequrBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
               finish();

            }
        });
        // Asynchronous: the request returns at once and its callbacks fill the lists later, so
        // nothing after this line can rely on the catalogue data being present.
        restMasters(2);
        i = getIntent();
        // Set before the listeners are attached and before getTotal, since both the SQL in
        // getTotal and every checkbox or radio update read this field.
        pid = i.getIntExtra("PID",3);
        // Attaching a listener does not fire it for the box's current state, so temp_spec changes
        // only when the user toggles a control.
        checkBoxAddOneSideWoodShade.setOnCheckedChangeListener(this);
        checkBoxAddTwoSideWoodShade.setOnCheckedChangeListener(this);
        checkBoxAddSpecialBabyLatch.setOnCheckedChangeListener(this);
        checkBoxAddHeavyFrame.setOnCheckedChangeListener(this);
        checkBoxAddBedroomSize.setOnCheckedChangeListener(this);
        checkBoxDiscountonFrame.setOnCheckedChangeListener(this);
        checkBoxDiscountonLockLatch.setOnCheckedChangeListener(this);
        checkBoxDiscountonHardwareFittingTotal.setOnCheckedChangeListener(this);
        checkBoxDiscountonFittingLabourTotal.setOnCheckedChangeListener(this);
        radioGp_EdgeFillingPanel.setOnCheckedChangeListener(this);

        // Shows the total already stored for this pid when the screen opens, before any choice is
        // made.
        getTotal();
    }




    // initialize xml elemnts
    private void initView() {
        // Every view id must exist in activity_customize; a missing id makes findViewById return
        // null, and the first call on that view fails.
        onSaveMyRequrBtn = (Button) findViewById(R.id.onSaveMyRequrBtn);
        recyclerGlasscolor = (RecyclerView) findViewById(R.id.recycler_glass_color);
        recyclerColorCart = (RecyclerView) findViewById(R.id.recycler_color_cart);
        recyclerPictureCode = (RecyclerView) findViewById(R.id.recycler_picture_code);
        recyclerWoodGrain = (RecyclerView) findViewById(R.id.recycler_wood_grain);
        recyclerLock = (RecyclerView) findViewById(R.id.recycler_lock);
        recyclerFittingMettirial = (RecyclerView) findViewById(R.id.recycler_fitting_mettirial);
        recyclerFrames = (RecyclerView) findViewById(R.id.recycler_frames);

        glassCategoryName = (TextView)findViewById(R.id.glassCategoryName);
        colorChartCategoryName = (TextView)findViewById(R.id.colorChartCategoryName);
        picturCodeCategoryName = (TextView)findViewById(R.id.picturCodeCategoryName);
        woodGrainsCategoryName = (TextView)findViewById(R.id.woodGrainsCategoryName);
        woodGrainsCategoryPrice = (TextView)findViewById(R.id.woodGrainsCategoryPrice);
        lockCategoryName = (TextView)findViewById(R.id.lockCategoryName);
        lockCategoryPrice = (TextView)findViewById(R.id.lockCategoryPrice);
        fittingMaterialsCategoryName = (TextView)findViewById(R.id.fittingMaterialsCategoryName);
        fittingMaterialsCategoryPrice = (TextView)findViewById(R.id.fittingMaterialsCategoryPrice);
        framesCategoryName = (TextView)findViewById(R.id.framesCategoryName);
        framesCategoryPrice = (TextView)findViewById(R.id.framesCategoryPrice);
        checkBoxAddOneSideWoodShade=(CheckBox)findViewById(R.id.checkBoxAddOneSideWoodShade);
        checkBoxAddTwoSideWoodShade=(CheckBox)findViewById(R.id.checkBoxAddTwoSideWoodShade);
        checkBoxAddSpecialBabyLatch=(CheckBox)findViewById(R.id.checkBoxAddSpecialBabyLatch);
        checkBoxAddHeavyFrame=(CheckBox)findViewById(R.id.checkBoxAddHeavyFrame);
        checkBoxAddBedroomSize=(CheckBox)findViewById(R.id.checkBoxAddBedroomSize);
        checkBoxDiscountonFrame=(CheckBox)findViewById(R.id.checkBoxDiscountonFrame);
        checkBoxDiscountonLockLatch=(CheckBox)findViewById(R.id.checkBoxDiscountonLockLatch);
        checkBoxDiscountonHardwareFittingTotal=(CheckBox)findViewById(R.id.checkBoxDiscountonHardwareFittingTotal);
        checkBoxDiscountonFittingLabourTotal=(CheckBox)findViewById(R.id.checkBoxDiscountonFittingLabourTotal);
        radioGp_EdgeFillingPanel=(RadioGroup)findViewById(R.id.radioGp_EdgeFillingPanel);

        // Target of every getTotal refresh.
        totalPrice = (TextView)findViewById(R.id.customTotal);

    }


    //recycler view adapter
    private   void RecyclerSetDatas(RecyclerView recycleview, final List<SpecModal> specDetails, final TextView name, final TextView price,final String masterType) {
        // Binds one category list to a RecyclerView and makes its rows selectable. name receives
        // the chosen title; price receives the chosen price, and is null for the three categories
        // priced at zero. masterType is the temp_spec row the choice is written to. This first
        // vertical layout manager is replaced further down.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Customize.this);
        recycleview.setLayoutManager(mLayoutManager);
        // The button and image handlers are attached inside the item-click callback, so they only
        // exist for a row after that callback has run for it; position is captured for the lookups
        // below.
        recycleview.addOnItemTouchListener(new RecyclerItemClickListener(Customize.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {

                        final Button btn = (Button) view.findViewById(R.id.row_item_add_btn);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Indexes the same list object that the adapter displays, so
                                // position points at the item the user saw.
                                name.setText(specDetails.get(position).getTitle());
                                Log.d("price is is :",specDetails.get(position).getPrice()+"");
                                String paramvalue = specDetails.get(position).getTitle();
                                String image = specDetails.get(position).getImage();
                                String priceString = specDetails.get(position).getPrice();
                                // Reads pid again from the launching intent with the same key and
                                // default as onCreate, so the value matches the field.
                                i = getIntent();
                                int pid = i.getIntExtra("PID",3);
                                // The glass, colour-chart and picture-code categories are passed a
                                // null price view. Their branch never calls setText, and the price
                                // written is forced to "0.0", so these choices do not change the
                                // total.
                                if(masterType.equals("glass_colour") || masterType.equals("colour_chart") || masterType.equals("picture_code"))
                                {
                                    priceString = "0.0";

                                }
                                else
                                price.setText("Rs."+specDetails.get(position).getPrice());

                                // Writes the choice to temp_spec and then recomputes the displayed
                                // total through getTotal.
                                updateMaster(paramvalue,image,priceString ,String.valueOf(pid),masterType);
                            }
                        });
                        ImageView img = (ImageView) view.findViewById(R.id.row_glass_color_image);

                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String image = specDetails.get(position).getImage();
                                Intent i = new Intent(Customize.this, FullScreenImageActivity.class);
                                // The item's image value is relative, so the full address is the
                                // root URL followed by that path.
                                i.putExtra("URLIMAGE", Constants.rootUrl + image);
                                startActivity(i);
                            }
                        });
                    }
                })
        );
        recycleview.setHasFixedSize(true);
        // Replaces the manager set at the top of the method, so rows scroll horizontally.
        recycleview.setLayoutManager(new LinearLayoutManager(Customize.this, LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is created on every call; each call also adds another item touch listener
        // to the same RecyclerView.
        SpecRecyclerViewAdapter adapter = new SpecRecyclerViewAdapter(Customize.this, specDetails);
        recycleview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }



   /**
    * Called from onCreate before the request is sent.
    */
   private void getMastersDatas() {

    }


    // get masters datas from server
   private void restMasters(int pid) {
      // The progress indicator is hidden on every outcome: success, success flag not 1, bad JSON
      // and HTTP failure.
      final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(Customize.this);
      pbar.show();
       AsyncHttpClient client = new AsyncHttpClient();
       RequestParams params = new RequestParams();
       System.out.println("url is  : " + Constants.GET_ALL_MASTER_URL);
       // Posts an empty parameter set. The response must be a JSON object whose integer "success"
       // is 1, with a "master" object holding seven category arrays and an "additional" object.
       client.post(Constants.GET_ALL_MASTER_URL, params, new AsyncHttpResponseHandler() {
           @Override
           public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
               System.out.println("response is : ");
               String response = new String(responseBody);
               System.out.println("response is : " + response);
               JSONObject json;
               try {
                   json = new JSONObject(response);
                   System.out.println("json   : " + json.toString());
                   System.out.println(json.getInt("success"));
                   // Any other success value leaves the lists empty and shows a message, but the
                   // screen stays open.
                   if (json.getInt("success") == 1) {
                       try {
                           JSONObject obj = json.getJSONObject("master");
                           JSONArray color_chart = obj.getJSONArray("color_chart");
                           // Each array must be present: a missing key throws JSONException, which
                           // reaches the outer catch, shows the invalid-response message and
                           // closes the screen.
                           speccolorChartthumb = convertJsonarry(color_chart);
                           JSONArray picture_code = obj.getJSONArray("picture_code");
                           picturCodethumb = convertJsonarry(picture_code);
                           JSONArray glass_colour = obj.getJSONArray("glass_colour");
                           specGlassthumb = convertJsonarry(glass_colour);
                           JSONArray wood_n_grains = obj.getJSONArray("wood_n_grains");
                           woodGrainethumb = convertJsonarry(wood_n_grains);
                           JSONArray lock = obj.getJSONArray("lock");
                           lockthumb = convertJsonarry(lock);
                           JSONArray fitting_materials = obj.getJSONArray("fitting_materials");
                           fittingMettirialthumb = convertJsonarry(fitting_materials);
                           JSONArray frames = obj.getJSONArray("frames");
                           framethumb = convertJsonarry(frames);
                           JSONObject additional = obj.getJSONObject("additional");
                            // Fills map with the add-on prices; done before binding so the
                            // checkbox handlers can find prices once the user interacts.
                            additionalJsonobj(additional);
                           // The last argument is the temp_spec master_type value, not the JSON
                           // key, e.g. the "color_chart" array is written under "colour_chart".
                           RecyclerSetDatas(recyclerGlasscolor,specGlassthumb,glassCategoryName,null,"glass_colour");
                           RecyclerSetDatas(recyclerColorCart,speccolorChartthumb,colorChartCategoryName,null,"colour_chart");
                           RecyclerSetDatas(recyclerPictureCode,picturCodethumb,picturCodeCategoryName,null,"picture_code");
                           RecyclerSetDatas(recyclerWoodGrain,woodGrainethumb,woodGrainsCategoryName,woodGrainsCategoryPrice,"wooden_grains");
                           RecyclerSetDatas(recyclerLock,lockthumb,lockCategoryName,lockCategoryPrice,"lock_type");
                           RecyclerSetDatas(recyclerFittingMettirial,fittingMettirialthumb,fittingMaterialsCategoryName,fittingMaterialsCategoryPrice,"fitting_material");
                           RecyclerSetDatas(recyclerFrames,framethumb,framesCategoryName,framesCategoryPrice,"frame");

                       } catch (SQLException e) {
                           Log.d("error000", e.toString());
                       }
                   } else {


                       // Shown when the server replies with a success value other than 1.
                       Toast.makeText(getApplicationContext(), "No Slider Found!", Toast.LENGTH_LONG).show();
                   }
                   pbar.hide();
               } catch (JSONException e) {
                   pbar.hide();
                   Toast.makeText(
                           getApplicationContext(),
                           "Error Occured [Server's JSON response might be invalid]!",
                           Toast.LENGTH_LONG).show();
                   e.printStackTrace();
                   // A malformed response closes the screen instead of leaving it with empty
                   // lists.
                   finish();

               }
           }

           @Override
           public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

               // Every HTTP failure hides the progress indicator, shows one of three messages
               // chosen by status code, and then closes the screen.
               pbar.hide();

               // When Http response code is '404'
               if (statusCode == 404) {
                   Toast.makeText(getApplicationContext(),
                           "Requested resource not found",
                           Toast.LENGTH_LONG).show();
               }
               // When Http response code is '500'
               else if (statusCode == 500) {
                   Toast.makeText(
                           getApplicationContext(),
                           "Something went wrong at server end " + (responseBody != null ? new String(responseBody) : ""),
                           Toast.LENGTH_LONG).show();
               }
               // When Http response code other than 404, 500
               else {
                   Toast.makeText(
                           getApplicationContext(),
                           "Please connect to Internet and try again!",
                           Toast.LENGTH_LONG).show();
               }
               // Runs for every status code, so the screen never stays open without catalogue
               // data.
               finish();
           }
       });
    }


    // Update temp_spec table
    void updateMaster(String paramvalue, String image, String price, String pid, final String masterType)
    {
        // Overwrites the title, image and price of the single row matching pid and master_type
        // through bound parameters. If no row matches, nothing is written and no error is raised.
        try {
            String strSQL = "UPDATE temp_spec SET param_value = ?,image=?,price=? WHERE pid= ? AND master_type= ?";
            mydb = openOrCreateDatabase(Constants.DB_NAME, MODE_PRIVATE, null);
            mydb.execSQL(strSQL, new Object[]{paramvalue, image, price, pid, masterType});
            mydb.close();
            // Shared flag set to 1 after each successful write; it is not read in this class.
            Constants.realoadStatus = 1;
        } catch (SQLException e) {AsyncHttpClient.log.d("SQL ERRR", e.getMessage());}

        // Runs even when the UPDATE threw, so the display always reflects what is actually stored.
        getTotal();

    }


    // Update temp_spec table correspond to checkbox and radio button
    private void updateMasterParamValue(String paramvalue, String price, int pid, String masterType)
    {
        // Same as updateMaster but leaves the image column untouched; used by the checkboxes and
        // the radio group, which have no image.
        try {
            String strSQL = "UPDATE temp_spec SET param_value = ?,price=? WHERE pid= ? AND master_type= ?";
            mydb = openOrCreateDatabase(Constants.DB_NAME, MODE_PRIVATE, null);
            // pid is bound as a string, matching how updateMaster passes it.
            mydb.execSQL(strSQL, new Object[]{paramvalue, price, String.valueOf(pid), masterType});
            mydb.close();
            Constants.realoadStatus = 1;
        } catch (SQLException e) {AsyncHttpClient.log.d("SQL ERRR", e.getMessage());}
        getTotal();
    }

    // get total from temp_spec table correspond to pid
    private void getTotal() {

        // Starts at zero, so if the query throws, the previous total text stays on screen.
        Double charge = 0.0;
        Double discount = 0.0;
        try {

            // Rows are split by the crdbt column: 'charge' rows add and 'discount' rows subtract.
            // Which add-ons count as discounts is decided by that column, not by this code.
            String getCharge = "SELECT SUM(price) from temp_spec WHERE crdbt ='charge' AND pid = "+pid;
            String getDiscount = "SELECT SUM(price) from temp_spec WHERE crdbt ='discount' AND pid = "+pid;
            Cursor cursor;

            mydb = openOrCreateDatabase(Constants.DB_NAME, MODE_PRIVATE, null);
            cursor = mydb.rawQuery(getCharge, null);

            // An aggregate query always returns one row, so moveToFirst succeeds even when no rows
            // match.
            if (cursor.moveToFirst()) {
                charge = cursor.getDouble(0);
            }
            cursor.close();
            cursor = mydb.rawQuery(getDiscount, null);
            if (cursor.moveToFirst()) {
                discount = cursor.getDouble(0);
            }
            cursor.close();
            mydb.close();
            // Example: charge rows of 1500 and 300 and a discount row of 200 give 1800 - 200 =
            // 1600, shown as "Rs.1600.0" because String.valueOf prints a trailing ".0" for a
            // double.
            totalPrice.setText("Rs."+String.valueOf(charge-discount));

            } catch (SQLException e) {
            AsyncHttpClient.log.d("SQL ERRR", e.getMessage());
        }

    }

    private   List<SpecModal> convertJsonarry(JSONArray jsonArray) {
        // Returns one SpecModal per element that has all eight keys: id, type, name, img, code,
        // dealer_price, retail_price and ref. An element missing any of them is skipped by the
        // per-element catch and the loop continues, so the list can be shorter than the array. An
        // empty array gives an empty list.
        List<SpecModal> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String type = jsonObject.getString("type");
                String name = jsonObject.getString("name");
                String image = jsonObject.getString("img");
                String code = jsonObject.getString("code");
                String dealerPrice = jsonObject.getString("dealer_price");
                String retailPrice = jsonObject.getString("retail_price");
                String ref = jsonObject.getString("ref");
                String price;

                // Price tier by user type: e.g. userType 3 gets the retail price, while 2 or below
                // gets the dealer price.
                if (Constants.userType > 2) {
                    price = retailPrice;

                } else {
                    price = dealerPrice;

                }
                // Arguments are in the order name, image, price, type, ref; the image value is
                // later appended to Constants.rootUrl for the full-screen view.
                SpecModal specModal = new SpecModal(name,image,price,type,ref);
                list.add(specModal);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;

    }

    private   void additionalJsonobj(JSONObject jsonObject) {
        // The eleven lookups share one try block, so the first missing key stops the rest. Keys
        // after it are never added to map, and their checkboxes then read a null price.
        try {
            JSONObject additional_charges_efp_color = jsonObject.getJSONObject("additional_charges_efp_color");
            // The second argument becomes the map key that the checkbox and radio handlers look
            // up, so the two strings must match exactly.
            additionalDatasJsonobj(additional_charges_efp_color, "additional_charges_efp_color");
            JSONObject additional_charges_efp_wood_shade = jsonObject.getJSONObject("additional_charges_efp_wood_shade");
            additionalDatasJsonobj(additional_charges_efp_wood_shade, "additional_charges_efp_wood_shade");
            JSONObject additional_charges_one_side_wood_shade = jsonObject.getJSONObject("additional_charges_one_side_wood_shade");
            additionalDatasJsonobj(additional_charges_one_side_wood_shade, "additional_charges_one_side_wood_shade");
            JSONObject additional_charges_two_side_wood_shade = jsonObject.getJSONObject("additional_charges_two_side_wood_shade");
            additionalDatasJsonobj(additional_charges_two_side_wood_shade, "additional_charges_two_side_wood_shade");
            JSONObject additional_charges_special_baby_latch = jsonObject.getJSONObject("additional_charges_special_baby_latch");
            additionalDatasJsonobj(additional_charges_special_baby_latch, "additional_charges_special_baby_latch");
            JSONObject additional_charges_heavy_frame = jsonObject.getJSONObject("additional_charges_heavy_frame");
            additionalDatasJsonobj(additional_charges_heavy_frame, "additional_charges_heavy_frame");
            JSONObject additional_charges_bedroom_size = jsonObject.getJSONObject("additional_charges_bedroom_size");
            additionalDatasJsonobj(additional_charges_bedroom_size, "additional_charges_bedroom_size");
            JSONObject additional_discount_frame = jsonObject.getJSONObject("additional_discount_frame");
            additionalDatasJsonobj(additional_discount_frame, "additional_discount_frame");
            JSONObject additional_discount_lock_latch = jsonObject.getJSONObject("additional_discount_lock_latch");
            additionalDatasJsonobj(additional_discount_lock_latch, "additional_discount_lock_latch");
            JSONObject additional_discount_fitting_hardware_total = jsonObject.getJSONObject("additional_discount_fitting_hardware_total");
            additionalDatasJsonobj(additional_discount_fitting_hardware_total, "additional_discount_fitting_hardware_total");
            JSONObject additional_discount_fitting_labour_total = jsonObject.getJSONObject("additional_discount_fitting_labour_total");
            additionalDatasJsonobj(additional_discount_fitting_labour_total, "additional_discount_fitting_labour_total");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private   void additionalDatasJsonobj(JSONObject jsonObject,String masterType) {
        try {

            // All three keys are required; if one is missing, nothing is stored for this add-on.
            String type = jsonObject.getString("type");
            String dealerPrice = jsonObject.getString("dealer_price");
            String retailPrice = jsonObject.getString("retail_price");
            String price;
            // Same tier rule as convertJsonarry, so add-on prices and catalogue prices are always
            // from the same tier.
            if (Constants.userType > 2) {
                price = retailPrice;
            } else {
                price = dealerPrice;
            }

            // A repeated key overwrites the earlier price, so map holds at most one price per
            // add-on.
            map.put(masterType,price);



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each case follows one pattern. Checked writes "YES" with the add-on's price from map;
        // unchecked writes "NO" with "0.0". The row stays in temp_spec either way and only stops
        // counting. Example: heavy frame priced "500" on a 'charge' row raises the total by 500
        // when ticked and removes it when unticked.
        switch (buttonView.getId()) {
            case R.id.checkBoxAddOneSideWoodShade:

                if (isChecked) {
                    String price = map.get("additional_charges_one_side_wood_shade");
                    // The map key doubles as the master_type in temp_spec, so the map entry and
                    // the row share a name.
                    updateMasterParamValue("YES",price,pid,"additional_charges_one_side_wood_shade");
                }
                else {
                    String price = "0.0";
                    updateMasterParamValue("NO",price,pid,"additional_charges_one_side_wood_shade");
                }
                break;

            case R.id.checkBoxAddTwoSideWoodShade:

                if (isChecked) {
                    String price = map.get("additional_charges_two_side_wood_shade");
                    updateMasterParamValue("YES",price,pid,"additional_charges_two_side_wood_shade");
                }
                else {
                    String price = "0.0";
                    updateMasterParamValue("NO",price,pid,"additional_charges_two_side_wood_shade");
                }
                break;

            case R.id.checkBoxAddSpecialBabyLatch:

                if (isChecked) {
                    String price = map.get("additional_charges_special_baby_latch");
                    updateMasterParamValue("YES",price,pid,"additional_charges_special_baby_latch");
                }
                else {
                    String price = "0.0";
                    updateMasterParamValue("NO",price,pid,"additional_charges_special_baby_latch");
                }
                break;

            case R.id.checkBoxAddHeavyFrame:

                if (isChecked) {
                    String price = map.get("additional_charges_heavy_frame");
                    updateMasterParamValue("YES",price,pid,"additional_charges_heavy_frame");
                }
                else {
                    String price = "0.0";
                    updateMasterParamValue("NO",price,pid,"additional_charges_heavy_frame");
                }
                break;

            case R.id.checkBoxAddBedroomSize:

                if (isChecked) {
                    String price = map.get("additional_charges_bedroom_size");
                    updateMasterParamValue("YES",price,pid,"additional_charges_bedroom_size");
                }
                else {
                    String price = "0.0";
                    updateMasterParamValue("NO",price,pid,"additional_charges_bedroom_size");
                }
                break;
            case R.id.checkBoxDiscountonFrame:

                if (isChecked) {
                    // A discount add-on is handled exactly like a charge here; it lowers the total
                    // only if its temp_spec row is marked 'discount' in crdbt.
                    String price = map.get("additional_discount_frame");
                    updateMasterParamValue("YES",price,pid,"additional_discount_frame");
                }
                else {
                    String price = "0.0";
                    updateMasterParamValue("NO",price,pid,"additional_discount_frame");
                }
                break;
            case R.id.checkBoxDiscountonLockLatch:

                if (isChecked) {
                    String price = map.get("additional_discount_lock_latch");
                    updateMasterParamValue("YES",price,pid,"additional_discount_lock_latch");
                }
                else {
                    String price = "0.0";
                    updateMasterParamValue("NO",price,pid,"additional_discount_lock_latch");
                }
                break;

            case R.id.checkBoxDiscountonHardwareFittingTotal:

                if (isChecked) {
                    String price = map.get("additional_discount_fitting_hardware_total");
                    updateMasterParamValue("YES",price,pid,"additional_discount_fitting_hardware_total");
                }
                else {
                    String price = "0.0";
                    updateMasterParamValue("NO",price,pid,"additional_discount_fitting_hardware_total");
                }
                break;

            case R.id.checkBoxDiscountonFittingLabourTotal:

                if (isChecked) {
                    String price = map.get("additional_discount_fitting_labour_total");
                    updateMasterParamValue("YES",price,pid,"additional_discount_fitting_labour_total");
                }
                else {
                    String price = "0.0";
                    updateMasterParamValue("NO",price,pid,"additional_discount_fitting_labour_total");
                }
                break;

        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {


        // checkedId identifies the newly selected button inside this group.
        RadioButton checkedRadioButton = (RadioButton)group.findViewById(checkedId);
        boolean isChecked = checkedRadioButton.isChecked();
        // Acts only when the found button is checked, so only the newly selected option is
        // written.
        if (isChecked)
        {
            // The choice is made by exact, case-sensitive label text; a label matching neither
            // string writes nothing.
            if (checkedRadioButton.getText().equals("colourfull")) {
                String price = map.get("additional_charges_efp_color");
                // Both options write the same master_type row, so choosing one replaces the
                // other's value and price instead of adding both.
                updateMasterParamValue("Colourfull", price, pid, "additional_charges_edge_filling_panel");
            } else if (checkedRadioButton.getText().equals("wood shade")) {
                // Wood shade uses its own price key, but the row is the same one the colourful
                // option uses.
                String price = map.get("additional_charges_efp_wood_shade");
                updateMasterParamValue("Wood Shade", price, pid, "additional_charges_edge_filling_panel");
            }
        }
    }
    public class ViewHolder{
        public ImageView imageview;
        public TextView price,title;
        public Button add_btn;

    }

}
