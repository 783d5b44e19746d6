/*
 * Is itself the list of one page's items, as an ArrayList, together with the page number, page
 * size and server total. All three counters start at 0 until set. Nothing checks them against
 * size(), so the last page can hold fewer items than pageSize.
 */
package net.elrivo.butterfly.shop.common.domain;

import java.util.ArrayList;

/**
 * 한 페이지의 목록과 페이지 정보. totalSize is the server's count over all pages.
 */
public class PageListDomain<T> extends ArrayList<T> {

    /**
     * ArrayList is Serializable, so this fixes the stream id of the subclass.
     */
    private static final long serialVersionUID = 1L;

    private int pageNo = 0;

    private int pageSize = 0;

    private int totalSize = 0;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
