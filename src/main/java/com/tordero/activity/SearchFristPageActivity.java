/*
 * Shows a search box and the saved search history, and opens the goods search screen with the
 * chosen term. The history lives in a file, read and written through FileHelper, as terms joined
 * by "_". readFile draws it once at creation as tappable tags, newest first, followed by a clear
 * tag, and wirtData rewrites it before each typed search. searchHistory holds the file's contents
 * between those calls. While alive, the screen is subscribed to EventBus and finishes when a
 * ChangeTabEvent arrives.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.ReUI.REViewGroup;
import com.tordero.event.ChangeTabEvent;
import com.tordero.util.ArrayUtils;
import com.tordero.util.FileHelper;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class SearchFristPageActivity extends Activity implements
		OnClickListener {

	private EditText searchEt;

	private Button searchBtn;

	private REViewGroup mGroup;

	/**
	 * Parsed history terms in stored order, oldest first; set to null when the clear tag is
	 * tapped, so the next write starts from an empty list.
	 */
	private String[] searchHistory;

	private RelativeLayout backContainer;

	private ImageView clearImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.search_frist_page);
		init();
	}

	private void init() {
		initView();
		initData();
	}

	private void initData() {
		readFile();
	}

	private void initView() {
		searchEt = (EditText) findViewById(R.id.et_search);
		mGroup = (REViewGroup) findViewById(R.id.view_wordwrap);
		searchBtn = (Button) findViewById(R.id.btn_search);
		clearImg = (ImageView) findViewById(R.id.img_clear);
		searchEt.requestFocus();
		backContainer = (RelativeLayout) findViewById(R.id.back_container);
		backContainer.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		clearImg.setOnClickListener(this);
		// Starts disabled because the box starts empty; the watcher below keeps the enabled state,
		// button background and clear icon in step with whether the box holds any text.
		searchBtn.setEnabled(false);
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isEmpty(searchEt.getText().toString())) {
					clearImg.setVisibility(View.INVISIBLE);
					searchBtn.setBackgroundResource(R.drawable.search_button_n);
					searchBtn.setEnabled(false);
				} else {
					clearImg.setVisibility(View.VISIBLE);
					searchBtn.setBackgroundResource(R.drawable.search_button);
					searchBtn.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Splits the stored string on "_" and reverses it so the latest search comes first: stored
	 * "shoes_bag_hat_" gives the tags hat, bag, shoes. Java's split drops trailing empty strings,
	 * so the final separator adds no blank tag. A read IOException is only printed.
	 */
	private void readFile() {
		try {
			String str = FileHelper.readSDFile();
			searchHistory = str.split("_");
			if (searchHistory != null && searchHistory.length > 0) {
				mGroup.removeAllViews();
				List<String> historyList = ArrayUtils
						.arrayToList(searchHistory);
				Collections.reverse(historyList);
				// Each tag is as wide as its text and 60 pixels tall; one params object is shared
				// by all tags and the clear tag.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 60);
				for (int i = 0; i < historyList.size(); i++) {
					final TextView textview = new TextView(this);
					textview.setLayoutParams(params);
					textview.setTextSize(12);
					textview.setBackgroundResource(R.drawable.concer_all_pink);
					textview.setGravity(Gravity.CENTER);
					textview.setText(historyList.get(i));
					mGroup.addView(textview);
					textview.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping a tag searches its text directly, without rewriting the
							// history file.
							Intent intent = new Intent();
							intent.putExtra("any_word", textview.getText()
									.toString());
							intent.setClass(SearchFristPageActivity.this,
									SearchGoodsActivity.class);
							startActivity(intent);
						}
					});
				}
				TextView clearTxt = new TextView(this);
				clearTxt.setLayoutParams(params);
				clearTxt.setTextSize(12);
				clearTxt.setTextColor(Color.parseColor("#ffffff"));
				clearTxt.setBackgroundResource(R.drawable.concer_all_pink_1);
				clearTxt.setGravity(Gravity.CENTER);
				clearTxt.setText("清除历史记录");
				mGroup.addView(clearTxt);
				clearTxt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Drops the in-memory list and the file, then hides the whole group rather
						// than removing its views; it stays hidden while this screen lives, since
						// readFile runs only from initData.
						searchHistory = null;
						FileHelper.deleteFile();
						mGroup.setVisibility(View.GONE);
					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			if (!searchEt.getText().toString().equals("")
					&& searchEt.getText().toString() != null) {
				// The term is saved before the results screen starts.
				wirtData();
				Intent intent = new Intent();
				intent.putExtra("any_word", searchEt.getText().toString());
				intent.setClass(this, SearchGoodsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.img_clear:
			searchEt.setText("");
			break;
		case R.id.back_container:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the whole history string from the current array, skipping empty entries, and
	 * appends the typed term only if it is not already there, so a repeated term keeps its old
	 * place. Example: with ["shoes","bag"], searching "hat" writes "shoes_bag_hat_", while
	 * searching "bag" writes "shoes_bag_" again. The array is re-split from what was written; the
	 * tags are not redrawn.
	 */
	private void wirtData() {
		String temp = "";
		String seatchStr = searchEt.getText().toString();
		try {
			boolean isSame = true;
			if (searchHistory != null) {
				for (String s : searchHistory) {
					if (seatchStr.equals(s)) {
						isSame = false;
					}
					if (!StringUtils.isEmpty(s)) temp += s + "_";
				}
			}
			if (isSame) {
				temp += searchEt.getText().toString() + "_";
			}
			FileHelper.writeSDFile(temp);
			searchHistory = temp.split("_");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Receives every posted event on the main thread and matches on the simple class name; a
	 * ChangeTabEvent closes this screen.
	 */
	public void onEventMainThread(Object event) {
		if (event.getClass().getSimpleName()
				.equals(ChangeTabEvent.class.getSimpleName())) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page and session analytics start here and end in onPause; keep the two paired.
		MobclickAgent.onPageStart(SearchFristPageActivity.class
				.getSimpleName());
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(SearchFristPageActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
