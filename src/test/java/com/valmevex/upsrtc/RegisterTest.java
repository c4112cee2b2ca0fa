/*
 * Registers a new account and logs in with it, checks that a taken username gets the server's
 * message, and walks the register messages in order. register opens the form from the log-in
 * screen and runs the main looper, and fill sets every field to valid values. After each spinner
 * change or date pick the looper is idled so the screen has handled it before the test reads the
 * result.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Register (and log in with the new account); the register checks in their order. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountSupport {

	/**
	 * The log-in screen comes from the search drawer; its register link opens the form.
	 */
	static RegisterActivity register() throws Exception {
		LoginActivity login = loginFromDrawer(openSearch());
		login.txtRegister.performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		// Runs work the screen queued on the main looper, so its spinners are filled before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		return reg;
	}

	/**
	 * Fills every field with valid values; gender and hint question are set by spinner position.
	 */
	static void fill(RegisterActivity reg, String user, String email) {
		reg.edtUsername.setText(user);
		reg.edtFirstName.setText("Sita");
		reg.edtLastName.setText("Devi");
		reg.spGender.setSelection(1);
		reg.edtDOB.setText("05/03/1990");
		reg.edtMobileNumber.setText("9123456780");
		reg.edtPinCode.setText("226001");
		reg.edtEmail.setText(email);
		reg.edtPassword.setText("sita1234");
		reg.edtConfirmPassword.setText("sita1234");
		reg.spHintQuestion.setSelection(2);
		reg.edtHintAnswer.setText("Moti");
	}

	@Test
	public void registerThenLogInWithTheNewAccount() throws Exception {
		RegisterActivity reg = register();
		assertEquals("India", reg.spCountry.getSelectedItem());
		assertEquals("Uttar Pradesh", reg.spState.getSelectedItem());
		// Choosing another country and idling lets its listener load new state choices before the
		// list is read.
		reg.spCountry.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[--Select State--, Bagmati, Lumbini]", java.util.Arrays.toString(reg.stateList.get(1)));
		reg.spCountry.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Going back to country 1 replaces the state choices, so Uttar Pradesh is found by its
		// position in the new adapter.
		reg.spState.setSelection(reg.stateAdapter.getPosition("Uttar Pradesh"));

		fill(reg, "sita01", "sita@example.com");
		// The date is cleared so that only the picker can fill it.
		reg.edtDOB.setText("");
		reg.edtDOB.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 2 is March, and the field shows 05/03/1990 as
		// day/month/year.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("05/03/1990", reg.edtDOB.getText().toString());

		assertEquals("You have been registered successfully. Please complete your registration by clicking on the"
				+ " account activation link sent to your registered email Id.", dialogAfter(reg.btnRegister));
		okDialog();
		LoginActivity login = next(reg, LoginActivity.class);
		// The log-in screen is told it was opened from registration.
		assertEquals("register_activity", login.callFrom);
		DashboardAfterLoginActivity dash = logIn(login, "sita01", "sita1234");
		// The dashboard's stored user name is the new account.
		assertEquals("sita01", dash.commonClass.getUserName(dash));
	}

	@Test
	public void takenUsernameGetsTheServersMessage() throws Exception {
		RegisterActivity reg = register();
		// Every local check passes, so only the server refuses the username ramesh.
		fill(reg, "ramesh", "other@example.com");
		assertEquals("Username already exists. Please choose another one.", dialogAfter(reg.btnRegister));
	}

	@Test
	public void checksRunInOrder() throws Exception {
		RegisterActivity reg = register();
		// Tomorrow as date of birth passes the early check and is refused only by the last
		// message, so that check runs after all the others.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Read as field, value, message triples after the button. Password and confirm are
		// compared before length, so abc and abd give a mismatch and only matching abc gives the
		// length message. Gender and hint question take spinner positions, not text.
		checksInOrder(reg.btnRegister, null, null, "Please enter Username",
				reg.edtUsername, "ab", "Username must be minimum of 3 characters and maximum of 12 characters",
				reg.edtUsername, "abcdefghijklm", "Username must be minimum of 3 characters and maximum of 12 characters",
				reg.edtUsername, "sita 02", "Special characters and Spaces are not allowed in Username",
				reg.edtUsername, "sita02", "Please enter First Name",
				reg.edtFirstName, "Sita2", "Special characters and Numbers are not allowed in Firstname",
				reg.edtFirstName, "Sita", "Please enter Last Name",
				reg.edtLastName, "D@vi", "Special characters and Numbers are not allowed in Lastname",
				reg.edtLastName, "Devi", "Please select Gender",
				reg.spGender, 2, "Please enter Date of Birth",
				reg.edtDOB, new SimpleDateFormat("dd/MM/yyyy").format(tomorrow.getTime()), "Please enter Mobile Number",
				reg.edtMobileNumber, "98765", "Please enter valid Mobile Number",
				reg.edtMobileNumber, "9876543210", "Please enter Pin Code",
				reg.edtPinCode, "2260", "Please enter valid 6 digit Pin Code",
				reg.edtPinCode, "226001", "Please enter Email Address",
				reg.edtEmail, "sita@example", "Please enter valid Email Address",
				reg.edtEmail, "sita2@example.com", "Please enter Password",
				reg.edtPassword, "abc", "Please enter Confirm Password",
				reg.edtConfirmPassword, "abd", "Password & Confirm Password does not match",
				reg.edtConfirmPassword, "abc", "Password must be minimum of 6 characters and maximum of 12 characters",
				reg.edtPassword, "sita1234", "Password & Confirm Password does not match",
				reg.edtConfirmPassword, "sita1234", "Please select Hint Question",
				reg.spHintQuestion, 1, "Please enter Answer for the Hint Question",
				reg.edtHintAnswer, "Moti", "Date of Birth can not be greater than today's date");
		// Eleven digits are typed and only ten are kept, so the field holds at most ten digits.
		reg.edtMobileNumber.setText("98765432101");
		assertEquals("9876543210", reg.edtMobileNumber.getText().toString());
	}
}
