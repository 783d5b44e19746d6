/*
 * Handles a download tap for one theme. With a blank theme URL it opens the market select dialog,
 * passing the item id, the theme id and the title. With a URL it opens that address in the in-app
 * web view when CommonUtil reports a current network, and otherwise shows the network-unavailable
 * toast.
 */
package net.elrivo.butterfly.shop.common.listener;

import android.content.Intent;
import android.view.View;

import net.elrivo.butterfly.shop.common.CommonWebViewActivity;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.util.CommonUtil;
import net.elrivo.butterfly.shop.common.util.PrtToast;
import net.elrivo.butterfly.shop.common.util.StringUtil;
import net.elrivo.butterfly.shop.themeshopdetail.MarketSelectDialog;

public class DownloadThemeOnClickListener implements View.OnClickListener {
	
	private BaseActivity activity = null;
	
	private ThemeListInfoDomain themeListInfoDomain = null;

	public DownloadThemeOnClickListener(BaseActivity paramActivity,
			ThemeListInfoDomain paramThemeListInfoDomain) {
		activity = paramActivity;
		themeListInfoDomain = paramThemeListInfoDomain;
	}

	@Override
	public void onClick(View v) {
		String themeUrl = themeListInfoDomain.getThemeUrl();
		
		if(StringUtil.isNullSpace(themeUrl)){
			Intent marketSelectIntent = new Intent(activity, MarketSelectDialog.class);
			marketSelectIntent.putExtra("themeId", themeListInfoDomain.getItemId());
			// The key is named theme_packageName but carries getThemeId, so the theme id is what
			// travels under the package-name key.
			marketSelectIntent.putExtra("theme_packageName", themeListInfoDomain.getThemeId());
			marketSelectIntent.putExtra("themeLabel", themeListInfoDomain.getThemeTitle());
			activity.startActivity(marketSelectIntent);
		}else{
			// The network check covers only the URL branch, so the market dialog opens even when
			// offline.
			boolean isNet = CommonUtil.isCurrNetwork(activity);
			if(isNet){
				Intent intent = new Intent(activity, CommonWebViewActivity.class);
				intent.putExtra("urlLink", themeUrl);
				activity.startActivity(intent);
			}else{
				PrtToast.showNetworkNotAvailable(activity);
			}
		}
	}
}
