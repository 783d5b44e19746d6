package net.elrivo.butterfly.shop.themeshopdetail;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.util.ArrayList;

import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.base.BaseThread;
import net.elrivo.butterfly.shop.common.domain.ThemeDetailDomain;
import net.elrivo.butterfly.shop.common.util.HttpUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;

/**
 * 이미지 처리를 도와주는 Thread
 * 
 */
class ShopDetailViewImageThread extends BaseThread {

	/** 기본 엑티비티 */
	private BaseActivity activity = null;

	/** Domain */
	private ThemeDetailDomain domain = null;

	/** handler */
	private Handler handler = null;

	/**
	 * Thread Constructor
	 * 
	 * @param activity
	 *            기본 엑티비티
	 * @param domain
	 *            Domain
	 * @param handler
	 *            handler
	 */
	public ShopDetailViewImageThread(BaseActivity activity, ThemeDetailDomain domain, Handler handler) {
		this.activity = activity;
		this.domain = domain;
		this.handler = handler;
	}

	/**
	 * 이미지의 URL을 받아서 Drawable로 반환
	 * 
	 * @param imageUrl 이미지의 URL
	 * @return Drawable
	 */
	private Drawable getDrawable(String imageUrl) {
		// Any failure is logged and yields null instead of throwing, so one bad image does not
		// stop the rest.
		Drawable drawable = null;
		InputStream inputStream = null;
		try {
			PrtLog.d("-" + imageUrl + "-");
			inputStream = HttpUtil.getInputStreamFromURL(this.activity, imageUrl);
			drawable = inputStream == null ? null : new BitmapDrawable(inputStream);
		} catch (Exception e) {
			PrtLog.e("", e);
		} finally {
			if ( inputStream != null ) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		return drawable;
	}

	/** {@inheritDoc} */
	public void run() {

		// With no workspace URL list, the thread returns without sending its message, so the
		// activity never builds the gallery.
		ArrayList<String> workspaceUrlList = this.domain.getImageWorkSpanceList();
		ArrayList<Drawable> workDrawableList = null;

		if (workspaceUrlList != null) {
			workDrawableList = new ArrayList<Drawable>();
		} else {
			return;
		}

		ArrayList<Drawable> menuDrawableList = null;
		for (int i = 0; i < workspaceUrlList.size(); i++) {
			// Null results stay in the list, so drawable i still matches URL i. The adapter skips
			// null entries.
			workDrawableList.add(getDrawable(workspaceUrlList.get(i)));
		}

		this.domain.setWorkspaceDrawableList(workDrawableList);

		ArrayList<String> menuUrlList = this.domain.getImgMenuList();
		menuDrawableList = new ArrayList<Drawable>();

		for (int i = 0; i < menuUrlList.size(); i++) {
			menuDrawableList.add(getDrawable(menuUrlList.get(i)));
		}

		// The message is sent only after both lists are set, because the activity reads both as
		// soon as it receives the message.
		this.domain.setMenuDrawableList(menuDrawableList);

		Message msg = Message.obtain();
		msg.arg1 = MessageConstants.SHOPDETAIL_XML_IMAGE_LOADING_COMPLETE;
		this.handler.sendMessage(msg);

	}
}
