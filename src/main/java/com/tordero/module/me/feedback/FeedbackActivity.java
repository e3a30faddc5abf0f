/*
 * Lets the user type feedback and an optional contact, then submit both from the title bar's
 * right-hand text. Submission is refused with a toast while the content box is empty. Otherwise a
 * FeedbackRequest carrying the current user id is sent, and the screen closes only when the
 * response reports success. A text watcher on the content box keeps the colour of the submit text
 * in step with whether anything has been typed.
 */
package com.tordero.module.me.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.module.me.feedback.request.FeedbackRequest;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.view.SHActivityTitleView;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    SHActivityTitleView titleView;
    EditText contentInput;
    EditText contactInput;

    /**
     * The submit text starts in color_c and only turns tordero_violet once the content box holds
     * text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh_feedback_layout);

        titleView = (SHActivityTitleView) findViewById(R.id.sh_feedback_title);
        contentInput = (EditText) findViewById(R.id.feedback_content);
        contactInput = (EditText) findViewById(R.id.feedback_contact);

        titleView.setTitle(appContext.getString(R.string.setting_feedback));
        // The right-hand title text is the only submit control; its click handler below calls
        // submitFeedback.
        titleView.setRightText("提交");
        titleView.getRightTextView().setTextColor(appContext.getResources().getColor(R.color.color_c));
        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without sending anything; animateFinish runs after
                // finish() is requested.
                FeedbackActivity.this.finish();
                animateFinish();
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole content box rather than the edited range, so pasting, deleting
                // or clearing all leave the colour matching the final text.
                String phoneStr = contentInput.getText().toString();
                if (TextUtils.isEmpty(phoneStr)){
                    titleView.getRightTextView().setTextColor(appContext.getResources().getColor(R.color.color_c));
                }else {
                    titleView.getRightTextView().setTextColor(appContext.getResources().getColor(R.color.tordero_violet));
                }
            }
        });

    }

    private void submitFeedback(){
        String content = contentInput.getText().toString();
        // TextUtils.isEmpty treats null and zero-length text as empty, so whitespace-only feedback
        // such as three spaces passes this check and is sent.
        if (TextUtils.isEmpty(content)){
            Toast.makeText(appContext, "留言不能为空", Toast.LENGTH_SHORT).show();
        }else{
            // The contact box is optional: its text is sent as is, even when empty.
            String contact = contactInput.getText().toString();
            FeedbackRequest request = new FeedbackRequest(UserManager.getUserId(), content, contact, new ResponseCallback<ApiResponse>() {
                @Override
                public void onResponse(ApiResponse response) {
                    // On failure the activity stays open with the typed text intact, so the user
                    // can submit again.
                    if(response.isSuccess){
                        Toast.makeText(appContext, "提交成功", Toast.LENGTH_SHORT).show();
                        FeedbackActivity.this.finish();
                    }else{
                        Toast.makeText(appContext, "提交失败，请重新提交", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            request.send();
        }
    }

}
