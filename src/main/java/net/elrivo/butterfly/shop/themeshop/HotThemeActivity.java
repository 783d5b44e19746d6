/*
 * Shows shop items as a wrapping gallery whose rows are filled in one at a time. A first load on a
 * worker thread gives only the total count, so that many empty rows and blank domains are made up
 * front. When the adapter draws a row that has no image yet, it asks for that row's data. That
 * reply copies the data into the row's domain and starts an image load, and the image reply sets
 * up the row's picture, buttons and badges. Replies reach recieveMessage with the row index in
 * arg2, so layoutList and infoList must stay index-aligned.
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

/**
 * HOT THEME MAIN WINDOW<br/>
 */
public class HotThemeActivity extends BaseActivity {

	/**
	 * theme view gallery<br/>
	 */
	private PrtGallery gallery = null;

	/**
	 * gallery row object array<br/>
	 */
	private ArrayList<LinearLayout> layoutList = new ArrayList<LinearLayout>();

	/**
	 * themeshop theme info array<br/>
	 * gallery clicked info index and request to use this array objects load info<br/>
	 */
	private ArrayList<ThemeListInfoDomain> infoList = new ArrayList<ThemeListInfoDomain>();

	/**
	 * current gallery page number<br/>
	 */
	private int curPageNum = -1;

	/**
	 * recycle object index list (memory is full delete load image index)<br/>
	 */
	private ArrayList<Integer> recycleIndexList = new ArrayList<Integer>();

