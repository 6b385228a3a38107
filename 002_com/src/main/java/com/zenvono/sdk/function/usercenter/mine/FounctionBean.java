package com.zenvono.sdk.function.usercenter.mine;

/**
 * 用户中心功能宫格中的一项：图标资源 id 和标题。
 */
public class FounctionBean {
    private int drawableId;
    private String title;

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
