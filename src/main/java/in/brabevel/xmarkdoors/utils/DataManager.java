/*
 * Declares an empty Activity subclass with no behavior of its own.
 */
package in.brabevel.xmarkdoors.utils;

import android.app.Activity;

public class DataManager extends Activity{

}
