/*
 * Shows the privacy policy text from a string resource in a TextView that scrolls on its own, with
 * a Font Awesome icon beside it; any action bar item acts as back.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.Map;

@SuppressLint("NewApi")
public class PrivacyPolicyActivity extends Activity {

	Context ctx;
	TextView txtPrivacyPolicy,txtPrivacyPolicyIcon;
	Typeface font_awesome;
	Map<String,Integer> proofTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		ctx = this;
		font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
		
		txtPrivacyPolicyIcon = (TextView) findViewById(R.id.txtPrivacyPolicyIcon);
		// The icon view uses Font Awesome so its text draws as a glyph.
		txtPrivacyPolicyIcon.setTypeface(font_awesome);
		
		txtPrivacyPolicy = (TextView) findViewById(R.id.txtPrivacyPolicy);
		txtPrivacyPolicy.setText(getString(R.string.privacy_policy_text));
		// Lets the TextView scroll its own content without an enclosing ScrollView.
		txtPrivacyPolicy.setMovementMethod(new ScrollingMovementMethod());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected item, including the up arrow, runs the default back action, which finishes
		// this screen.
		onBackPressed();
		return true;
	}
}
