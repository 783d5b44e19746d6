package net.elrivo.butterfly.shop.common;

/**
 * 화면 사이에서 공유하는 값.
 */
public class SharedMemoryVar {

    /** 리스트 형태의 테마 목록 */
    public static final String THEME_LIST_LISTVIEW_TYPE = "listview";

    /** 갤러리 형태의 테마 목록 */
    public static final String THEME_LIST_GALLERY_TYPE = "gallery";

    /** 현재 테마 목록 형태. 시작 화면이 저장된 값으로 바꾼다. */
    public static String CURRENT_THEME_LIST_TYPE = THEME_LIST_LISTVIEW_TYPE;
}
