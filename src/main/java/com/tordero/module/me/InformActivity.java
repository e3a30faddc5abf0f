/*
 * Shows the signed-in user's account name and phone and lets the nickname be edited. onCreate
 * reads the user from UserManager once and keeps it; saveNick checks the trimmed input, sends
 * ModifyNickNameRequest, and on success writes the new nickname into that same user object, saves
 * it and closes the screen.
 */
package com.tordero.module.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.module.me.request.ModifyNickNameRequest;
import com.tordero.module.me.request.ModifyUserNameResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;

/**
 * The signed-in user's own information: account and phone, and the nickname, which can be changed.
 */
public class InformActivity extends BaseActivity {

    private UserData user;
    private EditText nickInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        user = UserManager.getUser();
        TextView account = (TextView) findViewById(R.id.txt_account);
        // Account and phone are joined into one text with a line break between them.
        account.setText("账号：" + user.username + "\n手机：" + user.tel);
        nickInput = (EditText) findViewById(R.id.et_nick);
        nickInput.setText(user.nick);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNick();
            }
        });
    }

    /**
     * An empty or whitespace-only nickname is rejected locally with a toast, and no request is
     * sent.
     */
    private void saveNick() {
        final String nick = nickInput.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        new ModifyNickNameRequest(user.userId, nick, new ResponseCallback<ModifyUserNameResponse>() {
            @Override
            public void onResponse(ModifyUserNameResponse response) {
                if (response.isSuccess) {
                    // The kept user is changed only after the server reports success, and saveUser
                    // stores it so the new nickname outlasts this screen.
                    user.nick = nick;
                    UserManager.saveUser(user);
                    Toast.makeText(appContext, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Shows the server's msg, or 修改失败 when it is null or empty; the screen stays
                    // open so the user can try again.
                    Toast.makeText(appContext, TextUtils.isEmpty(response.msg) ? "修改失败" : response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }).send();
    }
}
