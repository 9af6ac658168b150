package in.brabevel.xmarkdoors.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The toast that the screens show when a request fails, by HTTP status.
 */
public class RestErrors {

    public static void toast(Context context, int statusCode) {
        // When Http response code is '404'
        if (statusCode == 404) {
            Toast.makeText(context, "Requested resource not found", Toast.LENGTH_LONG).show();
        }
        // When Http response code is '500'
        else if (statusCode == 500) {
            Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_LONG).show();
        }
        // When Http response code other than 404, 500
        else {
            Toast.makeText(context, "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
        }
    }
}
