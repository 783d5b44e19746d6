/*
 * Handles a tap on a single hot theme view whose data object is bound at construction, not looked
 * up by list position. With a blank URL, a theme item opens the detail screen by item id and a
 * promotion item opens the hot theme individual screen with the whole object as an extra. A URL of
 * # does nothing, and any other URL opens in the in-app web view.
 */
package net.elrivo.butterfly.shop.common.listener;

import android.content.Intent;
import android.view.View;

import net.elrivo.butterfly.shop.common.CommonWebViewActivity;
import net.elrivo.butterfly.shop.common.Constants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.util.StringUtil;
import net.elrivo.butterfly.shop.themeshop.HotThemeIndividualActivity;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewActivity;

public class ThemeshopHotThemeOnClickListener implements View.OnClickListener{
	
	private ThemeListInfoDomain themeListInfoDomain = null;
	
	private BaseActivity activity = null;
	
	public ThemeshopHotThemeOnClickListener(BaseActivity paramActivity,
			ThemeListInfoDomain paramThemeListInfoDomain) {
		activity = paramActivity;
		themeListInfoDomain = paramThemeListInfoDomain;
	}

	@Override
	public void onClick(View v) {
		String themeUrl = themeListInfoDomain.getThemeUrl();
		// The item type is read once before branching. It only matters when the URL is blank.
		String itemType = themeListInfoDomain.getItemType();
		// Decide on a theme URL link blank
		if(StringUtil.isNullSpace(themeUrl)){
			if(Constants.ITEM_TYPE_THEME.equals(itemType)){
				Intent intent = new Intent(activity, ShopDetailViewActivity.class);
				intent.putExtra("ThemeId", themeListInfoDomain.getItemId());
				activity.startActivity(intent);
			}else if(Constants.ITEM_TYPE_PROMOTION.equals(itemType)){
				// Theme shop-level 2
				Intent intent = new Intent(activity, HotThemeIndividualActivity.class);
				// Unlike the list listeners, this one puts the object into the intent without
				// clearing its image drawable first, so it goes as it is held.
				intent.putExtra("clickThemeListInfoDomain", themeListInfoDomain);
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
