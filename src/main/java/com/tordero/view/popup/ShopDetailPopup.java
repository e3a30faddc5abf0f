/*
 * Presents a full-screen option sheet for one SKU detail: the price, action buttons for one of
 * four buy types that depend on stock, grids of volume and color choices, and a quantity stepper.
 * The constructor stores its arguments and calls init, which finds views, attaches listeners, and
 * fills everything through refresh. update reapplies price, buttons, quantity and the can-buy text
 * but leaves the grids alone. Grid taps change selectedVolume, selectedColor and selectedSkuId and
 * post a Status event. The add and buy buttons post a Status with the chosen SKU id and quantity
 * after a login check. Every dismissal reports the final selection to the SpecSelectListener and
 * posts another Status.
 */
package com.tordero.view.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.model.Status;
import com.tordero.module.detail.adapter.ColorSpecAdapter;
import com.tordero.module.detail.adapter.SpecAdapter;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.sku.entities.SkuDetailVo;
import com.tordero.module.sku.entities.SkuSpecVo;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.view.TorderoGridView;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ShopDetailPopup extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {


    private Context context;
    /**
     * specGridView shows volumes through volumeAdapter (a ColorSpecAdapter) and colorGridView
     * shows colors through colorAdapter (a SpecAdapter); onItemClick tells the grids apart by
     * adapter class, so this pairing must stay.
     */
    private TorderoGridView specGridView, colorGridView;

    private ColorSpecAdapter volumeAdapter;
    private SpecAdapter colorAdapter;

    /**
     * numText also holds quantity state: the dismiss listener parses its text with
     * Integer.valueOf, so it must always hold a plain integer.
     */
    private TextView numText, canBuyText, priceText, specText, colorText;
    private LinearLayout deleteDetailContainer, colorSpecContainer;
    private RelativeLayout delContainer, addContainer;

    /**
     * skuSpecs is replaced by the SKU's tag map list in updateSpecs; volumes and colors collect
     * the distinct display strings built from it and are sorted before reaching the grids.
     */
    private List<SkuSpecVo> skuSpecs = new ArrayList<>();
    private List<String> volumes = new ArrayList<>(), colors = new ArrayList<>();
    private SkuDetailVo sku;
    /**
     * selectedVolume and selectedColor are display strings compared by equality with grid items;
     * selectedSkuId is the id sent with every posted Status.
     */
    private String selectedVolume, selectedColor, userId, selectedSkuId, canBuyInfo, volumeLabel, colorLabel;
    private LinearLayout specContainer, colorContainer;

    /**
     * When true, the quantity stepper ignores taps; the flag is also sent along with the buy-now
     * event.
     */
    private boolean readOnly;

    /**
     * buyNum mirrors the quantity in numText and gates addToCart and buyNow, which do nothing
     * while it is 0. buyType picks the bottom bar in updateButtons; a value other than 1 to 4
     * changes no bar.
     */
    private int buyNum, buyType;

    private SpecSelectListener listener;

    /**
     * Called on every dismissal with the volume and color selected at that moment, either of which
     * may be null.
     */
    public interface SpecSelectListener {
        void onSpecSelected(String volume, String color);
    }

    public void setListener(SpecSelectListener listener) {
        this.listener = listener;
    }


    // 普卖、特卖、秒杀、海淘
    private LinearLayout normalBar, temaiBar, seckillBar, haitaoBar,
            normalChatContainer, temaiChatContainer, seckillChatContainer, haitaoChatContainer;
    private TextView zeroInventoryText, addNormalText, buyNormalText, addTemaiText, buyTemaiText, buySeckillText, buyHaitaoText;
    private double price;
    /**
     * Only its sign is read: a negative value puts the seckill button into its refresh state.
     */
    private long seckillTime;
    /**
     * Unboxed by the if in init, so passing null throws NullPointerException there.
     */
    private Boolean showSpec;


    public ShopDetailPopup(Context context, SkuDetailVo sku, boolean readOnly, String canBuyInfo, String volumeLabel, String colorLabel,
                           double price, long seckillTime, int buyType, Boolean showSpec) {

        this.context = context;
        this.sku = sku;
        this.readOnly = readOnly;
        this.canBuyInfo = canBuyInfo;
        this.volumeLabel = volumeLabel;
        this.colorLabel = colorLabel;
        this.price = price;
        this.seckillTime = seckillTime;
        this.buyType = buyType;
        this.showSpec = showSpec;
        init();
    }

    /**
     * Unlike the constructor, update does not rebuild the spec grids or reselect a SKU. The fields
     * are always replaced, but the views change only when sku is non-null.
     */
    public void update(Context context, SkuDetailVo sku, boolean readOnly, String canBuyInfo, String volumeLabel, String colorLabel,
                       double price, long seckillTime, int buyType, Boolean showSpec) {
        this.context = context;
        this.sku = sku;
        this.readOnly = readOnly;
        this.canBuyInfo = canBuyInfo;
        this.volumeLabel = volumeLabel;
        this.colorLabel = colorLabel;
        this.price = price;
        this.seckillTime = seckillTime;
        this.buyType = buyType;
        this.showSpec = showSpec;
        if (sku != null) {
            updateButtons();
            // The "0.00" pattern always gives two decimals: a price of 12.5 shows as 12.50, and 3
            // shows as 3.00.
            DecimalFormat dd = new DecimalFormat("0.00");
            String pr = dd.format(price);
            priceText.setText(pr);
            if (!TextUtils.isEmpty(sku.getInventory())) {
                int invent = DisplayUtils.parseInt(sku.getInventory());
                // Quantity resets to 1 when the SKU has stock and to 0 otherwise; an empty
                // inventory string leaves both numText and buyNum as they were.
                if (invent > 0) numText.setText("1");
                else numText.setText("0");
                buyNum = invent > 0 ? 1 : 0;
            }
            canBuyText.setText(canBuyInfo);
        }
    }


    /**
     * Views must exist before listeners attach, and refresh reads them. The showSpec branch runs
     * last, so it overrides the container visibility set by refresh.
     */
    private void init() {
        initViews();
        bindListeners();
        refresh();
        // In this mode both choice grids are hidden and the labels appear as fixed text in
        // colorSpecContainer; a volume label of "0" is treated like an empty one.
        if (showSpec) {
            specContainer.setVisibility(View.GONE);
            colorContainer.setVisibility(View.GONE);
            colorSpecContainer.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(volumeLabel) || "0".equals(volumeLabel)) {
                specText.setVisibility(View.GONE);
            } else {
                specText.setVisibility(View.VISIBLE);
                specText.setText(volumeLabel);
            }

            if (TextUtils.isEmpty(colorLabel)) {
                colorText.setVisibility(View.GONE);
            } else {
                colorText.setVisibility(View.VISIBLE);
                colorText.setText(colorLabel);
            }
        }
    }


    //初始化
    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.pop_shop_details, null);

        // A tap on the root outside any clickable child closes the sheet.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);//半透明
        setBackgroundDrawable(dw);

        deleteDetailContainer = (LinearLayout) v.findViewById(R.id.delete_detail_container);
        priceText = (TextView) v.findViewById(R.id.txt_price);
        zeroInventoryText = (TextView) v.findViewById(R.id.txt_inventory_zero_pop);
        normalBar = (LinearLayout) v.findViewById(R.id.normal_bar);
        normalChatContainer = (LinearLayout) v.findViewById(R.id.normal_chat_container);
        addNormalText = (TextView) v.findViewById(R.id.txt_add_normal);
        buyNormalText = (TextView) v.findViewById(R.id.txt_buy_normal);
        temaiBar = (LinearLayout) v.findViewById(R.id.temai_bar);
        temaiChatContainer = (LinearLayout) v.findViewById(R.id.temai_chat_container);
        addTemaiText = (TextView) v.findViewById(R.id.txt_add_temai);
        buyTemaiText = (TextView) v.findViewById(R.id.txt_buy_temai);
        seckillBar = (LinearLayout) v.findViewById(R.id.seckill_bar);
        seckillChatContainer = (LinearLayout) v.findViewById(R.id.seckill_chat_container);
        buySeckillText = (TextView) v.findViewById(R.id.txt_buy_seckill);
        haitaoBar = (LinearLayout) v.findViewById(R.id.haitao_bar);
        haitaoChatContainer = (LinearLayout) v.findViewById(R.id.haitao_chat_container);
        buyHaitaoText = (TextView) v.findViewById(R.id.txt_buy_haitao);
        specContainer = (LinearLayout) v.findViewById(R.id.spec_container);
        colorSpecContainer = (LinearLayout) v.findViewById(R.id.color_spec_container);
        specGridView = (TorderoGridView) v.findViewById(R.id.spec_grid_view);
        colorContainer = (LinearLayout) v.findViewById(R.id.color_container);
        colorGridView = (TorderoGridView) v.findViewById(R.id.color_grid_view);
        delContainer = (RelativeLayout) v.findViewById(R.id.del_container);
        numText = (TextView) v.findViewById(R.id.txt_num);
        addContainer = (RelativeLayout) v.findViewById(R.id.add_container);

        canBuyText = (TextView) v.findViewById(R.id.txt_can_buy);

        specText = (TextView) v.findViewById(R.id.specTxt);
        colorText = (TextView) v.findViewById(R.id.colorTxt);
    }


    private void bindListeners() {

        // Runs on every dismissal, including those that addToCart and buyNow trigger, so those
        // flows post two events: this one first, then their own.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

                listener.onSpecSelected(selectedVolume, selectedColor);
                // Quantity is read back from numText rather than from buyNum.
                Status status = new Status(10, selectedSkuId, Integer.valueOf(numText.getText().toString()));
                EventBus.getDefault().post(status);
            }
        });

        deleteDetailContainer.setOnClickListener(this);
        addNormalText.setOnClickListener(this);
        buyNormalText.setOnClickListener(this);
        addTemaiText.setOnClickListener(this);
        buyTemaiText.setOnClickListener(this);
        buySeckillText.setOnClickListener(this);
        buyHaitaoText.setOnClickListener(this);
        delContainer.setOnClickListener(this);
        addContainer.setOnClickListener(this);

        specGridView.setOnItemClickListener(this);
        colorGridView.setOnItemClickListener(this);
    }


    /**
     * Called only from init, and the only caller of updateSpecs.
     */
    private void refresh() {
        if (sku != null) {
            updateButtons();
            DecimalFormat dd = new DecimalFormat("0.00");
            String pr = dd.format(price);
            priceText.setText(pr);
            // numText is set here, but buyNum is not; updateSpecs then sets both again for the SKU
            // it selects.
            if (!TextUtils.isEmpty(sku.getInventory())) {
                int invent = DisplayUtils.parseInt(sku.getInventory());
                if (invent > 0) numText.setText("1");
                else numText.setText("0");
            }
            canBuyText.setText(canBuyInfo);
            updateSpecs(sku);
        }
    }


    // 更新底部按钮（1普卖、2特卖、3秒杀、4海淘）
    private void updateButtons() {
        // The purchase limit applies only when limit is positive. A positive limit with canBuyNum
        // 0 disables the bar's buttons even with stock left, for example inventory 5, limit 2,
        // canBuyNum 0.
        int totalNum = DisplayUtils.parseInt(sku.getInventory());
        int limit = sku.getBuyLimit();
        int canBuyNum = sku.getCanBuyNum();

        switch (buyType) {

            case 1:
                normalBar.setVisibility(View.VISIBLE);
                temaiBar.setVisibility(View.GONE);
                seckillBar.setVisibility(View.GONE);
                haitaoBar.setVisibility(View.GONE);

                buyNormalText.setVisibility(View.VISIBLE);
                // With zero stock, the add button becomes a disabled notice, the buy button is
                // hidden and zeroInventoryText appears.
                if (totalNum == 0) {
                    zeroInventoryText.setVisibility(View.VISIBLE);
                    addNormalText.setText("暂时无货~");
                    addNormalText.setBackgroundResource(R.color.select_try_bg);
                    addNormalText.setEnabled(false);
                    buyNormalText.setVisibility(View.GONE);
                } else {
                    zeroInventoryText.setVisibility(View.GONE);
                    addNormalText.setText("加入购物袋");
                    addNormalText.setBackgroundResource(R.color.tordero_green);
                    addNormalText.setEnabled(true);

                    buyNormalText.setText("立即购买");
                    buyNormalText.setBackgroundResource(R.color.tordero_violet2);
                    buyNormalText.setEnabled(true);
                }

                // Applied after the stock branch, so it overrides the enabled state set there.
                if (canBuyNum == 0 && limit > 0) {
                    addNormalText.setBackgroundResource(R.color.select_try_bg);
                    addNormalText.setEnabled(false);

                    buyNormalText.setBackgroundResource(R.color.select_try_bg);
                    buyNormalText.setEnabled(false);
                }
                break;

            case 2:
                normalBar.setVisibility(View.GONE);
                temaiBar.setVisibility(View.VISIBLE);
                seckillBar.setVisibility(View.GONE);
                haitaoBar.setVisibility(View.GONE);

                buyTemaiText.setVisibility(View.VISIBLE);
                if (totalNum == 0) {
                    zeroInventoryText.setVisibility(View.VISIBLE);
                    addTemaiText.setText("特卖已结束");
                    addTemaiText.setBackgroundResource(R.color.select_try_bg);
                    addTemaiText.setEnabled(false);
                    buyTemaiText.setVisibility(View.GONE);
                } else {
                    zeroInventoryText.setVisibility(View.GONE);
                    addTemaiText.setText("加入购物袋");
                    addTemaiText.setBackgroundResource(R.color.tordero_pink);
                    addTemaiText.setEnabled(true);

                    buyTemaiText.setText("立即抢购");
                    buyTemaiText.setBackgroundResource(R.color.tordero_violet2);
                    buyTemaiText.setEnabled(true);
                }

                if (canBuyNum == 0 && limit > 0) {
                    addTemaiText.setBackgroundResource(R.color.select_try_bg);
                    addTemaiText.setEnabled(false);

                    buyTemaiText.setBackgroundResource(R.color.select_try_bg);
                    buyTemaiText.setEnabled(false);
                }
                break;

            case 3:
                normalBar.setVisibility(View.GONE);
                temaiBar.setVisibility(View.GONE);
                seckillBar.setVisibility(View.VISIBLE);
                haitaoBar.setVisibility(View.GONE);

                // A negative seckillTime gives the refresh state whatever the stock is, and this
                // branch leaves the enabled flag as an earlier call set it. The tag records which
                // of the three states applies, but onClick sends every tap on this button to
                // buyNow. This bar ignores the purchase limit.
                if (seckillTime < 0) {
                    buySeckillText.setTag("refresh");
                    buySeckillText.setText("刷新");
                    buySeckillText.setBackgroundResource(R.color.tordero_violet2);
                } else if (seckillTime >= 0 && totalNum > 0) {
                    buySeckillText.setTag("startSeckill");
                    buySeckillText.setText("立即秒杀");
                    buySeckillText.setBackgroundResource(R.color.tordero_violet2);
                    buySeckillText.setEnabled(true);
                } else if (seckillTime >= 0 && totalNum <= 0) {
                    buySeckillText.setTag("endSeckill");
                    buySeckillText.setText("抢光啦~");
                    buySeckillText.setBackgroundResource(R.color.select_try_bg);
                    buySeckillText.setEnabled(false);
                }
                break;

            case 4:
                normalBar.setVisibility(View.GONE);
                temaiBar.setVisibility(View.GONE);
                seckillBar.setVisibility(View.GONE);
                haitaoBar.setVisibility(View.VISIBLE);

                // This bar has only a buy button, so zero stock disables it instead of hiding it.
                if (totalNum == 0) {
                    buyHaitaoText.setText("暂时无货~");
                    buyHaitaoText.setBackgroundResource(R.color.select_try_bg);
                    buyHaitaoText.setEnabled(false);
                } else {
                    buyHaitaoText.setText("立即购买");
                    buyHaitaoText.setBackgroundResource(R.color.tordero_violet2);
                    buyHaitaoText.setEnabled(true);
                }

                if (canBuyNum == 0 && limit > 0) {
                    buyHaitaoText.setBackgroundResource(R.color.select_try_bg);
                    buyHaitaoText.setEnabled(false);
                }
                break;
        }
    }


    /**
     * With a non-empty tag map list, collects each spec's volume (with its unit appended when
     * present) and color, removes duplicates, picks the default volume and color, finds the
     * matching spec, then sorts and shows the grids. Without such a list, the SKU itself is the
     * only choice.
     */
    protected void updateSpecs(SkuDetailVo sku) {

        skuSpecs = sku.getTagSkuMapList();
        if (skuSpecs != null && skuSpecs.size() > 0) {

            for (int i = 0; i < skuSpecs.size(); i++) {

                // A spec with an empty volume or an empty color adds nothing to that list.
                if (!TextUtils.isEmpty(skuSpecs.get(i).getVolume())) {
                    if (!TextUtils.isEmpty(skuSpecs.get(i).getUnit()))
                        volumes.add(skuSpecs.get(i).getVolume() + skuSpecs.get(i).getUnit());
                    else volumes.add(skuSpecs.get(i).getVolume());
                }
                if (!TextUtils.isEmpty(skuSpecs.get(i).getColor()))
                    colors.add(skuSpecs.get(i).getColor());
            }
            // 去重
            volumes = new ArrayList<>(new HashSet<>(volumes));
            colors = new ArrayList<>(new HashSet<>(colors));

            // selectedVolume stays null if no spec has a volume and volumeLabel is empty.
            // The list is unsorted at this point, so the default pick
            // follows HashSet order.
            if (!TextUtils.isEmpty(volumeLabel)) selectedVolume = volumeLabel;
            else if (volumes.size() > 0) selectedVolume = volumes.get(0);

            // A given color label wins: the first spec of that color is chosen whatever its
            // volume, and selectedVolume is not aligned with it.
            if (!TextUtils.isEmpty(colorLabel)) {
                selectedColor = colorLabel;
                for (SkuSpecVo skuSpec : skuSpecs)
                    if (selectedColor.equals(skuSpec.getColor())) {
                        selectedSkuId = skuSpec.getId();
                        // Integer.valueOf throws NumberFormatException on a non-numeric inventory
                        // string.
                        int invent = Integer.valueOf(skuSpec.getInventory());
                        if (invent > 0) {
                            numText.setText("1");
                            buyNum = 1;
                        } else numText.setText("0");
                        break;
                    }
            } else {
                // With no color label, the first spec whose volume string equals selectedVolume
                // supplies the id and color; when no spec has a volume, the first spec is taken.
                // Example: with specs (50, ml, red) and (100, ml, blue) and selectedVolume
                // "100ml", the blue spec is chosen.
                for (SkuSpecVo skuSpec : skuSpecs)
                    if (volumes.isEmpty() || selectedVolume.equals(volumeOf(skuSpec))) {
                        selectedSkuId = skuSpec.getId();
                        selectedColor = skuSpec.getColor();
                        int invent = Integer.valueOf(skuSpec.getInventory());
                        if (invent > 0) {
                            numText.setText("1");
                            buyNum = 1;
                        } else numText.setText("0");
                        break;
                    }
            }

            // Sorting comes after the default pick, so the highlighted default need not be the
            // first cell. The order is lexicographic: "100ml" sorts before "50ml".
            Collections.sort(volumes);
            Collections.sort(colors);

            if (volumes.size() > 0) {
                specContainer.setVisibility(View.VISIBLE);
                // The adapter is created on first use; later calls only hand it the new list and
                // selection.
                if (volumeAdapter == null) {
                    volumeAdapter = new ColorSpecAdapter(context, volumes, selectedVolume);
                    specGridView.setAdapter(volumeAdapter);
                } else {
                    volumeAdapter.updateData(volumes, selectedVolume);
                    volumeAdapter.notifyDataSetChanged();
                }
            } else specContainer.setVisibility(View.GONE);

            if (colors.size() > 0) {
                colorContainer.setVisibility(View.VISIBLE);
                if (colorAdapter == null) {
                    colorAdapter = new SpecAdapter(context, colors, selectedColor);
                    colorGridView.setAdapter(colorAdapter);
                } else {
                    colorAdapter.updateData(colors, selectedColor);
                    colorAdapter.notifyDataSetChanged();
                }
            } else colorContainer.setVisibility(View.GONE);

        } else {
            // The SKU's own volume plus unit becomes the only volume choice, the color grid is
            // hidden, and the id comes from getSkuId instead of a spec id.
            if (!TextUtils.isEmpty(sku.getVolume())) {
                selectedVolume = sku.getVolume() + sku.getUnit();
                volumes.add(selectedVolume);
                specContainer.setVisibility(View.VISIBLE);
                if (volumeAdapter == null) {
                    volumeAdapter = new ColorSpecAdapter(context, volumes, selectedVolume);
                    specGridView.setAdapter(volumeAdapter);
                }
            } else
                specContainer.setVisibility(View.GONE);
            colorContainer.setVisibility(View.GONE);
            selectedSkuId = sku.getSkuId();
            int invent = DisplayUtils.parseInt(sku.getInventory());
            if (invent > 0) {
                numText.setText("1");
                buyNum = 1;
            } else numText.setText("0");
        }
    }


    /**
     * One handler serves the close row, the quantity stepper and all purchase buttons, told apart
     * by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.delete_detail_container:
                dismiss();
                break;

            case R.id.del_container:
                if (!readOnly) {
                    // Decrementing stops at 1, and a quantity of 0 stays 0: 3, then 2, then 1,
                    // then still 1.
                    int number = DisplayUtils.parseInt(numText.getText().toString());
                    if (number > 1) number--;
                    numText.setText(DisplayUtils.toText(number));
                    buyNum = number;
                }
                break;

            case R.id.add_container:
                if (!readOnly) {
                    int totalNum = DisplayUtils.parseInt(sku.getInventory());
                    int number = DisplayUtils.parseInt(numText.getText().toString());
                    int canBuyNum = sku.getCanBuyNum();
                    int limit = sku.getBuyLimit();
                    // Stock is checked first, then the purchase limit when limit is above 0.
                    // Example: with inventory 10, limit 3 and canBuyNum 2, a tap raises 1 to 2;
                    // the next tap shows the limit toast with 2 and keeps 2.
                    if (number >= totalNum) {
                        Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                    } else {
                        if (limit > 0) {
                            if (number >= canBuyNum) {
                                Toast.makeText(context, "限购" + canBuyNum + "件", Toast.LENGTH_SHORT).show();
                            } else number++;
                        } else number++;
                    }
                    numText.setText(DisplayUtils.toText(number));
                    buyNum = number;
                }
                break;

            // Both add buttons share addToCart, and all four buy buttons share buyNow, including
            // the seckill button in its refresh and sold-out states.
            case R.id.txt_add_normal:
            case R.id.txt_add_temai:
                addToCart();
                break;

            case R.id.txt_buy_normal:
            case R.id.txt_buy_temai:
            case R.id.txt_buy_seckill:
            case R.id.txt_buy_haitao:
                buyNow();
                break;
        }
    }


    /**
     * Needs a logged-in user and a positive quantity. dismiss runs before the post, so the dismiss
     * listener's event comes first.
     */
    private void addToCart() {
        if (checkLogin() && buyNum > 0) {
            dismiss();
            EventBus.getDefault().post(new Status(8, selectedSkuId, Integer.valueOf(buyNum)));
        }
    }


    // 未登录时跳转到登录页
    private boolean checkLogin() {
        boolean result;
        if (!TextUtils.isEmpty(UserManager.getInstance().userId)) {
            userId = UserManager.getInstance().userId;
            result = true;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            result = false;
        }
        return result;
    }


    private void buyNow() {
        if (checkLogin() && buyNum > 0) {
            dismiss();
            // Unlike the add event, this one also carries the whole SKU object and readOnly.
            EventBus.getDefault().post(new Status(9, selectedSkuId, sku, Integer.valueOf(buyNum), Boolean.valueOf(readOnly)));
        }
    }


    // Volume text as shown in the grid: unit appended only when present.
    private String volumeOf(SkuSpecVo skuSpec) {
        if (TextUtils.isEmpty(skuSpec.getUnit())) return skuSpec.getVolume();
        return skuSpec.getVolume() + skuSpec.getUnit();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The grid is identified by its adapter class, and the item is read from the field that
        // holds that same adapter.
        if (parent.getAdapter() instanceof ColorSpecAdapter) {
            String spc = (String) volumeAdapter.getItem(position);
            // Tapping the current volume again does nothing. A new volume selects the first spec
            // with that volume string and posts its id; selectedColor stays unchanged even if that
            // spec has another color.
            if (!selectedVolume.equals(spc)) {
                selectedVolume = spc;
                if (skuSpecs != null && skuSpecs.size() > 0)
                    for (SkuSpecVo skuSpec : skuSpecs)
                        if (selectedVolume.equals(volumeOf(skuSpec))) {
                            selectedSkuId = skuSpec.getId();
                            Status status = new Status(12, selectedSkuId);
                            EventBus.getDefault().post(status);
                            break;
                        }
                volumeAdapter.updateData(volumes, selectedVolume);
                volumeAdapter.notifyDataSetChanged();
            }
        } else if (parent.getAdapter() instanceof SpecAdapter) {
            String spc = (String) colorAdapter.getItem(position);
            if (!selectedColor.equals(spc)) {
                selectedColor = spc;
                if (skuSpecs != null && skuSpecs.size() > 0) {
                    // The SKU of this color in the selected volume, else the first of this color.
                    SkuSpecVo match = null;
                    for (SkuSpecVo skuSpec : skuSpecs)
                        if (selectedColor.equals(skuSpec.getColor())) {
                            if (match == null) match = skuSpec;
                            if (volumes.isEmpty() || TextUtils.equals(selectedVolume, volumeOf(skuSpec))) {
                                match = skuSpec;
                                break;
                            }
                        }
                    if (match != null) {
                        selectedSkuId = match.getId();
                        Status status = new Status(12, selectedSkuId);
                        EventBus.getDefault().post(status);
                    }
                }
                // The grid shows the new highlight even when no matching spec was found.
                colorAdapter.updateData(colors, selectedColor);
                colorAdapter.notifyDataSetChanged();

            }
        }
    }
}
