/*
 * Shows the signed-in user's saved addresses and returns the tapped one to the caller; after the
 * title's right button toggles the mode, a tap opens an editor for the address instead. On create
 * the views are found, listeners bound and intent extras read. Without extras the activity
 * finishes; otherwise it records the preselected id and loads the list. Loading fetches addresses
 * from the server, puts default ones first in the shared addresses list, and refreshes the inner
 * adapter, which reads that same list and the editMode flag on each bind. Coming back from the add
 * or edit screen with RESULT_OK reloads the list.
 */
package com.tordero.module.common.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.address.AddressResources;
import com.tordero.base.BaseActivity;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.module.common.address.entities.AddressData;
import com.tordero.module.common.address.entities.AddressDataResult;
import com.tordero.module.common.address.requests.GetAddressRequest;
import com.tordero.user.UserManager;
import com.tordero.view.SHActivityTitleView;
import com.tordero.view.SHLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Address select, show a list of users saved addresses
 * and allow to select one saved one.
 */
public class AddressSelectActivity extends BaseActivity {

    // view
    private ListView listView;
    private LinearLayout addContainer;
    private SHActivityTitleView titleView;
    private SHLoadingView loadingView;

    // data
    private SelectAddressAdapter adapter;
    /**
     * True means a tap returns the address to the caller and rows show a check on the preselected
     * id; false means a tap opens the editor and every row shows a next arrow.
     */
    private boolean editMode = true;
    /**
     * Id of the address the caller had selected, read from the selectValue extra; each row's id is
     * compared with it to decide where to draw the check.
     */
    private String selectedId;
    /**
     * Created once and cleared in place on each load, because the adapter reads this same list
     * instance.
     */
    private List<AddressData> addresses = new ArrayList<AddressData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AddressResources.Layout.activity_address_select);
        this.initViews();
    }

    // ========================  Initialization ========================

    private void initViews() {
        this.findViews();
        this.bindListeners();
        // Runs after the listeners are bound because it may start the first load, whose callback
        // attaches the adapter to listView.
        this.readIntentExtras();
    }

    private void findViews() {
        titleView = (SHActivityTitleView) findViewById(AddressResources.Id.sh_address_select_title_view);
        loadingView = (SHLoadingView) findViewById(AddressResources.Id.sh_address_select_loading_view);
        listView = (ListView) findViewById(AddressResources.Id.address);
        addContainer = (LinearLayout) findViewById(AddressResources.Id.add_address_container);
        // The first label matches editMode starting as true; the right-click handler swaps the
        // label and the flag together.
        titleView.setRightText("编辑");
    }

    private void bindListeners() {
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    titleView.setRightText("完成");
                    editMode = false;
                } else {
                    titleView.setRightText("编辑");
                    editMode = true;
                }
                // The adapter is created only by the first successful load; before that there are
                // no rows to redraw.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        addContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With more than eight saved addresses a toast is shown instead of opening the add
                // screen; for example, nine addresses block adding and eight do not.
                if (addresses != null && addresses.size() > 0 && addresses.size() > 8) {
                    Toast.makeText(AddressSelectActivity.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(AddressSelectActivity.this, AddAddressActivity.class);
                    Bundle bundle = new Bundle();
                    // The add screen gets a key naming this flow and containHaitao set to true;
                    // request code 1 brings its result back to onActivityResult.
                    bundle.putString("key", "ADD_SELECT_ADDRESS");
                    // 是否包含海外，目前写死的
                    bundle.putBoolean("containHaitao", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at that position, which is the same order as
                // addresses.
                final AddressData address = (AddressData) listView.getAdapter().getItem(position);
                if (editMode) {
                    // Reuses the launching intent as the result, so the caller's own extras come
                    // back together with addressData.
                    Intent intent = getIntent();
                    intent.putExtra("addressData", address);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The edit extras mirror the add flow: a non-empty key, which makes the editor
                    // hide its delete control, and containHaitao set to true.
                    Intent intent = new Intent(AddressSelectActivity.this, EditAddressActivity.class);
                    intent.putExtra("addressData", address);
                    intent.putExtra("key", "EDIT_SELECT_ADDRESS");
                    intent.putExtra("containHaitao", true);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    private void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            // Without extras there is no selection to show, so the screen closes before any load
            // starts.
            this.finish();
        } else {
            this.selectedId = bundle.getString("selectValue");
            this.loadAddressList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that finishes with RESULT_OK triggers a reload; the request code is not
        // checked.
        if (RESULT_OK == resultCode) {
            loadAddressList();
        }
    }

    private void loadAddressList() {
        loadingView.setVisibility(View.VISIBLE);
        // The request is asynchronous; the loading view stays shown until the callback hides it,
        // on success and on failure alike.
        new GetAddressRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<AddressDataResult>>() {
            @Override
            public void onResponse(ApiResponse<AddressDataResult> response) {
                if (response.isSuccess && response.data != null) {
                    // The list is cleared only inside the callback, so the old rows stay visible
                    // while the request runs.
                    addresses.clear();
                    List<AddressData> addressList = response.data.addressList;
                    if (addressList != null && addressList.size() > 0) {
                        int length = addressList.size();
                        for (int i = 0; i < length; i++) {
                            // Non-default entries are appended and default ones are inserted at
                            // the front; an entry whose flag is null matches neither branch and is
                            // left out. For example, [A false, B true, C false] becomes [B, A, C],
                            // and with two defaults the later one ends up first.
                            if (Boolean.FALSE.equals((addressList.get(i).getIsDefault()))) {
                                addresses.add(addressList.get(i));
                            } else if (Boolean.TRUE.equals((addressList.get(i).getIsDefault()))) {
                                addresses.add(0, addressList.get(i));
                            }
                        }
                    }
                    // The adapter is created and attached on the first successful response only;
                    // later loads just notify it.
                    if (null == adapter) {
                        adapter = new SelectAddressAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed response, or one with no data, empties the list and shows the
                    // server message when there is one.
                    addresses.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (!TextUtils.isEmpty(response.msg)) {
                        Toast.makeText(AddressSelectActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
                loadingView.setVisibility(View.GONE);
            }
        }).send();
    }

    /**
     * Reads the activity's addresses, editMode and selectedId directly rather than keeping its own
     * copies, so toggling editMode only needs notifyDataSetChanged.
     */
    class SelectAddressAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getAddressAt(position);
        }

        @Override
        public int getCount() {
            return addresses.size();
        }

        public AddressData getAddressAt(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectAddressHolder holder;
            if (convertView == null) {
                // The holder constructor stores itself as the view's tag, so the getTag call below
                // works for both new and recycled rows.
                convertView = View.inflate(getApplicationContext(), AddressResources.Layout.activity_adress_select_item, null);
                holder = new SelectAddressHolder(convertView);
            }
            holder = (SelectAddressHolder) convertView.getTag();
            final AddressData address = getAddressAt(position);
            holder.nameView.setText(address.getFullName().toString());
            holder.addressView.setText(address.getTotalAddress().toString());
            holder.mobileView.setText(address.getMobilePhone().toString());
            if (Boolean.TRUE.equals(address.getIsDefault())) {
                holder.defaultView.setVisibility(View.VISIBLE);
            } else {
                holder.defaultView.setVisibility(View.INVISIBLE);
            }
            if (editMode) {
                // In select mode only the row whose id equals selectedId gets the check; an empty
                // selectedId checks no row at all.
                if (!StringUtils.isEmpty(selectedId) && selectedId.equals(address.getId())) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setBackgroundResource(AddressResources.Drawable2.cart_check);
                } else {
                    holder.checkView.setVisibility(View.INVISIBLE);
                }
            } else {
                // In edit mode every row shows the next arrow image instead of a check.
                holder.checkView.setVisibility(View.VISIBLE);
                holder.checkView.setBackgroundResource(AddressResources.Drawable2.ico_next);
            }

            String pinNum = address.getIdentityCardId();
            if (!StringUtils.isEmpty(pinNum)) {
                holder.pinContainer.setVisibility(View.VISIBLE);
                // Uses the same masking as the other adapter: the first six characters and the
                // eighteenth, so the identity number needs at least eighteen characters.
                holder.pinNumView.setText(pinNum.substring(0, 6) + "********" + pinNum.substring(17, 18));
            } else {
                holder.pinContainer.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Looks up the row's child views once and registers itself as the row's tag.
         */
        class SelectAddressHolder {
            TextView nameView;
            TextView addressView;
            TextView mobileView;
            TextView defaultView;
            ImageView checkView;
            LinearLayout pinContainer;
            TextView pinNumView;

            public SelectAddressHolder(View view) {
                nameView = ((TextView) view.findViewById(AddressResources.Id.adress_name));
                addressView = (TextView) view.findViewById(AddressResources.Id.txt_address);
                mobileView = (TextView) view.findViewById(AddressResources.Id.txt_mobile);
                defaultView = (TextView) view.findViewById(AddressResources.Id.txt_default);
                checkView = (ImageView) view.findViewById(AddressResources.Id.img_right);
                pinContainer = (LinearLayout) view.findViewById(AddressResources.Id.pin_container);
                pinNumView = (TextView) view.findViewById(AddressResources.Id.txt_pin_num);
                view.setTag(this);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key finishes the activity without setting a result; every other key
        // returns false as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return false;
        }
        return false;
    }
}
