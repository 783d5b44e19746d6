/*
 * Defines int codes in numbered blocks, each block sharing its leading digits under one name
 * prefix. Every value in the class is distinct, so codes from different blocks cannot collide.
 */
package net.elrivo.butterfly.shop.common;

public class MessageConstants {

    /**
     * The single-digit codes 1 to 3 form the block named for the main loading screen.
     */
    public static final int MAINLOADING_ACTIVITY_CHANGE_BACKGROUND = 1;
    public static final int MAINLOADING_ACTIVITY_CHANGE_BACKGROUND_COMPLETE = 2;
	public static final int MAINLOADING_ACTIVITY_RESULT_FINISH = 3;
	
	/**
	 * Codes 1001 to 1005 cover the detail view: a thread result, three dialog returns and an apply
	 * result.
	 */
	public static final int DETAILVIEW_THREAD_COMPLETE = 1001;
	public static final int DETAILVIEW_APPLY_DIALOG_RETURN = 1002;
	public static final int DETAILVIEW_DELETE_DIALOG_RETURN = 1003;
	public static final int DETAILVIEW_INFO_DIALOG_RETURN = 1004;
	public static final int DETAILVIEW_APPLY_COMPLETE = 1005;

	public static final int THEMESERVICECONNECTION_START = 1501;
	public static final int THEMESERVICECONNECTION_COMPLETE = 1502;
	
	public static final int PAGEIMAGELOADTHREAD_IMAGE_LOAD_START = 1701;
	public static final int PAGEIMAGELOADTHREAD_IMAGE_LOAD_COMPLETE = 1702;
	
	
	/**
	 * Within each 2000-range theme-shop block, the first code marks data done and the later ones
	 * mark image loading.
	 */
	public static final int THEMESHOP_RECENTTHEME_DATA_COMPLETE = 2001;
	public static final int THEMESHOP_RECENTTHEME_DATA_IMAGELOAD_COMPLETE = 2002;
	public static final int THEMESHOP_RECENT_DATA_FIRST_COMPLETE = 2003;
	public static final int THEMESHOP_RECENT_DATA_COMPLETE = 2004;
	public static final int THEMESHOP_RECENT_IMAGE_COMPLETE = 2005;
	
	
	/**
	 * These blocks follow a pattern: the suffix 01 means the data thread is done, 02 means one
	 * image is done, and 03 means all images are done. The same pattern holds in the 2200, 2400,
	 * 2500, 2600 and 2700 blocks.
	 */
	public static final int THEMESHOP_RECENTTHEME_INDIVIDUAL_DATA_THREAD_COMPLETE = 2101;
	public static final int THEMESHOP_RECENTTHEME_INDIVIDUAL_IMGDATA_THREAD_ONE_COMPLETE = 2102;
	public static final int THEMESHOP_RECENTTHEME_INDIVIDUAL_IMGDATA_THREAD_COMPLETE = 2103;

	public static final int THEMESHOP_RECENTTHEME_LIST_VIEW_DATA_THREAD_COMPLETE = 2201;
	public static final int THEMESHOP_RECENTTHEME_LIST_VIEW_IMGDATA_THREAD_ONE_COMPLETE = 2202;
	public static final int THEMESHOP_RECENTTHEME_LIST_VIEW_IMGDATA_THREAD_COMPLETE = 2203;
	
	public static final int THEMESHOP_HOTTHEME_DATA_COMPLETE = 2301;
	public static final int THEMESHOP_HOTTHEME_DATA_IMAGELOAD_COMPLETE = 2302;
	public static final int THEMESHOP_HOT_DATA_FIRST_COMPLETE = 2303;
	public static final int THEMESHOP_HOT_DATA_COMPLETE = 2304;
	public static final int THEMESHOP_HOT_IMAGE_COMPLETE = 2305;
	
	public static final int THEMESHOP_HOTTHEME_INDIVIDUAL_DATA_THREAD_COMPLETE = 2401;
	public static final int THEMESHOP_HOTTHEME_INDIVIDUAL_IMGDATA_THREAD_ONE_COMPLETE = 2402;
	public static final int THEMESHOP_HOTTHEME_INDIVIDUAL_IMGDATA_THREAD_COMPLETE = 2403;

	public static final int THEMESHOP_HOTTHEME_LIST_VIEW_DATA_THREAD_COMPLETE = 2501;
	public static final int THEMESHOP_HOTTHEME_LIST_VIEW_IMGDATA_THREAD_ONE_COMPLETE = 2502;
	public static final int THEMESHOP_HOTTHEME_LIST_VIEW_IMGDATA_THREAD_COMPLETE = 2503;
	
	public static final int CATEGORY_DATA_THREAD_COMPLETE = 2601;
	public static final int CATEGORY_IMGDATA_THREAD_ONE_COMPLETE = 2602;
	public static final int CATEGORY_IMGDATA_THREAD_COMPLETE = 2603;
	
	public static final int CATEGORYTHEME_DATA_THREAD_COMPLETE = 2701;
	public static final int CATEGORYTHEME_IMGDATA_THREAD_ONE_COMPLETE = 2702;
	public static final int CATEGORYTHEME_IMGDATA_THREAD_COMPLETE = 2703;
	
	/**
	 * The shop detail block pairs one code for the XML data with one for its images.
	 */
	public static final int SHOPDETAIL_XML_DATA_LOADING_COMPLETE = 2801;
	public static final int SHOPDETAIL_XML_IMAGE_LOADING_COMPLETE = 2802;
	
	/**
	 * The only negative value in the class, set apart from the positive block numbering.
	 */
	public static final int COMMON_NOTWORK_NOT_AVAILABLE = -1;
	public static final int COMMON_OUT_OF_MEMORY = 3001;
	
	/**
	 * 3001, 4001 and 5001 open their own thousands blocks, for out-of-memory, option menu
	 * selection and market list loading.
	 */
	public static final int OPTION_MENU_SELECT = 4001;
	
	public static final int MARKET_LIST_LOADING_COMPLETE = 5001;
	public static final int MARKET_SELECT_ICON_LOADING_COMPLETE = 5002;
	
}
