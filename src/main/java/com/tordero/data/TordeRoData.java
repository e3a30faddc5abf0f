/*
 * Bundles display values for several unrelated screen sections in one serializable object, grouped
 * by the comment above each block. Nothing is computed: setters store their arguments unchanged
 * and getters return them. Every field is also public, so direct field access and the accessors
 * read and write the same value. A field never set keeps the Java default, null for strings and 0
 * for ints, except the few given explicit starting values.
 */
package com.tordero.data;

import com.tordero.ReUI.SlideView;

import java.io.Serializable;

public class TordeRoData implements Serializable {

	/**
	 * slideView holds a view object reference rather than plain text or a number, unlike every
	 * other field in the class.
	 */
	public SlideView slideView;
	/**
	 * img is the only int in this opening group; img2 and the g fields that follow are strings.
	 */
	public int img;
	public String img2;
	public String title;
	public String text;
	public String gimg;
	public String gimg2;
	public String gtext;
	public String gPic;
	public String gLink;
	public String GX_img;
	public String GX_text;

	/* 正放礼物说明 */
	public String getGX_img() {
		return GX_img;
	}

	/**
	 * The parameter differs from the field only in letter case, which is why the bare assignment
	 * reaches GX_img without this.
	 */
	public void setGX_img(String gX_img) {
		GX_img = gX_img;
	}

	public String getGX_text() {
		return GX_text;
	}

