package net.elrivo.butterfly.shop.common.base;

/**
 * 페이지 단위로 목록을 받는 화면의 기본 Activity.<br>
 * CommonListViewOnScrollListener asks for the next page through refreshDataList.
 */
public abstract class BaseListViewActivity extends BaseActivity {

    /**
     * 다음 페이지 데이터를 요청한다.
     */
    public abstract void refreshDataList();
}
