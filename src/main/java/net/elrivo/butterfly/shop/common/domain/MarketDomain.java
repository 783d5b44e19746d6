/*
 * Carries one market entry as plain strings: type, name, link, price, package and icon path. Each
 * setter stores its argument as given, with no checks, so null or empty values pass on to whatever
 * reads them.
 */
package net.elrivo.butterfly.shop.common.domain;

/**
 * 마켓 목록의 한 항목.
 */
public class MarketDomain {

    private String marketType;

    private String marketName;

    private String marketUrl;

    /**
     * Kept as text, so no number format is applied or checked here.
     */
    private String price;

    private String marketPackage;

    /**
     * Holds a path to the icon, not the loaded image.
     */
    private String marketIconPath;

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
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

    public void setMarketPackage(String marketPackage) {
        this.marketPackage = marketPackage;
    }

    public String getMarketIconPath() {
        return marketIconPath;
    }

    public void setMarketIconPath(String marketIconPath) {
        this.marketIconPath = marketIconPath;
    }
}
