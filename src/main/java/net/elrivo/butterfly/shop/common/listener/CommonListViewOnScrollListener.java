/*
 * Asks the activity to load more rows when the list stops scrolling with its final item in view.
 * The activity to refresh and the backing list are given at construction. Only the idle state is
 * checked; onScroll does nothing.
 */
package net.elrivo.butterfly.shop.common.listener;

import android.widget.AbsListView;

import java.util.List;

import net.elrivo.butterfly.shop.common.base.BaseListViewActivity;

public class CommonListViewOnScrollListener implements AbsListView.OnScrollListener{
	private BaseListViewActivity baseListViewActivity = null;
	
	private List<?> dataList = null;
	
	public CommonListViewOnScrollListener(BaseListViewActivity paramBaseListViewActivity,
			List<?> paramDataList) {
		baseListViewActivity = paramBaseListViewActivity;
		dataList = paramDataList;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
			case SCROLL_STATE_IDLE:
				int end = view.getLastVisiblePosition();
				
				// Check whether data continues to load.
				if(dataList!=null && dataList.size()-1==end){
					baseListViewActivity.refreshDataList();
				}
				
				break;
			default:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
