/*
 * Serializable record of a bike's lock and Bluetooth data (ids, protocol, MAC, two passwords and a
 * start time), all kept as strings that one constructor sets and getters and setters expose. No
 * field is validated or converted.
 */
package com.welteza.qihuan.model;

import java.io.Serializable;

public class ModelBluetoothInfo implements Serializable{
    private String id;                  //车辆id
    private String hasBluetooth;        //是否有蓝牙
    /**
     * The field, getter and setter all use the spelling lockNunber, so a rename has to change all
     * three and every caller.
     */
    private String lockNunber;          //车锁id
    private String protocol;            //车锁蓝牙协议   如01
    /**
     * Stored as given, with no check of the MAC format.
     */
    private String bluetoothMac;
    private String bikeNumber;
    private String bluetoothPassWord;
    private String bluetoothOpenPwd;
    /**
     * Kept as a string; any parsing into a time is left to callers.
     */
    private String startTime;

    /**
     * Nine String parameters in a fixed order that matches the field order above; because they all
     * share one type, passing two in swapped order still compiles.
     */
    public ModelBluetoothInfo(String id, String hasBluetooth, String lockNunber, String protocol, String bluetoothMac, String bikeNumber, String bluetoothPassWord, String bluetoothOpenPwd, String startTime) {
        this.id = id;
        this.hasBluetooth = hasBluetooth;
        this.lockNunber = lockNunber;
        this.protocol = protocol;
        this.bluetoothMac = bluetoothMac;
        this.bikeNumber = bikeNumber;
        this.bluetoothPassWord = bluetoothPassWord;
        this.bluetoothOpenPwd = bluetoothOpenPwd;
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHasBluetooth() {
        return hasBluetooth;
    }

    public void setHasBluetooth(String hasBluetooth) {
        this.hasBluetooth = hasBluetooth;
    }

    public String getLockNunber() {
        return lockNunber;
    }

    public void setLockNunber(String lockNunber) {
        this.lockNunber = lockNunber;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getBikeNumber() {
        return bikeNumber;
    }

    public void setBikeNumber(String bikeNumber) {
        this.bikeNumber = bikeNumber;
    }

    public String getBluetoothPassWord() {
        return bluetoothPassWord;
    }

    public void setBluetoothPassWord(String bluetoothPassWord) {
        this.bluetoothPassWord = bluetoothPassWord;
    }

    public String getBluetoothOpenPwd() {
        return bluetoothOpenPwd;
    }

    public void setBluetoothOpenPwd(String bluetoothOpenPwd) {
        this.bluetoothOpenPwd = bluetoothOpenPwd;
    }
}
