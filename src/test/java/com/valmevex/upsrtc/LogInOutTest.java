/*
 * Covers logging in and out and the rows the menus show before and after. Tests log in from the
 * search drawer and from the home screen, and log out from the drawer and from the dashboard menu.
 * They check the toast, the stored user_id and the drawer size, open each menu row to the screen
 * it starts, and walk the log-in messages.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in, log out, the menus before and after log in; the log-in checks. */
@RunWith(RobolectricTestRunner.class)
public class LogInOutTest extends AccountSupport {

	/**
	 * Clicks the entry and checks that the screen it starts is of the given class.
	 */
	static void opens(Activity from, View entry, Class<? extends Activity> screen) throws Exception {
		entry.performClick();
		next(from, screen);
	}

	@Test
	public void logInFromTheSearchDrawer() throws Exception {
		LoginActivity login = loginFromDrawer(openSearch());
		login.edtUsername.setText("ramesh");
		// One character off the real password, so the first try shows the invalid dialog.
		login.edtPassword.setText("ramesh124");
		assertEquals("Invalid username or password", dialogAfter(login.btnLogin));
		DashboardAfterLoginActivity dash = logIn(login, "ramesh", "ramesh123");
		row(dash.lstDashboardMenu, 0).performClick();
		SearchBusActivity search = next(dash, SearchBusActivity.class);
		assertEquals("ramesh", search.userName.getText().toString());
		// Logged in, the drawer has 7 rows; after log-out it has 3.
		assertEquals(7, search.mDrawerList.getAdapter().getCount());
	}

	@Test
	public void logOutFromTheDrawerThenFromTheMenuAndLogInFromTheDashboard() throws Exception {
		DashboardAfterLoginActivity dash = logIn(loginFromDrawer(openSearch()), "ramesh", "ramesh123");
		row(dash.lstDashboardMenu, 0).performClick();
		SearchBusActivity search = next(dash, SearchBusActivity.class);
		// The click returns while the server holds back its answer; the log-out ends once it comes.
		synchronized (server.calls()) {
			// Drawer row 6 logs out.
			row(search.mDrawerList, 6).performClick();
		}
		SearchBusActivity after = next(search, SearchBusActivity.class);
		assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
		// Log-out removes user_id from the app's shared preferences.
		assertFalse(after.getSharedPreferences("MySharedString", Context.MODE_PRIVATE).contains("user_id"));
		assertEquals(3, after.mDrawerList.getAdapter().getCount());

		dash = logIn(loginFromDrawer(after), "ramesh", "ramesh123");
		// The drawer log-out already left the same toast, so toasts are reset or the next check
		// could pass on the old one.
		ShadowToast.reset();
		// Dashboard row 6 logs out and goes to the home screen.
		row(dash.lstDashboardMenu, 6).performClick();
		assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
		assertFalse(dash.commonClass.isUserLoggedIn(dash));
		DashboardActivity home = next(dash, DashboardActivity.class);
		home.btnLogin.performClick();
		logIn(next(home, LoginActivity.class), "ramesh", "ramesh123");
	}

	@Test
	public void menusOpenTheirScreens() throws Exception {
		SearchBusActivity search = openSearch();
		// Logged out, drawer rows 1 and 2 open FAQ and privacy policy; logged in, the same screens
		// sit at rows 4 and 5.
		opens(search, row(search.mDrawerList, 1), FAQActivity.class);
		opens(search, row(search.mDrawerList, 2), PrivacyPolicyActivity.class);

		DashboardAfterLoginActivity dash = logIn(loginFromDrawer(search), "ramesh", "ramesh123");
		opens(dash, row(dash.lstDashboardMenu, 1), CancelTicketActivity.class);
		opens(dash, row(dash.lstDashboardMenu, 2), ViewReceiptActivity.class);
		opens(dash, row(dash.lstDashboardMenu, 3), ChangePasswordActivity.class);
		// Row 4 opens no screen, only a Coming Soon dialog.
		assertEquals("Coming Soon...", dialogAfter(row(dash.lstDashboardMenu, 4)));
		opens(dash, row(dash.lstDashboardMenu, 5), ComplaintsActivity.class);
		row(dash.lstDashboardMenu, 0).performClick();
		search = next(dash, SearchBusActivity.class);
		opens(search, row(search.mDrawerList, 1), ViewReceiptActivity.class);
		opens(search, row(search.mDrawerList, 2), CancelTicketActivity.class);
		opens(search, row(search.mDrawerList, 3), ChangePasswordActivity.class);
		opens(search, row(search.mDrawerList, 4), FAQActivity.class);
		opens(search, row(search.mDrawerList, 5), PrivacyPolicyActivity.class);

		// The dashboard from before is still in use, so its row 6 logs out and leads home.
		row(dash.lstDashboardMenu, 6).performClick();
		DashboardActivity home = next(dash, DashboardActivity.class);
		opens(home, home.layoutBookticket, SearchBusActivity.class);
		opens(home, home.btnRegister, RegisterActivity.class);
		opens(home, home.btnLogin, LoginActivity.class);
	}

	@Test
	public void logInChecks() throws Exception {
		LoginActivity login = loginFromDrawer(openSearch());
		// A password of one space gets the same message as an empty one.
		checksInOrder(login.btnLogin, null, null, "Please enter Username",
				login.edtUsername, "ramesh", "Please enter Password",
				login.edtPassword, " ", "Please enter Password");
	}
}
