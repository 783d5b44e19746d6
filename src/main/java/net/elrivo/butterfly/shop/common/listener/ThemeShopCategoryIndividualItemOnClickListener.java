/*
 * Routes a tap on a theme row in a category list. The row at the tapped position decides the
 * target. With a blank URL, a theme item opens the detail screen by its item id and any other item
 * type does nothing. A URL of # does nothing, and any other URL opens in the in-app web view.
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
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewActivity;

public class ThemeShopCategoryIndividualItemOnClickListener implements AdapterView.OnItemClickListener {
	private BaseActivity activity = null;
	
	private PageListDomain<ThemeListInfoDomain> themeList = null;
	
	public ThemeShopCategoryIndividualItemOnClickListener(BaseActivity paramActivity,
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
		
		if(StringUtil.isNullSpace(themeUrl)){
			// Promotion items get no branch here, unlike in the hot and recent list listeners, so
			// a blank-URL promotion row does nothing on tap.
			if(Constants.ITEM_TYPE_THEME.equals(themeListInfoDomain.getItemType())){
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
