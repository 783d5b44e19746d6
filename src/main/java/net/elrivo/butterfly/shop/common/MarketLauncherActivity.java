/*
 * Fetches a theme's detail XML for the themeId extra on a worker thread and parses it into a
 * ShopDetailDomain. Then, on the UI thread, it builds an intent to open that theme in the matching
 * store app. The worker hands its result to recieveMessage through the inherited recieveHandler as
 * msg.obj, which holds a domain object, null, or an exception. Four market types are launched,
 * each with its own intent shape; any other type launches nothing. A failure also sets RESULT_OK
 * with returnFinishFlag true on the launching intent.
 */
package net.elrivo.butterfly.shop.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.ShopDetailDomain;
import net.elrivo.butterfly.shop.common.util.HttpUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;
import net.elrivo.butterfly.shop.common.util.PrtToast;
import net.elrivo.butterfly.shop.common.xmlhandler.ThemeDetailInfoXmlSaxHandler;

public class MarketLauncherActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The detail is fetched on a worker thread, so the UI thread never waits on the network.
		// Its outcome goes to recieveMessage: the parsed detail, null for no stream, or the
		// exception that stopped the fetch.
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				InputStream inputStream = null;
				try {
					// A missing extra gives -1, which is still sent as themeId=-1.
					int themeId = getIntent().getIntExtra("themeId", -1);

					// Query parameters are passed as ready-made key=value strings. A null stream
					// leaves msg.obj null, which recieveMessage reports as no network.
					inputStream = HttpUtil.getInputStreamFromURL(MarketLauncherActivity.this,
							"http://cs.themeshop.example/theme/themeDetailXML.action",
							new String[]{"themeId=" + themeId});

					if(inputStream != null) {
						SAXParserFactory factory = SAXParserFactory.newInstance();
						SAXParser parser = factory.newSAXParser();

						// The handler collects fields while parsing and hands over the result
						// afterwards. A parse error lands in the catch below and travels as the
						// message object.
						ThemeDetailInfoXmlSaxHandler handler = new ThemeDetailInfoXmlSaxHandler();
						parser.parse(inputStream, handler);

						msg.obj = handler.getShopDetailDomain();
					}
				} catch (Exception e) {
					msg.obj = e;
				} finally {
					// Close errors are ignored.
					try {
						if(inputStream != null) {
							inputStream.close();
						}
					} catch (Exception e) {
					}
				}
				// Sent after the finally block, so the stream is already closed when the result is
				// handed on.
				recieveHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Opens the market of the fetched detail on the UI thread, and finishes on every path.
	 */
	@Override
	protected void recieveMessage(Message msg) {
		try {
			// A failed fetch takes the same error path as a failed launch.
			if(msg.obj instanceof Exception) {
				throw (Exception) msg.obj;
			}

			if(msg.obj != null) {
				ShopDetailDomain shopDetailDomain = (ShopDetailDomain) msg.obj;

				String marketType = shopDetailDomain.getMarketType();
				String marketUrl = shopDetailDomain.getMarketUrl();

				// For a type outside these four, including the Samsung codes, nothing is launched
				// and the activity still finishes.
				if(Constants.MARKET_TYPE_TSTORE.equals(marketType)
						|| Constants.MARKET_TYPE_ANDROID.equals(marketType)
						|| Constants.MARKET_TYPE_OLLEH.equals(marketType)
						|| Constants.MARKET_TYPE_OZSTORE.equals(marketType)) {
					Intent intent = new Intent();

					if(Constants.MARKET_TYPE_TSTORE.equals(marketType)) {
						String tstorePackageName = Constants.TSTORE_PACKAGE_NAME;
						String tstoreClassName = Constants.TSTORE_CLASS_NAME;
						String tstorePackageClassName = tstorePackageName + "." + tstoreClassName;

						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setClassName(tstorePackageName, tstorePackageClassName);
						intent.setAction("COLLAB_ACTION");
						// The store link is sent as bytes from String.getBytes, which uses the
						// platform default charset.
						intent.putExtra("com.skt.skaf.COL.URI", marketUrl.getBytes());
						intent.putExtra("com.skt.skaf.COL.REQUESTER", tstoreClassName);
					} else if(Constants.MARKET_TYPE_ANDROID.equals(marketType)) {
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(marketUrl));
					} else if(Constants.MARKET_TYPE_OLLEH.equals(marketType)) {
						intent.setAction("android.intent.action.VIEW");
						intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");

						// Turns a query-like string into extras. For example, "a=1&b=2&c" gives
						// extras a=1 and b=2. "c" is dropped because it does not split into
						// exactly two parts, and a value that itself contains '=' is dropped as
						// well.
						String[] ollehMarketVal = marketUrl.split("&");

						if(ollehMarketVal != null) {
							for (int i = 0; i < ollehMarketVal.length; i++) {
								String[] ollehMarketKeyValue = ollehMarketVal[i].split("=");

								if(ollehMarketKeyValue.length == 2) {
									intent.putExtra(ollehMarketKeyValue[0],ollehMarketKeyValue[1]);
								}
							}
						}
					} else if(Constants.MARKET_TYPE_OZSTORE.equals(marketType)) {
						// The payload extra carries the market URL unchanged, and
						// FLAG_ACTIVITY_NEW_TASK starts the store in its own task.
						intent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("payload", marketUrl);
					}

					startActivity(intent);
				}
			} else {
				// A null result, meaning no stream came back, is reported as a network problem.
				PrtToast.showNetworkNotAvailable(this);
				finish();
			}
		} catch (Exception e) {
			PrtLog.e("", e);

			PrtToast.makeText(this, getResources().getString(R.string.common_tstore_app_run_error));

			// The result rides on the activity's own launching intent with returnFinishFlag set to
			// true, so a caller that started this for a result sees the failure.
			Intent resultIntent = getIntent();
			resultIntent.putExtra("returnFinishFlag", true);
			setResult(RESULT_OK, resultIntent);

			finish();

			return;

		} finally {
			// finish runs on every path, including a successful launch.
			finish();
		}
	}


}
