/*
 * Shows recent themes as a list that grows one page at a time, with a wide image per row, unless
 * the shared layout type says gallery, in which case it forwards to RecentThemeActivity.
 * refreshDataList starts a worker that fetches one XML page. recieveMessage appends that page to
 * themeList and starts a second worker that downloads an image for each new row, asking for a
 * redraw after each. A final image message hides the loading bar. A page starts only while neither
 * worker is alive. The toggle and the about and help buttons each lead to another screen.
 */
package net.elrivo.butterfly.shop.themeshop;

import android.app.Activity;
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
import net.elrivo.butterfly.shop.common.listener.ThemeShopRecentIndividualItemOnClickListener;
import net.elrivo.butterfly.shop.common.util.HttpUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;
import net.elrivo.butterfly.shop.common.util.PrtToast;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtListView;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;
import net.elrivo.butterfly.shop.common.widget.SlideToggle;
import net.elrivo.butterfly.shop.common.xmlhandler.ThemeListXmlSaxHandler;

/**
 * Lists recent themes across all items, 10 per page, with a toggle to the gallery screen. The
 * chosen layout lives in the static SharedMemoryVar.CURRENT_THEME_LIST_TYPE and is written to
 * preferences on every finish. Worker results arrive in recieveMessage keyed on the
 * THEMESHOP_RECENTTHEME_LIST_VIEW_* codes in arg1.
 */
public class RecentThemeListViewActivity extends BaseListViewActivity {
    
    /**
     * Zero-based index of the next page. While it is 0, no request has been made, which lets the
     * first page through without a known total.
     */
    private int curPageNum = 0;
    /**
     * Total row count reported with the latest page. Paging stops once themeList holds this many
     * rows.
     */
    private int totalThemeNum = 0;
    
    /**
     * The current page worker; its isAlive state gates new requests and the hiding of the loading
     * bar.
     */
    private RecentThemeListViewThread dataThread = null;
    /**
     * The current image worker, replaced whenever a page arrives.
     */
    private RecentThemeListViewImgThread imgDataThread = null;
    
    private LinearLayout loadingLayout = null;
    private PrtListView themeListView = null;
    
    private CommonThemeListViewAdapter commonThemeListViewAdapter= null;
    
    /** 테마 리스트 페이징 */
    private PageListDomain<ThemeListInfoDomain> themeList = new PageListDomain<ThemeListInfoDomain>();
    
   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.print(1);
        
