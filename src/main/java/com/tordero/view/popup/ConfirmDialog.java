/*
 * Shows a full-screen, focusable popup whose text views are filled by position from the varargs
 * texts. Both button taps go to one click listener with the tapped TextView as the argument, so
 * the caller tells them apart by that view. The constructor builds everything at once: initView
 * inflates and wires the layout, then fillData sets text and visibility.
 */
package com.tordero.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordero.R;

public class ConfirmDialog extends PopupWindow {
    private Context context;
    private TextView titleText,subtitleText, contentText,balanceText,content2Text,content1Text,cancelText,okText,contentBalanceText,loginLookText;
    private View.OnClickListener clickListener;
    private String[] texts;

    /**
     * texts needs at least four entries, since fillData reads indices 0 to 3 unconditionally.
     */
    public ConfirmDialog(Context context, View.OnClickListener clickListener, String... texts) {
        this.context = context;
        this.clickListener = clickListener;
        this.texts = texts;
        init();
    }

    private void init() {
        initView();
        fillData();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_meilibao_buy, null);
        this.setContentView(view);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.mPop_anim);


        titleText = (TextView) view.findViewById(R.id.txt_title);
        contentText = (TextView) view.findViewById(R.id.txt_content);
        cancelText = (TextView) view.findViewById(R.id.txt_cancel);
        okText = (TextView) view.findViewById(R.id.txt_ok);
        subtitleText=(TextView) view.findViewById(R.id.text_title_2);
        balanceText=(TextView) view.findViewById(R.id.meilibao_balance);
        content1Text=(TextView) view.findViewById(R.id.txt_content1);
        content2Text=(TextView) view.findViewById(R.id.txt_content2);
        loginLookText=(TextView) view.findViewById(R.id.login_look_tv);
        contentBalanceText=(TextView) view.findViewById(R.id.txt_content_balance);

        // Neither tap closes the popup; the caller's listener decides what happens.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(cancelText);
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(okText);
            }
        });


    }

    /**
     * Positions are 0 title, 1 cancel label, 2 ok label, 3 main text, 4 and 5 extra lines, 6
     * subtitle, 7 balance, and 8 a switch for the login view.
     */
    private void fillData() {
        titleText.setText(texts[0]);
        cancelText.setText(texts[1]);
        okText.setText(texts[2]);
        contentText.setText(texts[3]);

        // With only four texts, or an empty fifth, the three content lines are hidden and texts[3]
        // goes to the balance line instead; for example {"T","No","Yes","Body"} shows "Body"
        // there.
        if(texts.length<=4){
            content1Text.setVisibility(View.GONE);
            content2Text.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            contentBalanceText.setVisibility(View.VISIBLE);
            contentBalanceText.setText(texts[3]);
        }else if("".equals(texts[4])){
            content1Text.setVisibility(View.GONE);
            content2Text.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            contentBalanceText.setVisibility(View.VISIBLE);
            contentBalanceText.setText(texts[3]);
        }

        // Entries 4 to 7 are applied only when present; shorter arrays leave those views as the
        // layout set them.
        if(texts.length>4){
            content1Text.setText(texts[4]);
        }

        if(texts.length>5){
            content2Text.setText(texts[5]);
        }

        if(texts.length>6){
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(texts[6]);
        }

        if(texts.length>7){
            balanceText.setVisibility(View.VISIBLE);
            balanceText.setText(texts[7]);
        }

        // Runs after the subtitle and balance steps, so a non-empty ninth entry hides them even if
        // they were just shown, and shows the login view.
        if(texts.length>8 && !"".equals(texts[8])){
            subtitleText.setVisibility(View.GONE);
            balanceText.setVisibility(View.GONE);
            loginLookText.setVisibility(View.VISIBLE);
        }

        // An empty cancel label hides the cancel button, leaving only ok.
        if("".equals(texts[1])){
            cancelText.setVisibility(View.GONE);
        }
    }
}
