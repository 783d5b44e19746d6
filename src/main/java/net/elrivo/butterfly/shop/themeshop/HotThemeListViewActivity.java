package net.elrivo.butterfly.shop.themeshop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.Constants;
import net.elrivo.butterfly.shop.common.HelpWebViewActivity;
import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.SharedMemoryVar;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.base.BaseListViewActivity;
import net.elrivo.butterfly.shop.common.base.BaseThread;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.listener.CommonBottomButtonOnTouchListener;
import net.elrivo.butterfly.shop.common.listener.CommonListViewOnScrollListener;
import net.elrivo.butterfly.shop.common.listener.HelpPageOnClickListener;
import net.elrivo.butterfly.shop.common.listener.ThemeShopHotIndividualItemOnClickListener;
import net.elrivo.butterfly.shop.common.util.HttpUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;
import net.elrivo.butterfly.shop.common.util.PrtToast;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtListView;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;
import net.elrivo.butterfly.shop.common.widget.SlideToggle;
import net.elrivo.butterfly.shop.common.xmlhandler.ThemeListXmlSaxHandler;

/**
 * Hot theme list in list form. If the current list type is the gallery type, it hands over to
 * HotThemeActivity at once. Pages of ten come from HotThemeListViewThread and wide thumbnails from
 * HotThemeListViewImgThread. Both report through recieveHandler with the
 * THEMESHOP_HOTTHEME_LIST_VIEW_* codes, or -1 when no stream came back or a page request failed.
 */
public class HotThemeListViewActivity extends BaseListViewActivity {

	// Paging Variable
	private int curPageNum = 0;
	private int totalThemeNum = 0;

	// Theme Data Thread
	private HotThemeListViewThread dataThread = null;
	private HotThemeListViewImgThread imgDataThread = null;

	// View
	private LinearLayout loadingLayout = null;
	private PrtListView themeListView = null;
	private CommonThemeListViewAdapter commonThemeListViewAdapter = null;