        return super.onKeyDown(keyCode, event);
    }

   @Override
   public void finish() {
       // super.finish runs first, and the preference write follows on a new thread because commit
       // writes synchronously. This keeps the write off the UI thread.
       super.finish();
       
       new Thread(new Runnable() {
           @Override
           public void run() {
               SharedPreferences sharedPreferences = RecentThemeListViewActivity.this.getSharedPreferences(Constants.COMMON_SHARED_PREFERENCES_NAME,
                                                                                                           Activity.MODE_PRIVATE);
               SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
               // Stores whatever the static holds when this thread runs. The toggle sets it before
               // calling finish, so the gallery choice is what gets saved.
               sharedPreferencesEditor.putString(Constants.THEME_LIST_TYPE, SharedMemoryVar.CURRENT_THEME_LIST_TYPE);

               sharedPreferencesEditor.commit();
           }
       }).start();
   }
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Checked before setContentView. In gallery mode this screen only launches
        // RecentThemeActivity and finishes, with no views, adapter, listeners or request set up,
        // so both worker fields stay null for onDestroy.
        String themeListType = SharedMemoryVar.CURRENT_THEME_LIST_TYPE;
        if(SharedMemoryVar.THEME_LIST_GALLERY_TYPE.equals(themeListType)) {
            Intent intent = new Intent(this, RecentThemeActivity.class);
            this.startActivity(intent);
            
            this.finish();
        } else {
            setContentView(R.layout.themeshop_recenttheme_list_view_activity);
            
            SlideToggle viewChangeBtn = (SlideToggle) findViewById(R.id.themeshop_recenttheme_activity_view_change);
            viewChangeBtn.open();
            // isChecked is ignored: any change switches the shared type to gallery, opens
            // RecentThemeActivity and closes this screen, whose finish then saves the new type.
            viewChangeBtn.setOnCheckChangedListner(new SlideToggle.OnCheckChangedListner() {

                @Override
                public void onCheckChanged(View v, boolean isChecked) {
                    SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_GALLERY_TYPE;
                    
                    Intent intent = new Intent(RecentThemeListViewActivity.this, RecentThemeActivity.class);
                    RecentThemeListViewActivity.this.startActivity(intent);
                    
                    RecentThemeListViewActivity.this.finish();
                }
            });

            //로딩바 레이아웃 세팅
            this.loadingLayout = (LinearLayout) findViewById(R.id.themeshop_recenttheme_list_view_activity_linearlayout_loading);

            //테마 리스트 뷰 셋팅
            this.themeListView = (PrtListView) findViewById(R.id.themeshop_recenttheme_list_view_activity_listview_themelist);

            //하단 메뉴 버튼 셋팅
            this.setBottomListener(this);

            // The adapter must be attached before refreshDataList, since the image messages call
            // notifyDataSetChanged on it. loadingLayout must be found first, because
            // refreshDataList shows it.
            this.commonThemeListViewAdapter = new CommonThemeListViewAdapter(this, this.themeList, R.layout.common_themelist_listview_row);
            // The adapter must exist before any worker starts, because image messages redraw
            // through it.
            this.themeListView.setAdapter(this.commonThemeListViewAdapter);
            
            // 초기 화면 데이터 수신        
            this.refreshDataList();
            
            // 리스트뷰 스크롤 이벤트 리스너 세팅
            CommonListViewOnScrollListener commonListViewOnScrollListener = new CommonListViewOnScrollListener(this, this.themeList);
            this.themeListView.setOnScrollListener(commonListViewOnScrollListener);
            
            // 테마 아이템 클릭 리스너 세팅
            ThemeShopRecentIndividualItemOnClickListener itemClickListener = new ThemeShopRecentIndividualItemOnClickListener(
                                                                                                                             this,
                                                                                                                             this.themeList);
            this.themeListView.setOnItemClickListener(itemClickListener);
            
            PrtButton aboutBtn = (PrtButton) findViewById(R.id.themeshop_common_about);
            aboutBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RecentThemeListViewActivity.this, HelpWebViewActivity.class);
                    Locale locale = RecentThemeListViewActivity.this.getResources().getConfiguration().locale;
                    
                    String localeLanguage = locale.getLanguage();
                    String fileUrl;
                    // Only Korean gets a localized page. Any other language, for example en, falls
                    // back to help.html.
                    if("ko".equals(localeLanguage)) {
                        fileUrl = "file:///android_asset/help/help_" + localeLanguage + ".html";
                    } else {
                        fileUrl = "file:///android_asset/help/help.html";
                    }

                    // The asset URL is passed to the help screen under the urlLink key.
                    intent.putExtra("urlLink", fileUrl);
                    RecentThemeListViewActivity.this.startActivity(intent);
                }
            });
            
            PrtButton helpBtn = (PrtButton) findViewById(R.id.themeshop_common_help);
            HelpPageOnClickListener hListener = new HelpPageOnClickListener(this);
            helpBtn.setOnClickListener(hListener);
        }
    }

    /**
     * 테마 데이터 수신
     */
    @Override
    public void refreshDataList() {
        // Example with a total of 35: after three pages 30 rows are loaded and 35 > 30 allows a
        // fourth; once 35 rows are loaded, nothing more is fetched.
        if(this.curPageNum == 0 || this.totalThemeNum > this.themeList.size()) {
            // A request is dropped, not queued, while either worker is alive. The image worker
            // reads themeList across its whole loop, so this keeps the list from growing under it.
            if((this.dataThread == null || !this.dataThread.isAlive())
                    && (this.imgDataThread == null || !this.imgDataThread.isAlive())) {
                PrtLog.d((this.curPageNum + 1) + " Page HTTP Call...");
                this.loadingLayout.setVisibility(View.VISIBLE);
                
                // Passes the current index and advances the counter in one step, so a second call
                // after this one is judged by the total check alone.
                this.dataThread = new RecentThemeListViewThread(this.curPageNum++);
                this.dataThread.start();
            } else {
                PrtLog.d("Data Thread isAlive");
            }
        } else {
            PrtLog.d("No More Data...");
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // 배경 이미지 쓰레드 종료
        if(this.imgDataThread != null && this.imgDataThread.isAlive()) {
            // Only live workers are stopped. Both test isRun before posting, and the image worker
            // also tests it before each download.
            this.imgDataThread.threadStop();
        }
        
        // 데이터 수신 쓰레드 종료
        if(this.dataThread != null && this.dataThread.isAlive()) {
            this.dataThread.threadStop();
        }
    }

    /**
     * 하단 테마 버튼 이벤트 리스너 설정
     * @param baseActivity
     */
    private void setBottomListener(BaseActivity baseActivity) {
        // The three bottom tabs each get a touch listener built with this activity, the tab view
        // and a fixed key string.
        PrtTextView newTextView = (PrtTextView) baseActivity.findViewById(R.id.themeshop_recenttheme_list_view_activity_bottom_new);
        PrtTextView bestTextView = (PrtTextView) baseActivity.findViewById(R.id.themeshop_recenttheme_list_view_activity_bottom_best);
        PrtTextView categoryTextView = (PrtTextView) baseActivity.findViewById(R.id.themeshop_recenttheme_list_view_activity_bottom_category);
        
        CommonBottomButtonOnTouchListener newButtonListener = new CommonBottomButtonOnTouchListener(baseActivity, newTextView, "new_select");
        CommonBottomButtonOnTouchListener bestButtonListener = new CommonBottomButtonOnTouchListener(baseActivity, bestTextView, "best");
        CommonBottomButtonOnTouchListener categoryButtonListener = new CommonBottomButtonOnTouchListener(baseActivity, categoryTextView, "category");
        
        newTextView.setOnTouchListener(newButtonListener);
        bestTextView.setOnTouchListener(bestButtonListener);
        categoryTextView.setOnTouchListener(categoryButtonListener);
    }

    @Override
    protected void recieveMessage(Message msg) {
        switch (msg.arg1) {
            case MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE:
                // Reached when no stream came back or when fetching or parsing threw. The screen
                // closes after the toast, and its finish also saves the layout type.
                PrtToast.showNetworkNotAvailable(this);
                this.finish();
                break;
            case MessageConstants.THEMESHOP_RECENTTHEME_LIST_VIEW_DATA_THREAD_COMPLETE:
            {
                @SuppressWarnings("unchecked")
                PageListDomain<ThemeListInfoDomain> pagingThemeList =
                    (PageListDomain<ThemeListInfoDomain>) msg.obj;
                
                if(pagingThemeList != null) {
                    // Replaced by each page's total, so the newest page governs whether
                    // refreshDataList continues.
                    this.totalThemeNum = pagingThemeList.getTotalSize();
                    
                    // The size before appending marks the first new row. Example: 20 rows plus a
                    // page of 10 starts the image worker at index 20, so rows 0 to 19 keep their
                    // images.
                    int prevThemeListSize = this.themeList.size();
                    
                    this.themeList.addAll(pagingThemeList);
                    
                    this.imgDataThread = new RecentThemeListViewImgThread(prevThemeListSize);
                    this.imgDataThread.start();
                }
                break;
            }
            case MessageConstants.THEMESHOP_RECENTTHEME_LIST_VIEW_IMGDATA_THREAD_ONE_COMPLETE:
                // Redrawn before the first download and after each successful one, so rows appear
                // first and images fill in as they arrive.
                if(this.commonThemeListViewAdapter != null) {
                    this.commonThemeListViewAdapter.notifyDataSetChanged();
                }
                break;
            case MessageConstants.THEMESHOP_RECENTTHEME_LIST_VIEW_IMGDATA_THREAD_COMPLETE:
                // The image thread is started only from the data case, so dataThread is set here.
                // The loading bar stays visible if another page request is already running.
                if(!this.dataThread.isAlive()) {
                    this.loadingLayout.setVisibility(View.INVISIBLE);
                } else {
                    PrtLog.d("Data Thread isAlive... So LoadingLayout Keep...");
                }
                break;
        }

    }

    /** 테마 리스트 GET HTTP 쓰레드 */
    class RecentThemeListViewThread extends BaseThread {
        
        /**
         * Zero-based. The request carries pageNo + 1, so the first page is requested as 1.
         */
        private int pageNo = 0;
        /**
         * Rows per request. The server total, not this size, decides whether more pages follow.
         */
        private int pageSize = 10;

        public RecentThemeListViewThread(int pageNo) {
            this.pageNo = pageNo;
        }
        
        @Override
        public void run() {
            InputStream is = null;
            
            try {
                Message msg = Message.obtain();

                // Only page number and size are sent, with no item id, since this endpoint is not
                // tied to one item.
                String[] urlParamArray = new String[]{
                                                      "pageNo=" + (this.pageNo + 1),
                                                      "&pageSize=" + this.pageSize};
                is = HttpUtil.getInputStreamFromURL(RecentThemeListViewActivity.this,
                                                    "http://themeshop.example/display/recentThemeAllXML.action",
                                                    urlParamArray);
                
                if(is != null) {
                    // A new parser and handler per page. The handler yields the rows together with
                    // the total read through getTotalSize.
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser parser = factory.newSAXParser();
                    ThemeListXmlSaxHandler handler = new ThemeListXmlSaxHandler();
                    parser.parse(is, handler);
                    
                    PageListDomain<ThemeListInfoDomain> themeListInfoList = handler.getThemeListInfoList();
                    msg.obj = themeListInfoList;
                    msg.arg1 = MessageConstants.THEMESHOP_RECENTTHEME_LIST_VIEW_DATA_THREAD_COMPLETE;
                } else {
                    msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
                }

                // 쓰레드 영향 체크..
                if (isRun) {
                    // Posted only while isRun is true, so a stopped worker leaves the activity
                    // untouched.
                    recieveHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                PrtLog.e("", e);
                // A failed request or parse is posted as -1, like a missing stream.
                if (isRun) {
                    Message msg = Message.obtain();
                    msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
                    recieveHandler.sendMessage(msg);
                }
            } finally {
                // Close failures are ignored; the result message has already been posted.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
    
    /** 테마리스트 이미지 DOWNLOAD 쓰레드 */
    class RecentThemeListViewImgThread extends BaseThread {
        
        /**
         * Start index for downloads. The constructor always sets it to the list size before
         * appending, so -1 is never used.
         */
        private int newThemeIndex = -1;

        public RecentThemeListViewImgThread(int newThemeIndex) {
            super();
            this.newThemeIndex = newThemeIndex;
        }

        @Override
        public void run() {
            try {
                try {
                    // An immediate redraw shows the newly appended rows before any image is
                    // fetched.
                    Message msg = Message.obtain();
                    msg.arg1 = MessageConstants.THEMESHOP_RECENTTHEME_LIST_VIEW_IMGDATA_THREAD_ONE_COMPLETE;
                    recieveHandler.sendMessage(msg);
                } catch (Exception e) {
                }

                // The bound is re-read each pass. No page is added while this worker is alive, so
                // the list keeps its size during the loop.
                for(int i = this.newThemeIndex ; i < RecentThemeListViewActivity.this.themeList.size() ; i++) {
                    
                    // Returns without the completion message when stopped, leaving the loading bar
                    // as it is.
                    if(!isRun)
                        return;
                    
                    ThemeListInfoDomain themeListInfoDomain = RecentThemeListViewActivity.this.themeList.get(i);

                    InputStream is = null;
                    // Each row has its own try, so one failed download or decode skips only that
                    // row, with no redraw, and the loop moves on.
                    try {
                        is = HttpUtil.getInputStreamFromURL(RecentThemeListViewActivity.this,
                                                            themeListInfoDomain.getThemeWideImgPath());
                        
                        // A missing stream stores a null drawable, so the row shows no image.
                        Drawable drawable = is == null ? null : new BitmapDrawable(is);
                        themeListInfoDomain.setThemeImgDrawable(drawable);

                        Message msg = Message.obtain();
                        msg.arg1 = MessageConstants.THEMESHOP_RECENTTHEME_LIST_VIEW_IMGDATA_THREAD_ONE_COMPLETE;
                        recieveHandler.sendMessage(msg);
                    } catch (Exception e) {
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                                is = null;
                            } catch (Exception e) {
                            }
                        }
                    }
                    
                }

                // Sent after the last row. recieveMessage hides the loading bar here unless a page
                // request is already running.
                Message msg = Message.obtain();
                msg.arg1 = MessageConstants.THEMESHOP_RECENTTHEME_LIST_VIEW_IMGDATA_THREAD_COMPLETE;
                recieveHandler.sendMessage(msg);
            } catch (Exception e) {
                PrtLog.e("", e);
            }
        }
    }
}
