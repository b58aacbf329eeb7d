/*
 * Immutable unlock result, Serializable so it can be passed between screens. Every field is a
 * String as received.
 */
package com.welteza.qihuan.model;

import java.io.Serializable;

/**
 * Result of an unlock: the bike id and its lock. useBluetooth "1" means the ride ends through
 * the Bluetooth lock.
 */
public class ModelUnlock implements Serializable {
    private String id;
    private String lockPassword;
    /**
     * Compared as a string, "1", unlike the int flag in ModelBillingOrder.
     */
    private String useBluetooth;
    private String bluetoothMac;
    /**
     * Kept as sent; no getter exposes the bluetoothMac field above it.
     */
    private String protocol;
    private String lockNumber;

    public ModelUnlock(String id, String lockPassword, String useBluetooth, String bluetoothMac, String protocol, String lockNumber) {
        this.id = id;
        this.lockPassword = lockPassword;
        this.useBluetooth = useBluetooth;
        this.bluetoothMac = bluetoothMac;
        this.protocol = protocol;
        this.lockNumber = lockNumber;
    }

    public String getId() {
        return id;
    }

    public String getLockPassword() {
        return lockPassword;
    }

    public String getUseBluetooth() {
        return useBluetooth;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getLockNumber() {
        return lockNumber;
    }
}