	// Data
	private PageListDomain<ThemeListInfoDomain> themeList = new PageListDomain<ThemeListInfoDomain>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.print(1);

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On every finish, the current list type is saved under "themeListType" in the
	 * "ELRIVO_Theme_Shop_2.0" preferences. This includes the redirect from onCreate. The write runs
	 * on its own thread, so finish returns at once.
	 */
	@Override
	public void finish() {
		super.finish();

		Thread storeOptionThread = new Thread(new Runnable() {
			public void run() {
				SharedPreferences sharedPreferences = HotThemeListViewActivity.this.getSharedPreferences(Constants.COMMON_SHARED_PREFERENCES_NAME, MODE_PRIVATE);
				SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
				sharedPreferencesEditor.putString(Constants.THEME_LIST_TYPE, SharedMemoryVar.CURRENT_THEME_LIST_TYPE);
				sharedPreferencesEditor.commit();
			}
		});

		storeOptionThread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// In gallery mode no layout is set and no view is looked up. Only the redirect and finish
		// run, so refreshDataList is never reached and the view fields stay null.
		if (SharedMemoryVar.THEME_LIST_GALLERY_TYPE.equals(SharedMemoryVar.CURRENT_THEME_LIST_TYPE)) {
			Intent themeActivityIntent = new Intent(this, net.elrivo.butterfly.shop.themeshop.HotThemeActivity.class);
			startActivity(themeActivityIntent);
			this.finish();
		} else {
			// 화면 기본설정
			setContentView(R.layout.themeshop_hottheme_list_view_activity);

			SlideToggle viewChangeBtn = (SlideToggle)this.findViewById(R.id.themeshop_hottheme_activity_view_change);
			// The toggle starts open. Any change, open or closed, switches to the gallery type and
			// replaces this screen.
			viewChangeBtn.open();
			viewChangeBtn.setOnCheckChangedListner(new SlideToggle.OnCheckChangedListner() {
				@Override
				public void onCheckChanged(View v, boolean isOpen) {
					// Set before finish, so the preference written in finish records the gallery
					// type.
					SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_GALLERY_TYPE;
					Intent themeActivityIntent = new Intent(HotThemeListViewActivity.this, net.elrivo.butterfly.shop.themeshop.HotThemeActivity.class);
					startActivity(themeActivityIntent);
					HotThemeListViewActivity.this.finish();
				}
			});

			this.loadingLayout = (LinearLayout)findViewById(R.id.themeshop_hottheme_list_view_activity_linearlayout_loading);
			this.themeListView = (PrtListView)findViewById(R.id.themeshop_hottheme_list_view_activity_listview_themelist);

			// 하단 버튼 설정
			setBottomListener(this);

			// 리스트 적용
			this.commonThemeListViewAdapter = new CommonThemeListViewAdapter(this, themeList, R.layout.common_themelist_listview_row);
			this.themeListView.setAdapter(this.commonThemeListViewAdapter);

			// 처음 리스트 가져옴
			refreshDataList();

			// 스크롤 적용
			CommonListViewOnScrollListener commonListViewOnScrollListener = new CommonListViewOnScrollListener(this, this.themeList);
			this.themeListView.setOnScrollListener(commonListViewOnScrollListener);

			// 아이템클릭 적용
			ThemeShopHotIndividualItemOnClickListener itemClickListener = new ThemeShopHotIndividualItemOnClickListener(this, this.themeList);
			this.themeListView.setOnItemClickListener(itemClickListener);

			// About 버튼
			PrtButton aboutBtn = (PrtButton)this.findViewById(R.id.themeshop_common_about);
			aboutBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent aboutIntent = new Intent(HotThemeListViewActivity.this, HelpWebViewActivity.class);
					String fileUrl = "file:///android_asset/help/help.html";
					// Only Korean gets a localized page, help_ko.html. Every other language uses
					// help.html.
					Locale locale = getResources().getConfiguration().locale;
					String localeLanguage = locale.getLanguage();

					if ("ko".equals(localeLanguage)) { 
						fileUrl = "file:///android_asset/help/help_" + localeLanguage + ".html";
					}

					aboutIntent.putExtra("urlLink", fileUrl);
					HotThemeListViewActivity.this.startActivity(aboutIntent);
				}
			});

			PrtButton helpBtn = (PrtButton)this.findViewById(R.id.themeshop_common_help);
			HelpPageOnClickListener hListener = new HelpPageOnClickListener(this);
			helpBtn.setOnClickListener(hListener);
		}
	}

	/**
	 * Page 0 is always fetched because the total isn't known yet. After that, another page is
	 * fetched only while the server total exceeds the rows loaded. No fetch starts while either
	 * worker is alive, so the previous page's thumbnails finish first.
	 */
	public void refreshDataList() {
		if ((this.curPageNum == 0) || ((this.totalThemeNum) > themeList.size())) {
			if (((this.dataThread != null) && this.dataThread.isAlive()) || ((this.imgDataThread != null) && this.imgDataThread.isAlive())) {
				// 이미데이터를 가져오는중...
				PrtLog.d("Data Thread isAlive");
			} else {
				PrtLog.d(String.valueOf(this.curPageNum + 1) + " Page HTTP Call...");

				// HTTP Call(현재페이지에 있는 목록은 받아올 수 있도록 처리)
				this.loadingLayout.setVisibility(LinearLayout.VISIBLE);
				// Passes the zero-based page, then advances. The first call sends pageNo=1 and
				// leaves curPageNum at 1. The counter advances even if that request later fails.
				this.dataThread = new HotThemeListViewThread(this.curPageNum++);
				this.dataThread.start();
			}
		} else {
			// 더 가져올 내용이 없음
			PrtLog.d("No More Data...");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// dataThread 죽임
		if ((this.imgDataThread != null) && this.imgDataThread.isAlive()) {
			this.imgDataThread.threadStop();
		}

		if ((this.dataThread != null) && this.dataThread.isAlive()) {
			this.dataThread.threadStop();
		}
	}

	private void setBottomListener(BaseActivity baseActivity) {
		PrtTextView newTextView = (PrtTextView)baseActivity.findViewById(R.id.themeshop_hottheme_list_view_activity_bottom_new);
		PrtTextView bestTextView = (PrtTextView)baseActivity.findViewById(R.id.themeshop_hottheme_list_view_activity_bottom_best);
		PrtTextView categoryTextView = (PrtTextView)baseActivity.findViewById(R.id.themeshop_hottheme_list_view_activity_bottom_category);
		
		CommonBottomButtonOnTouchListener newButtonOnTouchListener = new CommonBottomButtonOnTouchListener(baseActivity, newTextView, "new");
		CommonBottomButtonOnTouchListener bestButtonOnTouchListener = new CommonBottomButtonOnTouchListener(baseActivity, bestTextView, "best_select");
		CommonBottomButtonOnTouchListener categoryButtonOnTouchListener = new CommonBottomButtonOnTouchListener(baseActivity, categoryTextView, "category");

		newTextView.setOnTouchListener(newButtonOnTouchListener);
		bestTextView.setOnTouchListener(bestButtonOnTouchListener);
		categoryTextView.setOnTouchListener(categoryButtonOnTouchListener);
	}

	/**
	 * Handles messages posted by the two worker threads. -1 means no stream came back or a page
	 * request failed, and the screen closes.
	 */
	protected void recieveMessage(Message msg) {
		switch (msg.arg1) {
		case MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE:
			PrtToast.showNetworkNotAvailable(this);
			this.finish();
			break;

		case MessageConstants.THEMESHOP_HOTTHEME_LIST_VIEW_DATA_THREAD_COMPLETE:
			// 테마 데이터를 받았을때
			PageListDomain<ThemeListInfoDomain> pagingThemeList = (PageListDomain<ThemeListInfoDomain>)msg.obj;

			if (pagingThemeList != null) {
				// 토탈값 업데이트
				this.totalThemeNum = pagingThemeList.getTotalSize();

				// Taken before appending, so the thumbnail thread starts at the first new row.
				// With 10 rows loaded and 10 more added, it covers indices 10 to 19.
				int prevThemeListSize = this.themeList.size();

				// Theme 데이터 업데이트
				this.themeList.addAll(pagingThemeList);

				// 썸네일 데이터 가져오기
				this.imgDataThread = new HotThemeListViewImgThread(prevThemeListSize);
				this.imgDataThread.start();
			}
			break;

		case MessageConstants.THEMESHOP_HOTTHEME_LIST_VIEW_IMGDATA_THREAD_ONE_COMPLETE:
			// 테마썸네일을 한개 가져왔을때
			if (this.commonThemeListViewAdapter != null) {
				this.commonThemeListViewAdapter.notifyDataSetChanged();
			}
			break;

		// dataThread is set by now, because this code only follows a page posted by a data thread.
		case MessageConstants.THEMESHOP_HOTTHEME_LIST_VIEW_IMGDATA_THREAD_COMPLETE:
			// 테마썸네일을 모두 가져왔을때
			// 데이터 쓰레드가 종료되었을때만 로딩창을 없앤다.
			if (!this.dataThread.isAlive()) {
				this.loadingLayout.setVisibility(LinearLayout.INVISIBLE);
			} else {
				PrtLog.d("Data Thread isAlive... So LoadingLayout Keep...");
			}
			break;
		}
	}

	/**
	 * Fetches one page of the hot theme list and posts the parsed PageListDomain.
	 */
	class HotThemeListViewThread extends BaseThread {
		private int pageNo = 0;
		private int pageSize = 10;

		public HotThemeListViewThread(int pageNo) {
			this.pageNo = pageNo;
		}

		@Override
		public void run() {
			InputStream inputStream = null;

			try {
				Message msg = Message.obtain();
				// The page number is sent one-based. Only the first piece lacks a leading '&'.
				String[] urlParamArray = new String[] {"pageNo=" + (this.pageNo + 1), "&pageSize=" + this.pageSize };

				// URL로 HTTP연결을 실행하여 데이터 수신 스트림을 가져온다.
				inputStream = HttpUtil.getInputStreamFromURL(HotThemeListViewActivity.this, "http://themeshop.example/display/hotThemeXML.action", urlParamArray);

				if (inputStream != null) {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// 외부 엔티티 차단 (지원하지 않는 파서는 무시)
					try {
						// If the parser rejects these features, the exception is swallowed and
						// parsing goes ahead with its defaults.
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception e) {
						// nothing
					}
					SAXParser parser = factory.newSAXParser();
					ThemeListXmlSaxHandler handler = new ThemeListXmlSaxHandler();

					parser.parse(inputStream, handler);

					PageListDomain<ThemeListInfoDomain> themeListInfoList = handler.getThemeListInfoList();

					msg.obj = themeListInfoList;
					msg.arg1 = MessageConstants.THEMESHOP_HOTTHEME_LIST_VIEW_DATA_THREAD_COMPLETE;
				} else {
					msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
				}

				// Nothing is posted when isRun is false. An exception during the request or parse
				// is posted as -1 below, like a missing stream.
				if (this.isRun) {
					HotThemeListViewActivity.this.recieveHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				PrtLog.e("", e);
				if (this.isRun) {
					Message msg = Message.obtain();
					msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
					HotThemeListViewActivity.this.recieveHandler.sendMessage(msg);
				}
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();					
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Downloads the wide thumbnail for each row from newThemeIndex to the end of the list, one
	 * request at a time, in order.
	 */
	class HotThemeListViewImgThread extends BaseThread {
		// 썸네일을 가져오지 않은 index값
		private int newThemeIndex = -1;

		public HotThemeListViewImgThread(int newThemeIndex) {
			this.newThemeIndex = newThemeIndex;
		}

		@Override
		public void run() {
			// 로딩 시작을 알림
			try {
				// Sent before any download so the adapter redraws and the just-appended rows
				// appear without images.
				Message msg = Message.obtain();
				msg.arg1 = MessageConstants.THEMESHOP_HOTTHEME_LIST_VIEW_IMGDATA_THREAD_ONE_COMPLETE;
				HotThemeListViewActivity.this.recieveHandler.sendMessage(msg);
			} catch (Exception e) {
				// nothing
			}

			try {
				// isRun is checked before each row, so a stop takes effect between downloads.
				// Returning early also skips the closing message.
				for (int i = this.newThemeIndex; i < HotThemeListViewActivity.this.themeList.size(); i++) {
					// 쓰레드가 종료되었는지 체크
					if (!this.isRun) {
						return;
					}

					ThemeListInfoDomain themeListInfoDomain = HotThemeListViewActivity.this.themeList.get(i);
					// A failed download leaves that row without a drawable, and the loop moves on
					// to the next row.
					InputStream inputStream = null;

					try {
						// 테마 썸네일을 가져온다.
						inputStream = HttpUtil.getInputStreamFromURL(HotThemeListViewActivity.this, themeListInfoDomain.getThemeWideImgPath());
						Drawable drawable = inputStream == null ? null : new BitmapDrawable(inputStream);
						themeListInfoDomain.setThemeImgDrawable(drawable);

						// 한개 가져왔음을 알림
						Message msg = Message.obtain();
						msg.arg1 = MessageConstants.THEMESHOP_HOTTHEME_LIST_VIEW_IMGDATA_THREAD_ONE_COMPLETE;
						HotThemeListViewActivity.this.recieveHandler.sendMessage(msg);
					} catch (Exception e) {
						// 로딩 실패
						// nothing
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (Exception e) {
								// nothing
							}
						}
					}
				}

				// 로딩 종료를 알림
				Message msg = Message.obtain();
				// Sent even if every download failed, so the loading view can still be hidden.
				msg.arg1 = MessageConstants.THEMESHOP_HOTTHEME_LIST_VIEW_IMGDATA_THREAD_COMPLETE;
				HotThemeListViewActivity.this.recieveHandler.sendMessage(msg);
			} catch (Exception e) {
				PrtLog.e("", e);
			}
		}
	}
}
