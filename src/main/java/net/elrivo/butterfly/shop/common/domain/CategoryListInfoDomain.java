/*
 * Holds one category row: an id, two titles, two image paths and the two Drawables for those
 * images. It is a plain mutable bean with no logic. Paths and Drawables are stored side by side,
 * so a row can carry both where an image comes from and the image itself. Nothing here keeps a
 * Drawable in step with its path.
 */
package net.elrivo.butterfly.shop.common.domain;

import android.graphics.drawable.Drawable;

/**
 * 카테고리 목록의 한 항목.
 */
public class CategoryListInfoDomain {

    /**
     * Starts at -1, so an item whose id was never set can be told apart from a real id.
     */
    private int categoryId = -1;

    private String categoryTitle;

    /**
     * A second title stored separately from categoryTitle; neither one is derived from the other
     * here.
     */
    private String categoryDisplayTitle;

    private String categoryImgPath;

    private String themeImgPath;

    /**
     * Null until its setter is called; setting categoryImgPath does not load or clear it.
     */
    private Drawable categoryImgDrawable;

    private Drawable themeImgDrawable;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getCategoryDisplayTitle() {
        return categoryDisplayTitle;
    }

    public void setCategoryDisplayTitle(String categoryDisplayTitle) {
        this.categoryDisplayTitle = categoryDisplayTitle;
    }

    public String getCategoryImgPath() {
        return categoryImgPath;
    }

    public void setCategoryImgPath(String categoryImgPath) {
        this.categoryImgPath = categoryImgPath;
    }

    public String getThemeImgPath() {
        return themeImgPath;
    }

    public void setThemeImgPath(String themeImgPath) {
        this.themeImgPath = themeImgPath;
    }

    public Drawable getCategoryImgDrawable() {
        return categoryImgDrawable;
    }

    public void setCategoryImgDrawable(Drawable categoryImgDrawable) {
        this.categoryImgDrawable = categoryImgDrawable;
    }

    public Drawable getThemeImgDrawable() {
        return themeImgDrawable;
    }

    public void setThemeImgDrawable(Drawable themeImgDrawable) {
        this.themeImgDrawable = themeImgDrawable;
    }
}
