/*
 * Lets the user pick up to five text labels, typed in or tapped from history, topic and type tag
 * lists, and hands them back to the calling screen. onCreate binds views and listeners, then
 * loadData shows labels passed in under the "labelList" extra and stored history, and enqueues two
 * tag requests. Their responses pass from requestCallback through messageHandler, which fills
 * topicGroup or typeGroup. Each user add path checks the chip count in labelGroup and then
 * checkLabel before appending to selectedLabels and calling addLabelView, so the list and the
 * chips grow together. Confirming merges the selection into a four-entry history in Preferences
 * and returns the serialized list.
 */
package com.tordero.module.darenshuo.label;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tordero.R;
import com.tordero.app.SHApplication;
import com.tordero.base.BaseActivity;
import com.tordero.module.darenshuo.entities.Tag;
import com.tordero.net.ApiClient;
import com.tordero.util.DeviceInfoUtils;
import com.tordero.util.MessageHandler;
import com.tordero.util.Preferences;
import com.tordero.util.SerializeUtil;
import com.tordero.util.SpanUtil;
import com.tordero.view.ContainsEmojiEditText;
import com.tordero.view.REViewGroup;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelActivity extends BaseActivity implements View.OnClickListener {
    private TextView tagPreviewText;
    private TextView numWarnText;
    private TextView lengthWarnText;
    private ContainsEmojiEditText labelInput;
    private REViewGroup labelGroup;
    private Button addLabelButton;
    private TextView sureText;
    /**
     * Labels currently chosen, in the order added; loadData replaces this list with the one
     * deserialized from the intent.
     */
    private List<String> selectedLabels = new ArrayList<String>();
    /**
     * Recently confirmed labels, oldest first; capped at four when the sure button is pressed.
     */
    private List<String> historyLabels = new ArrayList<String>();
    private REViewGroup historyGroup;
    private REViewGroup topicGroup;
    private REViewGroup typeGroup;
    private RelativeLayout addLabelLayout;
    private LinearLayout backContainer;
    private LinearLayout bottomContainer;
    private LinearLayout mainLayout;
    /**
     * Runs the tag responses; only onResponse does any work.
     */
    private RequestWorker.ResponseCallback requestCallback = new RequestWorker.ResponseCallback() {

        @Override
        public void onStream(HttpRequest request, InputStream stream, long
                totalSize) {
        }

        @Override
        public void onResponse(HttpRequest request, String response) {
            Message message = new Message();
            // Responses are told apart by the value returned from getTimeout(); only 87 is
            // handled, and anything else is ignored.
            switch (request.getTimeout()) {
                case 87:
//                    标签集合
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject result = new JSONObject(response);
                            if (result.has("isSuccess") && 1 == result
                                    .getInt("isSuccess")) {
                                if (result.has("data")) {
                                    JSONObject data = result.getJSONObject
                                            ("data");
                                    if (data.has("tags")) {
                                        List<Tag> list = JSON.parseArray(data.getString("tags"), Tag
                                                .class);
                                        // message.obj stays null for a missing or empty tag list,
                                        // so the handler below never calls get(0) on an empty
                                        // list.
                                        boolean ok = list != null;
                                        ok = ok && list.size() > 0;
                                        if (ok) {
                                            message.obj = list;
                                        }
                                    }
                                }
//                                获取标签列表成功
                                message.what = 82;
                                messageHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onError(HttpRequest request, int error) {
        }
    };
    /**
     * Runs tag lists on the handler's thread and routes each one by the type of its first tag.
     */
    MessageHandler messageHandler = new MessageHandler(new Handler.Callback
            () {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 82:
                    List<Tag> tagList = (List<Tag>) msg.obj;
                    if (tagList != null) {
                        // A type-1 list goes to topicGroup and a type-2 list goes to typeGroup;
                        // lists of any other type are dropped.
                        if (tagList.get(0).getType() == 1) {
                            showTags(tagList, topicGroup);
                        } else if (tagList.get(0).getType() == 2) {
                            showTags(tagList, typeGroup);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.tordero.R.layout.activity_label);
        initViews();
    }

    private void initViews() {
        findViews();
        bindListeners();
        loadData();
    }

    private void findViews() {
        tagPreviewText = (TextView) findViewById(com.tordero.R.id.txt_labels);
        numWarnText = (TextView) findViewById(com.tordero.R.id.txt_num_warn);
        lengthWarnText = (TextView) findViewById(com.tordero.R.id.txt_length_warn);
        labelInput = (ContainsEmojiEditText) findViewById(com.tordero.R.id.et_label);
        labelGroup = (REViewGroup) findViewById(com.tordero.R.id.label_group);
        addLabelButton = (Button) findViewById(R.id.btn_add_label);
        sureText = (TextView) findViewById(R.id.txt_sure);
        historyGroup = (REViewGroup) findViewById(R.id.history_group);
        topicGroup = (REViewGroup) findViewById(R.id.topic_group);
        typeGroup = (REViewGroup) findViewById(R.id.type_group);
        addLabelLayout = (RelativeLayout) findViewById(R.id.rl_add_label);
        backContainer = (LinearLayout) findViewById(R.id.back_container);
        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
    }

    private void bindListeners() {
        labelInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
                // Mirrors the typed text as a "#"-prefixed preview.
                tagPreviewText.setText("#" + labelInput.getText().toString
                        ());
                // The warning appears once the text reaches 12 characters, e.g. 11 characters
                // hides it and 12 shows it.
                if (text.length() >= 12) {
                    lengthWarnText.setVisibility(View.VISIBLE);
                } else {
                    lengthWarnText.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int
                    arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input hides the add row and brings back the bottom container. That is why
                // the add button is only reachable with non-empty text.
                if (TextUtils.isEmpty(s.toString())) {
                    tagPreviewText.setText("");
                    addLabelLayout.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                } else {
                    addLabelLayout.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.GONE);
                }
            }
        });
        addLabelButton.setOnClickListener(this);
        sureText.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches the layout after the keyboard is
                // hidden.
                SHApplication.getInstance().hideKeyboard(v);
                return false;
            }
        });
        labelInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Enter adds the typed text like the add button does, but also skips empty
                    // text. Returning false lets the key go on to default handling.
                    case KeyEvent.KEYCODE_ENTER:
                        String label = labelInput.getText().toString();
                        int count = labelGroup.getChildCount();
                        // The five-label limit is checked against the chips on screen, not against
                        // selectedLabels.
                        if (count >= 5) {
                            numWarnText.setVisibility(View.VISIBLE);
                        } else {
                            if (!TextUtils.isEmpty(label)) {
                                boolean can = checkLabel(label);
                                if (can) {
                                    selectedLabels.add(label);
                                    addLabelView(label);
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void loadData() {
        // May yield null when the caller passed no list; the loop below then shows nothing.
        selectedLabels = (List<String>) SerializeUtil.deserialize(getIntent
                ().getByteArrayExtra("labelList"));
        // The last two arguments pick the span of the message to colour pink.
        SpanUtil.setColoredText(getResources().getColor(R.color.tordero_pink), "最多添加5个标签", numWarnText, 4, 5);
        SpanUtil.setColoredText(getResources().getColor(R.color.tordero_pink), "标签最多12个字哦~", lengthWarnText, 4, 6);
        //加载历史标签
        historyLabels = DeviceInfoUtils.getLabelHistory();
        if (historyLabels != null && historyLabels.size() > 0) {
            // History entries are plain names, so they are wrapped in Tag objects that carry no
            // type.
            List<Tag> list = new ArrayList<Tag>();
            for (String l : historyLabels) {
                Tag tag = new Tag();
                tag.setName(l);
                list.add(tag);
            }
            showTags(list, historyGroup);
        }
        //从Intent中加载标签
        if (selectedLabels != null && selectedLabels.size() > 0) {
            for (String l : selectedLabels) {
                addLabelView(l);
            }
        }
        // The two requests fetch type 1 (topics) and type 2 (types) on one worker, and their
        // responses arrive through requestCallback.
        ApiClient apiClient = ApiClient.getInstance(appContext);
        HttpRequest topicRequest = apiClient.getTagsByType(1);
        HttpRequest typeRequest = apiClient.getTagsByType(2);
        RequestWorker worker = new RequestWorker(appContext,
                requestCallback);
        worker.enqueue(topicRequest);
        worker.enqueue(typeRequest);
    }

    private void showTags(List<Tag> tagList, REViewGroup group) {
        if (tagList != null && tagList.size() > 0) {
            // Existing children are cleared first, so a repeated call replaces the group's content
            // rather than adding to it.
            group.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(appContext);
            int unchecked = getResources().getColor(R.color
                    .txt_grey_uncheck);
            for (Tag t : tagList) {
                // A null name becomes an empty label, so the click handler never passes null to
                // checkLabel.
                final String label = t.getName() != null ? t.getName() : "";
                final TextView labelText = (TextView) inflater.inflate
                        (R.layout.label_layout, group, false);
                labelText.setTextSize(14);
                labelText.setBackgroundResource(R.drawable.label_uncheck);
                labelText.setTextColor(unchecked);
                labelText.setGravity(Gravity.CENTER);
                labelText.setText(label);
                labelText.setSelected(false);
                group.addView(labelText);
                labelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
//                    判断标签数量是否小于5个
                        int count = labelGroup.getChildCount();
                        if (count >= 5) {
                            numWarnText.setVisibility(View.VISIBLE);
                        } else {
                            if (checkLabel(label)) {
                                selectedLabels.add(label);
                                addLabelView(label);
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Returns false if the label equals one already selected, and shows the duplicate message in
     * the length-warning view. Returns true at once when nothing is selected.
     */
    protected boolean checkLabel(String label) {
        int count = selectedLabels.size();
        //校验标签是否重复
        if (count > 0) {
            // Hides any length warning before the duplicate scan, so only the duplicate message
            // can be showing afterwards.
            lengthWarnText.setVisibility(View.GONE);
            boolean ok = true;
            for (int i = 0; i < count; i++) {
                if (label.equals(selectedLabels.get(i))) {
                    lengthWarnText.setText("不能添加相同的标签");
                    lengthWarnText.setVisibility(View.VISIBLE);
                    ok = false;
                    break;
                }
            }
            return ok;
        }
        return true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //直接添加标签到列表中
            case com.tordero.R.id.btn_add_label:
                String label = labelInput.getText().toString();
                int count = labelGroup.getChildCount();
                // Same limit as the Enter key. Empty text needs no check here because the button
                // row is hidden while the input is empty.
                if (count >= 5) {
                    numWarnText.setVisibility(View.VISIBLE);
                } else {
                    boolean can = checkLabel(label);
                    if (can) {
                        selectedLabels.add(label);
                        addLabelView(label);
                    }
                }
                break;
            case R.id.txt_sure:
                if (selectedLabels.size() > 0) {
                    for (String l : selectedLabels) {
                        // New labels join the history at the end. When four are already stored,
                        // the oldest is dropped first, e.g. [a,b,c,d] plus e becomes [b,c,d,e].
                        if (!historyLabels.contains(l)){
                            if (historyLabels.size() >= 4) {
                                historyLabels.remove(0);
                            }
                            historyLabels.add(l);
                        }
                    }
                    // The history is stored only when something is selected. The result is still
                    // returned, with the list under the same "labelList" key that loadData reads.
                    String content = DeviceInfoUtils.labelsToString(historyLabels);
                    Preferences.getInstance().putString("labels",
                            content);
                }
                Intent intent = new Intent();
                intent.putExtra("labelList", SerializeUtil.serialize
                        (selectedLabels));
                // 0x0056 is 86 in decimal, the result code the caller receives.
                setResult(0x0056, intent);
                finish();
                break;
            //关闭页面
            case R.id.back_container:
                finish();
                break;
        }
    }

    /**
     * Adds a chip for the label to labelGroup, enables the sure button and clears the input.
     * Clearing the input fires afterTextChanged, which hides the add row again.
     */
    private void addLabelView(final String label) {
        final LabelView labelView = new LabelView(appContext);
        labelView.setLabel(label);
        // The label is stored as the chip's view tag.
        labelView.getItemView().setTag(label);
        labelGroup.addView(labelView.getItemView());
        labelView.getItemView().findViewById(R.id.img_del_label)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting a chip goes through a confirmation dialog rather than removing
                        // it at once.
                        confirmDelete(label, labelView);
                    }
                });
        sureText.setEnabled(true);
        sureText.setAlpha(1);
        labelInput.setText("");
        tagPreviewText.setText("");
    }

    private void confirmDelete(final String label, final LabelView labelView) {
        final AlertDialog dialog = new AlertDialog.Builder(LabelActivity.this)
                .create();
        // The dialog is shown first, and its window is then resized to full width and given the
        // inflated layout as its content.
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getLayoutInflater().inflate(com.tordero.R.layout
                .cancel_post_dialog, null);
        dialog.getWindow().setContentView(view);
        TextView yes = (TextView) view.findViewById(com.tordero.R.id
                .btn_yes);
        TextView no = (TextView) view.findViewById(com.tordero.R.id
                .btn_no);
        TextView tip = (TextView) view.findViewById(com.tordero.R.id
                .txt_tip);
        tip.setText("是否删除该标签?");
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // remove(Object) drops the first equal entry, and since duplicates are never
                // added, that is this chip's label.
                selectedLabels.remove(label);
                labelGroup.removeView(labelView.getItemView());
                // After a removal the count is below five, so the limit warning is hidden.
                numWarnText.setVisibility(View.GONE);
                int count = labelGroup.getChildCount();
                // With no chips left, confirming is disabled and the button is dimmed to 20%
                // opacity, undoing addLabelView's enabling.
                if (count == 0) {
                    sureText.setEnabled(false);
                    sureText.setAlpha(0.2f);
                }
            }
        });
    }
}
