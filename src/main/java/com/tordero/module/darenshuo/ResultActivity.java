/*
 * Reads image paths from the camera SDK parameters, plus an optional starting tag. It draws each
 * image as a 100 dp thumbnail and shows the labels as one "#a #b" line. The label button sends the
 * list to LabelActivity as serialized bytes and takes it back the same way. The publish button
 * checks that the user is logged in and has at least one image, then posts a multipart form
 * containing the user id, the text, the comma-joined tags and one "files" part per image. The
 * reply is handled on the UI thread: success broadcasts DARENSHUO_POST, posts Status(0) and closes
 * the screen, while failure re-enables publishing.
 */
package com.tordero.module.darenshuo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.image.SHImageView;
import com.tordero.model.Status;
import com.tordero.module.darenshuo.label.LabelActivity;
import com.tordero.module.login.LoginActivity;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.util.SerializeUtil;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.mime.MultipartEntity;
import com.valvifen.lib.http.mime.content.FileBody;
import com.valvifen.lib.http.request.HttpRequest;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 晒单发布: shows the photos the picker or cropper returned, takes the text and labels, and
 * publishes the post. The photos come as the camera SDK parameters ("extra_camerasdk_parameter").
 */
public class ResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult checks this value as both the request code and the expected result code.
     */
    private final int labelRequestCode = 86;
    /**
     * This starts empty and is replaced only when the SDK supplies a list, so publish finds an
     * empty list rather than null and is blocked.
     */
    private List<String> images = new ArrayList<>();
    /**
     * The whole list is replaced when LabelActivity returns a result.
     */
    private ArrayList<String> labels = new ArrayList<>();
    private EditText contentInput;
    private TextView labelText;
    private Button labelButton;
    private Button publishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            CameraSdkParameterInfo info = (CameraSdkParameterInfo) extras.getSerializable("extra_camerasdk_parameter");
            if (info != null && info.getImage_list() != null) {
                images = info.getImage_list();
            }
            // A non-empty tagName extra becomes the first label.
            if (!TextUtils.isEmpty(extras.getString("tagName"))) {
                labels.add(extras.getString("tagName"));
            }
        }
        setContentView(R.layout.activity_result);
        LinearLayout imageContainer = (LinearLayout) findViewById(R.id.img_container);
        for (String path : images) {
            SHImageView imageView = new SHImageView(this);
            // Entries are local file paths, so they are turned into file URIs.
            imageView.setImageURI(Uri.fromFile(new File(path)));
            // Each thumbnail is a 100 by 100 dp square, converted to pixels for this device.
            imageContainer.addView(imageView, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(this, 100), DisplayUtils.dpToPx(this, 100)));
        }
        contentInput = (EditText) findViewById(R.id.et_content);
        labelText = (TextView) findViewById(R.id.txt_label);
        labelButton = (Button) findViewById(R.id.btn_add_label);
        labelButton.setOnClickListener(this);
        publishButton = (Button) findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);
        showLabels();
    }

    private void showLabels() {
        StringBuilder text = new StringBuilder();
        for (String label : labels) {
            // For ["a","b"] this builds "#a #b ", which trim turns into "#a #b"; an empty list
            // gives "".
            text.append('#').append(label).append(' ');
        }
        labelText.setText(text.toString().trim());
    }

    @Override
    public void onClick(View v) {
        if (v == labelButton) {
            Intent intent = new Intent(this, LabelActivity.class);
            // The labels go out as serialized bytes under "labelList", the same key
            // onActivityResult reads them back from.
            intent.putExtra("labelList", SerializeUtil.serialize(labels));
            startActivityForResult(intent, labelRequestCode);
        } else if (v == publishButton) {
            // When the user is not logged in, the login screen opens instead and the publish is
            // dropped, so the user has to tap again after logging in.
            if (!UserManager.isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else if (images.isEmpty()) {
                Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            } else {
                // The button stays disabled until showResult reports a failure.
                publishButton.setEnabled(false);
                publish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LabelActivity answers with result code 86 and the chosen labels under "labelList".
        if (requestCode == labelRequestCode && resultCode == labelRequestCode && data != null) {
            // The deserialized list is copied into a new ArrayList, so labels stays an ArrayList
            // whatever List type comes back; the cast assumes the bytes hold a List<String>.
            labels = new ArrayList<>((List<String>) SerializeUtil.deserialize(data.getByteArrayExtra("labelList")));
            showLabels();
        }
    }

    private void publish() {
        // Every text part is declared text/plain in UTF-8, so Chinese text and tags are sent with
        // their characters intact.
        ContentType text = ContentType.create("text/plain", Charset.forName("UTF-8"));
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("userId", new StringBody(UserManager.getUserId(), text));
        entity.addPart("content", new StringBody(contentInput.getText().toString(), text));
        // The labels ["a","b"] are sent as "a,b", and an empty list is sent as "".
        entity.addPart("tags", new StringBody(TextUtils.join(",", labels), text));
        for (String path : images) {
            // Each image adds another part under the same name "files", in the order of images.
            entity.addPart("files", new FileBody(new File(path)));
        }
        HttpRequest request = new HttpRequest(DarenshuoUrls.getAppServerUrl2() + "expert/post/publish", "POST", 92);
        request.setEntity(entity);
        new RequestWorker(appContext, new RequestWorker.ResponseCallback() {
            @Override
            public void onResponse(HttpRequest request, String response) {
                boolean success = false;
                String msg = "发布失败";
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt yields 0 when isSuccess is missing, so a reply without it counts as a
                    // failure.
                    success = object.optInt("isSuccess") == 1;
                    // msg keeps "发布失败" when the reply has no msg key.
                    msg = object.optString("msg", msg);
                } catch (Exception e) {
                    // A body that is not JSON lands here and keeps the defaults, so showResult
                    // reports a failure with "发布失败".
                    e.printStackTrace();
                }
                showResult(success, msg);
            }

            @Override
            public void onStream(HttpRequest request, InputStream is, long contentLength) {
            }

            @Override
            public void onError(HttpRequest request, int errorCode) {
                showResult(false, "发布失败");
            }
        }).enqueue(request);
    }

    /**
     * The worker's callback thread is not assumed; runOnUiThread runs the toast, broadcast and
     * button changes on the main thread, and runs them at once if already there.
     */
    private void showResult(final boolean success, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    Toast.makeText(appContext, "发布成功", Toast.LENGTH_SHORT).show();
                    // 刷新达人说列表和我的晒单
                    sendBroadcast(new Intent("DARENSHUO_POST"));
                    EventBus.getDefault().post(new Status(0));
                    // The screen closes only on success, so after a failure the draft stays
                    // editable.
                    finish();
                } else {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                    // Re-enabling the button lets the user retry the same form.
                    publishButton.setEnabled(true);
                }
            }
        });
    }
}
