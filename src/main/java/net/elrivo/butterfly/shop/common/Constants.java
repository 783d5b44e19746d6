/*
 * Holds shared keys and codes: the preferences file name and mode, a theme package prefix,
 * intent-extra and preference keys, item and market type codes, and the launch names of one store
 * app.
 */
package net.elrivo.butterfly.shop.common;

public class Constants {
	
	// SharedPreferences
	public static final String COMMON_SHARED_PREFERENCES_NAME = "ELRIVO_Theme_Shop_2.0";
	/**
	 * 0 is the value of Context.MODE_PRIVATE, so the preferences file is private to this app.
	 */
	public static final int COMMON_SHARED_PREFERENCES_MODE = 0;

	// 테마 패키지명 접두어
	public static final String THEME_PACKAGE_NAME_BASE = "net.elrivo.themeinstaller.";


	// 테마 열람 통신 시 확인 다이얼로그
	public static final String MOBILE_CONNECT_CONFIRM = "isConnectConfirm";
	
	public static final String THEME_LIST_TYPE = "themeListType";

	// help site
	public static final String DEST_HELP_SITE = "dest_help_site";

	// theme 상세 링크 타입
	public static final String ITEM_TYPE_THEME = "THEME";
	public static final String ITEM_TYPE_PROMOTION = "PROMOTION";
	public static final String ITEM_TYPE_LINK = "LINK";

	// 마켓 링크 타입
	public static final String MARKET_TYPE_TSTORE = "TSTORE";
	/**
	 * MarketLauncherActivity compares a detail's market type with these values using equals, so
	 * they must match the server text exactly.
	 */
	public static final String MARKET_TYPE_OLLEH = "OLLEH";
	public static final String MARKET_TYPE_ANDROID = "ANDROID";
	public static final String MARKET_TYPE_OZSTORE = "OZSTORE";

	// 티스토어 실행정보
	public static final String TSTORE_PACKAGE_NAME = "com.skt.skaf.A000Z00040";
	/**
	 * Appended to the package name after a dot to form the full class name, and also sent as the
	 * requester extra.
	 */
	public static final String TSTORE_CLASS_NAME = "A000Z00040";
	
	// 삼성앱스
	public static final String MARKET_TYPE_SAMSUNGAPPS = "SAMSUNGAPPS";
	public static final String MARKET_TYPE_SAMSUNGAPPS_SG = "SAMSUNGAPPS_SG";
	public static final String MARKET_TYPE_SAMSUNGAPPS_SN = "SAMSUNGAPPS_SN";
	
}
