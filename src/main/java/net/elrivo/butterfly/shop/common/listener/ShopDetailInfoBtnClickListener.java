/*
 * Opens the theme info dialog screen when a detail button is tapped, handing it the bundle given
 * at construction.
 */
package net.elrivo.butterfly.shop.common.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewThemeInfoDialog;

public class ShopDetailInfoBtnClickListener implements View.OnClickListener {

	private BaseActivity activity = null;
	
	private Bundle info = null;
	
	public ShopDetailInfoBtnClickListener(BaseActivity paramActivity, Bundle paramInfo) {
		activity = paramActivity;
		info = paramInfo;
	}
	
	@Override
	public void onClick(View v) {
		Intent marketSelectIntent = new Intent(activity, ShopDetailViewThemeInfoDialog.class);
		// Every entry of the stored bundle is copied into the intent as an extra, so the dialog
		// sees exactly the keys the caller put in. The bundle is read at click time, not at
		// construction.
		marketSelectIntent.putExtras(info);
		activity.startActivity(marketSelectIntent);
	}

}
