/*
 * Loads one page of recent themes on a background thread and posts the outcome to a Handler. It
 * requests the page over HTTP, parses the reply with a RecentXmlSaxHandler, and puts the resulting
 * list in the message's obj. The message's arg1 carries a status code and arg2 the page index. A
 * null stream, or any exception from the request or the parse, becomes the network-unavailable
 * code. Each message is sent only while the inherited isRun flag is true.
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

class RecentDataLoadThread extends BaseThread {
	
	private Handler dataLoadHandler = null;
	/**
	 * This is a zero-based index; the request adds one, so 0 asks for page 1.
	 */
	private int pageNo = 0;
	/**
	 * No constructor changes this value, so each request asks for a page of 1.
	 */
	private int pageSize = 1;
	private BaseActivity baseActivity = null;
	/**
	 * Chooses between the first-load and the later-load completion codes; the three-argument
	 * constructor leaves it false.
	 */
	private boolean firstFlag = false;
	
	public RecentDataLoadThread(Handler dataLoadHandler, int pageNo, BaseActivity baseActivity){
		this.dataLoadHandler = dataLoadHandler;
		this.pageNo = pageNo;
		this.baseActivity = baseActivity;
	}
	
	public RecentDataLoadThread(Handler dataLoadHandler, int pageNo, BaseActivity baseActivity, boolean firstFlag){
		this.dataLoadHandler = dataLoadHandler;
		this.pageNo = pageNo;
		this.baseActivity = baseActivity;
		this.firstFlag = firstFlag;
	}
	
	@Override
	public void run() {
		
		InputStream inputStream = null;
		
		try
		{
			Message msg = Message.obtain();
			
			// With pageNo 0 the pieces are "pageNo=1" and "&pageSize=1"; the second piece carries
			// its own separator.
			String [] urlParamArray = new String[]{"pageNo="+(pageNo+1), "&pageSize="+pageSize};
			
			inputStream = HttpUtil.getInputStreamFromURL(baseActivity, "http://cs.themeshop.example/display/recentThemeAllXML.action", urlParamArray);
			
			if(inputStream != null)
			{
	            SAXParserFactory factory = SAXParserFactory.newInstance();
	            try
	            {
	            	// These features stop the parser from resolving external entities that the
	            	// downloaded document refers to. The catch lets parsing go on with parsers
	            	// that reject either feature.
	            	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            }
	            catch(Exception e)
	            {
	            	// parser does not support these features
	            }
	            SAXParser parser = factory.newSAXParser();

	            RecentXmlSaxHandler recentXmlSaxHandler = new RecentXmlSaxHandler();
	            parser.parse(inputStream, recentXmlSaxHandler);
	            
	            PageListDomain<ThemeListInfoDomain> themeListInfoList = recentXmlSaxHandler.getThemeListInfoList();
	            
	            msg.obj = themeListInfoList;
	            if(firstFlag)
	            	  msg.arg1 = MessageConstants.THEMESHOP_RECENT_DATA_FIRST_COMPLETE;
	            else
	            	  msg.arg1 = MessageConstants.THEMESHOP_RECENT_DATA_COMPLETE;
	            // The unshifted index is echoed back so the receiver can tell which page the list
	            // belongs to.
	            msg.arg2 = pageNo;
			}
			else
			{
				// general error
				msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
			}
			
			// A thread whose isRun flag is off builds its message but drops it.
			if(isRun == true)
			{
				dataLoadHandler.sendMessage(msg);
			}
		}
		catch(Exception e)
		{
			PrtLog.e("", e);
			// A failed request or parse is posted as -1, like a missing stream.
			if(isRun == true)
			{
				Message msg = Message.obtain();
				msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
				dataLoadHandler.sendMessage(msg);
			}
		}
		finally
		{
			// Close failures are ignored so they cannot replace a message that has already been
			// sent.
			if(inputStream != null) try { inputStream.close(); } catch (Exception e2) { }
		}
	}
}
