/*
 * Routes a tap on a row of the hot theme list by the row's URL and item type. With a blank URL, a
 * promotion opens the hot theme individual screen with the whole row object as an extra, a theme
 * opens the detail screen by item id, and other types do nothing. A URL of # does nothing, and any
 * other URL opens in the in-app web view.
 */
package net.elrivo.butterfly.shop.common.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.elrivo.butterfly.shop.common.CommonWebViewActivity;
import net.elrivo.butterfly.shop.common.Constants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.util.StringUtil;
import net.elrivo.butterfly.shop.themeshop.HotThemeIndividualActivity;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewActivity;

public class ThemeShopHotIndividualItemOnClickListener implements AdapterView.OnItemClickListener {
	private BaseActivity activity = null;
	
	private PageListDomain<ThemeListInfoDomain> themeList = null;
	
	public ThemeShopHotIndividualItemOnClickListener(BaseActivity paramActivity,
			PageListDomain<ThemeListInfoDomain> paramThemeList) {
		activity = paramActivity;
		themeList = paramThemeList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The position indexes the stored list directly, so the list must match the adapter's rows
		// in count and order.
		ThemeListInfoDomain themeListInfoDomain = themeList.get(position);
		
		String themeUrl = themeListInfoDomain.getThemeUrl();
		
		// Decide on a theme URL link blank
		if(StringUtil.isNullSpace(themeUrl)){
			if(Constants.ITEM_TYPE_PROMOTION.equals(themeListInfoDomain.getItemType())){
				// Theme shop - level 2
				Intent intent = new Intent(activity, HotThemeIndividualActivity.class);
				// The image drawable is cleared before the object is put into the intent, so no
				// image travels with it. This changes the object got from the list, not a copy
				// made here.
				themeListInfoDomain.setThemeImgDrawable(null);
				intent.putExtra("clickThemeListInfoDomain", themeListInfoDomain);
				activity.startActivity(intent);
			}else if(Constants.ITEM_TYPE_THEME.equals(themeListInfoDomain.getItemType())){
				Intent intent = new Intent(activity, ShopDetailViewActivity.class);
				intent.putExtra("ThemeId", themeListInfoDomain.getItemId());
				activity.startActivity(intent);
			}
		}else if(!"#".equals(themeUrl)){
			// URL link
			Intent intent = new Intent(activity, CommonWebViewActivity.class);
			intent.putExtra("urlLink", themeUrl);
			activity.startActivity(intent);
		}
	}
	
}
