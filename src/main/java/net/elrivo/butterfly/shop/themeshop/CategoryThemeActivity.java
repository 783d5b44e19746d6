/*
 * Loads one second-level category's theme list page by page and shows it with its thumbnails.
 * refreshDataList starts a CategoryThemeThread that fetches and SAX-parses one page of XML and
 * posts it to recieveMessage on the activity's handler. recieveMessage appends the page to the
 * shared themeList and starts a CategoryThemeImgThread, which downloads thumbnails for the new
 * rows only and posts a refresh message after each one. A new page is requested only when neither
 * thread is alive, so pages and their images load strictly one after another.
 */
package net.elrivo.butterfly.shop.themeshop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.base.BaseListViewActivity;
import net.elrivo.butterfly.shop.common.base.BaseThread;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.listener.CommonBottomButtonOnTouchListener;
import net.elrivo.butterfly.shop.common.listener.CommonListViewOnScrollListener;
import net.elrivo.butterfly.shop.common.listener.ThemeShopCategoryIndividualItemOnClickListener;
import net.elrivo.butterfly.shop.common.util.HttpUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;
import net.elrivo.butterfly.shop.common.util.PrtToast;
import net.elrivo.butterfly.shop.common.widget.PrtListView;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;
import net.elrivo.butterfly.shop.common.xmlhandler.ThemeListXmlSaxHandler;

/**
 * 스킨 > 2차 카테고리
 */
public class CategoryThemeActivity extends BaseListViewActivity {

	/**
	 * curPageNum counts pages already requested and is also the 0-based index of the next page;
	 * totalThemeNum holds the total item count reported by the most recent page.
	 */
	private int					curPageNum 				= 0;
	private int					totalThemeNum			= 0;

	/**
	 * Both thread references are kept so refreshDataList can refuse to start a fetch while either
	 * is alive, and onDestroy can stop them.
	 */
	private CategoryThemeThread dataThread 				= null;	//2차 카테고리 Display Data Thread
	private CategoryThemeImgThread imgDataThread 		= null;	//2차 카테고리 Display Image Thread
	private LinearLayout 		loadingLayout 			= null;	//로딩 레이아웃
	private PrtListView 			themeListView 			= null;	//테마 list View
	private CommonThemeListViewAdapter commonThemeListViewAdapter 			= null;

	private String				click1stCategoryTitle 	= null;	//카테고리 1차 타이틀 (부모 타이틀)
	private int 				click2ndCategoryId 		= -1; 	//카테고리 선택 id (리스트 조회 파라미터)
	private String				click2ndCategoryTitle 	= null;	//카테고리 2차 타이틀

