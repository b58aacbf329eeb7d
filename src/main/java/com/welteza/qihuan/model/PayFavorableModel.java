package com.welteza.qihuan.model;

import java.io.Serializable;

/**
 * One recharge plan: money paid and money presented. flag marks the chosen plan, position is
 * the row index; both are set by the screen, not the server.
 */
public class PayFavorableModel implements Serializable {
    private String id;
    private String money;
    private String presented;
    private boolean flag;
    private int position;

    public PayFavorableModel(String id, String money, String presented) {
        this.id = id;
        this.money = money;
        this.presented = presented;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getPresented() {
        return presented;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
