/*
 * Gathers a theme's details for choosing a market: title, market type and link, price, tag,
 * description and two image strings. Every field is a string set on its own, so a partly filled
 * object is possible and nothing here checks for one.
 */
package net.elrivo.butterfly.shop.common.domain;

/**
 * 테마 상세 정보 (마켓 연결용).
 */
public class ShopDetailDomain {

    private String title;

    private String marketType;

    private String marketUrl;

    private String price;

    private String tag;

    private String descript;

    /**
     * A single string, while ThemeDetailDomain keeps values of the same kind as a list in
     * imageWorkSpanceList.
     */
    private String imageWorkSpance;

    private String imgMenu;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setImageWorkSpance(String imageWorkSpance) {
        this.imageWorkSpance = imageWorkSpance;
    }

    public void setImgMenu(String imgMenu) {
        this.imgMenu = imgMenu;
    }
}
