/*
 * Shows a static about page: onCreate inflates the layout and wires the views, the title bar's
 * left button closes the page with a slide-out transition, and the content step hides the title's
 * right button, sets the image and fills in the version label.
 */
package com.tordero.module.me.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.view.SHActivityTitleView;

public class AboutPageActivity extends BaseActivity {

    private SHActivityTitleView titleView;
    private ImageView aboutImage;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    /**
     * findViews must run first, because the listener and content steps dereference the fields it
     * assigns.
     */
    private void initViews() {
        findViews();
        initListeners();
        initContent();
    }

    private void findViews() {
        aboutImage = (ImageView) findViewById(R.id.img_about_us);
        versionText = (TextView) findViewById(R.id.sh_about_version_textview);
        titleView = (SHActivityTitleView) findViewById(R.id.sh_about_title_view);
    }

    private void initListeners() {
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
            }
        });
    }

    private void initContent() {
        titleView.setRightVisible(false);
        aboutImage.setBackgroundResource(R.drawable.aboutus);
        // The version resource is used as a format string, and the fixed text 2.9.2 is substituted
        // into its placeholder.
        versionText.setText(String.format(getString(R.string.version), "2.9.2"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
