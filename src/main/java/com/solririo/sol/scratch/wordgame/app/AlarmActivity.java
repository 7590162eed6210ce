/*
 * Shows one of several small message screens chosen by the string extra ALARM_TYPE, fills its
 * texts with a bundled font and resource strings, and hands a result back to the caller when a
 * wired button is pressed. Types "4" and "5" use the alarm layout with a close button, "6" to "9"
 * share the reward layout with one OK button, and "3" uses the confirm layout with yes, no and
 * close buttons. The onClick handler returns "result" as "2" only for the yes button and "1" for
 * every other button, together with the share type that only type "8" fills in. If there are no
 * extras, or the type matches no branch, no layout is set and no button is wired.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlarmActivity extends Activity implements View.OnClickListener {
	/**
	 * Starts empty and is only overwritten in the type "8" branch, so every other screen returns
	 * an empty SHARE_TYPE.
	 */
	private String shareType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Guarded because this call exists only from API level 11; it stops a touch outside the
		// window from finishing the activity, so it closes through the buttons that set a result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.setFinishOnTouchOutside(false);

		super.onCreate(savedInstanceState);

		// Must run before the branches that read the daily bonus (type "4") or the rewarded app
		// name (type "6") from the settings singleton.
		GameSettings.getInstance().init(getApplicationContext());

		Typeface mFont1 = Typeface.createFromAsset(getAssets(),
				"GE_SS_TV_Bold.otf");

		// With no extras, none of the branches runs and the activity keeps no layout.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String type = extras.getString("ALARM_TYPE");

			// Types arrive as strings, so each branch compares against the decimal text of a
			// number; an ALARM_TYPE of "4" matches String.valueOf(4).
			if (type.equals(String.valueOf(4))) {
				setContentView(R.layout.activity_alarm);
				TextView tvTipTitle = (TextView) findViewById(R.id.ShowTipActivity_TextView_tip_title);
				TextView tvTip = (TextView) findViewById(R.id.ShowTipActivity_TextView_tip);

				tvTipTitle.setTypeface(mFont1);
				tvTip.setTypeface(mFont1);

				tvTipTitle.setText(getString(R.string.daily_bonus_title));
				// The bonus value is turned into text and placed into the formatted subject
				// string.
				tvTip.setText(getString(R.string.daily_bonus_subject,
						String.valueOf(GameSettings.getInstance()
								.getDailyBonus())));

				View btnClose = findViewById(R.id.HelpActivity_Button_close);
				btnClose.setOnClickListener(this);
			} else if (type.equals(String.valueOf(6))) {
				setContentView(R.layout.activity_reward);
				TextView tvTitle = (TextView) findViewById(R.id.ConfirmDialog_TextView_title);
				TextView tvTip = (TextView) findViewById(R.id.ConfirmDialog_TextView_message);

				tvTitle.setTypeface(mFont1);
				tvTip.setTypeface(mFont1);

				tvTitle.setText(getString(R.string.reward_package_title));
				tvTip.setText(getString(R.string.reward_package_body,
						String.valueOf(GameSettings.getInstance()
								.getRewardedAppName())));

				// As in types "7", "8" and "9", the only button here is OK, so onClick returns
				// "result" as "1".
				View btnOK = findViewById(R.id.ConfirmDialog_Button_ok);
				btnOK.setOnClickListener(this);
			} else if (type.equals(String.valueOf(7))) {
				setContentView(R.layout.activity_reward);
				TextView tvTitle = (TextView) findViewById(R.id.ConfirmDialog_TextView_title);
				TextView tvTip = (TextView) findViewById(R.id.ConfirmDialog_TextView_message);

				tvTitle.setTypeface(mFont1);
				tvTip.setTypeface(mFont1);

				tvTitle.setText(getString(R.string.rate_title));
				tvTip.setText(getString(R.string.rate_body));

				View btnOK = findViewById(R.id.ConfirmDialog_Button_ok);
				btnOK.setOnClickListener(this);
			} else if (type.equals(String.valueOf(9))) {
				setContentView(R.layout.activity_reward);
				TextView tvTitle = (TextView) findViewById(R.id.ConfirmDialog_TextView_title);
				TextView tvTip = (TextView) findViewById(R.id.ConfirmDialog_TextView_message);

				tvTitle.setTypeface(mFont1);
				tvTip.setTypeface(mFont1);

				tvTitle.setText(getString(R.string.likeus_title));
				tvTip.setText(getString(R.string.likeus_body));

				View btnOK = findViewById(R.id.ConfirmDialog_Button_ok);
				btnOK.setOnClickListener(this);
			} else if (type.equals(String.valueOf(8))) {
				setContentView(R.layout.activity_reward);
				// Read before onClick can run, so the share type passed in by the caller is
				// returned to it unchanged.
				shareType = extras.getString("SHARE_TYPE");
				TextView tvTitle = (TextView) findViewById(R.id.ConfirmDialog_TextView_title);
				TextView tvTip = (TextView) findViewById(R.id.ConfirmDialog_TextView_message);

				tvTitle.setTypeface(mFont1);
				tvTip.setTypeface(mFont1);

				tvTitle.setText(getString(R.string.share_title));
				tvTip.setText(getString(R.string.share_body));

				View btnOK = findViewById(R.id.ConfirmDialog_Button_ok);
				btnOK.setOnClickListener(this);
			} else if (type.equals(String.valueOf(5))) {
				setContentView(R.layout.activity_alarm);
				TextView tvTipTitle = (TextView) findViewById(R.id.ShowTipActivity_TextView_tip_title);

				tvTipTitle.setTypeface(mFont1);

				tvTipTitle.setText(getString(R.string.sound_info_title));

				// Get current layout's LayoutInflator
				LayoutInflater layoutInflater = getLayoutInflater();

				// The info layout is inflated without a parent and then added to this container,
				// which places it inside the alarm layout.
				LinearLayout lLayout = (LinearLayout) findViewById(R.id.card_info);

				// Inflate the card info layout and add it to the card_info
				// container
				LinearLayout infoView = (LinearLayout) layoutInflater.inflate(R.layout.info_dialog,
						null);

				lLayout.addView(infoView);

				// Set info to display for this card
				TextView tvSeries = (TextView) infoView
						.findViewById(R.id.series_type2);
				TextView tvDirector = (TextView) infoView
						.findViewById(R.id.director2);
				TextView tvProducer = (TextView) infoView
						.findViewById(R.id.producer2);
				TextView tvFirstShow = (TextView) infoView
						.findViewById(R.id.firstshow2);
				TextView tvActors = (TextView) infoView
						.findViewById(R.id.actors2);
				TextView tvCardInfo = (TextView) infoView
						.findViewById(R.id.info2);

				// The six text fields are filled from the extras TYPE, WORD1 to WORD4 and
				// INFO_CARD in that order, regardless of the field names.
				tvSeries.setText(extras.getString("TYPE"));
				tvDirector.setText(extras.getString("WORD1"));
				tvProducer.setText(extras.getString("WORD2"));
				tvFirstShow.setText(extras.getString("WORD3"));
				tvActors.setText(extras.getString("WORD4"));
				tvCardInfo.setText(extras.getString("INFO_CARD"));

				View btnClose = findViewById(R.id.HelpActivity_Button_close);
				btnClose.setOnClickListener(this);
			}else if (type.equals(String.valueOf(3))) {
				// The only screen with a yes button, so it is the only one that can return a
				// result of "2"; the no and close buttons both return "1".
				setContentView(R.layout.activity_confirm_dialog);

				TextView tvTitle = (TextView) findViewById(R.id.ConfirmDialog_TextView_title);
				TextView tvTip = (TextView) findViewById(R.id.ConfirmDialog_TextView_message);

				tvTitle.setTypeface(mFont1);
				tvTip.setTypeface(mFont1);

				tvTitle.setText(R.string.confirm_dialog_title);
				tvTip.setText(R.string.confirm_dialog_subject);

				View btnYes = findViewById(R.id.ConfirmDialog_Button_yes);
				View btnNo = findViewById(R.id.ConfirmDialog_Button_no);
				View btnClose = findViewById(R.id.ConfirmDialog_Button_close);

				btnYes.setOnClickListener(this);
				btnNo.setOnClickListener(this);
				btnClose.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A fresh intent carries the outcome back through setResult, and finish then closes the
		// screen.
		Intent i = new Intent();
		if (id == R.id.ConfirmDialog_Button_yes) {
			i.putExtra("result", "2");
		} else {
			i.putExtra("result", "1");
		}
		i.putExtra("SHARE_TYPE", shareType);
		// RESULT_OK is set for every button, so the caller tells the choices apart by the "result"
		// extra alone.
		setResult(RESULT_OK, i);
		finish();
	}
}
