/*
 * Downloads one theme's picture on a background thread and hands it back through a Handler. It
 * uses the brand image path when that path is set and the theme image path otherwise. It stores
 * the drawable on the record, then posts the record with its row index. If an OutOfMemoryError
 * occurs, it posts the out-of-memory code with the same index and record; other exceptions are not
 * caught here.
 */
package net.elrivo.butterfly.shop.themeshop;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;

import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.base.BaseThread;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.util.HttpUtil;

class RecentImageLoadThread extends BaseThread
{
	private ThemeListInfoDomain domain = null;
	/**
	 * The caller's row position is passed back as arg2 so the receiver can match the image to its
	 * row.
	 */
	private int index = -1;
	private Handler handler = null;
	private BaseActivity baseActivity = null;
	
	public RecentImageLoadThread(ThemeListInfoDomain domain, int index, Handler handler, BaseActivity baseActivity)
	{
		this.domain = domain;
		this.index = index;
		this.handler = handler;
		this.baseActivity = baseActivity;
	}
	
	@Override
	public void run() {
		
		super.run();
		
		InputStream inputStream = null;
		
		try
		{
			// A null or empty brand path falls back to the theme image path.
			if(domain.getBrandImgPath() != null && !domain.getBrandImgPath().equals(""))
			{
				inputStream = HttpUtil.getInputStreamFromURL(baseActivity, domain.getBrandImgPath());
			}
			else
			{
				inputStream = HttpUtil.getInputStreamFromURL(baseActivity, domain.getThemeImgPath());				
			}
			
            // A failed download leaves no drawable, so the adapter fetches the row again.
            Drawable drawable = inputStream == null ? null : new BitmapDrawable(inputStream);
            
            domain.setThemeImgDrawable(drawable);
            
            // image load complete
            Message msg = Message.obtain();
            msg.arg1 = MessageConstants.THEMESHOP_RECENT_IMAGE_COMPLETE;
            msg.obj = domain;
            msg.arg2 = index;
            
            // This message goes out without an isRun check, unlike the data-loading thread.
            handler.sendMessage(msg);
		}
		catch (OutOfMemoryError e)
		{
			// memory error
			Message msg = Message.obtain();
	        // The out-of-memory message also carries the index and the record, so the receiver
	        // knows which row failed.
	        msg.arg1 = MessageConstants.COMMON_OUT_OF_MEMORY;
	        msg.arg2 = index;
	        msg.obj = domain;
	        
	        handler.sendMessage(msg);
		}
		finally
		{
			if(inputStream != null) try { inputStream.close(); } catch (Exception e2) { }
		}
	}
}
