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

/**
 * SKIN-HOT 화면에서의 이미지 로딩
 */
class HotImageLoadThread extends BaseThread {

	private ThemeListInfoDomain domain = null;
	private int index = -1;
	private Handler handler = null;
	private BaseActivity baseActivity = null;

	/**
	 * 생성자
	 * @param domain 테마 리스트 데이터
	 * @param index 해당 데이터 index
	 * @param handler Handler
	 * @param baseActivity activity
	 */
	public HotImageLoadThread(ThemeListInfoDomain domain, int index, Handler handler, BaseActivity baseActivity) {
		this.domain = domain;
		this.index = index;
		this.handler = handler;
		this.baseActivity = baseActivity;
	}

	@Override
	public void run() {
		super.run();
		InputStream is = null;
		try {

			if(domain.getBrandImgPath() != null && !"".equals(domain.getBrandImgPath())) {
				is = HttpUtil.getInputStreamFromURL(baseActivity, domain.getBrandImgPath());
			} else {
				is = HttpUtil.getInputStreamFromURL(baseActivity, domain.getThemeImgPath());
			}

			// A failed download leaves no drawable, so the adapter fetches the row again.
			Drawable drawable = is == null ? null : new BitmapDrawable(is);
			domain.setThemeImgDrawable(drawable);

			//1件のデータが作られたらすぐに表示
			Message msg = Message.obtain();
			msg.arg1 = MessageConstants.THEMESHOP_HOT_IMAGE_COMPLETE; //이미지 로딩
			msg.obj = domain;
			msg.arg2 = index;
			handler.sendMessage(msg);
		} catch(OutOfMemoryError e) {
			//메모리가 부족한 경우 error 처리
			Message msg = Message.obtain();
			msg.arg1 = MessageConstants.COMMON_OUT_OF_MEMORY;
			msg.arg2 = index;
			msg.obj = domain;
			handler.sendMessage(msg);
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch(Exception e) {
				}
			}
		}
	}
}
