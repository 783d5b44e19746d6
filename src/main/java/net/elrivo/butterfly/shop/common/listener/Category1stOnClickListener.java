/*
 * Handles a tap on a top-level category row. The tapped position picks an entry from the category
 * list given at construction. That entry's id and title are passed as extras to the second-level
 * category screen, which the hosting activity then starts.
 */
package net.elrivo.butterfly.shop.common.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.CategoryListInfoDomain;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.themeshop.Category2ndActivity;

public class Category1stOnClickListener implements AdapterView.OnItemClickListener{
	private BaseActivity activity = null;
	
	private PageListDomain<CategoryListInfoDomain> categoryList = null;
	
	public Category1stOnClickListener(BaseActivity paramActivity,
			PageListDomain<CategoryListInfoDomain> paramCategoryList) {
		activity = paramActivity;
		categoryList = paramCategoryList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position indexes the stored list directly, so the list must hold the same rows in
		// the same order as the adapter behind the view.
		CategoryListInfoDomain categoryListInfoDomain = categoryList.get(position);
		
		// Click on an individual's category intent
		Intent intent = new Intent(activity, Category2ndActivity.class);
		// The next level reads the top category from these key names, and the second-level
		// listener writes them again under the same names.
		intent.putExtra("click1stCategoryId", categoryListInfoDomain.getCategoryId());
		intent.putExtra("click1stCategoryTitle", categoryListInfoDomain.getCategoryTitle());
		activity.startActivity(intent);
	}

}
