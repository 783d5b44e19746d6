/*
 * Fills a ThemeDetailDomain from theme detail XML as a SAX handler. The title, theme_id, tag and
 * descript elements are stored as trimmed strings. Each workspace_img_path and menu_img_path
 * element is appended to its own list, which is then set on the domain. The default constructor
 * uses its own domain, and the caller reads it with getShopDetailDomain. The other constructor
 * fills the caller's domain and posts it to the given handler at endDocument.
 */
package net.elrivo.butterfly.shop.themeshopdetail;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.domain.ThemeDetailDomain;
import net.elrivo.butterfly.shop.common.util.StringUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Shop Detail的SaxHandler
 */
public class ShopDetailInfoXmlSaxHandler extends DefaultHandler
{

    /**
     * StringBuilder
     */
    private StringBuilder stringBuilder;

    /**
     * ThemeDetailDomain
     */
    private ThemeDetailDomain domain;

    /**
     * Handler
     */
    private Handler sendComplete;

    /**
     * 情境預覽圖片
     */
    private ArrayList<String> workSpaceImgList;

    /**
     * menu預覽圖片
     */
    private ArrayList<String> menuImgList;

    /**
     * 建構子
     */
    public ShopDetailInfoXmlSaxHandler()
    {
        // No handler is stored, so endDocument sends nothing and the result is read through
        // getShopDetailDomain.
        super();
        workSpaceImgList = new ArrayList<String>();
        menuImgList = new ArrayList<String>();
        domain = new ThemeDetailDomain();
    }

    /**
     * 建構子
     */
    public ShopDetailInfoXmlSaxHandler(ThemeDetailDomain domain, Handler sendComplete)
    {
        // The caller's domain is filled in place; if sendComplete is null, no completion message
        // is sent.
        super();
        workSpaceImgList = new ArrayList<String>();
        menuImgList = new ArrayList<String>();
        this.domain = domain;
        this.sendComplete = sendComplete;
    }

    /**
     * @return ThemeDetailDomain
     */
    public ThemeDetailDomain getShopDetailDomain()
    {
        return this.domain;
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
        // Nothing happens at start tags; every field is a leaf element and is handled at its end
        // tag.
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        super.endElement(uri, localName, name);
        // Names are compared ignoring case, so TITLE or Title also set the title.
        if (localName.equalsIgnoreCase("title"))
        {
            domain.setTitle(StringUtil.getNullToSpace(stringBuilder).trim());
        }
        else if (localName.equalsIgnoreCase("theme_id"))
        {
            domain.setThemeId(StringUtil.getNullToSpace(stringBuilder).trim());
        }
        else if (localName.equalsIgnoreCase("tag"))
        {
            domain.setTag(StringUtil.getNullToSpace(stringBuilder).trim());
        }
        else if (localName.equalsIgnoreCase("descript"))
        {
            domain.setDescript(StringUtil.getNullToSpace(stringBuilder).trim());
        }
        else if (localName.equalsIgnoreCase("workspace_img_path"))
        {
            // Each occurrence adds one path, and the same list object is set on the domain again,
            // so after three workspace_img_path elements the domain holds one list of three paths.
            // The lists are created in the constructor, so a second parse with the same handler
            // keeps adding to them.
            workSpaceImgList.add(StringUtil.getNullToSpace(stringBuilder).trim());
            domain.setImageWorkSpanceList(workSpaceImgList);
        }
        else if (localName.equalsIgnoreCase("menu_img_path"))
        {
            menuImgList.add(StringUtil.getNullToSpace(stringBuilder).trim());
            // menu_img_path works the same way, with its own list.
            domain.setImgMenuList(menuImgList);
        }
        // Clearing after every end tag limits each value to the text since the previous end tag.
        stringBuilder.setLength(0);
    }

    @Override
    public void endDocument() throws SAXException
    {
        super.endDocument();
        // The completion message, with the domain in obj, is sent only when a handler was given.
        // It goes out after every field is parsed.
        if (sendComplete != null)
        {
            // arg1 tells the receiver that the detail data is complete.
            Message msg = Message.obtain();
            msg.arg1 = MessageConstants.SHOPDETAIL_XML_DATA_LOADING_COMPLETE;
            msg.obj = domain;
            sendComplete.sendMessage(msg);
        }

    }
}
