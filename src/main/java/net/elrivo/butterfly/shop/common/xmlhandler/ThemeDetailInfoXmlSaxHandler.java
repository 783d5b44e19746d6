/*
 * Fills a single theme detail object from a SAX parse and, when a Handler was supplied, posts a
 * completion message once the document ends. characters collects element text; endElement copies
 * the trimmed text of each recognised tag into the detail object and then empties the buffer. The
 * no-argument constructor creates its own detail object, while the two-argument one writes into
 * the object the caller passes in; getShopDetailDomain returns whichever is in use.
 */
package net.elrivo.butterfly.shop.common.xmlhandler;

import android.os.Handler;
import android.os.Message;

import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.domain.ShopDetailDomain;
import net.elrivo.butterfly.shop.common.util.StringUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 테마 상세 xml handler.<br>
 */
public class ThemeDetailInfoXmlSaxHandler extends DefaultHandler {

    /** 스트링빌더 */
    private StringBuilder stringBuilder = null;

    /** 테마 상세 정보 도메인 */
    private ShopDetailDomain domain = null;

    /** 테마 상세 정보 전송 완료 후 처리할 핸들러 */
    private Handler sendComplete = null;

    /**
     * 생성자.
     */
    public ThemeDetailInfoXmlSaxHandler() {
        // No Handler is kept on this path, so endDocument posts nothing and the result is read
        // through getShopDetailDomain.
        domain = new ShopDetailDomain();
    }

    /**
     * 생성자.
     * @param domain domain 리턴값을 세팅한다.
     * @param sendComplete  전송 완료후 호출할 handler
     */
    public ThemeDetailInfoXmlSaxHandler(ShopDetailDomain domain, Handler sendComplete) {
        // The caller's object is filled in place, so the caller sees the parsed fields without the
        // getter; it must not be null, because every recognised end tag writes into it.
        this.domain = domain;
        this.sendComplete = sendComplete;
    }

    /**
     * Shop Detail Domain 객체를 반환한다.
     * @return Shop Detail Domain 객체.
     */
    public ShopDetailDomain getShopDetailDomain() {
        return domain;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh buffer per parse; characters and endElement rely on this running first.
        stringBuilder = new StringBuilder();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Appended because SAX may deliver one element's text in several pieces.
        stringBuilder.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // No element nesting is tracked, so nothing is done at start tags.
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // Tags are matched by local name ignoring case, wherever they sit in the document; if the
        // same tag appears twice, the later value overwrites the earlier one.
        if (localName.equalsIgnoreCase("title")) {
            domain.setTitle(StringUtil.getNullToSpace(stringBuilder).trim());
        } else if (localName.equalsIgnoreCase("market_type")) {
            domain.setMarketType(StringUtil.getNullToSpace(stringBuilder).trim());
        } else if (localName.equalsIgnoreCase("market_url")) {
            domain.setMarketUrl(StringUtil.getNullToSpace(stringBuilder).trim());
        } else if (localName.equalsIgnoreCase("price")) {
            domain.setPrice(StringUtil.getNullToSpace(stringBuilder).trim());
        } else if (localName.equalsIgnoreCase("tag")) {
            domain.setTag(StringUtil.getNullToSpace(stringBuilder).trim());
        } else if (localName.equalsIgnoreCase("descript")) {
            domain.setDescript(StringUtil.getNullToSpace(stringBuilder).trim());
        } else if (localName.equalsIgnoreCase("workspace_img_path")) {
            domain.setImageWorkSpance(StringUtil.getNullToSpace(stringBuilder).trim());
        } else if (localName.equalsIgnoreCase("menu_img_path")) {
            domain.setImgMenu(StringUtil.getNullToSpace(stringBuilder).trim());
        }

        // Cleared after every end tag so the next element's value starts empty apart from
        // whitespace, which trim removes.
        stringBuilder.setLength(0);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();

        // Only the two-argument constructor sets a Handler, so only that path gets a completion
        // message.
        if (sendComplete != null) {
            // Sent once the parser reaches endDocument. The receiver has to test arg1 to tell this
            // message apart.
            Message msg = Message.obtain();
            // 테마 상세 파싱 완료 메시지
            msg.arg1 = MessageConstants.SHOPDETAIL_XML_DATA_LOADING_COMPLETE;
            // The message goes through the Handler's queue and is handled on that Handler's
            // thread; arg1 is the only field set, so the receiver tells it apart by that value.
            sendComplete.sendMessage(msg);
        }
    }

}
