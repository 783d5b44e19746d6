/*
 * Shows the second-level categories under a first-level category passed in the Intent, loading
 * them in the background and filling the list as results arrive. refreshDataList starts a
 * CategoryThread that fetches and parses the category XML and posts the page to recieveMessage on
 * the UI thread. That handler appends the rows to the shared categoryList and starts a
 * CategoryImgThread for just the new rows. The image thread stores drawables on each row, posts
 * redraw messages, and finally posts a completion message that hides the loading layout.
 * refreshDataList starts no new load while either thread is alive.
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
import net.elrivo.butterfly.shop.common.domain.CategoryListInfoDomain;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.listener.Category2ndOnClickListener;
import net.elrivo.butterfly.shop.common.listener.CommonBottomButtonOnTouchListener;
import net.elrivo.butterfly.shop.common.listener.CommonListViewOnScrollListener;
import net.elrivo.butterfly.shop.common.util.HttpUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;
import net.elrivo.butterfly.shop.common.util.PrtToast;
import net.elrivo.butterfly.shop.common.widget.PrtListView;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;
import net.elrivo.butterfly.shop.common.xmlhandler.CategoryListXmlSaxHandler;

/**
 * 2nd Category 목록을 보여주는 Activity
 */
public class Category2ndActivity extends BaseListViewActivity {
	
	/**
	 * Pages requested so far. 0 means nothing has been requested yet, which lets the first
	 * refreshDataList past the end-of-data check.
	 */
	private int curPageNum = 0;
	
	/**
	 * Total row count reported by the last parsed page. It is compared with categoryList.size() to
	 * tell when every row has been loaded.
	 */
	private int totalCategoryNum = 0;
	
	/**
	 * Kept so refreshDataList can refuse to start a second load and onDestroy can stop a running
	 * one.
	 */
	private CategoryThread dataThread = null;
	
	/**
	 * Loads images for the rows added by the latest page. While it is alive it also blocks
	 * refreshDataList, so categoryList does not grow during its loop.
	 */
	private CategoryImgThread imgDataThread = null;
	
	/**
	 * Made visible when a load starts and hidden only after the image thread reports completion.
	 */
	private LinearLayout loadingLayout = null;
	
	private PrtListView categoryListView = null;
	
	private CategoryAdapter categoryAdapter = null;
	
	// 이전 Activity로 부터 넘어온 1st Category ID 값
	private int click1stCategoryId = -1;
	
	// 이전 Activity로 부터 넘어온 1st Category 한글명
	private String click1stCategoryTitle = null;
	
	/**
	 * One shared instance is passed to the adapter, the scroll listener and the click listener,
	 * and the image thread reads it. Rows are added to it only in recieveMessage, on the UI
	 * thread.
	 */
	private PageListDomain<CategoryListInfoDomain> categoryList = new PageListDomain<CategoryListInfoDomain>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeshop_category_activity.xml 파일을 로딩함
        setContentView(R.layout.themeshop_category_activity);
        
        // 이전 Activity로 부터 넘어온 파라미터 값 셋팅
        Intent intent = getIntent();
        // Is -1 when the extra is missing. That value is then sent as the categoryId request
        // parameter.
        click1stCategoryId = intent.getIntExtra("click1stCategoryId", -1);
        click1stCategoryTitle = intent.getStringExtra("click1stCategoryTitle");
        
        PrtTextView themeshopCategoryTitleTextView = (PrtTextView) findViewById(R.id.themeshop_category_title);
        
        // 이전 Activity로 부터 넘어온 1st Category 한글명 화면에 표시
        themeshopCategoryTitleTextView.setText(click1stCategoryTitle);
        themeshopCategoryTitleTextView.setVisibility(View.VISIBLE);
        
        loadingLayout = (LinearLayout) findViewById(R.id.themeshop_category_activity_linearlayout_loading);
        categoryListView = (PrtListView) findViewById(R.id.themeshop_category_activity_listview_categorylist);
        
        setBottomListener(this);
        
        // 120 is the base row height that the adapter scales by screen width and image width. The
        // adapter is set before the first load so that redraw messages have a list to update.
        categoryAdapter = new CategoryAdapter(this, 120, categoryList, R.layout.themeshop_category2nd_activity_listview_row);
        categoryListView.setAdapter(categoryAdapter);
        
        // At this point curPageNum is 0 and no thread exists yet, so this call always starts a
        // CategoryThread.
        refreshDataList();
        
        CommonListViewOnScrollListener commonListViewOnScrollListener = new CommonListViewOnScrollListener(this, categoryList);
        categoryListView.setOnScrollListener(commonListViewOnScrollListener);
        
