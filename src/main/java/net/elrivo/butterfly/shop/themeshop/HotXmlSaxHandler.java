/*
 * Turns a paged theme-list XML document into a PageListDomain of ThemeListInfoDomain records while
 * a SAX parser walks it. startDocument creates a fresh text buffer and result list. characters
 * appends text into the buffer, and startElement opens a new record at each theme_info tag.
 * endElement routes the buffered text to the page fields or to the open record, then empties the
 * buffer. The list exists only after parsing has begun, so getThemeListInfoList is meant to be
 * read after parse returns.
 */
package net.elrivo.butterfly.shop.themeshop;

import net.elrivo.butterfly.shop.common.domain.PageListDomain;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.util.StringUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HotXmlSaxHandler  extends DefaultHandler 
{	
	/**
	 * Holds the text seen since the last end tag, so each end tag reads the value of the element
	 * it closes.
	 */
	private StringBuilder stringBuilder = null;
	/**
	 * The record being filled, replaced at every theme_info start tag; it is not cleared at the
	 * end tag, and until the first theme_info start it stays null.
	 */
	private ThemeListInfoDomain themeListInfoDomain = null;
	private PageListDomain<ThemeListInfoDomain> themeListInfoList = null;
	
	/**
	 * Returns null if no document has been started, and the same list object the handler is
	 * filling after startDocument.
	 */
	public PageListDomain<ThemeListInfoDomain> getThemeListInfoList()
	{
		return this.themeListInfoList;
	}
	
	@Override
	public void startDocument() throws SAXException {
		
		super.startDocument();

		// Creating both here rather than at construction gives each parsed document an empty
		// buffer and a new list.
		this.stringBuilder = new StringBuilder();
		this.themeListInfoList = new PageListDomain<ThemeListInfoDomain>();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		
		super.characters(ch, start, length);
		
		// A parser may split one text node across several characters calls, so the pieces are
		// joined rather than the last one kept.
		this.stringBuilder.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, qName, attributes);
		
		// Matching ignores case, so THEME_INFO and Theme_Info also open a record.
		if(localName.equalsIgnoreCase("theme_info") == true)
		{
			this.themeListInfoDomain = new ThemeListInfoDomain();
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		
		super.endElement(uri, localName, name);
		
		// The page fields are tested before the record branch, so page_no, page_size and
		// total_size go to the list even when they appear inside a theme_info.
		if (localName.equalsIgnoreCase("page_no") == true)
		{
			this.themeListInfoList.setPageNo(StringUtil.getNullToZero(this.stringBuilder));
		}
		else if (localName.equalsIgnoreCase("page_size") == true)
		{
			this.themeListInfoList.setPageSize(StringUtil.getNullToZero(this.stringBuilder));
		}
		else if (localName.equalsIgnoreCase("total_size") == true)
		{
			this.themeListInfoList.setTotalSize(StringUtil.getNullToZero(this.stringBuilder));
		}
		else if (this.themeListInfoDomain != null)
		{
			if(localName.equalsIgnoreCase("item_id") == true)
			{
				this.themeListInfoDomain.setItemId(StringUtil.getNullToZero(this.stringBuilder));
			}
			else if(localName.equalsIgnoreCase("theme_id") == true)
			{
				// The text fields are trimmed to strip the layout whitespace around a value, so
				// "\n  abc  " becomes "abc".
				this.themeListInfoDomain.setThemeId(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("item_type") == true)
			{
				this.themeListInfoDomain.setItemType(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("theme_title") == true)
			{
				this.themeListInfoDomain.setThemeTitle(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("theme_img_path") == true)
			{
				this.themeListInfoDomain.setThemeImgPath(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("brand_img_path") == true)
			{
				this.themeListInfoDomain.setBrandImgPath(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("theme_new_yn") == true)
			{
				this.themeListInfoDomain.setThemeNewYn(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("theme_url") == true)
			{
				this.themeListInfoDomain.setThemeUrl(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("theme_package_yn") == true)
			{
				this.themeListInfoDomain.setThemePackageTypeYn(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("theme_free_yn") == true)
			{
				this.themeListInfoDomain.setThemeFreeTypeYn(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("theme_liveback_yn") == true)
			{
				this.themeListInfoDomain.setThemeHaveLiveBackYn(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("theme_widget_yn") == true)
			{
				this.themeListInfoDomain.setThemeHaveWidgetYn(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("package_code") == true)
			{
				this.themeListInfoDomain.setPackageCode(StringUtil.getNullToSpace(this.stringBuilder).trim());
			}
			else if(localName.equalsIgnoreCase("theme_info") == true)
			{
				// The record joins the list at its own closing tag, after its child end tags have
				// set its fields; each start tag made a new object, so no entry is added twice.
				this.themeListInfoList.add(this.themeListInfoDomain);
			}
		}
		
		// Clearing at every end tag limits the next element's text to what follows it. For
		// example, in <a>1</a><b>2</b> the b element reads "2", not "12".
		this.stringBuilder.setLength(0);
	}
}
