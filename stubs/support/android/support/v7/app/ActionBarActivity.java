// Stand-in for the Android support library's ActionBarActivity (not served by any registry here):
// an Activity whose support action bar is the platform action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class ActionBarActivity extends Activity {
	/**
	 * Gives the platform ActionBar, not the support library's own ActionBar class.
	 */
	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
