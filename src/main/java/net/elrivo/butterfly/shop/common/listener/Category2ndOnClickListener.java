/*
 * Handles a tap on a second-level category row and opens the category theme screen. The
 * first-level id and title given at construction are carried along unchanged. The tapped row's own
 * id and title, looked up by position in the stored list, are added as second-level extras, so the
 * next screen receives both levels of the path.
 */
package net.elrivo.butterfly.shop.common.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.CategoryListInfoDomain;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.themeshop.CategoryThemeActivity;

public class Category2ndOnClickListener implements AdapterView.OnItemClickListener{
	private BaseActivity activity = null;
	
	private PageListDomain<CategoryListInfoDomain> categoryList = null;
	
	/**
	 * Holds -1 only until the constructor stores the caller's value. It is then forwarded as
	 * given, without any check.
	 */
	private int click1stCategoryId = -1;
	
	private String click1stCategoryTitle = null;
	
	public Category2ndOnClickListener(BaseActivity paramActivity,
			PageListDomain<CategoryListInfoDomain> paramCategoryList,
			int paramClick1stCategoryId, String paramClick1stCategoryTitle) {
		activity = paramActivity;
		categoryList = paramCategoryList;
		click1stCategoryId = paramClick1stCategoryId;
		click1stCategoryTitle = paramClick1stCategoryTitle;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		CategoryListInfoDomain categoryListInfoDomain = categoryList.get(position);
		
		// Click on an individual's category intent
		Intent intent = new Intent(activity, CategoryThemeActivity.class);
		// These are the same key names the first-level listener writes, so the top category keeps
		// one name across both hops.
		intent.putExtra("click1stCategoryId", click1stCategoryId);
		intent.putExtra("click1stCategoryTitle", click1stCategoryTitle);
		// The second-level values come from the tapped row, not from construction, so one listener
		// instance serves every row of the list.
		intent.putExtra("click2ndCategoryId", categoryListInfoDomain.getCategoryId());
		intent.putExtra("click2ndCategoryTitle", categoryListInfoDomain.getCategoryTitle());
		activity.startActivity(intent);
	}

}
