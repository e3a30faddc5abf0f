/*
 * Sets a GridView's height from the measured heights of its adapter's items.
 */
package com.tordero.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class GetGirdHighTool {
	
	public static void GetGirdHighTool( GridView gvGridView, BaseAdapter mAdapter,int Lieshu,int db){

		
		 int totalHeight = 0;     
		int j = 0;
		     // Each item is built and measured unconstrained. Only indexes 0, Lieshu, 2·Lieshu and
		     // so on add to the total, and j keeps the last item's height. A Lieshu of 0 throws
		     // ArithmeticException if there are any items. For example, 5 items of 100 px with
		     // Lieshu 2 add the items at 0, 2 and 4, so the total is 300.
		     for (int i = 0; i < mAdapter.getCount(); i += 1) {         
		         View listItem = mAdapter.getView(i, null, gvGridView);
		         listItem.measure(0, 0);        
		          j = listItem.getMeasuredHeight() ;
		         if (i %Lieshu ==0){
		        	 totalHeight += listItem.getMeasuredHeight() ; 
		         }
		           }   
		    
		          ViewGroup.LayoutParams params = gvGridView.getLayoutParams();     
		          // The last item's height is added again and 200 + db is taken off. In the
		          // example that gives 300 + 100 - 200 - db = 200 - db. With no items it gives
		          // -200 - db.
		          params.height = totalHeight + j - 200 -db;  
		          
		          gvGridView.setLayoutParams(params); 
		          gvGridView.requestLayout();
	}

}
