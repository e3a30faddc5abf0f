/*
 * Turns a list of MessageItem rows into cart rows, each a SlidingDeleteSlideView wrapping the
 * inflated item layout. getView shows a promotional activity banner when the item has an activity
 * id, and otherwise shows the product container. Whenever the item has a NormalCartSku, getView
 * also binds that product and wires its plus and minus, check, delete and image-tap handlers.
 * Those handlers change the row's NormalCartSku in place and then report the row position back
 * through OnUpdateListener, OnCheckListener or OnDeleteListener. The level string given at
 * construction picks the price label style for cash-priced rows.
 */
package com.tordero.view.deletListView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.tordero.activity.DetailsActivity;
import com.tordero.activity.ShopCarActivity;
import com.tordero.data.ActivityVo;
import com.tordero.data.CartSku;
import com.tordero.data.MessageItem;
import com.tordero.data.NormalCartSku;
import com.tordero.protocal.YangXiao;
import com.tordero.util.ConvertUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class SlideAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	/**
	 * Backing rows; setData replaces this list as a whole and getNormal returns it as-is.
	 */
	private List<MessageItem> messageItems;
	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private OnDeleteListener onDeleteListen;
	private OnCheckListener onCheckListener;
	private OnUpdateListener onUpdateListener;
	private Context context;
	private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();
	private Drawable longStateItemNormalBg;
	private Drawable longStateItemCheckedBg;
	private boolean isLongState;
	/**
	 * Formats cash prices with exactly two fraction digits and no forced integer digit, so 12.5
	 * prints as 12.50 and 0.5 as .50.
	 */
	private DecimalFormat df=new DecimalFormat(".00");
	/**
	 * Member level code; in getView the values "0" through "3" each pick a different price label
	 * background, text color and text.
	 */
	private String level;
 
	/**
	 * Stores the list and the listeners by reference without copying or checking them, so a null
	 * listener fails only when its event fires.
	 */
	public SlideAdapter(Context context, List<MessageItem> messageItems,
			LayoutInflater mInflater,
			SlidingDeleteSlideView.OnSlideListener onSlideListener ,
			OnDeleteListener onDelete,OnCheckListener onCheckListener ,
			OnUpdateListener onUpdateListener,String level) {
		this.context = context;
		this.mInflater = mInflater;
		this.messageItems = messageItems;
		this.onSlideListener = onSlideListener;
		this.onDeleteListen = onDelete;
		this.onCheckListener = onCheckListener;
		this.onUpdateListener = onUpdateListener;
		this.level = level;
	} 
 
	@Override
	public int getCount() {
		return messageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return messageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so a row's id changes when rows before it are removed.
		return position;
	}

	@Override
	public View getView(final int position,
			final View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled views can be cast to SlidingDeleteSlideView because this method only ever
		// returns that type.
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
		if (slideView == null) {
			// Inflated with no parent because the layout becomes the content of the slide view,
			// not a direct child of the list.
			View itemView = mInflater.inflate(R.layout.shopcar_item, null);

			slideView = new SlidingDeleteSlideView(context);
			slideView.setContentView(itemView);
			// The holder looks up child views through the slide view, which finds them inside the
			// content set just above; the holder is cached in the tag so recycled rows skip the
			// lookups.
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		final MessageItem messageItem = messageItems.get(position);
		final NormalCartSku normalCartSku = messageItem.getNormalCartSku();
		if (normalCartSku != null) {
			// The item keeps its current row view and collapses it at once, so a recycled view
			// that was swiped open on another row does not show its delete area here.
			messageItem.slideView = slideView;
			messageItem.slideView.shrinkByFast();
		}
		final ActivityVo activityVo=messageItem.getActivityVo();
		// With an activity id only the banner is visible. The product binding below still runs
		// whenever a NormalCartSku exists.
		if (activityVo != null &&activityVo.getActivityId()!= null) {
			holder.shopcarItemContainer.setVisibility(View.GONE);
			holder.activityContainer.setVisibility(View.VISIBLE);
			if (activityVo.getIcon()!= null) {
				final Uri uri=Uri.parse(activityVo.getIcon());
				holder.activityIconImg.setImageURI(uri);
			}
			holder.activityTxt.setText(activityVo.getContent());
			holder.activityContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The context must be a ShopCarActivity; any other context throws
					// ClassCastException when the banner is clicked.
					ShopCarActivity s = (ShopCarActivity) context;
					s.goWeb(activityVo.getUrl());
				}
			});
		}else{
			holder.shopcarItemContainer.setVisibility(View.VISIBLE);
			holder.activityContainer.setVisibility(View.GONE);
		}
		if (normalCartSku != null) {
			final CartSku cartSku = normalCartSku.getCartSku();
			//立即购买跟积分购买区分
			if (cartSku!=null && cartSku.getIsTrial()!= null && YangXiao.FALSE.equals(cartSku.getIsTrial())) {
				holder.addDeleteContainer.setVisibility(View.VISIBLE);
				holder.pointCountTxt.setVisibility(View.GONE);
				holder.chartSkuNameTxt.setSingleLine(true);
				// The label branches are tried in order: app special price, then limited quantity,
				// then member level. A level outside "0" to "3" leaves the label as the recycled
				// view last set it.
				if (cartSku.getIsAppSpecialPrice() != null && cartSku.getIsAppSpecialPrice() ) {
					holder.priceNameTxt.setBackgroundResource(R.drawable.purle);
					holder.priceNameTxt.setBackgroundResource(R.drawable.app_price);
				} else if (cartSku.getIsNumLimited()){
					holder.priceNameTxt.setBackgroundResource(R.color.tordero_pink);
					holder.priceNameTxt.setTextColor(context.getResources().getColor(R.color.white));   
					holder.priceNameTxt.setText("特卖价");
				}else if ("0".equals(level)  ){
					holder.priceNameTxt.setBackgroundResource(R.drawable.purle);
					holder.priceNameTxt.setTextColor(context.getResources().getColor(R.color.violet_price));
					holder.priceNameTxt.setText("尚妆价");
				} else if ("1".equals(level)){
					holder.priceNameTxt.setBackgroundResource(R.drawable.pink);
					holder.priceNameTxt.setTextColor(context.getResources().getColor(R.color.pink_price));
					holder.priceNameTxt.setText("粉钻价");
				}  else if ("2".equals(level)) {
					holder.priceNameTxt.setBackgroundResource(R.drawable.purle);
					holder.priceNameTxt.setTextColor(context.getResources().getColor(R.color.purple_price));
					holder.priceNameTxt.setText("紫钻价");
				} else if ("3".equals(level)) {
					holder.priceNameTxt.setBackgroundResource(R.drawable.gold);
					holder.priceNameTxt.setTextColor(context.getResources().getColor(R.color.gold_price));
					holder.priceNameTxt.setText("金钻价");
				}
				if (cartSku!=null) {
					holder.chartSkuNameTxt.setText("【" + cartSku.getBrandZhName()+ "】" + cartSku.getItemZhName() + cartSku.getSpecification());
					// For example, a price of 99.9 shows as ¥99.90; the original price below gets
					// a tab after the symbol.
					holder.priceTxt.setText("¥"+ df.format(cartSku.getPrice()));
					holder.originalPriceTxt.setText("¥\t"+ df.format(cartSku.getOriginalPrice()));
					// setFlags replaces all other paint flags on this text view with
					// strike-through.
					holder.originalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				}
				holder.numTxt.setText(ConvertUtils.toString(normalCartSku.getQuantity()));
			} else {
				// Points rows print the price as a whole number with pattern "#", so 1500.0 shows
				// as 1500. The quantity appears as a multiplier instead of the stepper.
				DecimalFormat decimalFormat2 =new DecimalFormat("#");
				holder.addDeleteContainer.setVisibility(View.GONE);
				holder.pointCountTxt.setVisibility(View.VISIBLE);
				holder.pointCountTxt.setText("×" + normalCartSku.getQuantity());
				holder.chartSkuNameTxt.setText("【"+cartSku.getBrandZhName()+"】"+cartSku.getItemZhName()+cartSku.getSpecification()+decimalFormat2.format(cartSku.getPrice())+"积分");
				holder.chartSkuNameTxt.setSingleLine(false);
			}
			if (cartSku.getImage()!= null) {
				final Uri uri=Uri.parse(cartSku.getImage());
				holder.shopCarImg.setImageURI(uri);
			}
			// The check state is copied into the view tag as "1" or "0". The check click handler
			// reads this tag, not the model, to decide which way to toggle.
			if (YangXiao.TRUE.equals(normalCartSku.getChecked())) {
				holder.checkView.setBackgroundResource(R.drawable.cart_check);
				holder.checkView.setTag("1");
			} else {
				holder.checkView.setBackgroundResource(R.drawable.unchecked);
				holder.checkView.setTag("0");
			}

			// Reports convertView, which is null for a newly inflated row, rather than the slide
			// view this method returns.
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onDeleteListen.onDelete(convertView, position);
						}
					});
			// A final copy lets the anonymous listeners use the holder. The listeners are set
			// again on every bind, so they always use this binding's position and model.
			final ViewHolder holder1 = holder;
			holder.addBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The next quantity comes from the displayed text rather than the
							// model; it is increased by one and checked against the caps before
							// anything changes.
							int num = ConvertUtils
									.toInteger(holder1.numTxt.getText()
											.toString());
							++num;
							if (cartSku.getIsNumLimited()) {
								int canBuyNum = normalCartSku.getCartSku()
										.getCanBuyNum();
								int inventory = normalCartSku.getCartSku()
										.getInventory();
								// For limited items the cap is the smaller of canBuyNum and
								// inventory. With canBuyNum 2 and inventory 5, going to 2 is
								// accepted and a third tap only shows a toast; when canBuyNum is
								// not below inventory, inventory is the cap.
								if (canBuyNum < inventory) {
									if (num > canBuyNum) {
										Toast.makeText(context, "库存不足",
												Toast.LENGTH_SHORT).show();
									} else {
										// The model, the text and the listener are updated
										// together only when the new quantity fits; a refused tap
										// leaves all three unchanged.
										normalCartSku.setQuantity(num);
										holder1.numTxt
												.setText(ConvertUtils.toString(num));
										onUpdateListener.onUpdate(convertView,
												position, normalCartSku);
									}
								} else {
									if (num > inventory) {
										Toast.makeText(context, "库存不足",
												Toast.LENGTH_SHORT).show();
									} else {
										normalCartSku.setQuantity(num);
										holder1.numTxt
												.setText(ConvertUtils.toString(num));
										onUpdateListener.onUpdate(convertView,
												position, normalCartSku);
									}
								}
							} else {
								// Items that are not limited are capped only by inventory.
								int inventory = normalCartSku.getCartSku()
										.getInventory();
								if (num > inventory) {
									Toast.makeText(context, "库存不足",
											Toast.LENGTH_SHORT).show();
								} else {
									normalCartSku.setQuantity(num);
									holder1.numTxt.setText(ConvertUtils
											.toString(num));
									onUpdateListener.onUpdate(convertView,
											position, normalCartSku);
								}
							}
						}
					});

			holder.deleteBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							int num = ConvertUtils
									.toInteger(holder1.numTxt.getText()
											.toString());
							// The quantity never drops below 1; at 1 a tap only shows a toast. The
							// listener is told before the text is updated.
							if (num > 1) {
								--num;
								normalCartSku.setQuantity(num);
								onUpdateListener.onUpdate(convertView,
										position, normalCartSku);
								holder1.addBtn
										.setEnabled(true);
								holder1.numTxt.setText(ConvertUtils
										.toString(num));
							} else {
								Toast.makeText(context, "宝贝不能再减少了哦",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

			holder.checkContainer
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Unchecking always succeeds. Checking is allowed only when the model
							// quantity fits the same caps the plus button uses; otherwise a toast
							// is shown and the row stays unchecked.
							if("1".equals(holder1.checkView.getTag().toString())){
								normalCartSku.setChecked(YangXiao.FALSE);
								holder1.checkView.setTag("0");
								holder1.checkView.setBackgroundResource(R.drawable.unchecked);
							}else {
								int num=normalCartSku.getQuantity();
								// Example: with quantity 4, canBuyNum 3 and inventory 10, the
								// toast reports 3 buyable items and the row stays unchecked.
								if (YangXiao.TRUE.equals(cartSku.getIsNumLimited())) {//限量
									int canBuyNum = normalCartSku.getCartSku().getCanBuyNum();
									int inventory = normalCartSku.getCartSku().getInventory();
									if (canBuyNum < inventory) {
										if (num > canBuyNum) { 
											Toast.makeText(context, "可购"+cartSku.getCanBuyNum()+"件", Toast.LENGTH_SHORT).show();
										} else {
											changeStatus();
										}
									} else {
										if (num > inventory) {
											Toast.makeText(context, "库存不足",Toast.LENGTH_SHORT).show();
										} else {
											changeStatus();
										}
									}
								} else {//不限量
									int inventory = normalCartSku.getCartSku().getInventory();
									if (num > inventory) {
										Toast.makeText(context, "库存不足",Toast.LENGTH_SHORT).show();
									} else {
										changeStatus();
									}
								}
							}
							// onCheck fires on every tap, including refused checks, so the
							// listener must read each row's checked flag rather than assume it
							// flipped.
							onCheckListener.onCheck(convertView, position);
						}
						// Sets the model, the tag and the icon together so the tag stays in step
						// with getChecked.
						private void changeStatus() {
							normalCartSku.setChecked(YangXiao.TRUE);
							holder1.checkView.setTag("1");
							holder1.checkView.setBackgroundResource(R.drawable.cart_check);
						}
					});
			holder.shopCarImg
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent(context,DetailsActivity.class);
							Bundle bundle=new Bundle();
							// The detail screen gets a relative path built from the SKU id; for
							// example, id 42 gives /sku/42.html.
							bundle.putString("content","/sku/"+normalCartSku.getCartSku().getId()+".html");
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});

			// The sold-out marker shows for zero or negative inventory. Both branches set
			// visibility so a recycled row does not keep an old marker.
			if (cartSku.getInventory()<=0) {
				holder.sellnull.setVisibility(View.VISIBLE);
			}else {
				holder.sellnull.setVisibility(View.GONE);
			}
		}
		// A slide view is returned for every row, even when neither the banner nor a product was
		// bound.
		return slideView;
	}
 
	public void setIsLongState(boolean isLongState) {
		this.isLongState = isLongState;
	}

	public void setCheckItemMap(HashMap<Integer, Boolean> checkedItemMap) {
		this.checkedItemMap = checkedItemMap;
	}

	@SuppressWarnings("deprecation")
	private static class ViewHolder {
		public SimpleDraweeView shopCarImg;//商品图片
		public TextView chartSkuNameTxt;//商品名字
		public TextView priceTxt;//现价
		public TextView originalPriceTxt;//原价
		public TextView numTxt;//数量
		public ImageView addBtn;//增加数量
		public LinearLayout deleteBtn;//减少数量
		public ImageView checkView;//已选
		public TextView priceNameTxt;
		public LinearLayout addDeleteContainer;//可编辑框
		public TextView pointCountTxt;//×1
		public ViewGroup deleteHolder;
		public LinearLayout shopcarItemContainer;
		public TextView sellnull;//售罄
		public  LinearLayout checkContainer;//选择框的容器
		public LinearLayout  activityContainer;//推广活动容器
		public SimpleDraweeView activityIconImg;//推广活动图标
		public TextView activityTxt;//推广内容
		/**
		 * All lookups are by id on the given view; an id missing from the layout leaves its field
		 * null until getView uses it.
		 */
		ViewHolder(View view) {
			checkView = (ImageView) view.findViewById(R.id.check_view);
			shopCarImg = (SimpleDraweeView) view.findViewById(R.id.img_shopcar_main);
			chartSkuNameTxt = (TextView) view.findViewById(R.id.txt_chart_sku_name);
			priceTxt = (TextView) view.findViewById(R.id.txt_price);
			originalPriceTxt = (TextView) view.findViewById(R.id.txt_original_price);
			numTxt = (TextView) view.findViewById(R.id.txt_num);
			addBtn = (ImageView) view.findViewById(R.id.btn_add_num);
			deleteBtn = (LinearLayout) view.findViewById(R.id.btn_delete_num);
			priceNameTxt = (TextView) view.findViewById(R.id.txt_price_name);
			addDeleteContainer = (LinearLayout) view.findViewById(R.id.add_delete_container);
			pointCountTxt = (TextView) view.findViewById(R.id.txt_point_count);
			shopcarItemContainer = (LinearLayout) view.findViewById(R.id.shopcar_item_container);
			sellnull = (TextView) view.findViewById(R.id.sellnull_shopcar);
			deleteHolder=(ViewGroup) view.findViewById(R.id.right_holder);
			checkContainer=(LinearLayout) view.findViewById(R.id.check_container);
			activityContainer=(LinearLayout) view.findViewById(R.id.activity_container);
			activityIconImg=(SimpleDraweeView) view.findViewById(R.id.img_activity_icon);
			activityTxt=(TextView) view.findViewById(R.id.txt_activity);
		}
	}

	/**
	 * Swaps in a new backing list; the list redraws only after notifyDataSetChanged is called.
	 */
	public void setData(List<MessageItem> messageItems){
		this.messageItems = messageItems;
	}
	
	/**
	 * Fires after every tap on the check area, whether or not the checked state changed.
	 */
	public interface OnCheckListener {
		public void onCheck(View v, int position);
	}
	
	/**
	 * Receives the row's model after its quantity has already been set to the new value.
	 */
	public interface OnUpdateListener {
		public void onUpdate(View v, int position, NormalCartSku cartSku);
	}
	/**
	 * Fires when the row's right-side delete area is tapped, with the position bound at that time.
	 */
	public interface OnDeleteListener {
		public void onDelete(View v, int position);
		
	}
	
	/**
	 * Returns the live backing list, so edits made through it change what the adapter shows.
	 */
	public List<MessageItem> getNormal() {
		return messageItems;
	}
}
