/*
 * id, name and icon stay fixed. selectStatus and position have setters, so the screen can move the
 * selection and renumber rows.
 */
package com.welteza.qihuan.model;

/**
 * One pay type row of the pay dialogs: id (0 WeChat, 1 Alipay), name, icon and selection.
 */
public class ModelPayType {
    private String id;
    private String payType;
    private String imageUrl;
    private boolean selectStatus;
    private int position;

    public ModelPayType(String id, String payType, String imageUrl, boolean selectStatus, int position) {
        this.id = id;
        this.payType = payType;
        this.imageUrl = imageUrl;
        this.selectStatus = selectStatus;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public String getPayType() {
        return payType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSelectStatus() {
        return selectStatus;
    }

    /**
     * Nothing here clears the other rows; keeping a single selection is up to the code that calls
     * it.
     */
    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }

    public int getPosition() {
        return position;
    }

    /**
     * position is the row index, changed when the list order changes.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
