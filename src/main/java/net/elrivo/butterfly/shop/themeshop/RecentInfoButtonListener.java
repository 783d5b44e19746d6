/*
 * Click listener bound to one theme item. It opens ShopDetailViewThemeInfoDialog as an activity,
 * passing that item's id as the int extra "itemId".
 */
package net.elrivo.butterfly.shop.themeshop;

import android.content.Intent;
import android.view.View;

import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewThemeInfoDialog;

class RecentInfoButtonListener implements View.OnClickListener {

	/**
	 * The default of -1 is always replaced by the constructor argument.
	 */
	private int itemId = -1;
	private BaseActivity baseActivity = null;
	
	public RecentInfoButtonListener(int itemId, BaseActivity baseActivity){
		this.itemId = itemId;
		this.baseActivity = baseActivity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(this.baseActivity, ShopDetailViewThemeInfoDialog.class);
		// The id is passed as an int extra, since itemId is declared int.
		intent.putExtra("itemId", this.itemId);
		this.baseActivity.startActivity(intent);
	}
}
