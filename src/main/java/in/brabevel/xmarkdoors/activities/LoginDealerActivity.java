/*
 * Signs a user in against a remote login endpoint, or skips sign-in, and then loads catalogue data
 * before opening MainActivity. A successful login writes the returned profile into the local
 * SQLite table user_info and sets the static login state in Constants (userType, userId, isLogin).
 * It then calls getAllCategory, which fills Constants.categoryList. The skip path calls
 * getProducts, which fills Constants.productList. Each network call is asynchronous, so the
 * results of restLogin, getProducts and getAllCategory only take effect inside their response
 * handlers, and most of those handlers end by finishing this activity.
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

public class LoginDealerActivity extends AppCompatActivity {
    String[] userKinds = {"Dealer", "User"};
    Intent intent;
    SQLiteDatabase mydb;
    Constants constants = new Constants();
    Button singnupBtn;
    Button loginBtn;
    /**
     * Set to the current instance in onCreate, so other code can reach the login screen without
     * holding a reference to it.
     */
    public static AppCompatActivity LOGIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_dealer);
        // Assigned before any view setup, so the static reference always points at the most
        // recently created login screen.
        LOGIN = this;
        getSupportActionBar().hide();
        final Button loginBtn = (Button) findViewById(R.id.loginBtn);
        final Button singnupBtn = (Button) findViewById(R.id.singnupBtn);
        final TextView username_login = (TextView) findViewById(R.id.username_login);
        final TextView password_login = (TextView) findViewById(R.id.password_login);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read when the button is clicked, not when the screen is created,
                // so whatever the user typed last is what gets sent.
                String username = username_login.getText().toString();
                String password = password_login.getText().toString();
                restLogin(username, password);
            }
        });
        singnupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up is opened on top of this screen without finishing it, so pressing back
                // returns here.
                intent = new Intent(LoginDealerActivity.this, SignupActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler; it skips credentials entirely and goes
     * straight to loading the product list with whatever Constants.userType currently holds.
     */
    public void skipLoginPage(View view) {
        getProducts();
    }

    /**
     * Logs a user in from values already known locally, without a network call: both ids are
     * parsed into Constants first, so they stay updated even if the insert below then throws
     * SQLException.
     */
    public void loginCustomer(String username, String password, String userType, String uid) {
        try {
            Constants.userType = Integer.parseInt(userType);
            Constants.userId = Integer.parseInt(uid);
            String qry = "INSERT INTO user_info (name, email, address, mobile, username, uid, password, user_type) VALUES(?,?,?,?,?,?,?,?)";
            System.out.println(qry);
            // The database is opened and closed around this single insert and is not kept open
            // between calls.
            mydb = openOrCreateDatabase(Constants.DB_NAME, MODE_PRIVATE, null);
            mydb.execSQL(qry, new Object[]{username, username, username,
                    password, username, uid, password, userType});
            mydb.close();
            System.out.println("sql success");
            Constants.isLogin = true;
            // When an order flow is waiting, finishing returns the user to the screen that opened
            // login; otherwise categories are loaded, which opens MainActivity.
            if (Constants.isNeedGotoOrderNow) {
                LoginDealerActivity.this.finish();
            } else {
                getAllCategory();
            }
        } catch (SQLException e) {
            Log.d("error000", e.toString());
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Validates the input and then posts the credentials as form parameters. Only an exactly empty
     * string is rejected, so a username made of spaces is still sent. A rejected field shows a
     * toast and no request is made.
     */
    private void restLogin(final String username, final String password) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        if (username.equals("")) {
            Toast.makeText(getApplication(), "Please fill all fields", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(getApplication(), "Please fill all fields", Toast.LENGTH_SHORT).show();
        } else {
            params.put("username", username);
            params.put("password", password);
            System.out.println("url is  : " + Constants.LOGIN_URL);
            client.post(Constants.LOGIN_URL, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    try {
                        JSONObject json = new JSONObject(response);
                        System.out.println(json.getInt("success"));
                        // Only success == 1 counts as a login; any other integer shows the
                        // invalid-credentials toast and leaves the screen open for another try.
                        if (json.getInt("success") == 1) {
                            try {
                                JSONObject obj = json.getJSONObject("user_info");
                                // Each getString call throws JSONException when its key is absent,
                                // so a missing field skips the rest of this block and is handled
                                // by the outer catch, which shows the invalid-JSON toast and
                                // finishes the activity.
                                String uid = "";
                                if (obj.getString("uid") != null) uid = obj.getString("uid");
                                String userType = " ";
                                if (obj.getString("user_level") != null)
                                    userType = obj.getString("user_level");
                                String password = " ";
                                if (obj.getString("password") != null)
                                    password = obj.getString("password");
                                String username = " ";
                                if (obj.getString("username") != null)
                                    username = obj.getString("username");
                                String email = " ";
                                if (obj.getString("email") != null)
                                    email = obj.getString("email");
                                String mobNo = " ";
                                if (obj.getString("mobno") != null)
                                    mobNo = obj.getString("mobno");
                                String address = " ";
                                if (obj.getString("address") != null)
                                    address = obj.getString("address");

                                // The server strings become the shared ids. For example,
                                // user_level "3" sets userType to 3, and getProducts later uses
                                // that value to pick retail prices.
                                Constants.userType = Integer.parseInt(userType);
                                Constants.userId = Integer.parseInt(uid);
                                String qry = "INSERT INTO user_info (name, email, address, mobile, username, uid, password, user_type) VALUES(?,?,?,?,?,?,?,?)";
                                System.out.println(qry);
                                mydb = openOrCreateDatabase(Constants.DB_NAME, MODE_PRIVATE, null);
                                // Values are bound positionally to the eight placeholders, so
                                // their order must match the column list in qry.
                                mydb.execSQL(qry, new Object[]{username, email, address,
                                        mobNo, username, uid, password, userType});
                                mydb.close();
                                System.out.println("sql success");
                                Constants.isLogin = true;
                                // Reached only after the row is stored, so the login counts as
                                // persisted before MainActivity opens.
                                getAllCategory();

                            } catch (SQLException e) {
                                Log.d("error000", e.toString());
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid username or password!", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        finish();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Unlike the failure handlers in getProducts and getAllCategory, this one does
                    // not finish the activity, so the user can retry. A 500 response appends any
                    // server body to the message, and any other status is reported as a
                    // connectivity problem.
                    if (statusCode == 404) {
                        Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                    } else if (statusCode == 500) {
                        String body = responseBody != null ? new String(responseBody) : "";
                        Toast.makeText(getApplicationContext(), "Something went wrong at server end " + body, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


    /**
     * Shows a progress bar and empties the shared product list before the request. If the call
     * fails, the list stays empty rather than holding old entries.
     */
    public void getProducts() {
        final AsyncHttpClient client = new AsyncHttpClient();
        final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(this);
        pbar.show();
        // Cleared on the calling thread before posting, so every product in the list comes from
        // this response.
        Constants.productList.clear();
        RequestParams params = new RequestParams();
        params.put("code", "101245");
        client.post(Constants.PRODUCTS_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The progress bar is hidden first, so it disappears even if parsing fails later.
                pbar.hide();
                String response = new String(responseBody);
                System.out.println(response);
                try {
                    JSONObject json = new JSONObject(response);
                    System.out.println(json.getInt("success"));
                    if (json.getInt("success") == 1) {
                        System.out.print(json.getJSONArray("products").toString());
                        JSONArray products = json.getJSONArray("products");
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject c = products.getJSONObject(i);
                            String itemName = c.getString("title");
                            String retailPrice = c.getString("retail_price");
                            String wholeSalePrice = c.getString("dealer_price");
                            String price = retailPrice;
                            // A userType above 2 gets the retail price and anything else gets the
                            // dealer price. For example, 3 yields retail_price and 2 yields
                            // dealer_price. The earlier assignment of retailPrice is always
                            // overwritten by this branch.
                            if (Constants.userType > 2) {
                                price = retailPrice;
                            } else {
                                price = wholeSalePrice;
                            }
                            String category = c.getString("main_category");
                            // img1 holds a path relative to Constants.rootUrl, so the two are
                            // joined to form the full image URL.
                            String imagePath = Constants.rootUrl + c.getString("img1");
                            // getInt throws JSONException when pid is missing or not numeric,
                            // which abandons the loop and leaves the products parsed so far in the
                            // list.
                            int pid = c.getInt("pid");


                            Constants.productList.add(new HomeGridViewModel(itemName, price, category, imagePath, pid));
                        }
                        // MainActivity is started before this screen finishes, so the user never
                        // lands on an empty back stack.
                        intent = new Intent(LoginDealerActivity.this, MainActivity.class);
                        startActivity(intent);
                        LoginDealerActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Products Found!", Toast.LENGTH_LONG).show();
                        LoginDealerActivity.this.finish();
                    }
                } catch (JSONException e) {
                    pbar.hide();
                    Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    LoginDealerActivity.this.finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbar.hide();
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                }
                // Every failure status ends this activity, after the toast that matches the
                // status.
                LoginDealerActivity.this.finish();
            }
        });
    }

    /**
     * Mirrors getProducts but reads mainCategories into Constants.categoryList. It is the step
     * that follows both kinds of login.
     */
    public void getAllCategory() {
        final AsyncHttpClient client = new AsyncHttpClient();
        final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(this);
        pbar.show();
        // Emptied before the request, so a failed call leaves no categories from an earlier load.
        Constants.categoryList.clear();
        RequestParams params = new RequestParams();
        params.put("code", "101245");
        client.post(Constants.GET_ALL_MAIN_CATEGORY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbar.hide();
                String response = new String(responseBody);
                System.out.println(response);
                try {
                    JSONObject json = new JSONObject(response);
                    System.out.println(json.getInt("success"));
                    if (json.getInt("success") == 1) {
                        System.out.print(json.getJSONArray("mainCategories").toString());
                        JSONArray categories = json.getJSONArray("mainCategories");
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject c = categories.getJSONObject(i);
                            String category = c.getString("main_category");
                            String id = c.getString("id");
                            // As with product images, the img path is relative and is prefixed
                            // with rootUrl.
                            String img = Constants.rootUrl + c.getString("img");
                            Log.d("TAG img", img);
                            Constants.categoryList.add(new CategoryItemModel(category, id, img));
                        }
                        intent = new Intent(LoginDealerActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Closes the activity stored in Constants.activity along with this one.
                        // That field must already hold an activity at this point, or the call
                        // fails.
                        Constants.activity.finish();
                        LoginDealerActivity.this.finish();
                    } else {
                        // The message mentions products even though this call loads categories; a
                        // success value other than 1 closes the screen either way.
                        Toast.makeText(getApplicationContext(), "No Products Found!", Toast.LENGTH_LONG).show();
                        LoginDealerActivity.this.finish();
                    }
                } catch (JSONException e) {
                    pbar.hide();
                    Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    LoginDealerActivity.this.finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbar.hide();
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                }
                // Like getProducts, a failed category load always closes the login screen, even
                // right after a successful login.
                LoginDealerActivity.this.finish();
            }
        });
    }

}
