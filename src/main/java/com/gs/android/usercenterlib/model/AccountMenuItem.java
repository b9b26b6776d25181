/*
 * A mutable holder for one menu cell: the id is fixed at construction, while the icon, the title
 * and the unread dot can be changed in place by whatever renders the grid.
 */
package com.gs.android.usercenterlib.model;

/**
 * One entry of the user centre's menu grid. The id is a {@link MenuType} value.
 */
public class AccountMenuItem {

    private final int id;
    private int iconRes;
    private String title;
    /**
     * Defaults to false, so a new item shows no dot until it is set.
     */
    private boolean readDotVisible;

    public AccountMenuItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isReadDotVisible() {
        return readDotVisible;
    }

    public void setReadDotVisible(boolean readDotVisible) {
        this.readDotVisible = readDotVisible;
    }
}
