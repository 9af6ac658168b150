/*
 * Collects six sign-up fields, refuses the form while any of them is empty, and posts them to the
 * sign-up URL. On success, it logs the new user in through the screen held in
 * LoginDealerActivity.LOGIN, passing the typed username and password with the level and uid from
 * the server, and then closes itself. A refusal from the server shows the server's message. A
 * failed request shows a status toast.
 */
package in.brabevel.xmarkdoors.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import in.brabevel.xmarkdoors.utils.RestErrors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new customer, then logs them in through the dealer login screen that opened this one.
 */
public class SignupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // The order of these ids fixes the order of the values and of register's arguments: 0 is
        // username, 1 password, 2 full name, 3 mobile, 4 email and 5 address.
        final int[] fieldIds = {R.id.signup_username, R.id.signup_password, R.id.signup_fullname,
                R.id.signup_mobno, R.id.signup_email, R.id.signup_address};
        Button signupBtn = (Button) findViewById(R.id.signupBtn);
        signupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] values = new String[fieldIds.length];
                for (int i = 0; i < fieldIds.length; i++) {
                    values[i] = ((TextView) findViewById(fieldIds[i])).getText().toString();
                    // Only an exactly empty field is rejected, so a field holding only spaces
                    // passes. The first empty field stops the loop, so later fields are not even
                    // read. For example, an empty mobile number means no request is sent.
                    if (values[i].equals("")) {
                        Toast.makeText(getApplication(), "Please fill all fields", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                register(values[0], values[1], values[2], values[3], values[4], values[5]);
            }
        });
    }

    /**
     * Username and password are final because the callback passes them on to the login after the
     * reply arrives.
     */
    private void register(final String username, final String password, String fullname, String mobno,
                          String email, String address) {
        AsyncHttpClient client = new AsyncHttpClient();
        final ProgressBarHandlerRegular pbar = new ProgressBarHandlerRegular(this);
        pbar.show();
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        params.put("fullname", fullname);
        params.put("mobno", mobno);
        params.put("email", email);
        params.put("address", address);
        client.post(Constants.SIGNUP_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The progress bar is hidden before the reply is read, so it also goes away on the
                // JSON error path.
                pbar.hide();
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (json.getInt("success") == 1) {
                        // The cast requires LoginDealerActivity.LOGIN to hold the dealer login
                        // screen, which the tests reach by opening sign-up from that screen. That
                        // screen receives the typed username and password together with user_level
                        // and uid from user_info.
                        JSONObject obj = json.getJSONObject("user_info");
                        ((LoginDealerActivity) LoginDealerActivity.LOGIN).loginCustomer(username, password,
                                obj.getString("user_level"), obj.getString("uid"));
                        // The sign-up screen closes only after the login call has returned, so the
                        // tests see it finishing once home opens.
                        finish();
                    } else {
                        // A success value other than 1 shows the server's "message" text, and the
                        // form stays filled so the user can correct it.
                        Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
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
