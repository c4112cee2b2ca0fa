/*
 * Drives the change-password screen through the app's own menus, starting from a fresh search
 * screen and a log-in as ramesh. One test submits a wrong old password and then the right one,
 * logs out and logs in with the new password. The other walks the form's messages in the order the
 * screen checks them.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the password from the search drawer, then log in with the new one; its checks. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends AccountSupport {

	/**
	 * Each next call takes the screen the previous click started, so these steps must run in this
	 * order: log in, take dashboard row 0 to search, then open search drawer row 3.
	 */
	static ChangePasswordActivity changePassword() throws Exception {
		DashboardAfterLoginActivity dash = logIn(loginFromDrawer(openSearch()), "ramesh", "ramesh123");
		row(dash.lstDashboardMenu, 0).performClick();
		SearchBusActivity search = next(dash, SearchBusActivity.class);
		row(search.mDrawerList, 3).performClick();
		return next(search, ChangePasswordActivity.class);
	}

	@Test
	public void changeThenLogInWithTheNewPassword() throws Exception {
		ChangePasswordActivity change = changePassword();
		// The old password is wrong by one character, so the first submit is refused and the
		// stored password stays ramesh123.
		change.edtOldPassword.setText("ramesh124");
		change.edtNewPassword.setText("ramesh456");
		change.edtConfirmPassword.setText("ramesh456");
		assertEquals("Please enter correct Old Password", dialogAfter(change.btnChangePassword));
		change.edtOldPassword.setText("ramesh123");
		assertEquals("Your password has been changed successfully.", dialogAfter(change.btnChangePassword));
		okDialog();
		SearchBusActivity search = next(change, SearchBusActivity.class);
		// Drawer row 6 logs out and reopens search, so the new password can only be proved by
		// logging in again from the drawer.
		row(search.mDrawerList, 6).performClick();
		search = next(search, SearchBusActivity.class);
		logIn(loginFromDrawer(search), "ramesh", "ramesh456");
	}

	@Test
	public void checksRunInOrder() throws Exception {
		ChangePasswordActivity change = changePassword();
		String length = "New Password must be minimum of 6 characters and maximum of 12 characters";
		// The arguments after the button read as triples of field, value and expected message, and
		// the first triple has no field, for the empty form. The last triple gives a valid,
		// matching new password equal to the old one, so the only message left is that the two
		// cannot be the same.
		checksInOrder(change.btnChangePassword, null, null, "Please enter Old Password",
				change.edtOldPassword, "ramesh123", "Please enter New Password",
				change.edtNewPassword, "abc", length,
				change.edtNewPassword, "abcdefghijklm", length,
				change.edtNewPassword, "ramesh123", "Please enter Confirm Password",
				change.edtConfirmPassword, "ramesh12", "New Password & Confirm Password does not match",
				change.edtConfirmPassword, "ramesh123", "Old Password & New Password cannot be same");
	}
}
