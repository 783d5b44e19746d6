/*
 * Fetches one market icon over HTTP on a background thread and posts it to a handler.
 * MarketSelectDialog starts one thread per market row. The row index passed in comes back in arg2,
 * so replies that arrive in any order still reach the right row.
 */
package net.elrivo.butterfly.shop.themeshopdetail;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.base.BaseThread;
import net.elrivo.butterfly.shop.common.util.HttpUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;

/**
 * Loads one icon off the UI thread. It posts the result with the drawable in obj and the row
 * index in arg2.
 */
class IconFetchThread extends BaseThread
{
    /**
     * Handler
     */
    private Handler handler;

    /**
     * int
     * 
     */
    private int position;

    /**
     * URL
     */
    private String url;

    /**
     * baseActivity
     */
    private BaseActivity baseActivity;

    /**
     * Constructor
     * 
     * @param handler
     *            Handler
     * @param position
     *            該筆資料位移數
     * @param url
     *            URL
     */
    public IconFetchThread(BaseActivity baseActivity, Handler handler, int position, String url)
    {
        // The activity is handed to HttpUtil for the request; position is stored and returned
        // unchanged in the reply.
        this.baseActivity = baseActivity;
        this.handler = handler;
        this.position = position;
        this.url = url;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run()
    {
        super.run();

        InputStream in = null;
        // A null or empty url skips the request and leaves the stream null.
        if (url != null && !url.equals(""))
        {
            in = HttpUtil.getInputStreamFromURL(baseActivity, url);
        }

        // The drawable is decoded from the stream before the stream is closed, because
        // BitmapDrawable reads the stream here.
        Drawable drawable = new BitmapDrawable(in);

        if (in != null)
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                PrtLog.e("", e);
            }
        }

        Message msg = Message.obtain();
        // arg1 marks this as an icon reply, so the receiver's switch can tell it apart from a
        // market list reply.
        msg.arg1 = MessageConstants.MARKET_SELECT_ICON_LOADING_COMPLETE;
        msg.obj = drawable;
        msg.arg2 = position;
        // With no handler, the loaded drawable is dropped.
        if (handler != null)
        {
            handler.sendMessage(msg);
        }
    }

}
