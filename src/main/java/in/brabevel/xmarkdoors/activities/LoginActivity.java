/*
 * Signs a customer in and loads the main product categories before opening the home screen. The
 * login button checks the typed name and mobile number, then restLogin posts them to the customer
 * login endpoint. On success it writes the returned user record into the local user_info table and
 * sets the static userType, userId and isLogin fields on Constants, then calls getAllCategory.
 * getAllCategory refills Constants.categoryList and either starts MainActivity or just finishes,
 * depending on Constants.isCameFromProduct. onCreate must run the table-creation SQL before
 * restLogin inserts anything.
 */
package in.brabevel.xmarkdoors.activities;

import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.brabevel.xmarkdoors.R;
import in.brabevel.xmarkdoors.utils.Constants;
import in.brabevel.xmarkdoors.utils.ProgressBarHandlerRegular;
import in.brabevel.xmarkdoors.utils.model.CategoryItemModel;
import in.brabevel.xmarkdoors.utils.model.HomeGridViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    Button loginBtn, singnupBtn;
    Constants constants = new Constants();
    Intent intent;
    SQLiteDatabase mydb;
    /**
     * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only
     * while it still points at this instance, so an older instance being destroyed does not wipe a
     * newer one's reference.
     */
    public static AppCompatActivity LOGIN;
    String[] userKinds = {"Dealer", "User"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LOGIN = this;
        getSupportActionBar().hide();
        // The database is opened here only to run the creation statements from Constants, then
        // closed again; restLogin reopens it for its insert.
        mydb = openOrCreateDatabase(Constants.DB_NAME, MODE_PRIVATE, null);
        mydb.execSQL(constants.CREATE_TABLE_USER_INFO);
        mydb.execSQL(constants.CREATE_TABLE_TEMP_SPEC);
        mydb.close();

        // Declared final because the anonymous click listener below captures them; these locals
        // are the ones actually wired up.
        final Button loginBtn = (Button) findViewById(R.id.loginBtn);
        Button singnupBtn = (Button) findViewById(R.id.singnupBtn);


        final TextView username_login = (TextView) findViewById(R.id.username_login);
        final TextView mobile_no_login = (TextView) findViewById(R.id.mobile_no_login);


        loginBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String username = username_login.getText().toString();
                        String mobilNumber = mobile_no_login.getText().toString();


                        // The checks run in order and stop at the first failure, so only one toast
                        // appears per click. For example, name "Ann" with mobile "98765" passes
                        // the first two checks, parses as a number, but has length 5 < 10, so the
                        // "valid mobile number" toast is shown and no request is sent.
                        boolean isLogin = true;
                        if (username == null || username.equals("")) {
                            isLogin = false;
                            Toast.makeText(getApplication(), "Please enter a valid user name ", Toast.LENGTH_SHORT).show();
                        } else if (mobilNumber == null || mobilNumber.equals("")) {
                            isLogin = false;
                            Toast.makeText(getApplication(), "Please enter a mobile number", Toast.LENGTH_SHORT).show();
                        } else if (!isNum(mobilNumber) || mobilNumber.length() < 10) {
                            isLogin = false;
                            Toast.makeText(getApplication(), "Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
                        }

                        if (isLogin) {
                            restLogin(username, mobilNumber);
                        }
                    }
                }

        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LOGIN == this) {
            LOGIN = null;
        }
    }

    /**
     * Goes straight to the category load with no user record stored, so Constants.isLogin is not
     * set on this path. The View parameter gives it the signature Android uses for click handlers.
     */
    public void skipLoginPage(View v) {
        getAllCategory();
    }
    public void goToDealerLogin(View v){
        Intent i = new Intent(getApplicationContext(),LoginDealerActivity.class);
        // Puts this activity into a shared static field before starting the dealer login screen.
        Constants.activity = this;
        startActivity(i);

    }

    /**
     * Posts name and mobno as form parameters and expects a JSON object whose integer "success" is
     * 1 for a valid login, with the user's fields under "user_info".
     */
    private void restLogin(final String username, final String number) {

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("name", username);
        params.put("mobno", number);
        System.out.println("url is  : " + Constants.LOGIN_URL_CUSTOMER);
        client.post(Constants.LOGIN_URL_CUSTOMER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String response = new String(responseBody);
                System.out.println("response is : " + response);
                try {


                    final JSONObject json = new JSONObject(response);
                    System.out.println("json   : " + json.toString());
                    System.out.println(json.getInt("success"));
                    // Any "success" value other than 1 shows the invalid-credentials toast and
                    // leaves this screen open for another try.
                    if (json.getInt("success") == 1) {

                        try {
                            JSONObject obj = json.getJSONObject("user_info");
                            String uid = "";
                            String userType = "";
                            String password = "";
                            String username = "";
                            String email = "";
                            String mobNo = "";
                            String address = "";
                            String fullname = "";

                            // With org.json, getString throws JSONException when the key is
                            // absent. A missing field therefore ends in the outer catch, which
                            // shows the invalid-JSON toast and finishes the activity, rather than
                            // using the " " defaults below.
                            if (obj.getString("uid") != null) {
                                uid = obj.getString("uid");
                            }

                            if (obj.getString("user_level") != null) {
                                userType = obj.getString("user_level");
                            } else {
                                userType = " ";
                            }
                            if (obj.getString("password") != null) {
                                password = obj.getString("password");
                            } else {
                                password = " ";
                            }

                            if (obj.getString("username") != null) {
                                username = obj.getString("username");
                            } else {
                                username = " ";
                            }

                            if (obj.getString("email") != null) {
                                email = obj.getString("email");
                            } else {
                                email = " ";


                            }
                            if (obj.getString("mobno") != null) {
                                mobNo = obj.getString("mobno");
                            } else {
                                mobNo = " ";

                            }

                            if (obj.getString("address") != null) {
                                address = obj.getString("address");
                            } else {
                                address = " ";

                            }

                            if (obj.getString("fullname") != null) {
                                fullname = obj.getString("fullname");
                            } else {
                                fullname = " ";

                            }



                            // The level and uid strings are parsed into the shared static ints.
                            // For example, "user_level":"3" gives userType 3, which getProducts
                            // later treats as a retail customer.
                            Constants.userType = Integer.parseInt(userType);
                            Constants.userId = Integer.parseInt(uid);
                            // The placeholders are bound positionally from the array below, so the
                            // array order must match this column list. uid and user_type are
                            // stored as the original strings.
                            String qry = "INSERT INTO user_info (name, email, address, mobile, username, uid, password, user_type) VALUES(?, ?, ?, ?, ?, ?, ?, ?)";
                            System.out.println(qry);

                            // Reopened because onCreate closed its handle; it is closed again
                            // right after the insert.
                            mydb = openOrCreateDatabase(Constants.DB_NAME, MODE_PRIVATE,
                                    null);
                            mydb.execSQL(qry, new Object[]{fullname, email, address, mobNo, username, uid, password, userType});
                            mydb.close();
                            System.out.println("sql success");


                            // The logged-in flag is set only after the insert succeeds.
                            // getAllCategory then handles navigation away from this screen.
                            Constants.isLogin = true;
                            getAllCategory();
                        } catch (SQLException e) {

                            // If the insert fails, the error message is shown, isLogin is left as
                            // it was and no navigation happens.
                            Log.d("error000", e.toString());
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }


                    } else {
                        Toast.makeText(LoginActivity.this.getApplicationContext(), "Invalid username or password!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    // A malformed response closes the login screen instead of letting the user
                    // retry.
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // When Http response code is '404'
                if (statusCode == 404) {
                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                // When Http response code is '500'
                else if (statusCode == 500) {
                    // Appends the server's response body to the message when one was sent.
                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Something went wrong at server end " + (responseBody != null ? new String(responseBody) : ""), Toast.LENGTH_LONG).show();
                }
                // When Http response code other than 404, 500
                else {
                    // Every status other than 404 and 500 is reported as a connectivity problem.
                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows a progress dialog, posts a fixed "code" parameter and rebuilds Constants.categoryList
     * from the "mainCategories" array. Each success or failure path hides the dialog; most of them
     * also finish this activity, so the user lands on MainActivity or on whatever screen started
     * this one.
     */
    public void getAllCategory() {
        AsyncHttpClient client = new AsyncHttpClient();
        final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(this);
        pbar.show();
        // The list is cleared before the request, so repeated calls do not duplicate entries. If
        // the request fails, the list stays empty.
        Constants.categoryList.clear();

        RequestParams params = new RequestParams();
        params.put("code", "101245");
        client.post(constants.GET_ALL_MAIN_CATEGORY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbar.hide();

                String response = new String(responseBody);
                System.out.println(response);
                try {

                    final JSONObject json = new JSONObject(response);
                    System.out.println(json.getInt("success"));
                    if (json.getInt("success") == 1) {
                        System.out.print(json.getJSONArray("mainCategories").toString());

                        JSONArray categories = json.getJSONArray("mainCategories");
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject c = categories.getJSONObject(i);
                            String category = c.getString("main_category");
                            String id = c.getString("id");
                            // The server sends a relative image path, so it is prefixed with
                            // Constants.rootUrl. For example, "cat/a.png" becomes rootUrl +
                            // "cat/a.png".
                            String img = Constants.rootUrl + c.getString("img");
                            Log.d("TAG img",img);
                            Constants.categoryList.add(new CategoryItemModel(category, id,img));

                        }
                        // When the login was started from a product screen, the flag is reset and
                        // this activity only finishes, returning there; the reset makes the next
                        // login go to MainActivity as usual.
                        if (Constants.isCameFromProduct) {
                            Constants.isCameFromProduct = false;
                            finish();

                        } else {
                            intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        // A response whose "success" is not 1 is reported as no products and
                        // closes the screen.
                        Toast.makeText(getApplicationContext(), "No Products Found!", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (JSONException e) {
                    pbar.hide();
                    Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    finish();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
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
                // A failed category load always closes this screen, after the toast.
                finish();
            }
        });
    }

    /**
     * Rebuilds Constants.productList from the "products" array of the products endpoint, then
     * opens MainActivity and finishes. It follows the same progress-dialog, toast and finish
     * handling as getAllCategory.
     */
    public void getProducts() {
        AsyncHttpClient client = new AsyncHttpClient();
        final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(this);
        pbar.show();
        // Cleared before the request, so a failed load leaves no products rather than stale ones.
        Constants.productList.clear();

        RequestParams params = new RequestParams();
        params.put("code", "101245");
        client.post(constants.PRODUCTS_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbar.hide();

                String response = new String(responseBody);
                System.out.println(response);
                try {

                    final JSONObject json = new JSONObject(response);
                    System.out.println(json.getInt("success"));
                    if (json.getInt("success") == 1) {
                        System.out.print(json.getJSONArray("products").toString());

                        JSONArray products = json.getJSONArray("products");
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject c = products.getJSONObject(i);
                            String itemName = c.getString("title");
                            String retailPrice = c.getString("retail_price");
                            String wholeSalePrice = c.getString("dealer_price");
                            // The price shown depends on the stored user level: userType 3 or
                            // higher gets retail_price, and 2 or lower gets dealer_price. For
                            // example, userType 2 shows the dealer price.
                            String price = (Constants.userType > 2 ? retailPrice : wholeSalePrice);

                            String category = c.getString("main_category");
                            String imagePath = Constants.rootUrl + c.getString("img1");
                            // getInt throws JSONException if pid is missing or not numeric, which
                            // sends the whole load to the catch below and discards the rest of the
                            // list.
                            int pid = c.getInt("pid");

                            Constants.productList.add(new HomeGridViewModel(itemName, price, category, imagePath, pid));

                        }
                        intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), "No Products Found!", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (JSONException e) {
                    pbar.hide();
                    Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    finish();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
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
                // As with categories, any failure closes this screen after its toast.
                finish();
            }
        });


    }

    /**
     * Returns true exactly when Double.parseDouble accepts the string, so signs, decimals and
     * exponents all count as numbers. A null argument throws NullPointerException, which this
     * catch does not handle.
     */
    public static boolean isNum(String strNum) {
        boolean ret = true;
        try {
            Double.parseDouble(strNum);
        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }
}
