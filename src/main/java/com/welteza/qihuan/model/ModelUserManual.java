package com.welteza.qihuan.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * One section of the user manual: its title, its questions (ModelSimple, answer in content), its
 * position in the list and whether it is unfolded.
 */
public class ModelUserManual implements Serializable {
    private String id;
    private String text;
    private int position;
    private boolean unfoldFlag;
    private LinkedList<ModelSimple> mItemList;

    public ModelUserManual(String text, LinkedList<ModelSimple> mItemList) {
        this.text = text;
        this.mItemList = mItemList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isUnfoldFlag() {
        return unfoldFlag;
    }

    public void setUnfoldFlag(boolean unfoldFlag) {
        this.unfoldFlag = unfoldFlag;
    }

    public LinkedList<ModelSimple> getmItemList() {
        return mItemList;
    }
}
