package net.elrivo.butterfly.shop.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import net.elrivo.butterfly.shop.common.base.BaseActivity;

/**
 * http통신에 대한 util
 */
public class HttpUtil {
    
    /**
     * Passes a null array, so no extra parameters and no joining "&" are written.
     */
    public static InputStream getInputStreamFromURL(BaseActivity baseAct, String urlStr){
    	String[] urlParamArray = null;
    	
        return getInputStreamFromURL(baseAct, urlStr, urlParamArray);
    }
    /**
     * url을 open하여 inputstream을 가져옵니다.
     * 네트웍이 잡힌 상황에서만 inputStream을 리턴한다.
     * @param urlStr
     * @param baseAct 현재 액티비티
     * @param urlParamArray 파라미터는 "&key=value" 의 형식으로 해당 array를 주욱 넣는다. - 예 /sky_project_shop2_a/main.homesetting?userId=sampleuser&tabIndex=0"+ 만 넣어야 함
     * @return InputStream
     */
    public static InputStream getInputStreamFromURL(BaseActivity baseAct, String urlStr, String... urlParamArray) {
    	InputStream is = null;

        //3G,WIFI망이 잡히지 않을 경우 HTTP통신시도를 하지 않고, 액티비티를 종료한다.
        if (CommonUtil.isCurrNetwork(baseAct)) {
        	is = inputStreamFromURL(baseAct, urlStr, urlParamArray);
        } else {
            // Without a network the calling activity is finished and null is returned, so callers
            // must handle null.
            baseAct.finish();
            
        }
        return is;
    }

    /**
     * url을 open하여 inputstream을 가져옵니다.
     * 5번까지 inputstream을 받아오는 시도를 합니다.
     * @param baseAct 현재 액티비티
     * @param urlStr
     * @param urlParamArray 파라미터는 "&key=value" 의 형식으로 해당 array를 주욱 넣는다. - 예 /sky_project_shop2_a/main.homesetting?userId=sampleuser&tabIndex=0"+ 만 넣어야 함
     * @return inputStream
     */
    private static InputStream inputStreamFromURL(BaseActivity baseAct, String urlStr, String... urlParamArray) {
        URL mUrl = null;
        InputStream is = null;
        // Up to 5 attempts. Each attempt swallows every exception, and null is returned if all
        // fail. With a 3 s connect and 10 s read timeout, this blocks for up to about 65 s.
        for (int i = 0; i < 5; i++) {
            is = null;
            try {
            	int lastIdx = urlStr.lastIndexOf("/");
            	String preUrlStr = urlStr.substring(0,lastIdx);
            	String postUrlStr =  urlStr.substring(lastIdx+1);
            	postUrlStr = URLEncoder.encode(postUrlStr, "utf-8");
                mUrl = new URL(preUrlStr+"/"+postUrlStr);
                PrtLog.d("-" + mUrl + "-");
                URLConnection mUC = mUrl.openConnection();
                mUC.setRequestProperty("Connection", "close");
                mUC.setConnectTimeout(3000);
                mUC.setReadTimeout(10000);
                // Writing output makes the HTTP request a POST, with the parameters sent as the
                // body.
                mUC.setDoOutput(true);
                PrintWriter pw = new PrintWriter(mUC.getOutputStream());

                String plusArgKey = "";
                String essentArg = "brandCode="
							+ "&sysLocale=" + baseAct.getResources().getConfiguration().locale.getLanguage()
							+ "&sysModel=" + CommonUtil.getSysModel()
							//그외 필요한 파라미터 - 공통
							+ "&projectNum=2" 
                            + "&thisShop=1"
                            + "&marketType=";
				
				//추가로 요청된 파라미터를 먼저 전송한다.
				if (urlParamArray != null) {
					// Extra parameters are written back to back with no separator, so each must
					// carry its own "&key=value". For example {"&a=1","&b=2"} gives
					// "&a=1&b=2&brandCode=…".
					for (String plusArg : urlParamArray) {
						 PrtLog.d("urlParam = -" + plusArg+"-");
						 pw.print(plusArg);
					}
					plusArgKey = "&";
				}
				pw.print(plusArgKey+essentArg);
                // The writer is closed before getInputStream so the body is sent first.
                pw.close();
                is = new FlushedInputStream(mUC.getInputStream());

            } catch (MalformedURLException e) {
            } catch (IOException e) {
            } catch (Exception e) {
            }
            PrtLog.d((i + 1) + " connect");

            if (null != is) {
                break;
            }
        }
        return is;
    }

}
