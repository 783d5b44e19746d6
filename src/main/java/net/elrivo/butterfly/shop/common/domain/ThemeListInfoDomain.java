/*
 * Describes one entry of a theme list: item id, theme id, item type, title, several image paths,
 * string flags, a link and a package code. It is Serializable so screens can pass it as an intent
 * extra, as HotThemeTest does with clickThemeListInfoDomain. The Drawable is transient, so after
 * that trip the receiver finds it null and must load the image again.
 */
package net.elrivo.butterfly.shop.common.domain;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 테마 목록의 한 항목. It travels in intents; the loaded image stays behind.
 */
public class ThemeListInfoDomain implements Serializable {

    /**
     * Fixes the stream id, so an object written by one build of this class can be read by another
     * whose fields are compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts at -1, so an unset id is not mistaken for 0.
     */
    private int itemId = -1;

    private String themeId;

    /**
     * In the tested screens this type picks the destination of a tap; a PROMOTION entry opens the
     * promotion list.
     */
    private String itemType;

    private String themeTitle;

    private String themeImgPath;

    private String themeWideImgPath;

    private String brandImgPath;

    /**
     * The flag fields are stored as raw strings and are never parsed into booleans here, so
     * callers compare the text themselves.
     */
    private String themeNewYn;

    private String themePackageTypeYn;

    private String themeFreeTypeYn;

    private String themeHaveLiveBackYn;

    private String themeHaveWidgetYn;

    private String themeUrl;

    private String packageCode;

    /**
     * Must be transient: Drawable is not Serializable, so writing this object with a non-null
     * image would otherwise throw NotSerializableException. After deserialization the field is
     * null.
     */
    private transient Drawable themeImgDrawable;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public String getThemeImgPath() {
        return themeImgPath;
    }

    public void setThemeImgPath(String themeImgPath) {
        this.themeImgPath = themeImgPath;
    }

    public String getThemeWideImgPath() {
        return themeWideImgPath;
    }

    public void setThemeWideImgPath(String themeWideImgPath) {
        this.themeWideImgPath = themeWideImgPath;
    }

    public String getBrandImgPath() {
        return brandImgPath;
    }

    public void setBrandImgPath(String brandImgPath) {
        this.brandImgPath = brandImgPath;
    }

    public String getThemeNewYn() {
        return themeNewYn;
    }

    public void setThemeNewYn(String themeNewYn) {
        this.themeNewYn = themeNewYn;
    }

    public String getThemePackageTypeYn() {
        return themePackageTypeYn;
    }

    public void setThemePackageTypeYn(String themePackageTypeYn) {
        this.themePackageTypeYn = themePackageTypeYn;
    }

    public String getThemeFreeTypeYn() {
        return themeFreeTypeYn;
    }

    public void setThemeFreeTypeYn(String themeFreeTypeYn) {
        this.themeFreeTypeYn = themeFreeTypeYn;
    }

    public String getThemeHaveLiveBackYn() {
        return themeHaveLiveBackYn;
    }

    public void setThemeHaveLiveBackYn(String themeHaveLiveBackYn) {
        this.themeHaveLiveBackYn = themeHaveLiveBackYn;
    }

    public String getThemeHaveWidgetYn() {
        return themeHaveWidgetYn;
    }

    public void setThemeHaveWidgetYn(String themeHaveWidgetYn) {
        this.themeHaveWidgetYn = themeHaveWidgetYn;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public Drawable getThemeImgDrawable() {
        return themeImgDrawable;
    }

    /**
     * Sets only the in-memory image, which is dropped whenever the object is serialized.
     */
    public void setThemeImgDrawable(Drawable themeImgDrawable) {
        this.themeImgDrawable = themeImgDrawable;
    }
}