	public void setGX_text(String gX_text) {
		GX_text = gX_text;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	/* 我有惊喜title&text */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/* 我有惊喜---购物宝 */
	public String getGimg() {
		return gimg;
	}

	public void setGimg(String gimg) {
		this.gimg = gimg;
	}

	public String getGimg2() {
		return gimg2;
	}

	public void setGimg2(String gimg2) {
		this.gimg2 = gimg2;
	}

	public String getGtext() {
		return gtext;
	}

	public void setGtext(String gtext) {
		this.gtext = gtext;
	}

	/**
	 * JavaBeans introspection keeps a lowercase first letter, so getgPic and setgPic map to a
	 * property named gPic, the same as the field; getgLink works the same way.
	 */
	public String getgPic() {
		return gPic;
	}

	public void setgPic(String gPic) {
		this.gPic = gPic;
	}

	public String getgLink() {
		return gLink;
	}

	public void setgLink(String gLink) {
		this.gLink = gLink;
	}

	/* 我有惊喜---惠商品 */
	public String sp_img = "";
	public String sp_img2;
	public String sp_title;
	public String sp_text;
	public String sp_header = "";
	/**
	 * sp_buynum and sp_discount are strings, so any count or discount arithmetic needs a parse
	 * that handles non-numeric text.
	 */
	public String sp_buynum;
	public String sp_pic;
	public String sp_discount;
	public String sp_sku;

	public String getSp_img() {
		return sp_img;
	}

	public void setSp_img(String sp_img) {
		this.sp_img = sp_img;
	}

	public String getSp_img2() {
		return sp_img2;
	}

	public void setSp_img2(String sp_img2) {
		this.sp_img2 = sp_img2;
	}

	public String getSp_title() {
		return sp_title;
	}

	public void setSp_title(String sp_title) {
		this.sp_title = sp_title;
	}

	public String getSp_text() {
		return sp_text;
	}

	public void setSp_text(String sp_text) {
		this.sp_text = sp_text;
	}

	public String getSp_header() {
		return sp_header;
	}

	public void setSp_header(String sp_header) {
		this.sp_header = sp_header;
	}

	public String getSp_buynum() {
		return sp_buynum;
	}

	public void setSp_buynum(String sp_buynum) {
		this.sp_buynum = sp_buynum;
	}

	public String getSp_pic() {
		return sp_pic;
	}

	public void setSp_pic(String sp_pic) {
		this.sp_pic = sp_pic;
	}

	public String getSp_discount() {
		return sp_discount;
	}

	public void setSp_discount(String sp_discount) {
		this.sp_discount = sp_discount;
	}

	public String getSp_sku() {
		return sp_sku;
	}

	public void setSp_sku(String sp_sku) {
		this.sp_sku = sp_sku;
	}

	/* 向我推荐新消息 */
	public String tm_buynum;
	/**
	 * tm_id, like the other id fields in this class, is a string and is compared or passed on as
	 * text.
	 */
	public String tm_id;

	public String getTm_buynum() {
		return tm_buynum;
	}

	public void setTm_buynum(String tm_buynum) {
		this.tm_buynum = tm_buynum;
	}

	public String getTm_id() {
		return tm_id;
	}

	public void setTm_id(String tm_id) {
		this.tm_id = tm_id;
	}

	/* 购物车 */
	public int shop_img;
	public String shop_text;
	public int shop_add;
	public int shop_sub;
	/**
	 * shop_showNum starts at 1 while shop_img, shop_add and shop_sub start at 0; the setters store
	 * any int, including zero or negatives, without checks.
	 */
	public int shop_showNum = 1;

	public int getShop_img() {
		return shop_img;
	}

	public void setShop_img(int shop_img) {
		this.shop_img = shop_img;
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	public String getShop_text() {
		return shop_text;
	}

	public void setShop_text(String shop_text) {
		this.shop_text = shop_text;
	}

	public int getShop_add() {
		return shop_add;
	}

	public void setShop_add(int shop_add) {
		this.shop_add = shop_add;
	}

	public int getShop_sub() {
		return shop_sub;
	}

	public void setShop_sub(int shop_sub) {
		this.shop_sub = shop_sub;
	}

	public int getShop_showNum() {
		return shop_showNum;
	}

	public void setShop_showNum(int shop_showNum) {
		this.shop_showNum = shop_showNum;
	}

	/* 品牌 */
	public String Brand_img;
	public String Brand_text;

	public String getBrand_img() {
		return Brand_img;
	}

	/**
	 * The field name begins with a capital letter and the parameter with a lowercase one, so they
	 * are distinct names and the this qualifier is not needed to tell them apart.
	 */
	public void setBrand_img(String brand_img) {
		this.Brand_img = brand_img;
	}

	public String getBrand_text() {
		return Brand_text;
	}

	public void setBrand_text(String brand_text) {
		this.Brand_text = brand_text;
	}

	/* 热销商品 */
	public String Best_img;
	/**
	 * Best_img is capitalized while best_name and the rest of this group are not; code that binds
	 * by field name must use each spelling exactly.
	 */
	public String best_name;
	public String best_pic;
	/**
	 * best_selled and best_pic hold text, so totals or sorting by them need the caller to parse
	 * them first.
	 */
	public String best_selled;
	public String activityImg;
	public String best_link;

	public String getBest_img() {
		return Best_img;
	}

	public void setBest_img(String best_img) {
		this.Best_img = best_img;
	}

	public String getBest_name() {
		return best_name;
	}

	public void setBest_name(String best_name) {
		this.best_name = best_name;
	}

	public String getBest_pic() {
		return best_pic;
	}

	public void setBest_pic(String best_pic) {
		this.best_pic = best_pic;
	}

	public String getBest_selled() {
		return best_selled;
	}

	public void setBest_selled(String best_selled) {
		this.best_selled = best_selled;
	}

	public String getActivityImg() {
		return activityImg;
	}

	public void setActivityImg(String activityImg) {
		this.activityImg = activityImg;
	}

	public String getBest_link() {
		return best_link;
	}

	public void setBest_link(String best_link) {
		this.best_link = best_link;
	}

	/* 免费试用 */
	public String Trial_num;
	/**
	 * Trial_num is kept as text like the other counts here, so arithmetic on it needs a parse that
	 * copes with non-numeric input.
	 */
	public String Trial_title;
	public String Trial_img;
	public String test;
	public String Trial_Link;

	public String getTrial_num() {
		return Trial_num;
	}

	public void setTrial_num(String trial_num) {
		this.Trial_num = trial_num;
	}

	public String getTrial_title() {
		return Trial_title;
	}

	public void setTrial_title(String trial_title) {
		this.Trial_title = trial_title;
	}

	public String getTrial_img() {
		return Trial_img;
	}

	public void setTrial_img(String trial_img) {
		this.Trial_img = trial_img;
	}

	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}

	public String getTrial_Link() {
		return Trial_Link;
	}

	public void setTrial_Link(String trial_link) {
		this.Trial_Link = trial_link;
	}

	/* 分类搜索 */
	public String more_GuiGe;
	/**
	 * All search-result values, including more_price, more_DisCount, more_Rdiscount and
	 * more_originalPrice, are independent strings; nothing here derives one from another.
	 */
	public String more_Rtitle;
	public String more_Rtupian;
	public String more_Rpic;
	public String more_Rid;
	public String more_Name;
	public String more_DisCount;
	public String more_originalPrice;

	public String getMore_GuiGe() {
		return more_GuiGe;
	}

	public void setMore_GuiGe(String more_GuiGe) {
		this.more_GuiGe = more_GuiGe;
	}

	public String getMore_Rtitle() {
		return more_Rtitle;
	}

	public void setMore_Rtitle(String more_Rtitle) {
		this.more_Rtitle = more_Rtitle;
	}

	public String getMore_Rtupian() {
		return more_Rtupian;
	}

	public void setMore_Rtupian(String more_Rtupian) {
		this.more_Rtupian = more_Rtupian;
	}

	public String getMore_Rpic() {
		return more_Rpic;
	}

	public void setMore_Rpic(String more_Rpic) {
		this.more_Rpic = more_Rpic;
	}

	public String getMore_Rid() {
		return more_Rid;
	}

	public void setMore_Rid(String more_Rid) {
		this.more_Rid = more_Rid;
	}

	public String getMore_Name() {
		return more_Name;
	}

	public void setMore_Name(String more_Name) {
		this.more_Name = more_Name;
	}

	public String getMore_DisCount() {
		return more_DisCount;
	}

	/**
	 * The more_DisCount getter and setter are split around this pair; member order has no effect
	 * on behaviour.
	 */
	public String getMore_originalPrice() {
		return more_originalPrice;
	}

	public void setMore_originalPrice(String more_originalPrice) {
		this.more_originalPrice = more_originalPrice;
	}

	public void setMore_DisCount(String more_DisCount) {
		this.more_DisCount = more_DisCount;
	}

	/**
	 * Declared after the accessors of the earlier more_ fields; Java allows fields anywhere in the
	 * class body.
	 */
	public String more_inventory;

	public String getMore_inventory() {
		return more_inventory;
	}

	public void setMore_inventory(String more_inventory) {
		this.more_inventory = more_inventory;
	}

	public String more_price;
	public String more_Rdiscount;

	public String getMore_price() {
		return more_price;
	}

	public void setMore_price(String more_price) {
		this.more_price = more_price;
	}

	public String getMore_Rdiscount() {
		return more_Rdiscount;
	}

	public void setMore_Rdiscount(String more_Rdiscount) {
		this.more_Rdiscount = more_Rdiscount;
	}
	
	/*颜色*/
	public String more_color;

	public String getMore_color() {
		return more_color;
	}

	public void setMore_color(String more_color) {
		this.more_color = more_color;
	}

	/* 消息中心 */
	public String message_title;
	public String message_main;
	/**
	 * message_time is stored as given, with no parsing or format check.
	 */
	public String message_time;
	public String message_id;

	public String getMessage_title() {
		return message_title;
	}

	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}

