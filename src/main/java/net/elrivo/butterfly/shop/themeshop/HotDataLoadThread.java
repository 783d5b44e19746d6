/*
 * Fetches one page of the hot theme list over HTTP, SAX-parses it with HotXmlSaxHandler and posts
 * the result to the handler given to the constructor. The message's arg1 tells the result apart:
 * first page, later page or network failure. arg2 carries the page index on success.
 */
package net.elrivo.butterfly.shop.themeshop;

import android.os.Handler;
import android.os.Message;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.base.BaseThread;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.util.HttpUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;

/**
 * HOT 화면 HTTP 데이터 Thread
 */
class HotDataLoadThread extends BaseThread{

	private Handler dataLoadHandler = null;
	private int pageNo = 0;
	/**
	 * Each request asks the server for a single item.
	 */
	private int pageSize = 1; //1개씩 조회 페이징
	private BaseActivity baseActivity = null;

	private boolean firstFlag = false;

	public HotDataLoadThread(Handler dataLoadHandler, int pageNo, BaseActivity baseActivity) {
		this.dataLoadHandler = dataLoadHandler;
		this.pageNo     = pageNo;
		this.baseActivity = baseActivity;
	}

	public HotDataLoadThread(Handler dataLoadHandler, int pageNo, BaseActivity baseActivity, boolean firstFlag) {
		this.dataLoadHandler = dataLoadHandler;
		this.pageNo     = pageNo;
		this.baseActivity = baseActivity;
		// firstFlag selects which completion code the success message carries.
		this.firstFlag = firstFlag;
	}

	@Override
	public void run(){
		InputStream is = null;
		try {
			Message msg = Message.obtain();
			// The server's page numbers start at 1, so the 0-based pageNo is shifted by one.
			String[] urlParamArray = {
					"pageNo=" + (pageNo + 1),
					"&pageSize=" + pageSize
			};

			is = HttpUtil.getInputStreamFromURL(
					baseActivity,
					"http://cs.themeshop.example/display/hotThemeXML.action",
					urlParamArray
			);

			//로딩실패 아닌경우 Xml Sax 해석
			if(is != null){
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				HotXmlSaxHandler dataSaxHandler = new HotXmlSaxHandler();
				sp.parse(is, dataSaxHandler);
				PageListDomain<ThemeListInfoDomain> themeListInfoList = dataSaxHandler.getThemeListInfoList();
				msg.obj = themeListInfoList;
				if(firstFlag) {
					msg.arg1 = MessageConstants.THEMESHOP_HOT_DATA_FIRST_COMPLETE;
				} else {
					msg.arg1 = MessageConstants.THEMESHOP_HOT_DATA_COMPLETE;
				}
				// The 0-based page index is echoed back so the receiver knows which page the item
				// belongs to.
				msg.arg2 = pageNo;
			}else {
				msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
			}

			// Nothing is posted once the thread is no longer marked running.
			if(isRun){
				dataLoadHandler.sendMessage(msg);
			}

		}catch(Exception e) {
			PrtLog.e("", e);
			// A failed request or parse is posted as -1, like a missing stream.
			if(isRun){
				Message msg = Message.obtain();
				msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
				dataLoadHandler.sendMessage(msg);
			}
		}finally{
			try{
				if(is != null)
					is.close();
			}catch(Exception e){}
		}
	}
}
