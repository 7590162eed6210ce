/*
 * A result screen shown after a correct answer. It states the answer bonus from GameSettings and
 * returns a result code to its caller: "2" for the tapjoy button and "1" otherwise. Each button
 * press sets RESULT_OK with that extra and finishes.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class SuccessActivity extends Activity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Touches outside the window do not finish it, so it closes through onClick, which always
		// sets a result. The call needs API 11 or higher.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setFinishOnTouchOutside(false);
		}
		
		super.onCreate(savedInstanceState);
		
		GameSettings.getInstance().init(getApplicationContext());
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "GE_SS_TV_Bold.otf");
		
		setContentView(R.layout.activity_success);

		TextView body = (TextView) this.findViewById(R.id.success_body);
		body.setTypeface(tf);
		// The bonus shown is the stored Answer_Bonus value, 10 by default, formatted into the
		// success_answer string.
		body.setText(this.getString(R.string.success_answer, GameSettings.getInstance().getAnswerBonus()));

		findViewById(R.id.CorrectActivity_Button_tapjoy).setOnClickListener(this);
		
		findViewById(R.id.CorrectActivity_Button_continue).setOnClickListener(this);
		
	}
	
    @Override
    public void onClick(View v) {     
        int id = v.getId();
        Intent intent = new Intent();
        
    	// Any view other than the tapjoy button, including continue, returns "1".
    	if (id ==  R.id.CorrectActivity_Button_tapjoy){
        	intent.putExtra("result", "2");
        }else {
    		intent.putExtra("result", "1");
    	}

        setResult(Activity.RESULT_OK, intent);
        
        finish();   
    }

}
