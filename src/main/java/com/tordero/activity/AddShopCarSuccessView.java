/*
 * Overlay shown after an item is added to the shopping cart. The constructor inflates the layout
 * once and adds it straight into the given container. show brings the overlay to the front, makes
 * it visible and animates the bottom panel in through AnimBackView.addInAnim. hide reverses this
 * with addOutAnim. The go-pay button is exposed so the caller can attach its own click handling.
 */
package com.tordero.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tordero.R;
import com.tordero.util.AnimBackView;

/**
 * 添加购物车成功之后的对话框
 *
 */
public class AddShopCarSuccessView extends AnimBackView {

	
	/**
	 * 上下文对象
	 */
	private Context context;
	
	/**
	 * 加载视图资源的对象
	 */
	private LayoutInflater inflater;
	
	/**
	 * 被局部刷新的对象
	 */
	private ViewGroup globalContainer;
	
	/**
	 * 添加成功的主view
	 */
	private View addSuccessView;
	
	/**
	 * 底部主要容器
	 */
	private LinearLayout bottomContent;
	
	/**
	 * 去结算按钮
	 */
	private Button goPayBtn;
	
	/**
	 * 空区域
	 */
	private View emptyView;
	
	/**
	 * 构造器
	 * @param context
	 * @param inflater
	 * @param globalContainer
	 */
	public AddShopCarSuccessView(Context context,LayoutInflater inflater,
			ViewGroup globalContainer) {
		this.context = context;
		this.inflater = inflater;
		this.globalContainer = globalContainer;
		initMainView();
	}
	
	/**
	 * 初始化视图
	 */
	private void initMainView(){
		addSuccessView = inflater.inflate(R.layout.activity_add_success_view,
				null);
		goPayBtn = (Button) addSuccessView.findViewById(R.id.btn_go_pay);
		
		emptyView = addSuccessView.findViewById(R.id.empty_view);
		
		bottomContent = (LinearLayout) addSuccessView.findViewById(R.id.content_bottom);
		
		// The view is attached during construction, so it sits in the container before show is
		// ever called; its starting visibility comes from the layout.
		globalContainer.addView(addSuccessView);
	}
	
	/**
	 * 显示
	 */
	public void show(){
		addSuccessView.bringToFront();
		addSuccessView.setVisibility(View.VISIBLE);
		addInAnim(context, bottomContent);
	}
	
	/**
	 * 隐藏
	 */
	public void hide(){
		// The guard keeps the out animation from running again when the overlay is already hidden.
		if(addSuccessView.getVisibility()==View.VISIBLE){
			addSuccessView.setVisibility(View.GONE);
			addOutAnim(context, bottomContent);
		}
	}

	/**
	 * 获取去结算按钮
	 * @return
	 */
	public Button getGoPayBtn() {
		return goPayBtn;
	}
}
