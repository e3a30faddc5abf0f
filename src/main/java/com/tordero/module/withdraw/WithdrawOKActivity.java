package com.tordero.module.withdraw;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.base.BaseActivity;

/**
 * Shown once a withdrawal is submitted; its button closes the whole withdrawal flow.
 */
public class WithdrawOKActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		TextView tip = new TextView(this);
		tip.setText("提现申请已提交，请耐心等待到账");
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStack.getInstance().finishAll();
			}
		});
		root.addView(tip);
		root.addView(done);
		setContentView(root);
	}

	@Override
	public void onBackPressed() {
		ActivityStack.getInstance().finishAll();
	}
}
