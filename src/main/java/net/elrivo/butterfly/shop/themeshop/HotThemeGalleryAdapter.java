/*
 * Serves the activity's row layouts to the gallery as three copies, with every position mapped to
 * a row by taking it modulo the row count. Rows are shared, not recycled: convertView is ignored,
 * and each position returns the same LinearLayout object for its row. Drawing a row whose image
 * has no background starts a data load for that row index.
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

class HotThemeGalleryAdapter extends BaseAdapter {

	private ArrayList<LinearLayout> layoutList = null;
	private Handler handler = null;
	private BaseActivity baseActivity = null;

	public HotThemeGalleryAdapter(ArrayList<LinearLayout> layoutList, Handler handler, BaseActivity baseActivity) {
		super();
		this.layoutList = layoutList;
		this.handler = handler;
		this.baseActivity = baseActivity; 
	}

	public int getCount() {
		int count = 0;
		// Exactly two rows are shown without copies, which matches the activity skipping
		// re-centering at that count.
		if (this.layoutList.size() == 2) {
			count = layoutList.size();
		} else {
			count = (layoutList.size() * 3);
		}

		return count;
	}

	public Object getItem(int index) {
		return layoutList.get(index % layoutList.size());
	}

	public long getItemId(int index) {
		return index % layoutList.size();
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		int currentIndex = index % layoutList.size();
		LinearLayout layout = layoutList.get(currentIndex);
		PrtImageView iv = (PrtImageView) layout.findViewById(R.id.themeshop_hottheme_activity_gallery_row_img);		
		if(iv.getBackground()==null){
			HotDataLoadThread hotDataLoadThread = new HotDataLoadThread(this.handler, currentIndex, baseActivity);
			hotDataLoadThread.start();	
		}		
		return layout;
	}
}
