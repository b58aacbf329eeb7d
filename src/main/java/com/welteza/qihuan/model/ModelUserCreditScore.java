package com.welteza.qihuan.model;

/**
 * The user's credit score now and before the last change.
 */
public class ModelUserCreditScore {
    private int creditPoint;
    private int lastCreditPoint;

    public ModelUserCreditScore(int creditPoint, int lastCreditPoint) {
        this.creditPoint = creditPoint;
        this.lastCreditPoint = lastCreditPoint;
    }

    public int getCreditPoint() {
        return creditPoint;
    }

    public int getLastCreditPoint() {
        return lastCreditPoint;
    }
}
