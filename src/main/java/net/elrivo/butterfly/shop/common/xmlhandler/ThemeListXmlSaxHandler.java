/*
 * Builds one paged list of theme entries from a SAX parse. startDocument creates the text buffer
 * and an empty list, characters collects element text, and endElement routes that text to the
 * list's page counters or to the theme entry being filled, then empties the buffer. A theme_info
 * start tag opens a new entry and its end tag appends it, and getThemeListInfoList returns the
 * finished list.
 */
package net.elrivo.butterfly.shop.common.xmlhandler;

import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.util.StringUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 테마 리스트 xml handler.<br>
 */
public class ThemeListXmlSaxHandler extends DefaultHandler {

    /** 스트링빌더 */
    private StringBuilder stringBuilder = null;

    /** 테마 리스트 정보 도메인 */
    private ThemeListInfoDomain themeListInfoDomain = null;

    /** 테마 리스트 */
    private PageListDomain<ThemeListInfoDomain> themeListInfoList = null;

    /**
     * 테마 리스트를 반환한다.
     * @return 테마 목록 반환.
     */
    public PageListDomain<ThemeListInfoDomain> getThemeListInfoList() {
        // Null until startDocument has run; every new parse replaces it with an empty list.
        return themeListInfoList;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        stringBuilder = new StringBuilder();
        // Both are recreated per parse, so reusing the handler starts from an empty list instead
        // of adding to the previous one.
        themeListInfoList = new PageListDomain<ThemeListInfoDomain>();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX can split text over several calls, so pieces are appended and read together at the
        // end tag.
        stringBuilder.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Starts a new working entry; the previous one was already added to the list at its own
        // theme_info end tag.
        if (localName.equalsIgnoreCase("theme_info")) {
            themeListInfoDomain = new ThemeListInfoDomain();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // Page counters come first, so page_no, page_size and total_size update the list even when
        // they appear inside a theme_info.
        if (localName.equalsIgnoreCase("page_no")) {
            themeListInfoList.setPageNo(StringUtil.getNullToZero(stringBuilder));
        } else if (localName.equalsIgnoreCase("page_size")) {
            themeListInfoList.setPageSize(StringUtil.getNullToZero(stringBuilder));
        } else if (localName.equalsIgnoreCase("total_size")) {
            themeListInfoList.setTotalSize(StringUtil.getNullToZero(stringBuilder));
        } else if (themeListInfoDomain != null) {
            if (localName.equalsIgnoreCase("item_id")) {
                // item_id goes through getNullToZero like the page counters, while theme_id and
                // every other field is kept as trimmed text.
                themeListInfoDomain.setItemId(StringUtil.getNullToZero(stringBuilder));
            } else if (localName.equalsIgnoreCase("theme_id")) {
                themeListInfoDomain.setThemeId(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("item_type")) {
                themeListInfoDomain.setItemType(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("theme_title")) {
                themeListInfoDomain.setThemeTitle(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("theme_img_path")) {
                themeListInfoDomain.setThemeImgPath(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("wide_img_path")) {
                themeListInfoDomain.setThemeWideImgPath(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("theme_new_yn")) {
                // The _yn fields are stored as the raw trimmed text; no conversion to a boolean
                // happens here.
                themeListInfoDomain.setThemeNewYn(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("theme_package_yn")) {
                themeListInfoDomain.setThemePackageTypeYn(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("theme_free_yn")) {
                themeListInfoDomain.setThemeFreeTypeYn(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("theme_liveback_yn")) {
                themeListInfoDomain.setThemeHaveLiveBackYn(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("theme_widget_yn")) {
                themeListInfoDomain.setThemeHaveWidgetYn(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("theme_url")) {
                themeListInfoDomain.setThemeUrl(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("package_code")) {
                themeListInfoDomain.setPackageCode(StringUtil.getNullToSpace(stringBuilder).trim());
            } else if (localName.equalsIgnoreCase("theme_info")) {
                // Added at the closing tag, after all child fields of this entry have been set.
                themeListInfoList.add(themeListInfoDomain);
            }
        }

        // Emptied after every end tag, matched or not, so each value holds only its own text plus
        // any leading whitespace, which the string fields trim away.
        stringBuilder.setLength(0);
    }

}
