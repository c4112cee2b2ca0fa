package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the account tests (register, log in and out, passwords, menus). */
public class AccountSupport extends AppTestSupport {

	/** Row i of a menu list as its adapter makes it (in the drawer, row 0 is the header). */
	static View row(ListView list, int i) {
		// The null convertView makes the adapter build a new row, and that row's own listeners
		// handle any click.
		return list.getAdapter().getView(i, null, list);
	}

	/** Clicks and gives the message of the alert dialog that the click brings (not a progress dialog). */
	static String dialogAfter(View v) throws Exception {
		// The dialog shown before the click is remembered, so an older dialog is not taken for the
		// new one.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		v.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// ProgressDialog extends AlertDialog, so without this check a progress spinner
				// would end the wait.
				return d != before && !(d instanceof ProgressDialog);
			}
		});
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	static void okDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Clicks and checks the toast that the click shows. */
	static void toast(View v, String expected) {
		// Reset first so that a toast from an earlier step cannot pass the check. A click that
		// shows no toast compares against null.
		ShadowToast.reset();
		v.performClick();
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Steps of (field, value, toast): each sets the field (a Spinner to a position; null: none),
	 * clicks the button and checks the toast.
	 */
	static void checksInOrder(View button, Object... steps) {
		// Steps must come in triples, or a short tail throws ArrayIndexOutOfBoundsException. Order
		// matters, because each toast is the first rule still unmet.
		for (int i = 0; i < steps.length; i += 3) {
			if (steps[i] instanceof Spinner) {
				((Spinner) steps[i]).setSelection((Integer) steps[i + 1]);
			} else if (steps[i] != null) {
				((TextView) steps[i]).setText((String) steps[i + 1]);
			}
			toast(button, (String) steps[i + 2]);
		}
	}

	/** The login screen from the logged-out drawer header of the search screen. */
	static LoginActivity loginFromDrawer(SearchBusActivity search) throws Exception {
		row(search.mDrawerList, 0).performClick();
		return next(search, LoginActivity.class);
	}

	static DashboardAfterLoginActivity logIn(LoginActivity login, String user, String password) throws Exception {
		login.edtUsername.setText(user);
		login.edtPassword.setText(password);
		login.btnLogin.performClick();
		return next(login, DashboardAfterLoginActivity.class);
	}
}
