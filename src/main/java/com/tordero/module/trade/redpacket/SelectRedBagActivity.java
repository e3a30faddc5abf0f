/*
 * Lets the user pick one red packet for an order, or choose none, and returns the choice to the
 * caller with RESULT_OK. The caller passes the current selection id as "selectRedBag".
 * loadSelected marks the none option when that id is empty, then fetches the user's packets and
 * flags the matching usable one. Tapping a usable row serializes that RedBagVo into the intent's
 * extras. Tapping the none option returns a null intent, and back finishes without a result.
 */
package com.tordero.module.trade.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.module.trade.api.RedPacketRequest;
import com.tordero.module.trade.entities.RedBagVo;
import com.tordero.module.trade.entities.RedPacketResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.util.SerializeUtil;
import com.tordero.view.SHListView;

public class SelectRedBagActivity extends BaseActivity implements View.OnClickListener {
    private SHListView disableList;
    private SHListView enableList;
    private SHListView overList;
    private LinearLayout backLayout;
    private LinearLayout checkContainer;
    private ImageView checkImage;
    /**
     * Id of the packet chosen earlier; null or empty means no packet.
     */
    private String selectedBagId = "";
    /**
     * Adapter of the usable list, read by the item-click listener; it is assigned only when the
     * response contains usable packets.
     */
    private RedBagAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_red_bag);
        init();
    }

    private void init() {
        initViews();
        // loadSelected runs before the listeners are bound and finishes the activity when no
        // extras were passed, the same extras the item click later reuses.
        loadSelected();
        bindListeners();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        LinearLayout menu = (LinearLayout) findViewById(R.id.menu_container);
        menu.setVisibility(View.INVISIBLE);
        titleView.setText("使用红包");

        backLayout = (LinearLayout) findViewById(R.id.details_back);
        disableList = (SHListView) findViewById(R.id.disable_list_view);
        enableList = (SHListView) findViewById(R.id.enable_list_view);
        overList = (SHListView) findViewById(R.id.over_list_view);
        checkContainer = (LinearLayout) findViewById(R.id.check_container);
        checkImage = (ImageView) findViewById(R.id.img_check);
    }

    private void loadSelected() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            selectedBagId = bundle.getString("selectRedBag");
            // The checked image marks the none option as the current choice.
            if (selectedBagId == null || TextUtils.isEmpty(selectedBagId)) {
                checkImage.setBackgroundResource(R.drawable.purple_checked);
            } else {
                checkImage.setBackgroundResource(R.drawable.unchecked_transpant);
            }
            loadRedPackets();
        }
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        checkContainer.setOnClickListener(this);
        enableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is attached only to enableList, whose adapter is this field.
                RedBagVo redBagVo = (RedBagVo) adapter.getItem(position);
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                // The packet travels as a byte array from SerializeUtil, so the caller must read
                // it back with the matching deserialization.
                bundle.putByteArray("redBagVo", SerializeUtil.serialize(redBagVo));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
            case R.id.check_container:
                // A null result intent with RESULT_OK tells the caller that no packet is chosen.
                setResult(RESULT_OK, null);
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
        }
        return false;
    }

    private void loadRedPackets() {
        RedPacketRequest request = new RedPacketRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<RedPacketResult>>() {
            @Override
            public void onResponse(ApiResponse<RedPacketResult> redPacketResultApiResponse) {
                if (redPacketResultApiResponse.isSuccess && redPacketResultApiResponse.data != null) {
                    if (redPacketResultApiResponse.data.redPacketEnable != null && redPacketResultApiResponse.data.redPacketEnable.size() > 0) {
                        for (RedBagVo bag : redPacketResultApiResponse.data.redPacketEnable) {
                            // Giving every usable packet a non-null isSelect switches their rows
                            // into check-mark mode; only packets whose id equals selectedBagId are
                            // checked.
                            if (selectedBagId != null && selectedBagId.equals(bag.id))
                                bag.isSelect = Boolean.TRUE;
                            else
                                bag.isSelect = Boolean.FALSE;
                        }
                        adapter = new RedBagAdapter(SelectRedBagActivity.this, redPacketResultApiResponse.data.redPacketEnable);
                        enableList.setAdapter(adapter);
                    }
                    // Not-yet-usable and expired packets get no isSelect value here and no click
                    // listener, so their rows show status text and cannot be picked.
                    if (redPacketResultApiResponse.data.redPacketDisable != null && redPacketResultApiResponse.data.redPacketDisable.size() > 0) {
                        RedBagAdapter disableAdapter = new RedBagAdapter(SelectRedBagActivity.this, redPacketResultApiResponse.data.redPacketDisable);
                        disableList.setAdapter(disableAdapter);
                    }
                    if (redPacketResultApiResponse.data.redPacketOverdue != null && redPacketResultApiResponse.data.redPacketOverdue.size() > 0) {
                        RedBagAdapter overAdapter = new RedBagAdapter(SelectRedBagActivity.this, redPacketResultApiResponse.data.redPacketOverdue);
                        overList.setAdapter(overAdapter);
                    }
                }
            }
        });
        request.send();
    }
}
