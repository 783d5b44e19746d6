/*
 * Serves the activity's shared row layouts to the gallery, repeating them three times unless there
 * are exactly two, so every position maps back to a row by modulo. getView returns the row itself,
 * never convertView, and starts a data load thread for a row whose image view has no background,
 * covering both rows not yet loaded and rows whose image was freed.
 */
package net.elrivo.butterfly.shop.themeshop;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.widget.PrtImageView;

class RecentThemeGalleryAdapter extends BaseAdapter {	
		
	private ArrayList<LinearLayout> layoutList = null;
	private Handler handler = null;
	private BaseActivity baseActivity = null;
	
	public RecentThemeGalleryAdapter(ArrayList<LinearLayout> layoutList, Handler handler, BaseActivity baseActivity){
		this.layoutList = layoutList;
		this.handler = handler;
		this.baseActivity = baseActivity;
	}
	
	/**
	 * Example: 5 rows give 15 positions; 2 rows give only 2, with no repeat.
	 */
	public int getCount() {
		if(layoutList.size() == 2){
			return layoutList.size();
		}
		else{
			return layoutList.size() * 3;				//무한스크롤을 위해서
		}
			
	}
	
	public Object getItem(int position) {
		return layoutList.get(position % layoutList.size());
	}
	
	public long getItemId(int position) {
		return position % layoutList.size();
	}
	

	public View getView(int position, View convertView, ViewGroup parent) {
		int i = position % layoutList.size();
		
		LinearLayout layout = layoutList.get(i);
		PrtImageView iv = (PrtImageView)layout.findViewById(R.id.themeshop_recenttheme_activity_gallery_row_img);
		if(iv.getBackground()==null) {
			RecentDataLoadThread recentDataLoadThread = new RecentDataLoadThread(handler, i, baseActivity);
			recentDataLoadThread.start();	    	
	    }    			
		return layout;		
	}	
}
