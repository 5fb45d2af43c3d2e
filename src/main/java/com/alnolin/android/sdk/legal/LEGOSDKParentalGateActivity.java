package com.alnolin.android.sdk.legal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolin.android.sdk.legal.interfaces.IParentalGate;
import com.alnolin.technic.race.R;

import java.util.Random;

/**
 * The parental gate: asks for the sum of two random numbers. Done with the right answer completes
 * it, with any other answer it fails the check; the back key leaves it without an answer.
 */
public class LEGOSDKParentalGateActivity extends Activity {

	/**
	 * Hands the listener from present to the new screen, which reads it in onCreate. A second
	 * present before that replaces the listener the first screen gets.
	 */
	private static IParentalGate nextListener;

	private IParentalGate listener;

	/** Opens the gate; listener hears how it ended. */
	public static void present(Activity parent, IParentalGate listener) {
		nextListener = listener;
		parent.startActivity(new Intent(parent, LEGOSDKParentalGateActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legosdkparental_gate);
		listener = nextListener;
		Random random = new Random();
		// nextInt(40) gives 0 to 39, so each number runs 10 to 49 and the sum 20 to 98.
		int first = 10 + random.nextInt(40);
		int second = 10 + random.nextInt(40);
		// Kept as text, so the answer is compared after trimming: " 57 " passes, but "057" or
		// "57.0" fail. A recreated screen draws new numbers.
		final String sum = String.valueOf(first + second);
		((TextView) findViewById(R.id.lblCalculationString)).setText(first + " + " + second + " = ?");
		final EditText answer = (EditText) findViewById(R.id.txtanswerInput);
		findViewById(R.id.btnCalcDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// The screen closes whatever the answer. A wrong answer is reported as completed
				// with false, not as failed.
				finish();
				listener.onParentalGateCompleted(answer.getText().toString().trim().equals(sum));
			}
		});
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onBackPressed() {
		// super is never called, so the screen finishes here. Back reports onParentalGateFailed
		// rather than a false completion.
		finish();
		listener.onParentalGateFailed();
	}
}
