/*
 * Shows the user's message list, with pull-to-refresh paging and an inline reply box for comments
 * addressed to the user. onCreate registers with EventBus, binds views, wires listeners and loads
 * the first page. loadMessages and sendComment enqueue HTTP requests whose shared responseCallback
 * parses the body and posts Message codes 61, 62 or 1 to messageHandler. messageHandler then
 * updates the list, the empty view or a snackbar. A row click stores postId and replyCommentId for
 * the next sendComment, and a global-layout listener tracks the soft keyboard so the reply box
 * collapses when it closes.
 */
package com.tordero.module.darenshuo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.listener.ItemClickListener;
import com.tordero.model.Status;
import com.tordero.module.darenshuo.adapter.MessageAdapter;
import com.tordero.module.darenshuo.entities.Content;
import com.tordero.module.darenshuo.entities.MessageVo;
import com.tordero.module.homepage.MainActivity;
import com.tordero.net.ApiClient;
import com.tordero.snackbar.Snackbar;
import com.tordero.snackbar.SnackbarShower;
import com.tordero.user.UserManager;
import com.tordero.util.MessageHandler;
import com.tordero.view.ActionEditText;
import com.tordero.view.SHLoadingView;
import com.tordero.view.SHPullToRefreshView;
import com.tordero.view.emoji.EmojiProcessor;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StarMessageListActivity extends BaseActivity implements View.OnClickListener{
	private SHPullToRefreshView refreshView;
	private ListView listView;
	private MessageAdapter adapter;
	/**
	 * Page size sent to getUserMessages; handleMessage separately compares each result's size with
	 * the literal 15 to decide whether more pages exist.
	 */
	private int pageSize = 15;
	/**
	 * 1-based page number: reset to 1 on header refresh, incremented on footer refresh, and read
	 * by handleMessage to choose between replacing and appending rows.
	 */
	private int pageIndex = 1;
	private InputMethodManager inputMethodManager;
	private LinearLayout commentContainer;
	private LinearLayout noMessageContainer;
	private ActionEditText commentEditText;
	/**
	 * Target post and comment for the next reply, set by the row click listener; sendComment sends
	 * whatever they last held.
	 */
	private int postId;
	private String replyCommentId;
	/**
	 * Keyboard height in pixels, recorded only once, on the first layout pass where the visible
	 * frame shrinks by more than the status bar.
	 */
	private int softKeyboardHeight;
	/**
	 * Last keyboard state seen by layoutListener, so that resetCommentBox and onKeyboardShown run
	 * only on a change of state.
	 */
	private boolean keyboardShown;
	private int statusBarHeight;
	private SHLoadingView loadingView;
    /**
     * Read from the "push" intent extra in loadMessages; when true, leaving the screen goes
     * through MainActivity instead of simply finishing.
     */
    private boolean fromPush;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; registration lets onEventMainThread close this
		// screen on a Status code 6 event.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_star_message_list);
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Must be known before layoutListener runs, because it subtracts this value to tell an
		// open keyboard from the status bar alone.
		statusBarHeight = getStatusBarHeight(getApplicationContext());
		init();
	}
	/**
	 * Order matters: listeners reference the views bound first, and loadMessages shows
	 * loadingView, which must already be looked up.
	 */
	private void init() {
		 bindViews(); 
		 setListeners();
		 loadMessages();
	}
	private void bindViews() {
		TextView titleTextView = (TextView)findViewById(R.id.txt_title);
		LinearLayout backBtn = (LinearLayout)findViewById(R.id.details_back);
		LinearLayout menu_container = (LinearLayout)findViewById(R.id.menu_container);
		titleTextView.setText("达人说消息");
		backBtn.setOnClickListener(this);
		menu_container.setVisibility(View.INVISIBLE);
		
		loadingView = (SHLoadingView) findViewById(R.id.sh_drs_msg_loading_view);
		refreshView = (SHPullToRefreshView)findViewById(R.id.pullToRefreshView);
		listView = (ListView)findViewById(R.id.star_say_list);
		commentContainer = (LinearLayout)findViewById(R.id.comment_container);
		commentEditText =  (ActionEditText)findViewById(R.id.et_comment);
		noMessageContainer = (LinearLayout)findViewById(R.id.no_message_container);
	}
	private void setListeners() {
		refreshView.setOnHeaderRefreshListener(new SHPullToRefreshView.HeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(SHPullToRefreshView view) {
				// The reload runs 2 seconds later. Resetting pageIndex to 1 makes handleMessage
				// replace the adapter's rows instead of appending them. The refresh header closes
				// right after the request is queued, not when the response arrives.
				messageHandler.postDelayed(new Runnable() {
					public void run() {
						pageIndex = 1;
						pageSize = 15;
						loadMessages();
						refreshView.onHeaderRefreshComplete();
					}
				}, 2000);
			}
		});
		refreshView.setOnFooterRefreshListener(new SHPullToRefreshView.FooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(SHPullToRefreshView view) {
				messageHandler.postDelayed(new Runnable() {
					public void run() {
						// Advances to the next page; rows for that page are appended to the
						// existing ones.
						pageIndex ++;
						loadMessages();
						refreshView.onFooterRefreshComplete();
					}
				}, 2000);
			}
		});
		listView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		noMessageContainer.setOnClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// Any scroll state change closes an open reply box, discarding the typed text and
				// hiding the keyboard.
				if (commentContainer.getVisibility() == View.VISIBLE) {
					commentEditText.setText("");
					commentContainer.setTag("0");
					commentContainer.setVisibility(View.GONE);
					inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				MessageVo messageVo = (MessageVo) adapter.getItem(position);
				if (messageVo != null) {
					Content content = messageVo.getContent();
					if (content != null) {
						// A reply targets the message's own reply comment id when it is set and
						// not "0", otherwise the top comment id. E.g. reply id "0" with comment id
						// "42" sends the reply to "42".
						if (!TextUtils.isEmpty(content.getReplyCommentId())
								&& (!"0".equals(content.getReplyCommentId()))) {
							replyCommentId = content.getReplyCommentId();
						} else {
							replyCommentId = content.getCommentId();
						}
						
						postId = content.getPostId();
					}
					// replyTo runs even when content is null; in that case postId and
					// replyCommentId keep their previous values.
					replyTo(messageVo);
				}
			}
		});
		commentEditText.addTextChangedListener(new TextWatcher() {

			int textLength = 0;
			int selectionEnd = 0;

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

				// Caps input at 100 characters by deleting the excess just before the cursor. E.g.
				// 105 characters with the cursor at 105 deletes 100..105; with the cursor at 50 it
				// deletes 45..50, leaving 100. Math.max keeps the start index from going below 0.
				textLength = commentEditText.length();

				if (textLength > 100) {
					SnackbarShower
							.show(Snackbar
									.with((Context) StarMessageListActivity.this)
									.position(Snackbar.SnackbarPosition.TOP)
									.text("字数超过限制").duration(2000L));
					selectionEnd = commentEditText.getSelectionEnd();
					if (selectionEnd >= 100) {
						s.delete(100, selectionEnd);
					} else {
						s.delete(Math.max(0, selectionEnd - (textLength - 100)), selectionEnd);
					}
				}

			}
		});
		commentEditText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				// Only the key-down of Enter submits, so one press sends once; returning false
				// still lets the EditText handle the key itself.
				if ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) 
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

					sendComment();
				}
				return false;
			}
		});
	}
	private void replyTo(MessageVo messageVo) {
		
		// Only messages of type "0" open the reply box, and only when a sender nick exists for the
		// hint; any other type clears and hides the box and the keyboard.
		if("0".equals(messageVo.getType())){
			//type = 0 表示评论我的，可以回复

			if (messageVo.getSenderNick() != null) {
				// The container tag mirrors its visibility: "1" while open and "0" while closed.
				commentContainer.setTag("1");
				commentContainer.setVisibility(View.VISIBLE);
				commentEditText.setHint("回复" + messageVo.getSenderNick());
				commentEditText.requestFocus();
				inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
			}
		}else{
			resetCommentBox();
			commentEditText.setText("");
			commentContainer.setTag("0");
			commentContainer.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
		}
	}
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// heightDiff is the root view height minus the visible window frame. E.g. root 1920
			// px, frame 75..1920 and status bar 75 give a diff of 75, meaning no keyboard. A frame
			// bottom of 1100 gives a diff of 895, meaning the keyboard is shown, and
			// softKeyboardHeight becomes 820. If getStatusBarHeight returned 0, any positive diff
			// counts as a keyboard.
			Rect r = new Rect();
			listView.getWindowVisibleDisplayFrame(r);
			
			int screenHeight = listView.getRootView().getHeight();
			int heightDiff = screenHeight - (r.bottom - r.top);
			if (softKeyboardHeight == 0 && heightDiff > statusBarHeight) {
				softKeyboardHeight = heightDiff - statusBarHeight;
			}
			// Only state changes act: a closing keyboard clears and hides the reply box, and an
			// opening one calls onKeyboardShown.
			if (keyboardShown) {
				if (heightDiff <= statusBarHeight) {
					keyboardShown = false;
					resetCommentBox();
				}
			} else if (heightDiff > statusBarHeight){
				keyboardShown = true;
				onKeyboardShown();
			}
			
		}
	};
	private void onKeyboardShown() {
		
	}
	/**
	 * Unlike the scroll and replyTo paths, this leaves the keyboard alone, since it runs after the
	 * keyboard has already closed.
	 */
	private void resetCommentBox() {
		commentEditText.setText("");
		commentContainer.setTag("0");
		commentContainer.setVisibility(View.GONE);
		
	}
	/**
	 * 获取状态栏高度
	 */
	private int getStatusBarHeight(Context context) {
		Class<?> clazz = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		// Reads the framework's internal status_bar_height resource id by reflection and converts
		// it to pixels; any failure is logged and the method returns 0.
		try {
			clazz = Class.forName("com.android.internal.R$dimen");
			obj = clazz.newInstance();
			field = clazz.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.details_back:
			// Same exit path as onBackPressed, including the slide animation applied afterwards.
			if (fromPush) {
				startActivity(new Intent(appContext,MainActivity.class));
				finish();
			}else {
			  finish();
			}
			overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
			break;
		case R.id.no_message_container:
			// Tapping the empty view broadcasts Status code 6. onEventMainThread finishes any
			// registered instance of this activity on that code, and this one also finishes
			// directly.
			EventBus.getDefault().post(new Status(6, "DRS_MAIN_ACTIVITY"));
			finish();
			break;
		}
		
	}
	private void loadMessages() {
        // fromPush is re-read from the intent on every load, including refresh and paging.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromPush = extras.getBoolean("push", false);
        }
		loadingView.setVisibility(View.VISIBLE);
		// Without a user id no request is sent, and loadingView stays visible.
		if (!TextUtils.isEmpty(UserManager.getUserId())) {
			ApiClient apiClient = ApiClient.getInstance(appContext);
			HttpRequest request = apiClient.getUserMessages(UserManager.getUserId(),pageIndex, pageSize);
			HttpRequest request2 = apiClient.markRead(UserManager.getUserId());
			RequestWorker rw = new RequestWorker(appContext,responseCallback);
			// The list request and the mark-read request share one worker and both answer to
			// responseCallback, which dispatches on request.getTimeout().
			rw.enqueue(request);
			rw.enqueue(request2);
		}
	}
	
	/**
	 * 提交评论
	 *
	 */
	protected void sendComment()
	{
		EmojiProcessor emojiProcessor = EmojiProcessor.getInstance(appContext);
		try {
			// Text passes through EmojiProcessor before sending. An empty result sends nothing but
			// still clears the box and restores the hint.
			String commentString = emojiProcessor.process(commentEditText.getText().toString());
			if (!TextUtils.isEmpty(commentString)) {
				inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
				
				// Uses postId and replyCommentId from the last row click; the outcome comes back
				// through responseCallback as Message code 62 or 1.
				HttpRequest request = ApiClient.getInstance(appContext).postComment(UserManager.getUserId(), postId, replyCommentId, commentString);
				RequestWorker rw = new RequestWorker(appContext,responseCallback);
				rw.enqueue(request);
			}
			commentEditText.setText("");
			commentEditText.setHint("写评论");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	private RequestWorker.ResponseCallback responseCallback = new RequestWorker.ResponseCallback() {
		
		@Override
		public void onStream(HttpRequest request, InputStream responseStream,
				long totalLength) {
			
		}
		@Override
		public void onResponse(HttpRequest request, String response) {
			Message msg = new Message();
			// The request's getTimeout() value selects the parsing: 67 expects a data.messages
			// list, 68 expects an isSuccess or msg field.
			switch (request.getTimeout()) {
			case 67:
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);

						if (jsonObject.has("data")) {
							JSONObject dataObject = jsonObject.getJSONObject("data");
							List<MessageVo> msgs = new ArrayList<MessageVo>();
							if (dataObject.has("messages")) {
								// The messages array carries nested objects serialized as strings.
								// Stripping backslashes and the quotes around braces turns them
								// back into objects before fastjson parses them. E.g.
								// "content":"{\"postId\":1}" becomes "content":{"postId":1}.
								msgs = com.alibaba.fastjson.JSON.parseArray(dataObject.getString("messages").replace("\\", "").replaceAll("\"\\{", "{").replaceAll("\\}\"", "}"), MessageVo.class);
							}
							// A body without a data key posts nothing, so loadingView stays
							// visible; a data object without messages posts an empty list.
							msg.obj = msgs;

							msg.what = 61;
							messageHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			case 68:
				try {
					if (!TextUtils.isEmpty(response)) {
						JSONObject jsonObject = new JSONObject(response);
						// isSuccess equal to 1 posts code 62, and any other isSuccess value posts
						// nothing. A body lacking isSuccess but carrying msg posts code 1 with
						// that text for a snackbar.
						if(jsonObject.has("isSuccess")){
							if(1==jsonObject.getInt("isSuccess")){
								// "1" 表示发送评论成功
								msg.what = 62;
								messageHandler.sendMessage(msg);
							}
						}else if(jsonObject.has("msg")){
							msg.obj = (String) jsonObject.get("msg");
							msg.what = 1;
							messageHandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("response", response);
				
				break;
			}
		}
		
		@Override
		public void onError(HttpRequest request, int error) {
		}
	};
	MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 61:
				loadingView.setVisibility(View.GONE);
				List<MessageVo> messages = (List<MessageVo>) msg.obj;
				
				// Fewer than 15 rows means the last page was reached, so footer loading is
				// disabled.
				if(messages.size() < 15){
					refreshView.setEnableLoadMore(false);
				}else {
					refreshView.setEnableLoadMore(true);
				}
				// The empty view replaces the list only on page 1; an empty later page just stops
				// further loading.
				if (1 == pageIndex && 0 == messages.size()) {
					noMessageContainer.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.GONE);
				}else {
					noMessageContainer.setVisibility(View.GONE);
					refreshView.setVisibility(View.VISIBLE);
					// The adapter is built on the first non-empty page. After that, page 1
					// replaces its rows and later pages append.
					if (adapter == null) {
						adapter = new MessageAdapter(appContext,
								messages, new ItemClickListener() {

								@Override
								public void onItemClick(Object item, View v) {
									MessageVo messageVo = (MessageVo) item;

									switch (v.getId()) {
									case R.id.img_sku://跳转
										Content content = messageVo.getContent();
										
										if(content != null){
											try {
												Intent detailIntent = new Intent();
												Bundle b = new Bundle();
												int postType = content.getPostType();
												// postType 0 opens the post detail by numeric id.
												// postType 1 opens DRTActivity on an expert-site
												// link built from the post id, passing the ids as
												// strings. Exceptions from building or starting the
												// intent are ignored.
												if(postType==0){
													detailIntent.setClass(StarMessageListActivity.this.activity,
														   StarSaysDetailActivity.class);
													b.putInt("postId", messageVo.getContent().getPostId());
													b.putBoolean("isCommentIn", false);
												}else if(1==postType){
													//post_type =1 表示跳转拼团
													int groupId = content.getPostId();
													int skuId = content.getSkuId();
													detailIntent.setClass(StarMessageListActivity.this.activity, DRTActivity.class);
													// The path is appended directly after the string
													// returned by getExpertUrl.
													String link = ExpertUrls.getExpertUrl()+ "expert/groupon/detail?id="+groupId;
													b.putString("link", link);
													b.putBoolean("DRTDetail", true);
													b.putString("postId", String.valueOf(groupId));
													b.putString("skuId", String.valueOf(skuId));
												}
												detailIntent.putExtras(b);
												startActivity(detailIntent);
											} catch (Exception e) {
											}
										}
										
										break;
									case R.id.img_head:
										// Tapping the avatar opens the sender's profile, built
										// from the message's sender nick, image and id.
										Intent intent = new Intent(
												StarMessageListActivity.this.activity,
												HomepageOtherActivity.class);
										intent.putExtra("nick", messageVo.getSenderNick());
										intent.putExtra("praiseUserImage", messageVo.getSenderImage());
										intent.putExtra("postUserId", messageVo.getSenderId());
										startActivity(intent);
										break;
									}

								}

							});
							listView.setAdapter(adapter);
						} else {
							if (1 == pageIndex) {
								adapter.setMessages(messages);
							} else {
								adapter.appendMessages(messages);
							}
							adapter.notifyDataSetChanged();
						}
				}
					
				break;
			case 62:
				SnackbarShower.show(Snackbar.with((Context) StarMessageListActivity.this)
						.position(Snackbar.SnackbarPosition.TOP).text("发送成功").duration(2000L));
				
				// Clears the box again after the server confirms the send.
				commentEditText.setText("");
				break;
			case 1:
				String message = (String) msg.obj;
				SnackbarShower.show(Snackbar.with((Context) StarMessageListActivity.this)
						.position(Snackbar.SnackbarPosition.TOP).text(message).duration(2000L));
				break;
	             default:
				break;
			}
			// Returning false reports the message as not consumed by this callback.
			return false;
		}
	});
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Object event) {
		// Compares simple class names rather than types; a Status with code 6 closes this screen.
		String eventName = event.getClass().getSimpleName();
		if(eventName.equals(Status.class.getSimpleName())){
			Status status = (Status) event;
			switch (status.getCode()) {
			case 6:
				finish();
				break;
			}
		}
	}
	@Override
	@SuppressLint("NewApi")
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// removeOnGlobalLayoutListener exists only from Jelly Bean, so older versions use the
		// earlier method name.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			listView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		} else {
			listView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}
	}
    @Override
    public void onBackPressed() {
        // Mirrors the back button handling in onClick, including the slide animation.
        if (fromPush) {
            startActivity(new Intent(appContext,com.tordero.module.homepage.MainActivity.class));
            finish();
        }else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
    }
}
