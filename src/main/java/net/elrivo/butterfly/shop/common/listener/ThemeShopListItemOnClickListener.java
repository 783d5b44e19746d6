/*
 * Opens the theme detail screen for whichever row of a theme list is tapped, passing that row's
 * item id as ThemeId. Unlike the other theme-list listeners, it ignores both the URL and the item
 * type, so every row goes to the detail screen.
 */
package net.elrivo.butterfly.shop.common.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewActivity;

public class ThemeShopListItemOnClickListener implements AdapterView.OnItemClickListener {
	private BaseActivity activity = null;
	
	private PageListDomain<ThemeListInfoDomain> themeList = null;
	
	public ThemeShopListItemOnClickListener(BaseActivity paramActivity,
			PageListDomain<ThemeListInfoDomain> paramThemeList) {
		activity = paramActivity;
		themeList = paramThemeList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = new Intent(activity, ShopDetailViewActivity.class);
		// The position indexes the stored list directly and must line up with the adapter's rows,
		// or a different theme opens.
		intent.putExtra("ThemeId", themeList.get(position).getItemId());
		activity.startActivity(intent);
	}
	
}
