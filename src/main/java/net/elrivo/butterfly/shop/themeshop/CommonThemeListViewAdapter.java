/*
 * Builds one list row per theme from the themeList it is given, which is the same list the
 * activity keeps appending to. getView fills a freshly inflated row with a type badge chosen by
 * package code, an optional package icon, the downloaded thumbnail and, for theme items, a
 * download button. The row height is taken from the first thumbnail's width and the screen width,
 * then cached and reused for every later row.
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
import net.elrivo.butterfly.shop.common.Constants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.listener.DownloadThemeOnClickListener;
import net.elrivo.butterfly.shop.common.util.StringUtil;
import net.elrivo.butterfly.shop.common.widget.PrtImageView;

/**
 * 테마 리스트 아답터
 */
public class CommonThemeListViewAdapter extends BaseAdapter{

	private BaseActivity activity 						= null;
	private PageListDomain<ThemeListInfoDomain> themeList 	= null;
	private int themeListRowLayout						= -1;

	/**
	 * deviceWidth is read once in the constructor; rowImageWidth and calcHeightSize stay at -1
	 * until the first row with a thumbnail is drawn.
	 */
	private int deviceWidth 	  = -1;
	private int rowImageWidth 	  = -1;
	private int calcHeightSize    = -1;

	public CommonThemeListViewAdapter(BaseActivity activity, PageListDomain<ThemeListInfoDomain> themeList, int themeListRowLayout) {
		this.activity = activity;
		this.themeList = themeList;
		this.themeListRowLayout = themeListRowLayout;
		this.deviceWidth = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		// The count is read live from the shared list, so appended items are counted on the next
		// refresh.
		return themeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the theme object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeListInfoDomain themeListInfoDomain = themeList.get(position);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// A new row is inflated on every call, and convertView is not used.
		View rowView = inflater.inflate(themeListRowLayout, parent, false);

		//테마리스트 타입 정보
		String packageCode = themeListInfoDomain.getPackageCode();
		// A blank package code skips both the type badge and the package icon.
		if(!StringUtil.isNullSpace(packageCode)){
			//테마리스트 타입 뷰
			View listRowType = rowView.findViewById(R.id.themelist_listview_type);
			// Three codes share the theme badge; a code not listed here keeps the layout's default
			// background.
			if("SINGLE".equals(packageCode) || "PACKAGE".equals(packageCode) || "TABLET".equals(packageCode)){
				listRowType.setBackgroundResource(R.drawable.list_type_theme);
			}else if("ICONPACK".equals(packageCode)){
				listRowType.setBackgroundResource(R.drawable.list_type_iconpack);
			}else if("LOCKSCREEN".equals(packageCode)){
				listRowType.setBackgroundResource(R.drawable.list_type_keyguard);
			}else if("GOLAUNCHER".equals(packageCode)){
				listRowType.setBackgroundResource(R.drawable.list_type_golauncher);
			}else if("LIVEWALL".equals(packageCode)){
				listRowType.setBackgroundResource(R.drawable.list_type_livewallpaper);
			}else if("PICTORIAL".equals(packageCode)){
				listRowType.setBackgroundResource(R.drawable.list_type_photobook);
			}

			String packageTypYn = themeListInfoDomain.getThemePackageTypeYn();
			// The package icon is shown only when this flag is exactly "Y".
			if("Y".equals(packageTypYn)){
				PrtImageView listRowPackageIcon = (PrtImageView)rowView.findViewById(R.id.themelist_listview_row_package_icon);
				listRowPackageIcon.setVisibility(View.VISIBLE);
			}
		}
		//테마 이미지 정보
		Drawable listRowImage = themeListInfoDomain.getThemeImgDrawable();
		if(listRowImage != null){
			PrtImageView listRowImageView = (PrtImageView)rowView.findViewById(R.id.themelist_listview_row_thumbnail_wide);
			listRowImageView.setBackgroundDrawable(listRowImage);

			//Preview 이미지 비율에 맞춰 아답터 사이즈 조절
			try {
				// The first thumbnail's width is kept and reused for every later row.
				if(rowImageWidth < 0) {
					rowImageWidth = listRowImage.getIntrinsicWidth();
				}
				if(calcHeightSize < 0) {
					// For example, a 720-pixel screen, a 360-pixel image and a density of 2.0 give
					// 720 × 120 / (360 × 2.0) = 120 pixels. The value is computed once and then
					// reused.
					calcHeightSize = (int)(deviceWidth * 120 / (rowImageWidth * activity.getResources().getDisplayMetrics().density));
				}
				rowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, calcHeightSize));
			} catch(Exception e) {
			};
		}

		// Only items whose type equals the theme constant get a visible download button; its look
		// depends on the free flag.
		if(Constants.ITEM_TYPE_THEME.equals(themeListInfoDomain.getItemType())) {
			PrtImageView listRowDownloadBtn = (PrtImageView)rowView.findViewById(R.id.themelist_listview_row_download);
			listRowDownloadBtn.setVisibility(View.VISIBLE);
			if("Y".equals(themeListInfoDomain.getThemeFreeTypeYn())){
				listRowDownloadBtn.setBackgroundResource(R.drawable.themeshop_free_download_selector);
			}else{
				listRowDownloadBtn.setBackgroundResource(R.drawable.themeshop_download_selector);
			}

			DownloadThemeOnClickListener downloadThemeOnClickListener = new DownloadThemeOnClickListener(activity, themeListInfoDomain);
			listRowDownloadBtn.setOnClickListener(downloadThemeOnClickListener);
		}
		return rowView;
	}
}
