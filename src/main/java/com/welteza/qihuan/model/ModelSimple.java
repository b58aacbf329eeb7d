package com.welteza.qihuan.model;

import java.io.Serializable;

/**
 * A simple list row: an id and a text, with the row's position, its parent's position (user manual
 * answers) and a selected / unfolded flag. content holds a user manual answer.
 */
public class ModelSimple implements Serializable {
    private String id;
    private String text;
    private String content;
    private int position;
    private int fPosition;
    private boolean flag;

    public ModelSimple(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setfPosition(int fPosition) {
        this.fPosition = fPosition;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