	/**
	 * This single instance is shared with the adapter, the scroll listener and the item click
	 * listener, and it only grows, through addAll in recieveMessage.
	 */
	private PageListDomain<ThemeListInfoDomain>	themeList 						= new PageListDomain<ThemeListInfoDomain>(); // 테마 데이터 리스트


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themeshop_categorytheme_activity);

		Intent intent  				= getIntent();
		click1stCategoryTitle 	= intent.getStringExtra("click1stCategoryTitle");
		// A missing category id falls back to -1 and is sent to the server unchanged.
		click2ndCategoryId  		= intent.getIntExtra("click2ndCategoryId", -1);
		click2ndCategoryTitle 	= intent.getStringExtra("click2ndCategoryTitle");

		PrtTextView themeshopCategoryThemeTitleTextView1 = (PrtTextView) findViewById(R.id.themeshop_categorytheme_title1);
		themeshopCategoryThemeTitleTextView1.setText(click1stCategoryTitle);

		PrtTextView themeshopCategoryThemeTitleTextView2 = (PrtTextView) findViewById(R.id.themeshop_categorytheme_title2);
		themeshopCategoryThemeTitleTextView2.setText(click2ndCategoryTitle);

		loadingLayout 				= (LinearLayout) findViewById(R.id.themeshop_categorytheme_activity_linearlayout_loading); 	//로딩 레이아웃
		themeListView 				= (PrtListView) findViewById(R.id.themeshop_categorytheme_activity_listview_themelist); //테마 리스트 뷰

		setBottomListener(this);

		// The adapter holds the same themeList object, so rows appended later appear once
		// notifyDataSetChanged is called.
		commonThemeListViewAdapter = new CommonThemeListViewAdapter(this, themeList, R.layout.common_themelist_listview_row);
		themeListView.setAdapter(commonThemeListViewAdapter);

		// 테마 리스트 데이터 조회
		refreshDataList();

		// 리스트 스크롤 리스너 등록
		CommonListViewOnScrollListener commonListViewOnScrollListener = new CommonListViewOnScrollListener(this, themeList);
		themeListView.setOnScrollListener(commonListViewOnScrollListener);

		// 테마 상세 보기 클릭 리스너 설정
		ThemeShopCategoryIndividualItemOnClickListener itemClickListener = new ThemeShopCategoryIndividualItemOnClickListener(this, themeList);
		themeListView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 2차 카테고리 테마 리스트 데이터 조회
	 */
	@Override
	public void refreshDataList(){

		// The first call always fetches because curPageNum is 0. After that, fetching stops once
		// the list holds the reported total: with 25 items and 10 per page, pages 1 to 3 leave 25
		// rows and curPageNum at 3, so 25 <= 25 ends paging.
		if(curPageNum != 0 && totalThemeNum <= themeList.size()) {
			//더이상 호출할 데이터가 없는경우
			PrtLog.d("No More Data...");
		} else if((dataThread != null && dataThread.isAlive()) || (imgDataThread != null && imgDataThread.isAlive())) {
			//이미 Thread가 구동중인 경우(Thread alive)
			PrtLog.d("Data Thread isAlive");
		} else {
			//処理したことのないページの場合
			//테마 리스트 정보 http 호출 페이지 증가
			PrtLog.d((curPageNum + 1) + " Page HTTP Call...");
			loadingLayout.setVisibility(View.VISIBLE);
			// The post-increment passes the current 0-based index to the thread, so the first call
			// passes 0 (requested as page 1) and leaves curPageNum at 1.
			dataThread = new CategoryThemeThread(curPageNum++);
			dataThread.start();
		}
	}


	/**
	 * Activity Destroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imgDataThread != null && imgDataThread.isAlive()) {
			imgDataThread.threadStop();
		}

		if (dataThread != null && dataThread.isAlive()) {
			dataThread.threadStop();
		}
	}


	/**
	 * Wires the three bottom tabs to touch listeners, each identified by its own key string.
	 */
	private void setBottomListener(BaseActivity baseActivity) {

		PrtTextView newBtn = (PrtTextView)baseActivity.findViewById(R.id.themeshop_categorytheme_activity_bottom_new);
		PrtTextView bestBtn = (PrtTextView)baseActivity.findViewById(R.id.themeshop_categorytheme_activity_bottom_best);
		PrtTextView categoryBtn = (PrtTextView)baseActivity.findViewById(R.id.themeshop_categorytheme_activity_bottom_category);

		CommonBottomButtonOnTouchListener newBtnListener = new CommonBottomButtonOnTouchListener(baseActivity, newBtn, "new");
		CommonBottomButtonOnTouchListener bestBtnListener = new CommonBottomButtonOnTouchListener(baseActivity, bestBtn, "best");
		CommonBottomButtonOnTouchListener categoryBtnListener = new CommonBottomButtonOnTouchListener(baseActivity, categoryBtn, "category_select");


		newBtn.setOnTouchListener(newBtnListener);
		bestBtn.setOnTouchListener(bestBtnListener);
		categoryBtn.setOnTouchListener(categoryBtnListener);
	}


	@Override
	@SuppressWarnings("unchecked")
	protected void recieveMessage(Message msg) {
		// Messages from both threads are told apart by arg1 alone; a network failure shows a toast
		// and closes the screen.
		switch(msg.arg1) {
		case MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE ://Http接続失敗(インターネット接続エラー)
			PrtToast.showNetworkNotAvailable(this);
			finish();
			break;
		case MessageConstants.CATEGORYTHEME_DATA_THREAD_COMPLETE :	//2차 카테고리 Display Data Load Complete
			PageListDomain<ThemeListInfoDomain> pagingThemeList = (PageListDomain<ThemeListInfoDomain>)msg.obj;
			if(pagingThemeList != null) {
				totalThemeNum = pagingThemeList.getTotalSize();
				// The list size before adding marks where the new rows begin. If 10 rows exist and
				// the page adds 10, the image thread loads indices 10 to 19.
				int prevThemeListSize = themeList.size();
				themeList.addAll(pagingThemeList);
				imgDataThread = new CategoryThemeImgThread(prevThemeListSize); //2차 카테고리 리스트 Image Display Thread 시작
				imgDataThread.start();
			}
			break;
		case MessageConstants.CATEGORYTHEME_IMGDATA_THREAD_ONE_COMPLETE :	//2차 카테고리 Display Image Load
			if(commonThemeListViewAdapter != null) {
				commonThemeListViewAdapter.notifyDataSetChanged();
			}
			break;
		case MessageConstants.CATEGORYTHEME_IMGDATA_THREAD_COMPLETE :	//Data, Image Download Complete
			// The loading layout stays visible while a data thread is still running, so it hides
			// only after both data and images have finished.
			if(!dataThread.isAlive()) {
				loadingLayout.setVisibility(View.INVISIBLE);
			} else {
				PrtLog.d("Data Thread isAlive... So LoadingLayout Keep...");
			}
			break;
	}}

	/**
	 * 2차 카테고리 화면 HTTP 데이터 Thread
	 */
	class CategoryThemeThread extends BaseThread{

		private int pageNo = 0;
		/**
		 * Each request asks the server for 10 themes.
		 */
		private int pageSize = 10;

		public CategoryThemeThread(int pageNo) {
			this.pageNo     = pageNo;
		}

		@Override
		public void run(){
			InputStream is = null;
			try {
				Message msg = Message.obtain();

				// The server's page numbers start at 1, so the 0-based pageNo is shifted by one.
				String[] urlParamArray = {
						"categoryId=" + click2ndCategoryId,
						"&pageNo=" + (pageNo + 1),
						"&pageSize=" + pageSize
				};

				is = HttpUtil.getInputStreamFromURL(
						CategoryThemeActivity.this,
						"http://cs.themeshop.example/theme/categoryThemeXML.action",
						urlParamArray
				);

				//로딩실패 아닌경우 Xml Sax 해석
				if(is != null){
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					ThemeListXmlSaxHandler dataSaxHandler = new ThemeListXmlSaxHandler();
					sp.parse(is, dataSaxHandler);
					PageListDomain<ThemeListInfoDomain> themeListInfoList = dataSaxHandler.getThemeListInfoList();
					msg.obj = themeListInfoList;
					msg.arg1 = MessageConstants.CATEGORYTHEME_DATA_THREAD_COMPLETE;
				}else {
					msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
				}

				// The result is posted only while the thread is still marked running.
				if(isRun){
					recieveHandler.sendMessage(msg);
				}

			}catch(Exception e) {
				PrtLog.e("", e);
				// A failed request or parse is posted as -1, like a missing stream.
				if(isRun){
					Message msg = Message.obtain();
					msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
					recieveHandler.sendMessage(msg);
				}
			}finally{
				// The stream is closed on every path, including after a parse failure.
				try{
					if(is != null)
						is.close();
				}catch(Exception e){}
			}
		}
	}

	/**
	 * 2차 카테고리 화면 이미지 구현 Thread
	 */
	class CategoryThemeImgThread extends BaseThread {

		/**
		 * Index of the first row appended by the latest page; the loop starts here so thumbnails
		 * of earlier rows are not downloaded again.
		 */
		private int newThemeIndex = -1;

		public CategoryThemeImgThread(int newThemeIndex) {
			this.newThemeIndex = newThemeIndex;
		}

		@Override
		public void run() {

			//어댑터 전체적으로 갱신 (0 -> N 번째)
			try {
				//데이터 로딩 완료 메세지
				Message msg = Message.obtain();
				// This message is sent before any download so the newly appended rows are drawn
				// right away, without thumbnails.
				msg.arg1 = MessageConstants.CATEGORYTHEME_IMGDATA_THREAD_ONE_COMPLETE; //이미지 로딩
				recieveHandler.sendMessage(msg);
			} catch(Exception e) {};

			try{
				InputStream is = null;
				//2차 카테고리 리스트 Image Display
				for(int i = newThemeIndex; i < themeList.size(); i++) {
					//Thread 구동여부 체크
					if(!isRun) {
						// Leaving here skips the final completion message.
						return;
					}
					ThemeListInfoDomain themeListInfoDomain = themeList.get(i);
					// A failure on one row is ignored, so the loop moves on to the next row.
					try {
						is = HttpUtil.getInputStreamFromURL(CategoryThemeActivity.this, themeListInfoDomain.getThemeImgPath());
						// A missing stream stores a null drawable, and the adapter then leaves
						// that row's thumbnail unset.
						Drawable drawable = is == null ? null : new BitmapDrawable(is);
						themeListInfoDomain.setThemeImgDrawable(drawable);

						//1件のデータが作られたらすぐに表示
						Message msg = Message.obtain();
						msg.arg1 = MessageConstants.CATEGORYTHEME_IMGDATA_THREAD_ONE_COMPLETE; //이미지 로딩
						recieveHandler.sendMessage(msg);
					} catch(Exception e) {
						//Do Nothing
					} finally {
						if(is != null) {
							try {
								is.close();
							} catch(Exception e) {
							}
						}
						is = null;
					}
				}
				//데이터와 이미지 로딩이 모두 완료된 경우 메세지
				Message msg = Message.obtain();
				// Sent once all new rows have been tried; recieveMessage uses it to hide the
				// loading layout.
				msg.arg1 = MessageConstants.CATEGORYTHEME_IMGDATA_THREAD_COMPLETE; //데이터와 이미지 로딩 모두 완료
				recieveHandler.sendMessage(msg);

			}catch(Exception e) {
				PrtLog.e("", e);
			}
		}
	}

}
