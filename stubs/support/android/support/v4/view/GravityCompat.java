// Stand-in for the Android support library's GravityCompat (not served by any registry here):
// only the member that the app calls.
package android.support.v4.view;

import android.view.Gravity;

public class GravityCompat {
	public static final int START = Gravity.START;
}