	public String getMessage_main() {
		return message_main;
	}

	public void setMessage_main(String message_main) {
		this.message_main = message_main;
	}

	public String getMessage_time() {
		return message_time;
	}

	public void setMessage_time(String message_time) {
		this.message_time = message_time;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	/*中奖纪录*/
	public String prizeName;
	/**
	 * The spelling prizeAdress is shared by the field and both accessors, so code that binds by
	 * name must use this exact form.
	 */
	public String prizeAdress;
	public String prizeTime;
	public String prizeImg;

	public String getPrizeName() {
		return prizeName;
	}
	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}
	public String getPrizeAdress() {
		return prizeAdress;
	}
	public void setPrizeAdress(String prizeAdress) {
		this.prizeAdress = prizeAdress;
	}
	public String getPrizeTime() {
		return prizeTime;
	}
	public void setPrizeTime(String prizeTime) {
		this.prizeTime = prizeTime;
	}
	public String getPrizeImg() {
		return prizeImg;
	}
	public void setPrizeImg(String prizeImg) {
		this.prizeImg = prizeImg;
	}
	public String is;

	/**
	 * getIs returns a String, not a boolean, so JavaBeans introspection treats it as an ordinary
	 * read property named is.
	 */
	public String getIs() {
		return is;
	}

	public void setIs(String is) {
		this.is = is;
	}
}
