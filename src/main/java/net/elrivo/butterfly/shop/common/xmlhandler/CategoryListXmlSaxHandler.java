/*
 * Builds one paged list of category entries from a SAX parse. startDocument creates the text
 * buffer and an empty list, characters collects element text, and endElement hands the collected
 * text either to the list's page counters or to the entry currently being filled, then empties the
 * buffer. A category_info start tag opens a new entry and its end tag appends that entry to the
 * list, which getCategoryListInfoList returns once parsing is done.
 */
package net.elrivo.butterfly.shop.common.xmlhandler;

import net.elrivo.butterfly.shop.common.domain.CategoryListInfoDomain;
import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.util.StringUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 카테고리 리스트 xml handler.<br>
 */
public class CategoryListXmlSaxHandler extends DefaultHandler {

    /** 스트링빌더 */
    private StringBuilder stringBuilder = null;

    /** 카테고리 정보 도메인 */
    private CategoryListInfoDomain categoryListInfoDomain = null;

    /** 카테고리 리스트 */
    private PageListDomain<CategoryListInfoDomain> categoryListInfoList = null;

    /**
     * 카테고리 리스트를 반환한다.
     * @return 카테고리 목록 반환.
     */
    public PageListDomain<CategoryListInfoDomain> getCategoryListInfoList() {
        // Stays null until a parse has reached startDocument, and each new parse replaces it with
        // a fresh list.
        return categoryListInfoList;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // The buffer exists only after startDocument, so characters and endElement depend on the
        // parser calling startDocument first.
        stringBuilder = new StringBuilder();
        categoryListInfoList = new PageListDomain<CategoryListInfoDomain>();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one element's text over several calls, so text is appended here and read
        // only at the matching end tag.
        stringBuilder.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Each category_info start replaces the working entry; the previous entry was already
        // added to the list when its end tag closed.
        if (localName.equalsIgnoreCase("category_info")) {
            categoryListInfoDomain = new CategoryListInfoDomain();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // Page counters are checked before the entry fields, so page_no, page_size and total_size
        // update the list wherever they appear. Entry fields are only written once a category_info
        // start has created an entry; earlier field tags are skipped.
        if (localName.equalsIgnoreCase("page_no")) {
            categoryListInfoList.setPageNo(StringUtil.getNullToZero(stringBuilder));
        } else if (localName.equalsIgnoreCase("page_size")) {
            categoryListInfoList.setPageSize(StringUtil.getNullToZero(stringBuilder));
        } else if (localName.equalsIgnoreCase("total_size")) {
            categoryListInfoList.setTotalSize(StringUtil.getNullToZero(stringBuilder));
        } else if (categoryListInfoDomain != null) {
            if (localName.equalsIgnoreCase("category_id")) {
                categoryListInfoDomain.setCategoryId(StringUtil.getNullToZero(stringBuilder));
            } else if (localName.equalsIgnoreCase("category_title")) {
                // Trimmed because whitespace between the previous end tag and this element's text
                // also lands in the buffer.
                categoryListInfoDomain.setCategoryTitle(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("category_display_title")) {
                categoryListInfoDomain.setCategoryDisplayTitle(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("category_img_path")) {
                categoryListInfoDomain.setCategoryImgPath(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("theme_img_path")) {
                categoryListInfoDomain.setThemeImgPath(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("category_info")) {
                // The end tag of category_info adds the entry after all its child fields have been
                // set.
                categoryListInfoList.add(categoryListInfoDomain);
            }
        }

        // Emptied after every end tag, matched or not, so a child's text never spills into the
        // next value; e.g. after </category_id> the buffer restarts before the title text arrives.
        stringBuilder.setLength(0);
    }

}