        categoryListView.setOnItemClickListener(new Category2ndOnClickListener(this, categoryList, this.click1stCategoryId, this.click1stCategoryTitle));
    }

    @Override
    public void refreshDataList() {
    	// Example: the first page reports a total of 25 and 10 rows arrive. curPageNum is then 1
    	// and 25 > 10, so the next call loads again. Once 25 rows are held, calls only log.
    	if (curPageNum != 0 && totalCategoryNum <= categoryList.size()) {
    		// 추가적으로 불러 올 데이터가 없음
    		PrtLog.d("No More Data...");
    	} else {
    		
    		// The image thread counts as a load in progress because it iterates categoryList,
    		// which a new page would extend.
    		if ((dataThread != null && dataThread.isAlive()) || (imgDataThread != null && imgDataThread.isAlive())) {
    			PrtLog.d("Data Thread isAlive");
    		} else {
    			PrtLog.d((curPageNum + 1) + " Page HTTP Call...");
    			loadingLayout.setVisibility(View.VISIBLE);
    			// HTTP 호출 전에 Page Number를 1 늘림
    			curPageNum = curPageNum + 1;
    			dataThread = new CategoryThread(this.click1stCategoryId);
    			dataThread.start();
    		}
    		
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Stops whichever threads are still alive. Both threads check isRun before posting
    	// anything back.
    	if (imgDataThread != null && imgDataThread.isAlive()) {
    		imgDataThread.threadStop();
    	}
    	if (dataThread != null && dataThread.isAlive()) {
    		dataThread.threadStop();
    	}
    }
    
    /**
     * Wires the three bottom buttons. Each listener gets the activity, its own button and a key
     * string.
     */
    private void setBottomListener(BaseActivity baseActivity) {
    	PrtTextView newButton = (PrtTextView) baseActivity.findViewById(R.id.themeshop_category_activity_bottom_new);
    	PrtTextView bestButton = (PrtTextView) baseActivity.findViewById(R.id.themeshop_category_activity_bottom_best);
    	PrtTextView categoryButton = (PrtTextView) baseActivity.findViewById(R.id.themeshop_category_activity_bottom_category);
    	
    	CommonBottomButtonOnTouchListener newButtonListener = new CommonBottomButtonOnTouchListener(baseActivity, newButton, "new");
    	CommonBottomButtonOnTouchListener bestButtonListener = new CommonBottomButtonOnTouchListener(baseActivity, bestButton, "best");
    	CommonBottomButtonOnTouchListener categoryButtonListener = new CommonBottomButtonOnTouchListener(baseActivity, categoryButton, "category_select");
    	
    	newButton.setOnTouchListener(newButtonListener);
    	bestButton.setOnTouchListener(bestButtonListener);
    	categoryButton.setOnTouchListener(categoryButtonListener);
    }

	@Override
	protected void recieveMessage(Message msg) {
		// arg1 codes: no network, parsed page, redraw rows, image loading finished.
		switch (msg.arg1) {
			case MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE :
				PrtToast.showNetworkNotAvailable(this);
				// Both a missing stream and any exception during the page load end up here, so the
				// screen closes instead of showing a partial list.
				finish();
				break;
			case MessageConstants.CATEGORY_DATA_THREAD_COMPLETE :
				// Unchecked cast. CategoryThread puts a PageListDomain of CategoryListInfoDomain
				// in obj.
				PageListDomain<CategoryListInfoDomain> pagingCategoryList = (PageListDomain<CategoryListInfoDomain>) msg.obj;
				if (pagingCategoryList != null) {
					totalCategoryNum = pagingCategoryList.getTotalSize();
					// The size before appending is the index of the first new row, so the image
					// thread loads only the new page's images. For example, 10 rows held plus 10
					// new gives index 10. A null page starts no image thread.
					int prevCategorySize = categoryList.size();
					categoryList.addAll(pagingCategoryList);
					imgDataThread = new CategoryImgThread(prevCategorySize);
					imgDataThread.start();
				}
				break;
			case MessageConstants.CATEGORY_IMGDATA_THREAD_ONE_COMPLETE :
				if (categoryAdapter != null) {
					// Sent once when the image thread begins and again after each row's images.
					// Rows therefore appear first with their text, and their images fill in later.
					categoryAdapter.notifyDataSetChanged();
				}
				break;
			case MessageConstants.CATEGORY_IMGDATA_THREAD_COMPLETE :
				// dataThread is never null here, because this only follows a parsed page that it
				// sent. Keep the spinner if another load has already begun.
				if (!dataThread.isAlive()) {
					loadingLayout.setVisibility(View.INVISIBLE);
				} else {
					PrtLog.d("Data Thread isAlive... So LoadingLayout Keep...");
				}
				break;
			default :
				break;
		}
		
	}
	
	/**
	 * Fetches one category page over HTTP, parses it with SAX, and posts either the page or a
	 * network-unavailable code to recieveMessage.
	 */
	class CategoryThread extends BaseThread {
		
		private int categoryId = -1;
		
		public CategoryThread(int categoryId) {
			this.categoryId = categoryId;
		}

		@Override
		public void run() {
			InputStream inputStream = null;
			try {
				// Stays unsent if parsing throws. -1 is posted instead, like a missing stream.
				Message msg = Message.obtain();
				// Each parameter after the first carries its own '&' separator.
				String[] urlParamArray = new String[3];
				urlParamArray[0] = "categoryId=" + categoryId;
				urlParamArray[1] = "&pageNo=" + "1";
				urlParamArray[2] = "&pageSize=" + "0";
				inputStream = HttpUtil.getInputStreamFromURL(Category2ndActivity.this, "http://cs.shop.example/category/subCateXML.action", urlParamArray);
				if (inputStream != null) {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// 외부 엔티티를 읽지 않도록 설정 (지원하지 않는 파서는 무시)
					try {
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignore) {}
					SAXParser parser = factory.newSAXParser();
					
					CategoryListXmlSaxHandler handler = new CategoryListXmlSaxHandler();
					// Parses the whole stream on this background thread. The handler builds the
					// PageListDomain that is read next.
					parser.parse(inputStream, handler);
					
					PageListDomain<CategoryListInfoDomain> categoryListInfoList = handler.getCategoryListInfoList();
					
					msg.obj = categoryListInfoList;
					msg.arg1 = MessageConstants.CATEGORY_DATA_THREAD_COMPLETE;
				} else {
					msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
				}
				if (isRun) {
					Category2ndActivity.this.recieveHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				PrtLog.e("", e);
				if (isRun) {
					Message msg = Message.obtain();
					msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
					Category2ndActivity.this.recieveHandler.sendMessage(msg);
				}
			} finally {
				// Closes the stream whether parsing succeeded or threw.
				if (inputStream != null) {
					try { inputStream.close(); } catch (Exception ignore) {}
				}
			}
		}
	}
	
	/**
	 * Loads the theme and category images for rows from newCategoryIndex to the end of
	 * categoryList, storing the drawables on each row.
	 */
	class CategoryImgThread extends BaseThread {

		private int newCategoryIndex = -1;
		
		public CategoryImgThread(int newCategoryIndex) {
			this.newCategoryIndex = newCategoryIndex;
		}

		@Override
		public void run() {
			try {
				// This first redraw shows the newly appended rows at once, before any image has
				// been fetched.
				Message msg = Message.obtain();
				msg.arg1 = MessageConstants.CATEGORY_IMGDATA_THREAD_ONE_COMPLETE;
				Category2ndActivity.this.recieveHandler.sendMessage(msg);
			} catch (Exception e) {
			}
			try {
				CategoryListInfoDomain categoryListInfoDomain = null;
				// size() is reread on each pass. It stays fixed here because refreshDataList
				// starts no page load while this thread is alive.
				for (int i = newCategoryIndex; i < categoryList.size(); i = i + 1) {
					if (isRun) {
						categoryListInfoDomain = categoryList.get(i);
						InputStream themeInputStream = null;
						InputStream categoryInputStream = null;
						// If either image load for a row throws, that row gets no redraw message
						// and the loop moves on to the next row.
						try {
							themeInputStream = HttpUtil.getInputStreamFromURL(Category2ndActivity.this, categoryListInfoDomain.getThemeImgPath());
							// A missing stream leaves the drawable null, and the adapter then
							// leaves that image view as the layout defines it.
							Drawable drawable = themeInputStream == null ? null : new BitmapDrawable(themeInputStream);
							categoryListInfoDomain.setThemeImgDrawable(drawable);
							
							categoryInputStream = HttpUtil.getInputStreamFromURL(Category2ndActivity.this, categoryListInfoDomain.getCategoryImgPath());
							drawable = categoryInputStream == null ? null : new BitmapDrawable(categoryInputStream);
							categoryListInfoDomain.setCategoryImgDrawable(drawable);
							Message msg = Message.obtain();
							msg.arg1 = MessageConstants.CATEGORY_IMGDATA_THREAD_ONE_COMPLETE;
							Category2ndActivity.this.recieveHandler.sendMessage(msg);
						} catch (Exception e) {
						} finally {
							// Both streams are closed after each row, even when decoding threw.
							if (themeInputStream != null) {
								try { themeInputStream.close(); } catch (Exception ignore) {}
							}
							if (categoryInputStream != null) {
								try { categoryInputStream.close(); } catch (Exception ignore) {}
							}
						}
					} else {
						// 중지된 경우 종료 메시지 없이 끝냄
						return;
					}
				}
				// Sent only when the loop runs to the end. A stop mid-loop returns without it, so
				// the loading layout is not hidden in that case.
				Message msg = Message.obtain();
				msg.arg1 = MessageConstants.CATEGORY_IMGDATA_THREAD_COMPLETE;
				Category2ndActivity.this.recieveHandler.sendMessage(msg);
			} catch (Exception e) {
				PrtLog.e("", e);
			}
		}
	}
}
