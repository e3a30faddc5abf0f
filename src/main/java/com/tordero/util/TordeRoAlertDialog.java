/*
 * Asks the user to confirm spending points on a trial. setData stores the needed and current
 * points. onCreate then inflates the layout, writes both values into its texts and routes both
 * buttons to onClick, where yes runs the subclass's clickCallBack and no hides the dialog.
 */
package com.tordero.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordero.R;

public abstract class TordeRoAlertDialog extends AlertDialog implements
		View.OnClickListener {
	private Button yesBtn;
	private Button noBtn;
	private String needPoint;
	private TextView needPointTxt, nowPointTxt;
	private String nowPoint;

	protected TordeRoAlertDialog(Context context) {
		super(context);
	}

	/**
	 * The texts are filled only once here, so setData must run before the first show. Later calls
	 * do not update them, and unset values print as "null".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tail_dialog);
		yesBtn = (Button) findViewById(R.id.btn_yes);
		noBtn = (Button) findViewById(R.id.btn_no);
		needPointTxt = (TextView) findViewById(R.id.txt_points_need);
		nowPointTxt = (TextView) findViewById(R.id.txt_point_now);

		yesBtn.setOnClickListener(this);
		noBtn.setOnClickListener(this);

		needPointTxt.setText("试用商品需扣除" + needPoint + "积分");
		nowPointTxt.setText("您当前的积分:\t\t" + nowPoint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			clickCallBack();
			break;
		case R.id.btn_no:
			this.hide();
			break;

		default:
			break;
		}
	}

	public void setData(String needPoint, String nowPoint) {
		this.needPoint = needPoint;
		this.nowPoint = nowPoint;
	}

	public abstract void clickCallBack();

}
