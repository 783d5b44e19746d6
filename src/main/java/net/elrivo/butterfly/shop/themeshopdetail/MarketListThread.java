/*
 * Downloads the market list for one theme over HTTP on a background thread and parses it with
 * MarketListXmlSaxHandler. On success it posts MARKET_LIST_LOADING_COMPLETE with the ArrayList of
 * MarketDomain in obj. Each caught configuration, parse, IO or argument failure instead posts
 * COMMON_NOTWORK_NOT_AVAILABLE with no obj. The message is posted only after the stream has been
 * closed.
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
import net.elrivo.butterfly.shop.common.util.HttpUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;

import org.xml.sax.SAXException;

/**
 * 市場列表後台執行緒
 */
class MarketListThread extends BaseThread
{
    /**
     * Handler
     */
    private Handler handler;

    /**
     * 主題ID
     */
    private int themeId;

    /**
     * BaseActivity
     */
    private BaseActivity baseActivity;

    /**
     * Constructor
     * 
     * @param handler
     *            Handler
     * @param themeId
     *            themeId
     */
    public MarketListThread(BaseActivity baseActivity, Handler handler, int themeId)
    {
        this.handler = handler;
        this.themeId = themeId;
        this.baseActivity = baseActivity;
    }

    @Override
    public void run()
    {
        super.run();

        // Parse and IO failures set arg1 to -1, like a missing stream, so the dialog shows the
        // network toast.
        Message msg = Message.obtain();

        String[] urlParamArray = new String[1];
        // A themeId of 42 becomes the single parameter "themeId=42"; MarketSelectDialog passes -1
        // when its intent has no themeId extra.
        urlParamArray[0] = "themeId=" + themeId;

        // This is a blocking network call, which is why it runs on this thread and not on the UI
        // thread.
        InputStream inputStream = HttpUtil.getInputStreamFromURL(baseActivity,
                "http://shop.example/theme/themeMarketXML.action", urlParamArray);

        SAXParserFactory factory = SAXParserFactory.newInstance();
        MarketListXmlSaxHandler xmlSaxHandler = new MarketListXmlSaxHandler();

        try
        {
            // 不解析外部實體
            try
            {
                // The features are set on the factory before newSAXParser so that the parser
                // created from it carries them. If the platform rejects a feature, the exception
                // is logged and parsing goes on with the default settings.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (Exception e)
            {
                PrtLog.e("", e);
            }

            SAXParser parser = factory.newSAXParser();
            // SAXParser.parse throws IllegalArgumentException for a null stream, and that case is
            // caught below.
            parser.parse(inputStream, xmlSaxHandler);

            // arg1 and obj are set only after parse returns normally, so a list from a parse that
            // failed partway is never posted.
            msg.arg1 = MessageConstants.MARKET_LIST_LOADING_COMPLETE;
            msg.obj = xmlSaxHandler.getMarketListDomain();
        }
        catch (ParserConfigurationException e)
        {
            msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
            PrtLog.e("", e);
        }
        catch (SAXException e)
        {
            msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
            PrtLog.e("", e);
        }
        catch (IOException e)
        {
            msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
            PrtLog.e("", e);
        }
        catch (IllegalArgumentException e)
        {
            msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
            PrtLog.e("", e);
        }
        finally
        {
            // The stream is closed on every path, a failed parse included.
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                PrtLog.e("", e);
            }
        }

        // The handler given to the constructor is used here without a null check, so it must be
        // non-null.
        handler.sendMessage(msg);
    }

}
