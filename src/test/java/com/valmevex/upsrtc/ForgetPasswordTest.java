/*
 * Drives the forgot-password screen from the log-in screen. One test is refused an unknown email,
 * then waits for the hint question, gets the empty-answer toast, a wrong answer and the right one,
 * and lands on search. The other checks the email messages in order.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password from the log-in screen; its local checks. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends AccountSupport {

	/**
	 * Opens log-in from the search drawer, then follows its forgot-password link.
	 */
	static ForgetPasswordActivity forgetPassword() throws Exception {
		LoginActivity login = loginFromDrawer(openSearch());
		login.txtForgotPassword.performClick();
		return next(login, ForgetPasswordActivity.class);
	}

	@Test
	public void unknownEmailThenQuestionThenWrongAndRightAnswer() throws Exception {
		final ForgetPasswordActivity forget = forgetPassword();
		forget.edtEmail.setText("nobody@example.com");
		// An unregistered email is refused with a dialog, and the hint question stays hidden.
		assertEquals("Email Id is not registered.", dialogAfter(forget.btnSubmit));
		forget.edtEmail.setText("ramesh@example.com");
		forget.btnSubmit.performClick();
		// The hint block appears only after the server's answer, so the wait polls its visibility.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return forget.rlHintAnswer.getVisibility() == View.VISIBLE;
			}
		});
		// The question mark is shown in its own view, so both texts are joined to get the whole
		// question.
		assertEquals("Which city were you born in?",
				forget.txtHintQuestionVal.getText().toString() + forget.txtQuestionMark.getText());
		// An empty answer is stopped on the screen with a toast, not a dialog.
		toast(forget.btnSubmit, "Please enter Answer for the question");
		forget.edtHintAnswer.setText("Kanpur");
		assertEquals("The answer to the hint question is not correct.", dialogAfter(forget.btnSubmit));
		forget.edtHintAnswer.setText("lucknow");
		assertEquals("Your password has been updated successfully. Please check your Email.", dialogAfter(forget.btnSubmit));
		okDialog();
		next(forget, SearchBusActivity.class);
	}

	@Test
	public void emailChecks() throws Exception {
		ForgetPasswordActivity forget = forgetPassword();
		// Read as field, value, message triples after the button; an address without a dot part is
		// refused as not valid.
		checksInOrder(forget.btnSubmit, null, null, "Please enter Email Address",
				forget.edtEmail, "ramesh@example", "Please enter valid Email Address");
	}
}
