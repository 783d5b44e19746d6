/*
 * Shows recent shop items as a looping gallery of full-width pages, or hands off to the list-view
 * screen when that display type is current. onCreate sets up the screen and starts a first load
 * thread that is given recieveHandler. recieveMessage then builds one empty row layout and one
 * empty ThemeListInfoDomain per item, copies a row's data in when its load arrives, starts an
 * image load for that row, and binds the image, buttons and badges when the image arrives.
 * layoutList and infoList are index-aligned, and recycleIndexList records which rows hold an image
 * so an out-of-memory message can free the oldest ones.
 */
package net.elrivo.butterfly.shop.themeshop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.CommonWebViewActivity;
import net.elrivo.butterfly.shop.common.Constants;
import net.elrivo.butterfly.shop.common.HelpWebViewActivity;
import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.SharedMemoryVar;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.listener.CommonBottomButtonOnTouchListener;
import net.elrivo.butterfly.shop.common.listener.DownloadThemeOnClickListener;
import net.elrivo.butterfly.shop.common.listener.HelpPageOnClickListener;
import net.elrivo.butterfly.shop.common.util.CommonUtil;
import net.elrivo.butterfly.shop.common.util.PrtToast;
import net.elrivo.butterfly.shop.common.util.StringUtil;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtGallery;
import net.elrivo.butterfly.shop.common.widget.PrtImageView;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;
import net.elrivo.butterfly.shop.common.widget.SlideToggle;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewActivity;

public class RecentThemeActivity extends BaseActivity{
	
	/**
	 * Shows layoutList through RecentThemeGalleryAdapter; it stays null when onCreate forwards to
	 * the list-view screen.
	 */
	private PrtGallery gallery = null;	
	/**
	 * Row i here and entry i of infoList describe the same item; both lists grow together in the
	 * first-load message and are never reordered.
	 */
	private ArrayList<LinearLayout> layoutList = new ArrayList<LinearLayout>();				// 홈 Gallery Layout 리스트
	private ArrayList<ThemeListInfoDomain> infoList = new ArrayList<ThemeListInfoDomain>(); // 홈 Gallery Layout에 대한 상세 정보 리스트
	/**
	 * Stays -1 until the gallery reports a first selection; the click handler indexes infoList
	 * with this value rather than with the clicked position.
	 */
	private int curPageNum = -1; 															// 현재보여주고 있는 PageNum을 가진다. (Gallery가 무한대 스크롤이라서 임의로 관리 필요.)
	/**
	 * Indices are appended in the order images are bound, so the front holds the oldest; the same
	 * index can appear more than once if its image is bound again.
	 */
	private ArrayList<Integer> recycleIndexList = new ArrayList<Integer>();                 // 각 row의 이미지를 Recycle하기위해 사용되는 리스트, 이 리스트에 있는 Key에 해당하는 ImageView를 Recycle 시킨다.
	
