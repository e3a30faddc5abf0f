/*
 * Shows a centred form that collects a school name, a person's name and a phone number, and hands
 * them to a listener. The constructor dims the whole activity window to half opacity right away,
 * and the dismiss listener restores full opacity. Because of that, dimming begins when the popup
 * is created, not when it is shown, and only dismissal undoes it. togglePopup switches between
 * shown and dismissed. The submit button checks that each of the three fields is filled before
 * calling the listener and closing.
 */
package com.tordero.module.darenshuo.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.listener.ValueListener;
import com.tordero.view.ContainsEmojiEditText;

public class StarMessagePopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private ContainsEmojiEditText campusInput;
    private ContainsEmojiEditText nameInput;
    private ContainsEmojiEditText phoneInput;
    private ValueListener listener;



    private View contentView;

    public StarMessagePopup(Activity activity,ValueListener listener) {
        this.activity = activity;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.star_message_dialog, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // INPUT_METHOD_NEEDED lets the soft keyboard open for the text fields, and ADJUST_RESIZE
        // resizes the window to make room for it.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(contentView);
        this.setFocusable(true);
        this.update();
        // This dims the activity window as soon as the popup is constructed; AlphaResetListener
        // sets it back to 1.0 on dismiss.
        setBackgroundAlpha(0.5f);
        this.setOnDismissListener(new AlphaResetListener());
        campusInput = (ContainsEmojiEditText) contentView.findViewById(R.id.et_campus);
        nameInput = (ContainsEmojiEditText) contentView.findViewById(R.id.et_name);
        phoneInput = (ContainsEmojiEditText) contentView.findViewById(R.id.et_phone);
        final TextView post = (TextView) contentView.findViewById(R.id.txt_post);
        ImageView close = (ImageView) contentView.findViewById(R.id.img_close);
        close.setOnClickListener(this);
        post.setOnClickListener(this);
    }

    class AlphaResetListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            setBackgroundAlpha(1.0f);
        }
    }

    /**
     * alpha runs from 0 (invisible) to 1 (opaque) and applies to the activity's whole window, not
     * just to the popup.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public void togglePopup(View view){
        if(!this.isShowing()) {
            // The given view only supplies the window token; the popup is centred in that window
            // with no offset.
            this.showAtLocation(view, Gravity.CENTER, 0, 0);
        }else{
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                this.dismiss();
                break;
            case R.id.txt_post:
                // The text is not trimmed, so a field holding only spaces passes the emptiness
                // checks below.
                String campus = campusInput.getText().toString();
                String name = nameInput.getText().toString();
                String phone = phoneInput.getText().toString();
                // Fields are checked in order: school name, name, then phone. The first empty one
                // shows a toast and returns, so the popup stays open.
                if (TextUtils.isEmpty(campus)){
                    Toast.makeText(activity, "请输入学校名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(name)){
                    Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)){
                    Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener runs before dismiss, so the window is still dimmed while it runs;
                // dismiss then restores the alpha.
                listener.onSubmit(campus,name,phone);
                dismiss();
                break;
        }
    }
}
