/*
 * Final screen of the withdrawal flow: it registers itself in ActivityStack, and both its finish
 * button and the back key call finishAll rather than closing only this screen.
 */
package com.tordero.module.withdraw;

import android.os.Bundle;
import android.view.View;

import com.tordero.R;
import com.tordero.base.BaseActivity;

/**
 * Shown once a withdrawal is submitted; its button closes the whole withdrawal flow.
 */
public class WithdrawOKActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_withdraw_ok);
		findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStack.getInstance().finishAll();
			}
		});
	}

	/**
	 * Back ends the flow the same way as the button instead of finishing only this screen.
	 */
	@Override
	public void onBackPressed() {
		ActivityStack.getInstance().finishAll();
	}
}
