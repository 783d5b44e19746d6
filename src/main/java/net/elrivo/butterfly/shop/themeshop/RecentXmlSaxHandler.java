/*
 * Builds a paged list of theme entries from XML as a SAX handler. The page_no, page_size and
 * total_size elements set the paging fields on the list. A theme_info start opens a new entry, its
 * child elements fill that entry, and the theme_info end appends it. Text is gathered in one
 * buffer by characters and cleared at every end tag, so each end tag sees only the text since the
 * previous end tag. The caller parses first, then reads getThemeListInfoList.
 */
package net.elrivo.butterfly.shop.themeshop;

import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.util.StringUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RecentXmlSaxHandler extends DefaultHandler
{
    /**
     * string Builder
     */
    private StringBuilder stringBuilder;

    /**
     * ThemeListInfoDomain
     */
    private ThemeListInfoDomain themeListInfoDomain;

    /**
     * PageListDomain<ThemeListInfoDomain>
     */
    private PageListDomain<ThemeListInfoDomain> themeListInfoList;

    /**
     * @return themeListInfoList
     */
    public PageListDomain<ThemeListInfoDomain> getThemeListInfoList()
    {
        // Returns the list built by the last parse, or null if no document has started yet.
        return themeListInfoList;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        // The buffer and the list are both recreated at each document start, so a second parse
        // with the same handler yields a new list rather than appending to the old one.
        stringBuilder = new StringBuilder();
        themeListInfoList = new PageListDomain<ThemeListInfoDomain>();

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);
        // One text node can arrive in several characters calls, so chunks are appended rather than
        // assigned.
        stringBuilder.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);

        // Element names are compared ignoring case, so THEME_INFO or Theme_Info also open an
        // entry.
        if (localName.equalsIgnoreCase("theme_info"))
        {
            themeListInfoDomain = new ThemeListInfoDomain();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        super.endElement(uri, localName, name);

        // The paging elements are tested before the entry check, so they are read whether or not a
        // theme_info element is open.
        if (localName.equalsIgnoreCase("page_no"))
        {
            // The three paging values and item_id go through StringUtil.getNullToZero; every other
            // field goes through getNullToSpace and is trimmed.
            themeListInfoList.setPageNo(StringUtil.getNullToZero(stringBuilder));
        }
        else if (localName.equalsIgnoreCase("page_size"))
        {
            themeListInfoList.setPageSize(StringUtil.getNullToZero(stringBuilder));
        }
        else if (localName.equalsIgnoreCase("total_size"))
        {
            themeListInfoList.setTotalSize(StringUtil.getNullToZero(stringBuilder));
        }
        else
        {
            // themeListInfoDomain stays null until the first theme_info start, so item fields seen
            // before any entry are dropped.
            if (themeListInfoDomain != null)
            {
                if (localName.equalsIgnoreCase("item_id"))
                {
                    themeListInfoDomain.setItemId(StringUtil.getNullToZero(stringBuilder));
                }
                else if (localName.equalsIgnoreCase("theme_id"))
                {
                    // The buffer holds everything since the previous end tag, including the
                    // whitespace before this start tag; for "</item_id>\n
                    // <theme_id>abc</theme_id>" it holds "\n  abc", and trim turns it into "abc".
                    themeListInfoDomain.setThemeId(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("item_type"))
                {
                    themeListInfoDomain.setItemType(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("theme_title"))
                {
                    themeListInfoDomain.setThemeTitle(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("brand_img_path"))
                {
                    themeListInfoDomain.setBrandImgPath(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("theme_img_path"))
                {
                    themeListInfoDomain.setThemeImgPath(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("theme_new_yn"))
                {
                    themeListInfoDomain.setThemeNewYn(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("theme_url"))
                {
                    themeListInfoDomain.setThemeUrl(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("theme_package_yn"))
                {
                    themeListInfoDomain.setThemePackageTypeYn(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("theme_free_yn"))
                {
                    themeListInfoDomain.setThemeFreeTypeYn(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("theme_liveback_yn"))
                {
                    themeListInfoDomain.setThemeHaveLiveBackYn(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("theme_widget_yn"))
                {
                    themeListInfoDomain.setThemeHaveWidgetYn(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("package_code"))
                {
                    themeListInfoDomain.setPackageCode(StringUtil
                            .getNullToSpace(stringBuilder).trim());
                }
                else if (localName.equalsIgnoreCase("theme_info"))
                {
                    // The entry is appended only at its end tag, after all of its child fields
                    // have been set.
                    themeListInfoList.add(themeListInfoDomain);
                }

            }
        }
        // The buffer is cleared after every end tag, matched or not, which keeps each value
        // limited to the text since the last end tag.
        stringBuilder.setLength(0);
    }
}