	@Override
	public void finish() {
		super.finish();
		new Thread(new Runnable() {
			public void run() {
				SharedPreferences sharedPreferences = getSharedPreferences(Constants.COMMON_SHARED_PREFERENCES_NAME,
						Constants.COMMON_SHARED_PREFERENCES_MODE);
				SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
				sharedPreferencesEditor.putString(Constants.THEME_LIST_TYPE, SharedMemoryVar.CURRENT_THEME_LIST_TYPE);
				sharedPreferencesEditor.commit();
			}
		}).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When list view is the current type, this screen only forwards to
		// RecentThemeListViewActivity and finishes without inflating a layout, so none of the
		// views or listeners below are set up.
		if(SharedMemoryVar.THEME_LIST_LISTVIEW_TYPE.equals(SharedMemoryVar.CURRENT_THEME_LIST_TYPE)){
			Intent intent = new Intent(RecentThemeActivity.this, RecentThemeListViewActivity.class);
			startActivity(intent);
			finish();
		} else {
			setContentView(R.layout.themeshop_recenttheme_activity);
			SlideToggle viewChange_btn = (SlideToggle) findViewById(R.id.themeshop_recenttheme_activity_view_change);
			// The toggle starts closed in gallery mode; any change, whichever way, switches the
			// shared type to list view and replaces this screen, since isChecked is ignored.
			viewChange_btn.close();
			viewChange_btn.setOnCheckChangedListner(new SlideToggle.OnCheckChangedListner() {
				
				@Override
				public void onCheckChanged(View v, boolean isChecked) {
					SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_LISTVIEW_TYPE;
					Intent intent = new Intent(RecentThemeActivity.this, RecentThemeListViewActivity.class);
					RecentThemeActivity.this.startActivity(intent);
					RecentThemeActivity.this.finish();
				}
			});
			
			gallery = (PrtGallery)findViewById(R.id.themeshop_recenttheme_activity_gallery);
			// Gallery spacing is in pixels, so a negative value makes neighbouring pages overlap
			// by 100 pixels.
			gallery.setSpacing(-100);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// 선택된 값에 따라 현재 페이지 번호를 설정한다.
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {			
					// check current Num;
					curPageNum = position % layoutList.size();
					PrtTextView curPageNum_text = (PrtTextView)findViewById(R.id.themeshop_recenttheme_activity_current_page);
					curPageNum_text.setText(Integer.toString(curPageNum + 1));
					
					// Setting position
					if(layoutList.size() != 2){
						// Unless there are exactly two items, the adapter repeats the rows three
						// times, and a selection in the first or last copy jumps to the same row
						// in the middle copy so scrolling never reaches an end. Example with 5
						// items and 15 positions: position 3 jumps to 8, position 12 jumps to 7,
						// and positions 5 to 9 stay put. With one item, positions 0 and 2 both
						// move to 1.
						if(position < layoutList.size()){
							gallery.setSelection(layoutList.size() + position);
						}
						else if(position >= layoutList.size() * 2){
							gallery.setSelection(position - layoutList.size());	
						}
					}
				}				
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Because the adapter repeats rows, curPageNum (position modulo the row count)
					// already names the right infoList entry for any copy.
					ThemeListInfoDomain infoDomain = infoList.get(curPageNum);
					String themeUrl = infoDomain.getThemeUrl();
					String itemType = infoDomain.getItemType();
					// A URL that isNullSpace reports as blank routes by item type: themes open the
					// detail screen with the item id under ThemeId, promotions open
					// RecentThemeIndividualActivity with the whole domain, and other types do
					// nothing. A non-blank URL opens in the web view unless it is exactly #.
					if(StringUtil.isNullSpace(themeUrl)){
						// theme
						if(Constants.ITEM_TYPE_THEME.equals(itemType)){
							Intent intent = new Intent(RecentThemeActivity.this, ShopDetailViewActivity.class);
							intent.putExtra("ThemeId", infoDomain.getItemId());
							startActivity(intent);
						}
						// promotion
						else if(Constants.ITEM_TYPE_PROMOTION.equals(itemType)){
							Intent intent = new Intent(RecentThemeActivity.this, RecentThemeIndividualActivity.class);
							// The drawable is cleared on the same object that infoList holds, so
							// the image stays on the row's view but this entry stops referencing
							// it before the domain goes into the intent.
							infoDomain.setThemeImgDrawable(null);
							intent.putExtra("clickThemeListInfoDomain", infoDomain);
							startActivity(intent);
						}				
					}
					else if(!"#".equals(themeUrl)){
						Intent intent = new Intent(RecentThemeActivity.this, CommonWebViewActivity.class);
						intent.putExtra("urlLink", themeUrl);
						startActivity(intent);
					}
				}
			});
			
			PrtButton aboutBtn = (PrtButton) findViewById(R.id.themeshop_common_about);
			aboutBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent intent = new Intent(RecentThemeActivity.this, HelpWebViewActivity.class);
					Locale locale = RecentThemeActivity.this.getResources().getConfiguration().locale;
					String localeLanguage = locale.getLanguage();
					String fileUrl;
					// Only Korean has its own help page; every other language falls back to
					// help.html.
					if("ko".equals(localeLanguage)){
						fileUrl = "file:///android_asset/help/help_" + localeLanguage + ".html";
					}
					else{
						fileUrl = "file:///android_asset/help/help.html";
					}
					intent.putExtra("urlLink", fileUrl);
					RecentThemeActivity.this.startActivity(intent);
				}
			});
			
			PrtButton helpBtn = (PrtButton) findViewById(R.id.themeshop_common_help);
			HelpPageOnClickListener hListener = new HelpPageOnClickListener(this);
			helpBtn.setOnClickListener(hListener);
			setBottomListener(this);
			// Get Recent Theme List
			RecentDataLoadThread recentDataLoadThread = new RecentDataLoadThread(recieveHandler, 0, this, true);
			// The loader gets recieveHandler and row 0 with the extra true flag; the adapter later
			// starts per-row loads with the same handler but without that flag.
			recentDataLoadThread.start();
		}
	}

	private void setBottomListener(BaseActivity baseActivity){
		PrtTextView bottomNew = (PrtTextView) baseActivity.findViewById(R.id.themeshop_recenttheme_activity_bottom_new);
		PrtTextView bottomBest = (PrtTextView) baseActivity.findViewById(R.id.themeshop_recenttheme_activity_bottom_best);
		PrtTextView bottomCategory = (PrtTextView) baseActivity.findViewById(R.id.themeshop_recenttheme_activity_bottom_category);
		
		CommonBottomButtonOnTouchListener bottomNewListner = new CommonBottomButtonOnTouchListener(baseActivity, bottomNew, "new_select");
		CommonBottomButtonOnTouchListener bottomBestListner = new CommonBottomButtonOnTouchListener(baseActivity, bottomBest, "best");
		CommonBottomButtonOnTouchListener bottomCategoryListner = new CommonBottomButtonOnTouchListener(baseActivity, bottomCategory, "category");
		
		bottomNew.setOnTouchListener(bottomNewListner);
		bottomBest.setOnTouchListener(bottomBestListner);
		bottomCategory.setOnTouchListener(bottomCategoryListner);
	}
	
	@Override
	protected void recieveMessage(Message msg) {
		// arg1 selects the step: no network closes the screen, the first page builds empty pages,
		// then each page's data and image fill the page at arg2. Out of memory frees old images,
		// then reloads one.
		switch (msg.arg1) {
			case MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE:
				PrtToast.showNetworkNotAvailable(this);
				finish();
				break;
				
			case MessageConstants.THEMESHOP_RECENT_DATA_FIRST_COMPLETE : {
				// Set Gallery Initialize						
				@SuppressWarnings("unchecked")
				PageListDomain<ThemeListInfoDomain> themeListInfoList = (PageListDomain<ThemeListInfoDomain>)msg.obj; 
				LayoutInflater inflate = getLayoutInflater();				
				// One placeholder layout and one empty domain per item keeps both lists
				// index-aligned. Their contents are filled in later by the data and image messages.
				for(int i = 0; i < themeListInfoList.getTotalSize(); i++){
					LinearLayout layout = (LinearLayout)inflate.inflate(R.layout.themeshop_recenttheme_activity_gallery_row, null);
					layout.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
					layoutList.add(layout);
					ThemeListInfoDomain domain = new ThemeListInfoDomain();
					infoList.add(domain);	
				}				
				// With zero items no adapter is set, which keeps the adapter's modulo arithmetic
				// away from an empty list; the total label then shows 0.
				if(infoList.size() != 0){					
					RecentThemeGalleryAdapter adapter = new RecentThemeGalleryAdapter(layoutList, recieveHandler, this);
					gallery.setAdapter(adapter);
				}
				
				// set Total Page Number
				PrtTextView totalIndex = (PrtTextView)findViewById(R.id.themeshop_recenttheme_activity_total_page);
				totalIndex.setText(Integer.toString(layoutList.size()));
				
				// init loding end
				FrameLayout progress = (FrameLayout)findViewById(R.id.themeshop_recenttheme_activity_init_loading);
				// The loading overlay is hidden after the first page even when no rows were
				// created.
				progress.setVisibility(View.INVISIBLE);
				break;
			}
			case MessageConstants.THEMESHOP_RECENT_DATA_COMPLETE:{
				// Set Data				
				@SuppressWarnings("unchecked")
				PageListDomain<ThemeListInfoDomain> themeListInfoList = (PageListDomain<ThemeListInfoDomain>)msg.obj;
				// Each per-row reply carries one item, read from index 0, and arg2 names the row;
				// fields are copied into the existing placeholder so infoList keeps the same
				// instance at that row.
				ThemeListInfoDomain loadedDomain = themeListInfoList.get(0);
				ThemeListInfoDomain domain = infoList.get(msg.arg2);
				// set info List
				domain.setItemId(loadedDomain.getItemId());
				domain.setThemeId(loadedDomain.getThemeId());
				domain.setThemeImgPath(loadedDomain.getThemeImgPath());
				domain.setItemType(loadedDomain.getItemType());
				domain.setThemeUrl(loadedDomain.getThemeUrl());
				domain.setThemeTitle(loadedDomain.getThemeTitle());
				domain.setThemeNewYn(loadedDomain.getThemeNewYn());
				domain.setBrandImgPath(loadedDomain.getBrandImgPath());	
				domain.setThemeFreeTypeYn(loadedDomain.getThemeFreeTypeYn());
				domain.setThemePackageTypeYn(loadedDomain.getThemePackageTypeYn());
				domain.setThemeHaveLiveBackYn(loadedDomain.getThemeHaveLiveBackYn());
				domain.setThemeHaveWidgetYn(loadedDomain.getThemeHaveWidgetYn());
				domain.setPackageCode(loadedDomain.getPackageCode());
				// The image thread receives the now-filled domain together with the row index, so
				// it can only start after the copy above.
				RecentImageLoadThread imageThread = new RecentImageLoadThread(domain, msg.arg2, recieveHandler, this);
				imageThread.start();
				
				break;
			}			
			case MessageConstants.THEMESHOP_RECENT_IMAGE_COMPLETE:{
				// Set Image
				ThemeListInfoDomain filldomain = (ThemeListInfoDomain)msg.obj;				
				// arg2 again names the row; its index is recorded before binding so an
				// out-of-memory message can later strip this image.
				LinearLayout layout = layoutList.get(msg.arg2);
				PrtImageView imageView = (PrtImageView) layout.findViewById(R.id.themeshop_recenttheme_activity_gallery_row_img);
				recycleIndexList.add(new Integer(msg.arg2));
				
				// Setting ImageView Background Resource
				imageView.setBackgroundDrawable(filldomain.getThemeImgDrawable());								
				
				PrtImageView buyBtn = (PrtImageView)layout.findViewById(R.id.themeshop_recenttheme_activity_gallery_row_buy_btn);
				DownloadThemeOnClickListener buyListener = new DownloadThemeOnClickListener(this, filldomain);
				buyBtn.setOnClickListener(buyListener);
				// Both touch listeners only swap between the pressed and normal images and return
				// false, so the click listeners still receive the tap.
				buyBtn.setOnTouchListener(new View.OnTouchListener() {
					
					public boolean onTouch(View v, MotionEvent event) {
						PrtImageView view = (PrtImageView)v;
						switch(event.getAction()){
							case MotionEvent.ACTION_DOWN:{
								view.setImageResource(R.drawable.themeshop_gallery_row_buy_press_btn);
								break;
							}
							case MotionEvent.ACTION_UP:{
								view.setImageResource(R.drawable.themeshop_gallery_row_buy_normal_btn);
								break;
							}
						}
						return false;
					}
				});
				
				PrtImageView infoBtn = (PrtImageView)layout.findViewById(R.id.themeshop_recenttheme_activity_gallery_row_info_btn);			
				RecentInfoButtonListener recentInfoButtonListener = new RecentInfoButtonListener(filldomain.getItemId(), this);		
				infoBtn.setOnClickListener(recentInfoButtonListener);
				// Same pressed and normal image swap as the buy button, with the info images.
				infoBtn.setOnTouchListener(new View.OnTouchListener() {
					
					public boolean onTouch(View v, MotionEvent event) {
						PrtImageView view = (PrtImageView)v;
						switch(event.getAction()){
							case MotionEvent.ACTION_DOWN:{
								view.setImageResource(R.drawable.mytheme_info_press_button);
								break;
							}
							case MotionEvent.ACTION_UP:{
								view.setImageResource(R.drawable.mytheme_info_normal_button);
								break;
							}
						}
						return false;
					}
				});
				// Buy and info buttons are made visible here only for themes; nothing in this
				// method hides them for other types.
				if(Constants.ITEM_TYPE_THEME.equals(filldomain.getItemType())){
					buyBtn.setVisibility(ImageView.VISIBLE);
					infoBtn.setVisibility(ImageView.VISIBLE);					
				}
				
				String packageCode = filldomain.getPackageCode();
				// packageCode가 setting되지 않는 noImage가 있기때문에 PackageCode가 없으면 아이콘을 표시하지 않는다
				if(!StringUtil.isNullSpace(packageCode)){
					// set type icon
					
					PrtImageView typeImageView = (PrtImageView)layout.findViewById(R.id.themeshop_recenttheme_activity_gallery_row_type_img);										
					// SINGLE, PACKAGE and TABLET share the theme badge; any other code sets no
					// background, but the badge view is still made visible.
					if("SINGLE".equals(packageCode)
							|| "PACKAGE".equals(packageCode)
							|| "TABLET".equals(packageCode)){			
						typeImageView.setBackgroundResource(R.drawable.gallery_type_theme);
					} else if("ICONPACK".equals(packageCode)){
						typeImageView.setBackgroundResource(R.drawable.gallery_type_iconpack);
					} else if("LOCKSCREEN".equals(packageCode)){
						typeImageView.setBackgroundResource(R.drawable.gallery_type_keyguard);
					} else if("GOLAUNCHER".equals(packageCode)){
						typeImageView.setBackgroundResource(R.drawable.gallery_type_golauncher);
					} else if("LIVEWALL".equals(packageCode)){
						typeImageView.setBackgroundResource(R.drawable.gallery_type_livewallpaper);
					} else if("PICTORIAL".equals(packageCode)){
						typeImageView.setBackgroundResource(R.drawable.gallery_type_photobook);
					}	
					
					typeImageView.setVisibility(ImageView.VISIBLE);
					
					// freeType나 package type yn 여부에 따라 설정
					if("Y".equals(filldomain.getThemeFreeTypeYn())){
						//freeTypeYn이 Y일경우
						PrtImageView freePackageImageView = (PrtImageView)layout.findViewById(R.id.themeshop_recenttheme_activity_gallery_row_free_package_img);
						freePackageImageView.setImageResource(R.drawable.gallery_free_icon);
						freePackageImageView.setVisibility(ImageView.VISIBLE);	


					} else if("Y".equals(filldomain.getThemePackageTypeYn())){
						//freeTypeYn이 Y는 아니고 packageTypeYn이 Y일경우
						PrtImageView freePackageImageView = (PrtImageView)layout.findViewById(R.id.themeshop_recenttheme_activity_gallery_row_free_package_img);
						freePackageImageView.setImageResource(R.drawable.gallery_package_icon);
						freePackageImageView.setVisibility(ImageView.VISIBLE);	
					}
				}		
				
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				break;
			}
			case MessageConstants.COMMON_OUT_OF_MEMORY: {		
				// Frees the images of up to 20 of the oldest recorded rows, then starts a new
				// image load for the domain and row the message carries. With 25 recorded rows
				// endPoint is 5: after reversing, positions 5 to 24 hold the 20 earliest entries,
				// they are removed from the end backwards, and the second reverse leaves the 5
				// newest in their original order. With fewer than 20, endPoint is 0 and every
				// entry is freed.
				int endPoint;
				if(recycleIndexList.size() < 20){
					endPoint = 0;
				}
				else{
					endPoint = recycleIndexList.size()-20;
				}
				
				Collections.reverse(recycleIndexList);
				for(int i=recycleIndexList.size()-1; i>=endPoint; i--){
					// remove(int) takes a list position and returns the stored row index; walking
					// from the end keeps the positions not yet visited valid.
					int removeIndex = recycleIndexList.remove(i);
					LinearLayout removelayout = layoutList.get(removeIndex);
					ImageView outImage = (ImageView)removelayout.findViewById(R.id.themeshop_recenttheme_activity_gallery_row_img);
					Drawable drawable = outImage.getBackground();
					// The view drops the drawable before it is recycled, so the row no longer
					// draws it; the null background is also what makes the adapter start a reload
					// for this row when it is next shown.
					outImage.setBackgroundDrawable(null);
					CommonUtil.bitmapDrawableRecycle(drawable);
				}
				Collections.reverse(recycleIndexList);
				//Thread init
				RecentImageLoadThread imageUpdateThread = new RecentImageLoadThread((ThemeListInfoDomain)msg.obj, msg.arg2, recieveHandler, this);
				imageUpdateThread.start();
				break;
			}
		}
	}	
}
