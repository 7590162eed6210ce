/*
 * Shows a help menu of buttons and closes as soon as one is pressed, returning a string code for
 * the choice in the "result" extra with RESULT_OK. The codes are "1", "2", "3", "5", "6", "7" and
 * "8" for the action buttons, and "-1" for close or any other view; no button maps to "4". All
 * buttons share this activity as their listener, so onClick is the only point where a choice
 * becomes a result.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class HelpActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Available only from API level 11; it stops a touch outside the window from closing the
		// menu without a result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.setFinishOnTouchOutside(false);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help);

		Typeface mFont1 = Typeface.createFromAsset(getAssets(),
				"GE_SS_TV_Bold.otf");

		// Only the title gets the bundled font; the buttons keep the layout's styling.
		TextView textView = (TextView) findViewById(R.id.dialog_title);
		textView.setTypeface(mFont1);

		// Setup the "Reveal Letter", "Delete All Letters" and "Scratch More
		// Square" button
		View btnRevealLetter = findViewById(R.id.HelpActivity_Button_revealLettter);
		btnRevealLetter.setOnClickListener(this);

		View btnDeleteAllLetters = findViewById(R.id.HelpActivity_Button_deleteAllLetters);
		btnDeleteAllLetters.setOnClickListener(this);

		View btnScratchMoreSquare = findViewById(R.id.HelpActivity_Button_scracthmore);
		btnScratchMoreSquare.setOnClickListener(this);

		View btnShareQuestion = findViewById(R.id.HelpActivity_Button_shareQuestion);
		btnShareQuestion.setOnClickListener(this);

		View btnTapJoy = findViewById(R.id.HelpActivity_Button_tapjoy);
		btnTapJoy.setOnClickListener(this);


		View btnRateUs = findViewById(R.id.rateus_button);
		btnRateUs.setOnClickListener(this);

		View btnOtherapp = findViewById(R.id.otherapp_button);
		btnOtherapp.setOnClickListener(this);

		View btnClose = findViewById(R.id.HelpActivity_Button_close);
		btnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent i = new Intent();
		
		// Codes are compared by view id, so a button whose id matches none of these branches falls
		// through to "-1", the same code as the close button.
		if(id == R.id.HelpActivity_Button_revealLettter)
			i.putExtra("result", "1");
		else if(id == R.id.HelpActivity_Button_deleteAllLetters)
			i.putExtra("result", "2");
		else if(id == R.id.HelpActivity_Button_scracthmore)
			i.putExtra("result", "3");
		else if(id == R.id.HelpActivity_Button_tapjoy)
			i.putExtra("result", "5");
		else if(id == R.id.rateus_button)
			i.putExtra("result", "6");
		else if(id == R.id.otherapp_button)
			i.putExtra("result", "7");
		else if(id == R.id.HelpActivity_Button_shareQuestion)
			i.putExtra("result", "8");
		else if(id == R.id.HelpActivity_Button_close)
			i.putExtra("result", "-1");
		else
			i.putExtra("result", "-1");
		
		// RESULT_OK is set even for close, so the caller must check for "-1" to tell that no
		// action was picked.
		setResult(RESULT_OK, i);
	    finish();
	}
}
