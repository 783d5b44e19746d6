/*
 * Holds the detail of one theme: text fields, two lists of image strings and two lists of
 * Drawables. The setters keep the list references they are given and the getters return those same
 * references, so a caller that changes a list after setting it also changes what this object
 * returns. Nothing links a Drawable list to its string list; their sizes and orders match only if
 * whoever fills them keeps them matched.
 */
package net.elrivo.butterfly.shop.common.domain;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * 테마 상세 화면의 정보와 미리보기 이미지.
 */
public class ThemeDetailDomain {

    private String title;

    private String themeId;

    private String tag;

    private String descript;

    /**
     * Each list field stays null until its setter is called, so readers must handle null as well
     * as an empty list.
     */
    private ArrayList<String> imageWorkSpanceList;

    private ArrayList<String> imgMenuList;

    /**
     * Loaded images kept apart from the strings above; this list is not filled when
     * imageWorkSpanceList is set.
     */
    private ArrayList<Drawable> workspaceDrawableList;

    private ArrayList<Drawable> menuDrawableList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public ArrayList<String> getImageWorkSpanceList() {
        return imageWorkSpanceList;
    }

    public void setImageWorkSpanceList(ArrayList<String> imageWorkSpanceList) {
        this.imageWorkSpanceList = imageWorkSpanceList;
    }

    public ArrayList<String> getImgMenuList() {
        return imgMenuList;
    }

    public void setImgMenuList(ArrayList<String> imgMenuList) {
        this.imgMenuList = imgMenuList;
    }

    public ArrayList<Drawable> getWorkspaceDrawableList() {
        return workspaceDrawableList;
    }

    public void setWorkspaceDrawableList(ArrayList<Drawable> workspaceDrawableList) {
        this.workspaceDrawableList = workspaceDrawableList;
    }

    public ArrayList<Drawable> getMenuDrawableList() {
        return menuDrawableList;
    }

    public void setMenuDrawableList(ArrayList<Drawable> menuDrawableList) {
        this.menuDrawableList = menuDrawableList;
    }
}
