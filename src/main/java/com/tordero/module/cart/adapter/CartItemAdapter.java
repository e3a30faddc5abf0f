/*
 * Backs a cart list view with three kinds of rows. Purchasable cart items come first, then a
 * sold-out tip row and the unavailable items, or a single empty-cart row when both lists are
 * empty. Both lists and their cached sizes are set through setItems, and every position mapping in
 * getCount, getItemViewType and getCartItem reads those cached sizes. getView binds the shared
 * item layout and then attaches either the quantity and check handlers or the sold-out handlers.
 * The quantity, check and delete actions change the CartItem objects in place and report to the
 * CartActionListener, which is left to recompute totals and refresh the list.
 */
package com.tordero.module.cart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.app.ShareHelper;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.model.Status;
import com.tordero.module.cart.CartActionListener;
import com.tordero.module.cart.entities.CartItem;
import com.tordero.module.cart.entities.NormalCartSku;
import com.tordero.module.cart.request.DeleteCartSku;
import com.tordero.module.common.entities.ActivityVo;
import com.tordero.module.sku.entities.CartSku;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.image.SHImageView;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.view.SHMenuPopWindow;
import com.tordero.view.dialog.AlertDialogBuilder;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartItemAdapter extends BaseAdapter {
    /**
     * Cached sizes of the two lists; they are refreshed only by setItems, so the lists must not
     * change size without a setItems call.
     */
    int unavailableCount = 0;
    int cartCount = 0;
    /**
     * View type ids; Android requires them to lie in 0..getViewTypeCount()-1, which these four
     * values do.
     */
    final int TYPE_NORMAL = 0;
    final int TYPE_NO_INVENTORY = 1;
    final int TYPE_UNAVAILABLE = 2;
    final int TYPE_EMPTY = 3;

    /**
     * The application context is used for inflating, toasts and the vibrator, while the activity
     * is kept for starting screens, popups and dialogs, which need an activity.
     */
    private Context context;
    private List<CartItem> cartItems;
    private List<CartItem> unavailableItems;
    private CartActionListener listener;
    private Activity activity;

    public CartItemAdapter(Activity activity, List<CartItem> cartItems, List<CartItem> unavaliableItems,
                           CartActionListener listener) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.listener = listener;
        setItems(cartItems, unavaliableItems);
    }

    /**
     * A null list counts as size 0, so an adapter built with nulls shows just the empty row.
     */
    private void setItems(List<CartItem> cartItems, List<CartItem> unavaliableItems) {
        this.cartItems = cartItems;
        this.unavailableItems = unavaliableItems;
        this.unavailableCount = (unavaliableItems == null ? 0 : unavaliableItems.size());
        this.cartCount = (cartItems == null ? 0 : cartItems.size());
    }

    // 购物车商品在前，随后是一行无库存提示和不可用商品；全空时只显示空视图
    @Override
    public int getCount() {
        // Example: 3 cart items and 2 unavailable give 3 + 1 + 2 = 6 rows; 3 cart items and none
        // unavailable give 3 rows and no tip row; both empty give 1 row.
        return unavailableCount == 0 ? (cartCount == 0 ? 1 : cartCount) : unavailableCount + cartCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 cart items and 2 unavailable, positions 0–2 are normal, 3 is the tip and 4–5 are
        // unavailable; with no cart items, position 0 is the tip.
        return cartCount == 0 && unavailableCount == 0 ? TYPE_EMPTY :
                (position < cartCount ? TYPE_NORMAL : (position == cartCount ? TYPE_NO_INVENTORY : TYPE_UNAVAILABLE));
    }

    @Override
    public int getViewTypeCount() {
        // Must count all four type constants, or the list would recycle views across incompatible
        // layouts.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return getCartItem(position);
    }

    public CartItem getCartItem(int position) {
        // The tip row, and the lone empty row when cartCount is 0, map to null; unavailable rows
        // skip the tip, so with cartCount 3 position 5 reads unavailableItems[1].
        return position < cartCount ? cartItems.get(position) : (position == cartCount ? null : unavailableItems.get(position - cartCount - 1));
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // Normal and unavailable rows share one layout and holder and differ only in which bind
        // method runs at the end.
        if (type == TYPE_NORMAL || TYPE_UNAVAILABLE == type) {
            CartItemViewHolder holder = null;
            if (convertView == null) {
                holder = new CartItemViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.activity_shopcar_item, null);

                holder.checkView = (ImageView)convertView.findViewById(R.id.check_view);
                holder.productImage = (SimpleDraweeView)convertView.findViewById(R.id.img_shopcar_main);
                holder.nameText = (TextView)convertView.findViewById(R.id.txt_chart_sku_name);
                holder.specText = (TextView)convertView.findViewById(R.id.txt_spec_vo);
                holder.colorText = (TextView)convertView.findViewById(R.id.txt_spec_color);
                holder.priceText = (TextView)convertView.findViewById(R.id.txt_price);
                holder.originalPriceText = (TextView)convertView.findViewById(R.id.txt_original_price);
                holder.numText = (TextView)convertView.findViewById(R.id.txt_num);
                holder.addButton = (ImageView)convertView.findViewById(R.id.btn_add_num);
                holder.minusButton = (LinearLayout)convertView.findViewById(R.id.btn_delete_num);
                holder.priceNameText = (TextView)convertView.findViewById(R.id.txt_price_name);
                holder.addDeleteContainer = (LinearLayout)convertView.findViewById(R.id.add_delete_container);
                holder.pointCountText = (TextView)convertView.findViewById(R.id.txt_point_count);
                holder.itemContainer = (LinearLayout)convertView.findViewById(R.id.shopcar_item_container);
                holder.checkContainer = (LinearLayout)convertView.findViewById(R.id.check_container);
                holder.activityContainer = (LinearLayout)convertView.findViewById(R.id.activity_container);
                holder.activityIcon = (SHImageView)convertView.findViewById(R.id.img_activity_icon);
                holder.activityText = (TextView)convertView.findViewById(R.id.txt_activity);
                holder.noInventoryTip = convertView.findViewById(R.id.sh_cart_list_item_no_inventory_tip);
                holder.segmentView = convertView.findViewById(R.id.sh_cart_segment);
                convertView.setTag(holder);
            } else {
                holder = (CartItemViewHolder)convertView.getTag();
            }

            CartItem cartItem = getCartItem(position);
            final NormalCartSku normalCartSku = cartItem.normalCartSku;
            final ActivityVo activityVo = cartItem.activityVo;
            // Each branch sets the visibility of the segment, item container and activity banner,
            // because a reused holder may still show a previous row's state.
            if (activityVo != null) {
                holder.segmentView.setVisibility(View.VISIBLE);
                holder.itemContainer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(activityVo.getActivityId())) {
                    holder.activityContainer.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(activityVo.getIcon())) {
                        holder.activityIcon.setVisibility(View.GONE);
                    } else {
                        holder.activityIcon.setImageUrl(activityVo.getIcon());
                        holder.activityIcon.setVisibility(View.VISIBLE);
                    }
                    holder.activityText.setText(activityVo.getContent());
                    // The click listener is set again on every bind so it opens the URL of the
                    // activity now shown in this row.
                    holder.activityContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareHelper.openUrl(activity, activityVo.getUrl());
                        }
                    });
                } else {
                    holder.activityContainer.setVisibility(View.GONE);
                }
            } else {
                holder.itemContainer.setVisibility(View.VISIBLE);
                holder.activityContainer.setVisibility(View.GONE);
                holder.segmentView.setVisibility(View.GONE);
            }
            if (normalCartSku != null) {
                final CartSku cartSku = normalCartSku.cartSku;
                // A colour is given a leading space when present and becomes an empty string
                // otherwise, so the later emptiness check hides the colour line.
                String color = cartSku.getColor();
                if (TextUtils.isEmpty(color)) {
                    color = "";
                } else {
                    color = " " + color;
                }
                // 非积分兑换商品
                if (cartSku != null && !cartSku.getIsTrial()) {
                	// Purchasable items show the plus and minus controls instead of the points
                	// count.
                	holder.addDeleteContainer.setVisibility(View.VISIBLE);
                	holder.pointCountText.setVisibility(View.GONE);
                	
                    // The background is cleared first so that a recycled row does not keep the
                    // previous item's price-label background.
                    holder.priceNameText.setBackgroundResource(R.color.transparent);
                    if (cartSku.getIsAppSpecialPrice()) {
                        holder.priceNameText.setBackgroundResource(R.drawable.app_price);
                        holder.priceNameText.setText("");
                    } else if (cartSku.getIsNumLimited()) {
                        holder.priceNameText.setBackgroundResource(R.color.tordero_pink);
                        holder.priceNameText.setTextColor(context.getResources().getColor(R.color.white));
                        holder.priceNameText.setText("特卖价");
                    } else {
                        // Only the four level values "0" to "3" choose a member price label and
                        // colour.
                        String level = UserManager.getVipLevel();
                        System.out.println("level=====" + level);
                        if ("0".equals(level)) {
                            holder.priceNameText.setBackgroundResource(R.drawable.purle);
                            holder.priceNameText.setTextColor(context.getResources().getColor(R.color.violet_price));
                            holder.priceNameText.setText("尚妆价");
                        } else if ("1".equals(level)) {
                            holder.priceNameText.setBackgroundResource(R.drawable.pink);
                            holder.priceNameText.setTextColor(context.getResources().getColor(R.color.pink_price));
                            holder.priceNameText.setText("粉钻价");
                        } else if ("2".equals(level)) {
                            holder.priceNameText.setBackgroundResource(R.drawable.purle);
                            holder.priceNameText.setTextColor(context.getResources().getColor(R.color.purple_price));
                            holder.priceNameText.setText("紫钻价");
                        } else if ("3".equals(level)) {
                            holder.priceNameText.setBackgroundResource(R.drawable.gold);
                            holder.priceNameText.setTextColor(context.getResources().getColor(R.color.gold_price));
                            holder.priceNameText.setText("金钻价");
                        }
                    }


                    if (cartSku != null) {
                        holder.nameText.setText(cartSku.getItemZhName());
                        holder.specText.setText("");
                        holder.colorText.setText("");
                        if (!TextUtils.isEmpty(cartSku.getSpecification())) {
                            holder.specText.setText(Html.fromHtml("<font color=\'#ADADAD\'>规格：</font>" + "<font color=\'#000000\'>" + cartSku.getSpecification()
                                    + "</font>"));
                        }
                        if (!TextUtils.isEmpty(color)) {
                            holder.colorText.setText(Html.fromHtml("<font color=\'#ADADAD\'>色号：</font>" + "<font color=\'#000000\'>" + color + "</font>"));
                        }
                        holder.priceText.setText("￥" + DisplayUtils.format(cartSku.getPrice()));
                        holder.originalPriceText.setText("￥\t" + DisplayUtils.format(cartSku.getOriginalPrice()));
                        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    // Clamps the stored quantity during binding, first to inventory and then to
                    // canBuyNum for limited items; e.g. quantity 5, inventory 3 and canBuyNum 2
                    // gives 3 and then 2.
                    if (normalCartSku.quantity > normalCartSku.cartSku.getInventory()) {
                        normalCartSku.quantity = normalCartSku.cartSku.getInventory();
                    }
                    if (cartSku.getIsNumLimited() && normalCartSku.quantity > normalCartSku.cartSku.getCanBuyNum()) {
                        normalCartSku.quantity = normalCartSku.cartSku.getCanBuyNum();
                    }

                    // An item with no stock is shown with quantity 1, overriding the clamps above.
                    if (normalCartSku.cartSku.getInventory() <= 0) {
                        normalCartSku.quantity = 1;
                    }

                    // The plus and minus handlers read the current count back from this text, so
                    // it must match the stored quantity.
                    holder.numText.setText(DisplayUtils.format(Integer.valueOf(normalCartSku.quantity)));
                } else {
                    // The points-redemption branch shows a fixed "×n" count and the point price in
                    // the name; the "#" pattern prints no fraction digits.
                    DecimalFormat df = new DecimalFormat("#");
                    holder.addDeleteContainer.setVisibility(View.GONE);
                    holder.pointCountText.setVisibility(View.VISIBLE);
                    holder.pointCountText.setText("×" + normalCartSku.quantity);
                    holder.nameText.setText(cartSku.getItemZhName() + df.format(cartSku.getPrice()) + "积分");
                    holder.specText.setText("");
                    holder.colorText.setText("");
                    if (!TextUtils.isEmpty(cartSku.getSpecification())) {
                        holder.specText.setText(Html.fromHtml("<font color=\'#ADADAD\'>规格：</font>" + "<font color=\'#000000\'>" + cartSku.getSpecification()
                                + "</font>"));
                    }
                    if (!TextUtils.isEmpty(color)) {
                        holder.colorText.setText(Html.fromHtml("<font color=\'#ADADAD\'>色号：</font>" + "<font color=\'#000000\'>" + color + "</font>"));
                    }
                }

                if (cartSku.getImage() != null) {
                    Uri uri = Uri.parse(cartSku.getImage());
                    holder.productImage.setImageURI(uri);
                }

                // The tag mirrors the checked state as "1" or "0", and the check handler reads it
                // to decide which way to toggle.
                if (Boolean.TRUE.equals(normalCartSku.checked)) {
                    holder.checkView.setBackgroundResource(R.drawable.cart_check);
                    holder.checkView.setTag("1");
                } else {
                    holder.checkView.setBackgroundResource(R.drawable.unchecked);
                    holder.checkView.setTag("0");
                }

                if (type == TYPE_NORMAL) {
                    bindNormalActions(holder, cartItem);
                } else {
                    bindUnavailableActions(holder, cartItem);
                }

            }

            // Returning true consumes the long press, so the click listener does not also fire.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A 100 ms vibration confirms the long press before the delete menu appears.
                    Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

                    vibrator.vibrate(100);

                    // The menu's one delete entry dismisses the popup and then deletes the row at
                    // the position captured when the row was bound.
                    SHMenuPopWindow.getInstance(activity).addMenuItem("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SHMenuPopWindow.getInstance(activity).dismiss();
                            deleteItem(position);
                        }
                    }).show();

                    return true;
                }
            });

            // normalCartSku may be null here, for example on an activity-only row. A tap then
            // does nothing.
            final NormalCartSku finalNormalCartSku = normalCartSku;
            // Opens the detail screen, passing the cart SKU id under the "id" extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalNormalCartSku == null) {
                        return;
                    }
                    Intent intent = IntentRouter.createActivityIntent(SHActivityType.DETAIL);
                    intent.putExtra("id", finalNormalCartSku.cartSku.getId());
                    activity.startActivity(intent);
                }
            });

        } else if (TYPE_NO_INVENTORY == type) {
            // The tip row has no data, so a recycled view of this type is returned unchanged.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sh_cart_no_inventory_tip, null);
                convertView.setClickable(false);
            }
        } else if (TYPE_EMPTY == type) {
            // The go-main button posts a Status event on the default EventBus for whichever
            // subscriber handles it; the listener is attached only on inflation because recycled
            // empty rows keep it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sh_cart_list_empty_view,
                        null);

                convertView.findViewById(R.id.btn_go_main).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new Status(6, "MAIN_ACTIVITY"));
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * The row is removed locally only after the server reports success. The index is recomputed
     * with the cartCount from bind time; the counts follow the removal at once, since the list may
     * lay out again before the listener's refresh arrives.
     */
    private void deleteItem(final int position) {
        // Rows without a SKU return before any request is sent.
        NormalCartSku normalCartSku = getCartItem(position).normalCartSku;
        if (normalCartSku == null || normalCartSku.cartSku == null) {
            return;
        }

        DeleteCartSku request = new DeleteCartSku(UserManager.getUserId(), normalCartSku.cartSku.getId(),
                new ResponseCallback<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse apiResponse) {
                        // Only a successful response changes local state; any other response
                        // leaves both lists as they were.
                        if (apiResponse.isSuccess) {
                            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity, 2);
                            alertDialogBuilder.setConfirmText("OK").setContent("删除成功!").show();
                            // Picks the list by position; with cartCount 3, position 4 removes
                            // unavailableItems[0], skipping the tip row at 3.
                            if (position < cartCount) {
                                cartItems.remove(position);
                            } else {
                                unavailableItems.remove(position - cartCount - 1);
                            }
                            setItems(cartItems, unavailableItems);
                            if (listener != null) {
                                listener.onCartChanged();
                            }
                        }
                    }
                });

        request.send();
    }

    /**
     * Only swaps the lists and counts; the list view redraws after the caller invokes
     * notifyDataSetChanged.
     */
    public void updateItems(List<CartItem> newCartItems, List<CartItem> newUnavailableItems) {
        setItems(newCartItems, newUnavailableItems);
    }

    /**
     * Returns the adapter's own cart list, so deletions made here show through this reference.
     */
    public List<CartItem> getItems() {
        return cartItems;
    }

    /**
     * Wires the plus, minus and check controls of a purchasable row, updating the shared
     * NormalCartSku and telling the listener about each change.
     */
    private void bindNormalActions(final CartItemViewHolder holder, final CartItem cartItem) {
        final NormalCartSku normalCartSku = cartItem.normalCartSku;
        final CartSku cartSku = cartItem.normalCartSku.cartSku;
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new count is one more than the displayed count, not the stored quantity.
                int num = DisplayUtils.toInt(holder.numText.getText().toString());
                num++;
                if (cartSku.getIsNumLimited()) {
                    int buy = cartSku.getCanBuyNum();
                    int inventory = cartSku.getInventory();

                    // A limited item is capped by the smaller of canBuyNum and inventory; e.g.
                    // canBuyNum 2, inventory 5 and display 2 gives num 3 > 2, so only a toast is
                    // shown.
                    if (buy < inventory) {
                        if (num > buy) {
                            Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        normalCartSku.quantity = num;
                        holder.numText.setText(DisplayUtils.format(Integer.valueOf(num)));
                        if (listener != null) {
                            listener.onSkuQuantityChanged(normalCartSku.cartSku.getId(), normalCartSku.quantity);
                        }
                    } else {
                        if (num > inventory) {
                            Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        normalCartSku.quantity = num;
                        holder.numText.setText(DisplayUtils.format(Integer.valueOf(num)));
                        if (listener != null) {
                            listener.onSkuQuantityChanged(normalCartSku.cartSku.getId(), normalCartSku.quantity);
                        }
                    }
                } else {
                    // Items without a purchase limit are capped only by inventory.
                    if (num > normalCartSku.cartSku.getInventory()) {
                        Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    normalCartSku.quantity = num;
                    holder.numText.setText(DisplayUtils.format(Integer.valueOf(num)));
                    if (listener != null) {
                        listener.onSkuQuantityChanged(normalCartSku.cartSku.getId(), normalCartSku.quantity);
                    }
                }
            }

        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = DisplayUtils.toInt(holder.numText.getText().toString());
                // The quantity never drops below 1; at 1 a toast appears and nothing changes.
                if (num > 1) {
                    num--;
                    normalCartSku.quantity = num;
                    if (listener != null) {
                        listener.onSkuQuantityChanged(normalCartSku.cartSku.getId(), normalCartSku.quantity);
                    }
                    holder.addButton.setEnabled(true);
                    holder.numText.setText(DisplayUtils.format(Integer.valueOf(num)));
                } else {
                    Toast.makeText(context, "宝贝不能再减少了哦", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.checkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking is always allowed; checking goes through the same caps as the plus
                // button.
                if ("1".equals(holder.checkView.getTag().toString())) {
                    normalCartSku.checked = Boolean.FALSE;
                    holder.checkView.setTag("0");
                    holder.checkView.setBackgroundResource(R.drawable.unchecked);
                } else {
                    // If the current quantity is over the cap, a toast is shown and the item stays
                    // unchecked.
                    int quantity = normalCartSku.quantity;
                    if (cartSku.getIsNumLimited()) {
                        int buy = normalCartSku.cartSku.getCanBuyNum();
                        int inventory = normalCartSku.cartSku.getInventory();

                        if (buy < inventory) {
                            if (quantity > buy) {
                                Toast.makeText(context, "可购" + cartSku.getCanBuyNum() + "件", Toast.LENGTH_SHORT).show();
                            } else {
                                setChecked();
                            }
                        } else {
                            if (quantity > inventory) {
                                Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                            } else {
                                setChecked();
                            }

                        }

                    } else {
                        if (quantity > normalCartSku.cartSku.getInventory()) {
                            Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                        } else {
                            setChecked();
                        }
                    }
                }

                // The listener is told about every tap, including a refused check, so totals are
                // recomputed each time.
                if (listener != null) {
                    listener.onCartChanged();
                }
            }

            private void setChecked() {
                normalCartSku.checked = Boolean.TRUE;
                holder.checkView.setTag("1");
                holder.checkView.setBackgroundResource(R.drawable.cart_check);
            }
        });

        // Normal rows show the checkbox and hide the sold-out tip.
        holder.noInventoryTip.setVisibility(View.GONE);
        holder.checkContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Unavailable rows hide the checkbox and show the sold-out tip, and their plus and minus
     * buttons only show a sold-out toast.
     */
    private void bindUnavailableActions(final CartItemViewHolder holder, final CartItem cartItem) {
        holder.noInventoryTip.setVisibility(View.VISIBLE);
        holder.checkContainer.setVisibility(View.GONE);

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "商品已售空", Toast.LENGTH_SHORT).show();
            }
        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "商品已售空", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the views of one inflated item layout, stored as the row's tag so that recycled rows
     * skip the lookups.
     */
    class CartItemViewHolder {
        ImageView checkView;
        SimpleDraweeView productImage;
        TextView nameText;
        TextView specText;
        TextView colorText;
        TextView priceText;
        TextView originalPriceText;
        TextView numText;
        ImageView addButton;
        LinearLayout minusButton;
        TextView priceNameText;
        TextView pointCountText;
        LinearLayout addDeleteContainer;
        LinearLayout itemContainer;
        LinearLayout checkContainer;
        LinearLayout activityContainer;
        SHImageView activityIcon;
        TextView activityText;
        View noInventoryTip;
        View segmentView;
    }
}