	/*************************************************************************************
	 * OVERRIDE METHOD *
	 *************************************************************************************/
	/**
	 * stores the current theme list type when the activity finishes<br/>
	 */
	@Override
	public void finish() {
		// Saving runs after super.finish on a new thread, so the commit is not done on the UI
		// thread. The saved value is the list type current when finish runs, including the
		// listview type set by the toggle just before it.
		super.finish();
		new Thread(new Runnable() {
			public void run() {
				// The private mode keeps the preference file to this app.
				SharedPreferences sharedPreferences = getSharedPreferences(Constants.COMMON_SHARED_PREFERENCES_NAME,
						Constants.COMMON_SHARED_PREFERENCES_MODE);
				SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
				sharedPreferencesEditor.putString(Constants.THEME_LIST_TYPE, SharedMemoryVar.CURRENT_THEME_LIST_TYPE);
				sharedPreferencesEditor.commit();
			}
		}).start();
	}

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the list view was the last choice, this activity hands off at once without
		// inflating its layout. Nothing in the else branch runs, and finish still stores the type.
		if (SharedMemoryVar.THEME_LIST_LISTVIEW_TYPE.equals(SharedMemoryVar.CURRENT_THEME_LIST_TYPE)) {
			Intent intent = new Intent(this, HotThemeListViewActivity.class);
			startActivity(intent);
			this.finish();
		} else {
			// set activity content
			setContentView(R.layout.themeshop_hottheme_activity);

			// gallery - listview slide
			SlideToggle viewChangeBtn = (SlideToggle) findViewById(R.id.themeshop_hottheme_activity_view_change);
			// Closed is the gallery position of the toggle. The listener ignores isChecked, so any
			// change switches to the list view.
			viewChangeBtn.close();
			viewChangeBtn.setOnCheckChangedListner(new SlideToggle.OnCheckChangedListner() {
				public void onCheckChanged(View v, boolean isChecked) {
					SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_LISTVIEW_TYPE;
					Intent intent = new Intent(HotThemeActivity.this, HotThemeListViewActivity.class);
					startActivity(intent);
					HotThemeActivity.this.finish();
				}
			});

			// gallery
			this.gallery = (PrtGallery) findViewById(R.id.themeshop_hottheme_activity_gallery);
			this.gallery.setSpacing(-100); // 이전, 다음 gallery 의 화면 space setting

			// when item is change
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
					// The adapter repeats the rows three times, so the position is reduced to a
					// row index, and the label shows it one-based. This is only reached once the
					// adapter is set, which needs at least one row.
					HotThemeActivity.this.curPageNum = position % layoutList.size();
					PrtTextView tv = (PrtTextView) findViewById(R.id.themeshop_hottheme_activity_current_page);
					tv.setText(Integer.toString(HotThemeActivity.this.curPageNum + 1));

					// A selection in the first or last copy moves to the same row in the middle
					// copy, so swiping can go on either way. Example with 5 rows (15 positions):
					// position 3 jumps to 8 and position 12 jumps to 7. With exactly 2 rows the
					// adapter shows no copies, so nothing moves.
					if (layoutList.size() != 2) {
						if (position < HotThemeActivity.this.layoutList.size()) {
							HotThemeActivity.this.gallery.setSelection(layoutList.size() + position);
						} else if (position >= (HotThemeActivity.this.layoutList.size() * 2)) {
							HotThemeActivity.this.gallery.setSelection(position - layoutList.size());
						}
					}
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// when gallery is clicked
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row comes from curPageNum, set by the last selection, not from the
					// clicked position. Until that row's data reply arrives, its domain is still
					// the blank one made at the first load.
					ThemeListInfoDomain infoDomain = infoList.get(curPageNum);
					String themeUrl = infoDomain.getThemeUrl();
					String itemType = infoDomain.getItemType();
					// With no url, the item type picks an in-shop screen, and any other type does
					// nothing. A url of "#" opens nothing, and any other url opens in the web
					// view.
					if (StringUtil.isNullSpace(themeUrl)) {
						if (Constants.ITEM_TYPE_THEME.equals(itemType)) {
							Intent intent = new Intent(HotThemeActivity.this, ShopDetailViewActivity.class);
							intent.putExtra("ThemeId", infoDomain.getItemId());
							startActivity(intent);
						} else if (Constants.ITEM_TYPE_PROMOTION.equals(itemType)) {
							Intent intent = new Intent(HotThemeActivity.this, HotThemeIndividualActivity.class);
							// The drawable is cleared on the shared domain itself, so the row's
							// entry in infoList also loses it. The row's image view keeps its own
							// background.
							infoDomain.setThemeImgDrawable(null);
							intent.putExtra("clickThemeListInfoDomain", infoDomain);
							startActivity(intent);
						}
					} else if (!"#".equals(themeUrl)) {
						Intent intent = new Intent(HotThemeActivity.this, CommonWebViewActivity.class);
						intent.putExtra("urlLink", themeUrl);
						startActivity(intent);
					}
				}
			});

			// for help and about
			PrtButton aboutBtn = (PrtButton) findViewById(R.id.themeshop_common_about);
			aboutBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(HotThemeActivity.this, HelpWebViewActivity.class);

					String fileUrl = "";
					Locale locale = getResources().getConfiguration().locale;
					String localeLanguage = locale.getLanguage();

					// Only Korean gets a language-specific page, and every other locale uses the
					// default help page.
					if ("ko".equals(localeLanguage)) {
						fileUrl = "file:///android_asset/help/help_" + localeLanguage + ".html";
					} else {
						fileUrl = "file:///android_asset/help/help.html";
					}

					intent.putExtra("urlLink", fileUrl);
					startActivity(intent);
				}
			});

			// for help
			PrtButton helpBtn = (PrtButton) findViewById(R.id.themeshop_common_help);
			HelpPageOnClickListener hListener = new HelpPageOnClickListener(this);
			helpBtn.setOnClickListener(hListener);

			// bottom button listener setting
			setBottomListener(this);

			// load information
			HotDataLoadThread hotDataLoadThread = new HotDataLoadThread(HotThemeActivity.this.recieveHandler, 0, HotThemeActivity.this, true);
			hotDataLoadThread.start();
		}
	}

	/**
	 * theme shop bottom menu button listener setting<br/>
	 * 
	 * @param baseActivity
	 */
	private void setBottomListener(BaseActivity baseActivity) {
		// Each bottom tab gets a touch listener built from the activity, its text view and a key
		// string.
		PrtTextView newTextView = ((PrtTextView) baseActivity.findViewById(R.id.themeshop_hottheme_activity_bottom_new));
		PrtTextView bestTextView = ((PrtTextView) baseActivity.findViewById(R.id.themeshop_hottheme_activity_bottom_best));
		PrtTextView categoryTextView = ((PrtTextView) baseActivity.findViewById(R.id.themeshop_hottheme_activity_bottom_category));

		CommonBottomButtonOnTouchListener newButtonOnTouchListener = new CommonBottomButtonOnTouchListener(baseActivity, newTextView, "new");
		CommonBottomButtonOnTouchListener bestButtonOnTouchListener = new CommonBottomButtonOnTouchListener(baseActivity, bestTextView, "best_select");
		CommonBottomButtonOnTouchListener categoryButtonOnTouchListener = new CommonBottomButtonOnTouchListener(baseActivity, categoryTextView, "category");

		newTextView.setOnTouchListener(newButtonOnTouchListener);
		bestTextView.setOnTouchListener(bestButtonOnTouchListener);
		categoryTextView.setOnTouchListener(categoryButtonOnTouchListener);
	}

	/**
	 * change main thread message recieve ~ <br/>
	 * 
	 * @param msg
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void recieveMessage(Message msg) {
		// arg1 selects the message kind. For one row's data, its image and out of memory, arg2
		// carries the row index.
		switch (msg.arg1) {
			// With no network the activity shows a toast and closes, which also saves the list
			// type.
			case MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE:
				PrtToast.showNetworkNotAvailable(this);
				this.finish();
				break;
			case MessageConstants.THEMESHOP_HOT_DATA_FIRST_COMPLETE:
				// gallery 정보 load 완료
				PageListDomain<ThemeListInfoDomain> themeListInfoList = (PageListDomain<ThemeListInfoDomain>) msg.obj;

				// gallery init
				LayoutInflater inflate = getLayoutInflater();
				// The first page only sizes the gallery: one empty row and one blank domain for each
				// item in the total. Each row's content is fetched later by its index.
				for (int i = 0; i < themeListInfoList.getTotalSize(); i++) {
					LinearLayout layout = (LinearLayout) inflate.inflate(R.layout.themeshop_hottheme_activity_gallery_row, null);
					layout.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
					this.layoutList.add(layout);
					ThemeListInfoDomain domain = new ThemeListInfoDomain();
					this.infoList.add(domain);
				}

				// With no items the adapter is never set. The gallery stays empty, no selection or
				// click handler runs, and the page total shows 0.
				if (this.infoList.size() != 0) {
					HotThemeGalleryAdapter adapter = new HotThemeGalleryAdapter(this.layoutList, recieveHandler, this);
					gallery.setAdapter(adapter);
				}

				PrtTextView totalIndex = (PrtTextView) findViewById(R.id.themeshop_hottheme_activity_total_page);
				totalIndex.setText(Integer.toString(this.layoutList.size()));

				// 이미지 loading frame handling
				FrameLayout progress = (FrameLayout) findViewById(R.id.themeshop_hottheme_activity_init_loading);
				// The loading frame is hidden as soon as the rows exist, so each row's content
				// appears as its own loads finish.
				progress.setVisibility(View.INVISIBLE);

				break;
			case MessageConstants.THEMESHOP_HOT_DATA_COMPLETE:
				// only one item recieve
				PageListDomain<ThemeListInfoDomain> rowThemeListInfoList = (PageListDomain<ThemeListInfoDomain>) msg.obj;
				// Only the first element of the reply is used. Its fields are copied into the
				// existing domain rather than replacing it. That way infoList keeps the same
				// object that the click handler reads and that is handed to the image load next.
				ThemeListInfoDomain loadedDomain = rowThemeListInfoList.get(0);

				int loadPosition = msg.arg2;
				ThemeListInfoDomain domain = infoList.get(loadPosition);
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

				HotImageLoadThread imageThread = new HotImageLoadThread(domain, loadPosition, recieveHandler, this);
				imageThread.start();
				break;
			case MessageConstants.THEMESHOP_HOT_IMAGE_COMPLETE:
				ThemeListInfoDomain filldomain = (ThemeListInfoDomain) msg.obj;
				// arg2 is the row index, and the domain is read from msg.obj, not from infoList.
				LinearLayout layout = layoutList.get(msg.arg2);

				// image fill
				PrtImageView imageView = (PrtImageView) layout.findViewById(R.id.themeshop_hottheme_activity_gallery_row_img);
				// Indices are recorded in load order, oldest first, so out of memory releases the
				// oldest images.
				recycleIndexList.add(new Integer(msg.arg2));
				// Once a background is set, the adapter stops requesting this row, because getView
				// only loads rows with no background.
				imageView.setBackgroundDrawable(filldomain.getThemeImgDrawable());

				// buy button listener setting
				PrtImageView buyBtn = (PrtImageView) layout.findViewById(R.id.themeshop_hottheme_activity_gallery_row_buy_btn);
				DownloadThemeOnClickListener buyListener = new DownloadThemeOnClickListener(this, filldomain);
				buyBtn.setOnClickListener(buyListener);
				// The touch listeners only swap the pressed and normal images and return false, so
				// the click listener still gets the event.
				buyBtn.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						PrtImageView view = (PrtImageView) v;
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								view.setImageResource(R.drawable.themeshop_gallery_row_buy_press_btn);
								break;
							case MotionEvent.ACTION_UP:
								view.setImageResource(R.drawable.themeshop_gallery_row_buy_normal_btn);
								break;
							default:
								break;
						}
						return false;
					}
				});

				// info button listener setting
				PrtImageView infoBtn = (PrtImageView) layout.findViewById(R.id.themeshop_hottheme_activity_gallery_row_info_btn);
				infoBtn.setOnClickListener(new RecentInfoButtonListener(filldomain.getItemId(), this));
				infoBtn.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						PrtImageView view = (PrtImageView) v;
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								view.setImageResource(R.drawable.mytheme_info_press_button);
								break;
							case MotionEvent.ACTION_UP:
								view.setImageResource(R.drawable.mytheme_info_normal_button);
								break;
							default:
								break;
						}
						return false;
					}
				});

				// infomation check
				if (Constants.ITEM_TYPE_THEME.equals(filldomain.getItemType())) {
					buyBtn.setVisibility(View.VISIBLE);
					infoBtn.setVisibility(View.VISIBLE);
				}

				// package image gallery image load
				String packageCode = filldomain.getPackageCode();				
				// With no package code no badge is shown. An unknown code still makes the badge
				// visible but sets no new background on it.
				if (!StringUtil.isNullSpace(packageCode)) {
					PrtImageView typeImageView = (PrtImageView) layout.findViewById(R.id.themeshop_hottheme_activity_gallery_row_type_img);

					if ("SINGLE".equals(packageCode) || "PACKAGE".equals(packageCode) || "TABLET".equals(packageCode)) {
						typeImageView.setBackgroundResource(R.drawable.gallery_type_theme);
					} else if ("ICONPACK".equals(packageCode)) {
						typeImageView.setBackgroundResource(R.drawable.gallery_type_iconpack);
					} else if ("LOCKSCREEN".equals(packageCode)) {
						typeImageView.setBackgroundResource(R.drawable.gallery_type_keyguard);
					} else if ("GOLAUNCHER".equals(packageCode)) {
						typeImageView.setBackgroundResource(R.drawable.gallery_type_golauncher);
					} else if ("LIVEWALL".equals(packageCode)) {
						typeImageView.setBackgroundResource(R.drawable.gallery_type_livewallpaper);
					} else if ("PICTORIAL".equals(packageCode)) {
						typeImageView.setBackgroundResource(R.drawable.gallery_type_photobook);
					}
					
					typeImageView.setVisibility(View.VISIBLE);

					// The free icon wins over the package icon when both flags are Y.
					if ("Y".equals(filldomain.getThemeFreeTypeYn())) {
						PrtImageView freePackageImageView = (PrtImageView) layout.findViewById(R.id.themeshop_hottheme_activity_gallery_row_free_package_img);
						freePackageImageView.setImageResource(R.drawable.gallery_free_icon);
						freePackageImageView.setVisibility(View.VISIBLE);
					} else if ("Y".equals(filldomain.getThemePackageTypeYn())) {
						PrtImageView freePackageImageView = (PrtImageView) layout.findViewById(R.id.themeshop_hottheme_activity_gallery_row_free_package_img);
						freePackageImageView.setImageResource(R.drawable.gallery_package_icon);
						freePackageImageView.setVisibility(View.VISIBLE);
					}
				}
				
				// gallery redraw
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				break;
			case MessageConstants.COMMON_OUT_OF_MEMORY:
				ThemeListInfoDomain reloadDomain = (ThemeListInfoDomain) msg.obj;

				// endPoint is how many of the newest entries survive. It is none if fewer than 20
				// are recorded, otherwise all but 20. Example: 25 recorded gives endPoint 5. After
				// the reverse, the newest are at 0..4 and i runs from 24 down to 5, releasing the
				// 20 oldest. With 8 recorded, endPoint is 0 and all 8 are released.
				int endPoint = 0;
				if (recycleIndexList.size() < 20) {
					endPoint = 0;
				} else {
					endPoint = (recycleIndexList.size() - 20);
				}

				// release the background images of the oldest loaded rows
				Collections.reverse(recycleIndexList);
				// Walking down from the end means each remove leaves the unvisited indices where
				// they are. With an int argument, remove takes the index overload and returns the
				// stored row index.
				for (int i = recycleIndexList.size() - 1; i >= endPoint; i--) {
					int recycleTarget = recycleIndexList.remove(i);
					LinearLayout removelayout = layoutList.get(recycleTarget);
					ImageView outImage = (ImageView) removelayout.findViewById(R.id.themeshop_hottheme_activity_gallery_row_img);
					Drawable drawable = outImage.getBackground();
					// The background is detached before the drawable goes to
					// bitmapDrawableRecycle, so the view no longer draws it. The null background
					// also makes getView load this row again when it is next shown.
					outImage.setBackgroundDrawable(null);
					CommonUtil.bitmapDrawableRecycle(drawable);
				}
				// Reversing back restores oldest-first order for the next out-of-memory pass.
				Collections.reverse(recycleIndexList);

				// The image load that hit the memory limit is started again for the same domain
				// and row.
				HotImageLoadThread imageUpdateThread = new HotImageLoadThread(reloadDomain, msg.arg2, this.recieveHandler, this);
				imageUpdateThread.start();
				break;
			default:
				break;
		}
	}
}
