/*
 * Lists top-level theme categories with their images, loaded in two background stages.
 * refreshDataList starts a CategoryThread that fetches and parses the category XML and posts the
 * page to recieveMessage. That handler appends the items and starts a CategoryImgThread for just
 * the new rows. The image thread downloads each image into its item and asks the adapter to redraw
 * after each one. The shared categoryList backs the adapter, the scroll listener and the item
 * click listener. Both threads are checked before a new load starts and stopped in onDestroy.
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
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.HelpWebViewActivity;
import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.base.BaseListViewActivity;
import net.elrivo.butterfly.shop.common.base.BaseThread;
import net.elrivo.butterfly.shop.common.domain.CategoryListInfoDomain;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.listener.Category1stOnClickListener;
import net.elrivo.butterfly.shop.common.listener.CommonBottomButtonOnTouchListener;
import net.elrivo.butterfly.shop.common.listener.CommonListViewOnScrollListener;
import net.elrivo.butterfly.shop.common.listener.HelpPageOnClickListener;
import net.elrivo.butterfly.shop.common.util.HttpUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;
import net.elrivo.butterfly.shop.common.util.PrtToast;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtImageView;
import net.elrivo.butterfly.shop.common.widget.PrtListView;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;
import net.elrivo.butterfly.shop.common.xmlhandler.CategoryListXmlSaxHandler;

public class Category1stActivity extends BaseListViewActivity {

    /**
     * Pages requested so far; zero means nothing has been loaded yet, which lets the first call of
     * refreshDataList past the end-of-data check.
     */
    private int curPageNum = 0;
    /**
     * Total reported by the server with the last page; it is compared with the list size to detect
     * that all categories are loaded.
     */
    private int totalCategoryNum = 0;
    
    private CategoryThread dataThread = null;
    private CategoryImgThread imgDataThread = null;
    
    private LinearLayout loadingLayout = null;
    private PrtListView categoryListView = null;
    private CategoryAdapter categoryAdapter = null;
    
    /**
     * A single list shared by the adapter and both listeners, so items appended here reach all of
     * them; the image thread also writes drawables into its items.
     */
    private PageListDomain<CategoryListInfoDomain> categoryList = new PageListDomain<CategoryListInfoDomain>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themeshop_category_activity);
        
        loadingLayout = (LinearLayout) findViewById(R.id.themeshop_category_activity_linearlayout_loading);
        categoryListView = (PrtListView) findViewById(R.id.themeshop_category_activity_listview_categorylist);
        
        setBottomListener(this);
        
        categoryAdapter = new CategoryAdapter(this, 138, categoryList,
                R.layout.themeshop_category1st_activity_listview_row);
        
        categoryListView.setAdapter(categoryAdapter);
        
        // Starts the first load before the listeners are attached; the list is still empty at this
        // point.
        refreshDataList();
        CommonListViewOnScrollListener commonListViewOnScrollListener = new CommonListViewOnScrollListener(this, categoryList);
        categoryListView.setOnScrollListener(commonListViewOnScrollListener);
        categoryListView.setOnItemClickListener(new Category1stOnClickListener(this, categoryList));
        
        //About
        PrtButton aboutBtn = (PrtButton) findViewById(R.id.themeshop_common_about);
        aboutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Category1stActivity.this, HelpWebViewActivity.class);
                Locale locale = Category1stActivity.this.getResources().getConfiguration().locale;
                String localeLanguage = locale.getLanguage();
                String fileUrl = "";
                // The Korean locale gets its own help page asset; every other language falls back
                // to the default help page.
                if ("ko".equals(localeLanguage)) {
                    fileUrl = "file:///android_asset/help/help_" + localeLanguage + ".html";
                } else {
                    fileUrl = "file:///android_asset/help/help.html";
                }
                intent.putExtra("urlLink", fileUrl);
                Category1stActivity.this.startActivity(intent);
            }
        });

        //Help
        PrtButton helpBtn = (PrtButton) findViewById(R.id.themeshop_common_help);
        HelpPageOnClickListener hListener = new HelpPageOnClickListener(this);
        helpBtn.setOnClickListener(hListener);
        
        // On this screen both header buttons are shown and the shadow mask is hidden.
        aboutBtn.setVisibility(View.VISIBLE);
        helpBtn.setVisibility(View.VISIBLE);
        PrtImageView shadowmask = (PrtImageView) findViewById(R.id.themeshop_category_shadowmask);
        shadowmask.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void refreshDataList() {
        // Stops once a page has been loaded and the list holds at least the server total; for
        // example, a total of 25 with 25 items returns here. A curPageNum of 0 always passes, so
        // the first call loads.
        if (curPageNum != 0 && totalCategoryNum <= categoryList.size() ) {
            PrtLog.d("No More Data...");
            return;
        }
        
        // Only one load runs at a time: while the data thread or the image thread is still
        // running, a new request is dropped rather than queued.
        if ( (dataThread != null && dataThread.isAlive()) || (imgDataThread != null && imgDataThread.isAlive()) ) {
            PrtLog.d("Data Thread isAlive");
            return;
        }
        
        PrtLog.d((curPageNum + 1) + " Page HTTP Call...");
        loadingLayout.setVisibility(View.VISIBLE);
        // curPageNum is only a counter here; the request in CategoryThread sends pageNo 1 and
        // pageSize 0 whatever its value.
        curPageNum++;
        
        dataThread = new CategoryThread();
        dataThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Live threads are asked to stop; both thread bodies test isRun before posting results or
        // loading the next image.
        if (imgDataThread != null && imgDataThread.isAlive()) {
            imgDataThread.threadStop();
        }
        if (dataThread != null && dataThread.isAlive()) {
            dataThread.threadStop();
        }
    }
    
    /**
     * Wires the three bottom tabs to touch listeners, each tagged with the name of its tab: new,
     * best and category_select.
     */
    private void setBottomListener(BaseActivity baseActivity) {

        //New
        PrtTextView newTextView = (PrtTextView) baseActivity.findViewById(R.id.themeshop_category_activity_bottom_new);

        //Best
        PrtTextView bestTextView = (PrtTextView) baseActivity.findViewById(R.id.themeshop_category_activity_bottom_best);
        
        //Category
        PrtTextView categoryTextView = (PrtTextView) baseActivity.findViewById(R.id.themeshop_category_activity_bottom_category);

        CommonBottomButtonOnTouchListener newButtonListener = new CommonBottomButtonOnTouchListener(baseActivity, newTextView, "new");
        CommonBottomButtonOnTouchListener bestButtonListener = new CommonBottomButtonOnTouchListener(baseActivity, bestTextView, "best");
        CommonBottomButtonOnTouchListener categoryButtonListener = new CommonBottomButtonOnTouchListener(baseActivity,
                categoryTextView, "category_select");

        newTextView.setOnTouchListener(newButtonListener);
        bestTextView.setOnTouchListener(bestButtonListener);
        categoryTextView.setOnTouchListener(categoryButtonListener);
        
    }
    @Override
    protected void recieveMessage(Message msg) {
        
        // Every case dispatches on arg1, which the two worker threads set.
        switch (msg.arg1) {
            // Sent when the category request returns no stream or fails. The user sees the network
            // toast and the screen closes.
            case MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE:
                PrtToast.showNetworkNotAvailable(this);
                finish();
                break;
            
            case MessageConstants.CATEGORY_DATA_THREAD_COMPLETE:
                // obj carries the parsed page; a null page is ignored, so the loading layout stays
                // visible and no image load starts.
                PageListDomain<CategoryListInfoDomain> pagingCategoryList = (PageListDomain<CategoryListInfoDomain>) msg.obj;
                if (pagingCategoryList != null) {
                    totalCategoryNum = pagingCategoryList.getTotalSize();
                    // The size before appending marks where the new rows begin: with 10 items and
                    // a page of 10, the image thread loads indices 10 to 19.
                    int prevCategorySize = categoryList.size();
                    categoryList.addAll(pagingCategoryList);
                    imgDataThread = new CategoryImgThread(prevCategorySize);
                    imgDataThread.start();
                }
                break;
            
            case MessageConstants.CATEGORY_IMGDATA_THREAD_ONE_COMPLETE:
                if (categoryAdapter != null) {
                    // This message is sent once before any image and again after each one, so the
                    // list redraws as rows and images arrive.
                    categoryAdapter.notifyDataSetChanged();
                }
                break;
                
            case MessageConstants.CATEGORY_IMGDATA_THREAD_COMPLETE:
                // The image thread only starts after a data thread has posted its page, so
                // dataThread is set here; the loading layout stays visible while a data thread is
                // still running.
                if (dataThread.isAlive()) {
                    PrtLog.d("Data Thread isAlive... So LoadingLayout Keep...");
                } else {
                    loadingLayout.setVisibility(View.INVISIBLE);
                }
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Fetches the category XML once and posts either the parsed page or a network-failure message
     * to recieveHandler.
     */
    class CategoryThread extends BaseThread {
        
        @Override
        public void run() {
            InputStream inputStream = null;
            
            try {
                Message msg = Message.obtain();
                String[] urlParamArray = {"pageNo=" + 1, "&pageSize=0"};
                inputStream = HttpUtil.getInputStreamFromURL(Category1stActivity.this, "http://api.themeshop.example/category/mainCateXML.action",
                        urlParamArray);
                if (inputStream != null) {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    // Disallow external entities in the server XML
                    try {
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception ex) {
                        PrtLog.e("", ex);
                    }
                    SAXParser parser = factory.newSAXParser();
                    CategoryListXmlSaxHandler handler = new CategoryListXmlSaxHandler();
                    parser.parse(inputStream, handler);
                    PageListDomain<CategoryListInfoDomain> categoryListInfoList = handler.getCategoryListInfoList();
                    msg.obj = categoryListInfoList;
                    msg.arg1 = MessageConstants.CATEGORY_DATA_THREAD_COMPLETE;
                } else {
                    //Network Failure
                    msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
                }

                // An exception from the request or parse is posted as -1 below, like a missing
                // stream.
                if (isRun) {
                    recieveHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                PrtLog.e("", e);
                if (isRun) {
                    Message msg = Message.obtain();
                    msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
                    recieveHandler.sendMessage(msg);
                }
            } finally {
                // The stream is closed on every path, including after a parse error; failures
                // while closing are ignored.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }
    
    /**
     * Downloads images for the rows from newCategoryIndex to the end of categoryList and stores
     * each drawable in its item.
     */
    class CategoryImgThread extends BaseThread {
        private int newCategoryIndex = -1;
        
        public CategoryImgThread (int newCategoryIndex) {
            this.newCategoryIndex = newCategoryIndex;
        }
        
        @Override
        public void run() {
            try {
                // Triggers one redraw before any download, so the adapter sees the newly appended
                // rows; a failure to post it is ignored.
                try {
                    Message msg = Message.obtain();
                    msg.arg1 = MessageConstants.CATEGORY_IMGDATA_THREAD_ONE_COMPLETE;
                    recieveHandler.sendMessage(msg);
                } catch (Exception ex) {
                }
                
                // categoryList.size() is read on each pass, so rows appended meanwhile would also
                // be covered. isRun is checked before each image, and a stop returns without
                // sending the completion message.
                for (int i = newCategoryIndex; i < categoryList.size(); i++) {
                    if (!isRun) {
                        return;
                    }
                    
                    CategoryListInfoDomain tempCategoryListInfoDomain = categoryList.get(i);
                    InputStream imgInputStream = null;
                    try {
                        imgInputStream = HttpUtil.getInputStreamFromURL(Category1stActivity.this,
                                tempCategoryListInfoDomain.getCategoryImgPath());
                        // A missing stream stores a null drawable instead of skipping the item,
                        // and the redraw message is still sent.
                        Drawable categoryImgDrawable = imgInputStream == null ? null : new BitmapDrawable(imgInputStream);
                        
                        tempCategoryListInfoDomain.setCategoryImgDrawable(categoryImgDrawable);
                        Message msg = Message.obtain();
                        msg.arg1 = MessageConstants.CATEGORY_IMGDATA_THREAD_ONE_COMPLETE;
                        recieveHandler.sendMessage(msg);
                    } catch (Exception e) {
                        PrtLog.e("", e);
                    } finally {
                        if (imgInputStream != null) {
                            try {
                                imgInputStream.close();
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
                
                // Sent only when the loop ends without a stop; the handler then hides the loading
                // layout unless a data thread is running.
                Message msg = Message.obtain();
                msg.arg1 = MessageConstants.CATEGORY_IMGDATA_THREAD_COMPLETE;
                recieveHandler.sendMessage(msg);
            } catch (Exception ex) {
                PrtLog.e("", ex);
            }
        }
        
    }
    
}
