/*
 * Builds list rows for the second-level categories, showing each row's theme image, category image
 * and title from a shared PageListDomain. Row height is derived once from the screen width and the
 * first category image's width, then reused for every row that has a category image. Drawables are
 * read from the row objects as they are, so a row drawn before its images have loaded shows none
 * until the list is redrawn.
 */
package net.elrivo.butterfly.shop.themeshop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.domain.CategoryListInfoDomain;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.widget.PrtImageView;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;

public class CategoryAdapter extends BaseAdapter {

	private Context context = null;
	
	private PageListDomain<CategoryListInfoDomain> categoryList = null;
	
	private int categoryListRowLayout = -1;
	
	/**
	 * Screen width in pixels, read once at construction.
	 */
	private int deviceWidth = -1;
	
	/**
	 * Cached from the first category image seen, and reused as the width for every later row.
	 */
	private int rowImageWidth = -1;
	
	private int defaultHeightSize = -1;
	
	/**
	 * Cached row height in pixels. It stays -1 until a row with a category image is drawn.
	 */
	private int calcHeightSize = -1;
	
	public CategoryAdapter(Context context, int defaultHeightSize, PageListDomain<CategoryListInfoDomain> categoryList, int categoryListRowLayout) {
		this.context = context;
		this.defaultHeightSize = defaultHeightSize;
		this.categoryList = categoryList;
		this.categoryListRowLayout = categoryListRowLayout;
		deviceWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}
	
	public int getCount() {
		return categoryList.size();
	}

	public Object getItem(int index) {
		// Returns the position itself, not the row object.
		return index;
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View view, ViewGroup parent) {
		CategoryListInfoDomain categoryListInfoDomain = categoryList.get(index);
		LayoutInflater inflate = LayoutInflater.from(context);
		// A new row is inflated on every call, and the passed-in view is not reused.
		view = inflate.inflate(categoryListRowLayout, parent, false);
		Drawable drawable = categoryListInfoDomain.getThemeImgDrawable();
		if (drawable != null) {
			PrtImageView rowImage = (PrtImageView) view.findViewById(R.id.category_activity_listview_row_theme);
			rowImage.setBackgroundDrawable(drawable);
		}
		drawable = categoryListInfoDomain.getCategoryImgDrawable();
		if (drawable != null) {
			PrtImageView rowImage = (PrtImageView) view.findViewById(R.id.category_activity_listview_row_category);
			rowImage.setBackgroundDrawable(drawable);
			try {
				if (rowImageWidth < 0) {
					rowImageWidth = drawable.getIntrinsicWidth();
				}
				if (calcHeightSize < 0) {
					// The int product is divided by a float, so the division is done in floating
					// point and then truncated. Example: 120 × 480 = 57600, divided by 240 × 1.5 =
					// 360, gives 160.
					calcHeightSize = (int) (((defaultHeightSize * deviceWidth) / (rowImageWidth * context.getResources().getDisplayMetrics().density)));
				}
				// Rows without a category image keep the height given in the layout file.
				view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, calcHeightSize));
			} catch (Exception ignore) {
				
			}
		}
		PrtTextView categoryTitle = (PrtTextView) view.findViewById(R.id.category_activity_listview_title);
		// Guarded so that a row layout without a title view is still returned.
		if (categoryTitle != null) {
			categoryTitle.setText(categoryListInfoDomain.getCategoryDisplayTitle());
		}
		return view;
	}

}
