/*
 * Lists the user's saved addresses in a swipe list, with the default address moved to the top, and
 * routes taps to editing, adding, setting the default and deleting. loadAddresses fetches the list
 * with GetAddressRequest and refills the single addresses list that the adapter also holds.
 * Set-default and delete send their request and reload the whole list on success. Returning from
 * the add or edit screen with RESULT_OK also reloads it.
 */
package com.tordero.module.common.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordero.address.AddressResources;
import com.tordero.base.BaseActivity;
import com.tordero.module.common.address.requests.DeleteAddressRequest;
import com.tordero.module.common.address.requests.GetAddressRequest;
import com.tordero.module.common.address.requests.SetDefaultAddressRequest;
import com.tordero.module.common.address.entities.AddressData;
import com.tordero.module.common.address.entities.AddressDataResult;
import com.tordero.module.common.address.listeners.IndexedItemClickListener;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.view.SHActivityTitleView;
import com.tordero.view.SHLoadingView;
import com.tordero.view.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表
 *
 */
public class AddressActivity extends BaseActivity
{
    /**
     * Handed to AddressListAdapter once, so it must be changed in place rather than replaced for
     * the adapter to see updates.
     */
    private List<AddressData> addresses = new ArrayList<>();
    private SwipeListView listView;
    private AddressListAdapter adapter;
    private SHActivityTitleView titleView;
    private LinearLayout addContainer;
    private SHLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AddressResources.Layout.activity_address);
        init();
    }


    private void init()
    {
        findViews();
        setListeners();
        loadAddresses();
    }

    private void findViews()
    {
        titleView = (SHActivityTitleView) findViewById(AddressResources.Id.sh_address_title_view);
        loadingView = (SHLoadingView) findViewById(AddressResources.Id.sh_address_loading_view);
        listView = (SwipeListView) findViewById(AddressResources.Id.swipeListView);
        addContainer = (LinearLayout) findViewById(AddressResources.Id.add_address_container);
        // The title's right button is hidden; adding goes through addContainer instead.
        titleView.setRightVisible(false);
    }

    private void setListeners()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // A tap on the row whose swipe actions are open only closes that row; any other
                // tap opens the editor.
                if (listView.isOpen() && listView.getCurrentItemView().equals(view))
                {
                    listView.closeItem(view, true);
                }
                else
                {
                    // 收货地址编辑
                    AddressData addressData = (AddressData) listView.getAdapter().getItem(i);
                    // The tapped row's data goes to EditAddressActivity as addressData with
                    // request code 1, along with containHaitao false and the EDIT_SELECT_ADDRESS
                    // key.
                    Intent intent = new Intent(AddressActivity.this, EditAddressActivity.class);
                    intent.putExtra("addressData", addressData);
                    intent.putExtra("containHaitao", false);
                    intent.putExtra("key", "EDIT_SELECT_ADDRESS");
                    startActivityForResult(intent, 1);
                }
            }
        });
        addContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Adding is blocked once the list holds more than 8 addresses. With 8 or fewer,
                // AddAddressActivity opens with request code 0. Example: 8 addresses allows a
                // ninth to be added, and 9 shows the toast instead.
                if (addresses != null && addresses.size() > 0 && addresses.size() > 8)
                {
                    Toast.makeText(AddressActivity.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                    intent.putExtra("containHaitao", false);
                    startActivityForResult(intent, 0);
                }
            }});
        titleView.setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

    }

    private void loadAddresses()
    {
        // Shown before the request and hidden at the end of the callback on both success and
        // failure.
        loadingView.setVisibility(View.VISIBLE);
        new GetAddressRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<AddressDataResult>>()
        {
            @Override
            public void onResponse(ApiResponse<AddressDataResult> response)
            {
                if (response.isSuccess && response.data != null)
                {
                    // Cleared only here, just before the adapter, which shares this list, is
                    // told, so it is rebuilt from scratch by the response.
                    addresses.clear();
                    List<AddressData> list = (response.data).addressList;
                    if (list != null && list.size() > 0)
                    {
                        int size = list.size();
                        for (int i = 0 ; i < size ; i++)
                        {
                            // Non-default entries are appended in server order and a default entry
                            // is inserted at index 0; an entry whose isDefault is null is skipped.
                            // Example: server order A(false), B(true), C(false) becomes B, A, C.
                            if (Boolean.FALSE.equals(list.get(i).getIsDefault()))
                            {
                                addresses.add(list.get(i));
                            }
                            else if (Boolean.TRUE.equals(list.get(i).getIsDefault()))
                            {
                                addresses.add(0, list.get(i));
                            }
                        }
                    }
                    // The adapter and its click callback are created only on the first successful
                    // load; later loads reuse them and just notify.
                    if (adapter == null)
                    {
                        adapter = new AddressListAdapter(AddressActivity.this, addresses, new IndexedItemClickListener()
                        {
                            @Override
                            public void onIndexedItemClick(Object object, View view, int i)
                            {
                                // Index i is looked up in addresses, which matches the adapter's
                                // rows because both share the same list.
                                AddressData addressData = addresses.get(i);
                                if (view.getId() == AddressResources.Id.item_right_default)
                                {
                                    setDefaultAddress(addressData);
                                }
                                else if (view.getId() == AddressResources.Id.item_right_delete)
                                {
                                    deleteAddress(addressData.getId());
                                }

                            }
                        });
                        listView.setAdapter(adapter);
                    }
                    else
                    {
                        adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    // On failure the list keeps its previous contents, and a non-empty server
                    // message is shown as a toast.
                    if (!TextUtils.isEmpty(response.msg))
                        Toast.makeText(appContext, response.msg, Toast.LENGTH_SHORT).show();
                }
                loadingView.setVisibility(View.GONE);
            }
        }).send();
    }

    protected void setDefaultAddress(AddressData addressData)
    {
        // Nothing is shown on failure. A success triggers a full reload, whose ordering moves the
        // new default to the top.
        new SetDefaultAddressRequest(UserManager.getUserId(), addressData.getId(), new ResponseCallback<ApiResponse>()
        {
            @Override
            public void onResponse(ApiResponse response)
            {
                if (response.isSuccess)
                {
                    loadAddresses();
                }
            }
        }).send();

    }

    protected void deleteAddress(String id)
    {
        // On success the list is reloaded from the server rather than having the row removed
        // locally.
        new DeleteAddressRequest(UserManager.getUserId(), id, new ResponseCallback<ApiResponse>()
        {
            @Override
            public void onResponse(ApiResponse response)
            {
                if (response.isSuccess)
                {
                    loadAddresses();
                }
            }
        }).send();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a RESULT_OK from either the add screen (0) or the
        // edit screen (1) reloads the list.
        if (RESULT_OK == resultCode)
        {
            loadAddresses();
        }
    }
}
