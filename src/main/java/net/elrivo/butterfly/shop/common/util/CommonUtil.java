/*
 * Static Android helpers for the shop's activities. They check network availability, set clipboard
 * text, load preview images from external storage, release bitmaps, look up installed packages and
 * open an app-market page. Preview lookups cut a theme code at ".thm" and read
 * themelauncher/previews/<name> under external storage, using the two nested classes to filter by
 * name prefix and sort by path. Preview loading and app shutdown log failures through PrtLog and
 * swallow them, while market launch failures show a PrtToast. HttpUtil calls isCurrNetwork to gate
 * requests and getSysModel to fill a request parameter.
 */
package net.elrivo.butterfly.shop.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.Constants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;

public class CommonUtil {
    /**
     * Accepts names that start with prefix, since indexOf returning 0 means a match at the first
     * character, so "p" accepts "p1.png" but not "ap.png"; an empty prefix accepts every name and
     * a null one throws.
     */
    static class PrefixFilenameFilter implements FilenameFilter {
        private String prefix = null;

        public PrefixFilenameFilter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean accept(File dir, String filename) {
            return filename.indexOf(this.prefix) == 0;
        }
    }

    /**
     * Orders files with File.compareTo, a lexicographic comparison of pathnames, so within one
     * folder "p10.png" sorts before "p2.png".
     */
    static class FilenameComparator implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            return file1.compareTo(file2);
        }
    }

    /**
     * Android Application 종료
     * ps : 현재 앱이어야함.
     */
    @Deprecated
    static public void appDestroy(BaseActivity baseAct) {
        // Any exception is logged and swallowed, so the caller cannot tell whether the package was
        // stopped.
        try {
            //액티비티 매니저를 가져옵니다.
            ActivityManager actMan = (ActivityManager) baseAct.getSystemService(Context.ACTIVITY_SERVICE);
            //현재 application Package 명으로 application을 종료합니다.
            actMan.restartPackage(baseAct.getPackageName());
        } catch (Exception e) {
            PrtLog.e("", e);
        }
    }

    /**
     * 3G 망 연결 여부를 조사
     */
    static public boolean isCurrMobileNetwork(BaseActivity baseAct) {
        ConnectivityManager conMan = (ConnectivityManager) baseAct.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        
        // getNetworkInfo can return null when the device has no network of this type, so null
        // counts as not connected; otherwise the network must be both available and connected.
        return mobile != null && mobile.isAvailable() && mobile.isConnected();
    }
    

    /**
     * WIFI 망 연결 여부를 조사
     */
    static public boolean isCurrWifiNetwork(BaseActivity baseAct) {
        ConnectivityManager conMan = (ConnectivityManager) baseAct.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        
        return wifi != null && wifi.isAvailable() && wifi.isConnected();
    }
    
    /**
     * 접속 가능한 네트웍이 있는지 체크
     */
    static public boolean isCurrNetwork(BaseActivity baseAct) {
        // Mobile is checked first and Wi-Fi only when mobile is not up; either one being connected
        // gives true.
        if (isCurrMobileNetwork(baseAct) || isCurrWifiNetwork(baseAct)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 클립보드에 텍스트 설정
     */
    static public void setClipboard(BaseActivity baseAct, String copyText) {
        // Uses the text-only android.text.ClipboardManager; the new text replaces whatever the
        // clipboard held.
        ClipboardManager clipboard = (ClipboardManager) baseAct.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(copyText);
    }
    /**
     * 파일 경로 이름으로부터 Drawable을 생성한다.
     * @param path 파일경로이름
     * @return Drawable 객체
     */
    static public Drawable getDrawableFromPath(String path) {
        return Drawable.createFromPath(path);
    }

    /**
     * 프리뷰 파일명 패턴으로 한 프리뷰 1개 경로를 반환
     * @param themePackageCode 테마패키지코드
     * @param previewName 프리뷰명
     * @return Drawble 객체
     */
    static public Drawable getPreviewDrawable(String themePackageCode, String previewName) {
        // Extensions are tried in this order, so when both name.png and name.jpg exist the PNG is
        // returned.
        String[] previewExArr = { "png", "jpg" };

        try {
            // Keeps everything before the first ".thm": "blue.thm" gives "blue". A code without
            // ".thm" makes indexOf return -1 and substring throw, and a null code fails too; the
            // catch below then leads to a null result.
            String themeFileName = themePackageCode.substring(0, themePackageCode.indexOf(".thm"));

            for (String previewEx : previewExArr) {
                //프리뷰경로: Externalstorage\ThemeLauncher\previews\테마파일명\프리뷰명.png
                File previewFile = new File(Environment.getExternalStorageDirectory() + "/themelauncher/previews/"
                    + themeFileName, previewName + "." + previewEx);
                if (previewFile.exists()) {
                    return getDrawableFromPath(previewFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            PrtLog.e("", e);
        }

        return null;

    }
    /**
     * bitmapDrawableRecycle
     */
    static public void bitmapDrawableRecycle(Drawable drawable) {
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                // Recycling releases the pixels, so the drawable must not be drawn again
                // afterwards.
                bitmap.recycle(); //bitmap recycle
            }
        }
    }
    /**
     * <pre>
     * 사용 가능 단말인지 확인한다.
     * 현재는 모든 단말에서 true를 반환한다.
     * </pre>
     * @param ctx 현재 컨텍스트
     * @return 가능 여부
     */
    public static boolean isCheckDevice(Context ctx) {
        return true;
    }

    /**
     * 테스트폰 이면 true 리턴
     */
    private static boolean isTestDevice(Context ctx) {
        // True only for a regular file named .testdevice, not a directory, under themelauncher on
        // external storage.
        File testFile = new File(Environment.getExternalStorageDirectory(), "themelauncher/.testdevice");
        return testFile.isFile();
    }

    /**
     * HttpUtil sends this value as the sysModel request parameter.
     */
    static public String getSysModel() {
        return Build.MODEL;
    }

    /**
     * <pre>
     * prefix 조건으로, 특정 PreviewPrefix 지닌 Drawable구하기
     * Externalstorage\ThemeLauncher\previews\테마파일명\
     * prefix로 시작하는 모든파일
     * </pre>
     */
    static public List<Drawable> getPreviewDrawableList(String themePackageCode, String previewPrefix) {
        List<Drawable> retList = new ArrayList<Drawable>();
        try {
            // Same folder derivation as getPreviewDrawable; a code without ".thm" throws here and
            // the empty list is returned.
            String themeFileName = themePackageCode.substring(0, themePackageCode.indexOf(".thm"));

            //프리뷰경로: Externalstorage\ThemeLauncher\previews\테마파일명\프리뷰명.png
            File dirPreviewFile = new File(Environment.getExternalStorageDirectory()
                , "/themelauncher/previews/" + themeFileName);

            // listFiles returns null when the folder does not exist or cannot be read, which the
            // check below turns into an empty result.
            File[] previewFilelist = dirPreviewFile.listFiles(new PrefixFilenameFilter(previewPrefix));

            if (previewFilelist != null) {
                //이름순을 정렬
                Arrays.sort(previewFilelist, new FilenameComparator());

                // Drawables are added in sorted order, so index 0 holds the first matching name;
                // an exception partway returns the drawables added so far.
                for (File previewFile : previewFilelist) {
                    retList.add(getDrawableFromPath(previewFile.getAbsolutePath()));
                }
            }
        } catch (Exception e) {
            PrtLog.e("", e);
        }
        
        return retList;
    }

    /**
     * 설치여부를 반환한다.
     * 
     * @param baseAct 현재 액티비티
     * @param packageName 체크할 패키지명
     * @return 설치되었는지 여부
     */
    static public boolean isInstalled(BaseActivity baseAct, String packageName) {
        boolean retIns = false;
        // The list includes packages flagged as uninstalled but whose data was kept.
        List<PackageInfo> packinfos = baseAct.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        if (packageName == null || packageName == "") {
            return retIns;
        }
        
        // Linear scan that stops at the first exact, case-sensitive package name match.
        for (int j = 0, jend = packinfos.size(); j < jend; j++) {
            PackageInfo pi = packinfos.get(j);
            if (packageName.equals(pi.packageName)) {
                retIns = true;
                break;
            }
        }
        
        return retIns;
    }

    /**
     * <pre>
     * Market 여부에 따른 앱 오픈
     * </pre>
     * @param baseAct 현재 액티비티
     * @param marketType 현재 마켓 종류
     * @param appLinkInfo 앱 다운 받을 수 있는url
     */
    public static void gotoMarket(BaseActivity baseAct, String marketType, String appLinkInfo) {
        // Only these market types do anything; any other value, including null, returns without
        // launching or showing a message.
        if (Constants.MARKET_TYPE_TSTORE.equals(marketType) || Constants.MARKET_TYPE_ANDROID.equals(marketType)
            || Constants.MARKET_TYPE_OLLEH.equals(marketType) || Constants.MARKET_TYPE_OZSTORE.equals(marketType)
            || Constants.MARKET_TYPE_SAMSUNGAPPS.equals(marketType)
            || Constants.MARKET_TYPE_SAMSUNGAPPS_SG.equals(marketType)
            || Constants.MARKET_TYPE_SAMSUNGAPPS_SN.equals(marketType)) {

            Intent intent = new Intent();

            if (Constants.MARKET_TYPE_TSTORE.equals(marketType)) { // TSTORE
                String packageName = Constants.TSTORE_PACKAGE_NAME;
                String className = Constants.TSTORE_CLASS_NAME;
                // The target class is the package name and the class constant joined by a dot,
                // while the requester extra carries the bare class constant.
                String runClsURI = packageName + "." + className;

                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClassName(packageName, runClsURI);
                intent.setAction("COLLAB_ACTION");
                // The link travels as bytes in the platform default charset, not as a string.
                intent.putExtra("com.skt.skaf.COL.URI", appLinkInfo.getBytes());
                intent.putExtra("com.skt.skaf.COL.REQUESTER", className);

            } else if (Constants.MARKET_TYPE_ANDROID.equals(marketType)) { // ANDROID
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appLinkInfo));
            } else if (Constants.MARKET_TYPE_OLLEH.equals(marketType)) { // OLLEH
                intent.setAction(Intent.ACTION_VIEW);
                intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
                // Each key=value piece becomes a string extra: "pid=123&cid=9" gives pid="123" and
                // cid="9". Pieces that do not split into exactly two parts are skipped, such as
                // "flag" or "a=b=c", and so is "k=", because split drops the trailing empty
                // string.
                String[] ollehMarketVal = appLinkInfo.split("&");
                if (ollehMarketVal != null) {
                    for (int i = 0; i < ollehMarketVal.length; i++) {
                        String[] ollehMarketKeyValue = ollehMarketVal[i].split("="); //키값, 밸류를 분리하기 위해

                        if (ollehMarketKeyValue.length == 2) {
                            intent.putExtra(ollehMarketKeyValue[0], ollehMarketKeyValue[1]);
                        }
                    }
                }
            } else if (Constants.MARKET_TYPE_OZSTORE.equals(marketType)) { // OZ_STORE
                intent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("payload", appLinkInfo);
            } else if (Constants.MARKET_TYPE_SAMSUNGAPPS.equals(marketType) //SamsungMarket
                || Constants.MARKET_TYPE_SAMSUNGAPPS_SG.equals(marketType)
                || Constants.MARKET_TYPE_SAMSUNGAPPS_SN.equals(marketType)) {
                // No action is set in this branch, only the link URI and the CLEAR_TOP and
                // NEW_TASK flags.
                intent.setData(Uri.parse(appLinkInfo));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Only startActivity is guarded; exceptions thrown while building the intent above
            // reach the caller.
            try {
                baseAct.startActivity(intent);
            } catch (Exception e) {
                //어떠한 사유로 마켓이 열리지 않는다면,
                if (Constants.MARKET_TYPE_OZSTORE.equals(marketType) == true) {
                    //오즈스토어이면
                    try {
                        intent = new Intent("ozstore.external.linked"); //ozStore() on detail
                        intent.setData(Uri.parse("ozstore://STORE/" + appLinkInfo + "/3"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        baseAct.startActivity(intent);
                    } catch (Exception ex) {
                        // Both launch attempts failed, so the user sees the shared market error
                        // toast.
                        PrtToast.makeText(baseAct, baseAct.getResources().getString(R.string.goto_market_error));
                    }
                } else {
                    PrtToast.makeText(baseAct, baseAct.getResources().getString(R.string.goto_market_error));
                }

            }
        }
    }

}
