// Stand-in for zbar's com.zbar.lib.CaptureActivity, the scan screen that tordero://page.sh/scan opens, written from its caller
// (the home page's 扫一扫): there is no camera, so what the camera would read is typed into a field, and the button returns it
// as RESULT_OK with the extra "result".
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tordero.R;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        final EditText resultInput = (EditText) findViewById(R.id.et_scan_result);
        findViewById(R.id.btn_scan_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("result", resultInput.getText().toString()));
                finish();
            }
        });
    }
}
