/*
 * Downloads one theme's detail XML on a background thread and parses it with SAX into a
 * ThemeDetailDomain supplied by the caller. The caller reads that domain after its handler is
 * notified. Parse and read failures send COMMON_NOTWORK_NOT_AVAILABLE to the same handler. Both
 * ShopDetailViewActivity and ShopDetailViewThemeInfoDialog start this thread with their own
 * domain.
 */
package net.elrivo.butterfly.shop.themeshopdetail;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.base.BaseThread;
import net.elrivo.butterfly.shop.common.domain.ThemeDetailDomain;
import net.elrivo.butterfly.shop.common.util.HttpUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;

import org.xml.sax.SAXException;

class ShopDetailViewDataThread extends BaseThread {

	private BaseActivity activity = null;

	private int themeId = -1;
	
	private ThemeDetailDomain domain = null;
	
	private Handler recievehandler = null;

	public ShopDetailViewDataThread(BaseActivity activity, int themeId, ThemeDetailDomain domain, Handler recievehandler) {
		this.activity = activity;
		this.themeId = themeId;
		this.domain = domain;
		this.recievehandler = recievehandler;
	}

	public void run() {
		// The query has a single parameter; theme id 42 gives "themeId=42", and -1 is sent as is.
		String[] urlParamArray = new String[] { "themeId=" + this.themeId };
		// This can be null when the download fails. The null case is handled by the catch and
		// finally blocks below.
		InputStream inputStream = HttpUtil.getInputStreamFromURL(this.activity,
				"http://cs.themeshop.example/theme/themeDetailXML.action", urlParamArray);

		SAXParserFactory factory = SAXParserFactory.newInstance();

		// Do not resolve external entities from the downloaded XML
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			PrtLog.e("", e);
		}

		// The SAX handler gets both the domain to fill and the caller's handler.
		ShopDetailInfoXmlSaxHandler handler = new ShopDetailInfoXmlSaxHandler(this.domain, this.recievehandler);

		try {
			SAXParser parser = factory.newSAXParser();

			parser.parse(inputStream, handler);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			// A failed parse or read is reported like a missing stream.
			Message msg = Message.obtain();
			msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
			this.recievehandler.sendMessage(msg);
			PrtLog.e("", e);
		} catch (IllegalArgumentException e) {
			Message msg = Message.obtain();
			msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
			this.recievehandler.sendMessage(msg);
			PrtLog.e("", e);
		} finally {
			// The stream is closed on every path, a failed parse included.
			try {
				// The stream is null when the download failed, so there is nothing to close then.
				if ( inputStream != null ) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
