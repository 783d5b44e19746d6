/*
 * Turns market elements in XML into MarketDomain objects as a SAX handler. A market start creates
 * a domain, the end tag of each child element sets one trimmed string field on it, and the market
 * end tag appends it to the list. Text is gathered in a buffer that is cleared at every end tag.
 * The list is created in the constructor and not at document start, so a handler used for two
 * parses puts both results in one list; MarketListThread creates a new handler for each run.
 */
package net.elrivo.butterfly.shop.themeshopdetail;

import java.util.ArrayList;

import net.elrivo.butterfly.shop.common.domain.MarketDomain;
import net.elrivo.butterfly.shop.common.util.StringUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 市場列表 SaxHandler
 */
class MarketListXmlSaxHandler extends DefaultHandler
{

    /**
     * StringBuilder
     */
    private StringBuilder stringBuilder;

    /**
     * MarketDomain
     */
    private MarketDomain domain;

    /**
     * ArrayList<MarketDomain>
     */
    private ArrayList<MarketDomain> marketList;

    /**
     * 構造體
     */
    public MarketListXmlSaxHandler()
    {
        // The list exists from construction on, so getMarketListDomain returns an empty list,
        // never null, when the document has no market elements.
        marketList = new ArrayList<MarketDomain>();
    }

    /**
     * @return ArrayList<MarketDomain>
     */
    public ArrayList<MarketDomain> getMarketListDomain()
    {
        return marketList;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        // The buffer is created at document start, so each parse begins with an empty buffer.
        stringBuilder = new StringBuilder();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);
        stringBuilder.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equalsIgnoreCase("market"))
        {
            // Each market start replaces domain with a new object, so entries already in the list
            // are not overwritten by later fields.
            domain = new MarketDomain();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        super.endElement(uri, localName, name);

        // Child fields are written to the current domain, which is null until the first market
        // start, so these elements are expected only inside a market element.
        if (localName.equalsIgnoreCase("market_type"))
        {
            domain.setMarketType(StringUtil.getNullToSpace(stringBuilder).trim());
        }
        else if (localName.equalsIgnoreCase("market_name"))
        {
            domain.setMarketName(StringUtil.getNullToSpace(stringBuilder).trim());
        }
        else if (localName.equalsIgnoreCase("market_url"))
        {
            domain.setMarketUrl(StringUtil.getNullToSpace(stringBuilder).trim());
        }
        else if (localName.equalsIgnoreCase("price"))
        {
            domain.setPrice(StringUtil.getNullToSpace(stringBuilder).trim());
        }
        else if (localName.equalsIgnoreCase("market_package"))
        {
            domain.setMarketPackage(StringUtil.getNullToSpace(stringBuilder).trim());
        }
        else if (localName.equalsIgnoreCase("market_icon_path"))
        {
            domain.setMarketIconPath(StringUtil.getNullToSpace(stringBuilder).trim());
        }
        else if (localName.equalsIgnoreCase("market"))
        {
            // The domain is appended at its end tag, after its child fields have been set.
            marketList.add(domain);
        }
        // Clearing after every end tag limits each value to the text since the previous end tag;
        // trim removes the whitespace left over from the indentation.
        stringBuilder.setLength(0);
    }

    /**
     * No work is left at the end of the document; the list is complete once the last market
     * element closes.
     */
    @Override
    public void endDocument() throws SAXException
    {
    }
}
