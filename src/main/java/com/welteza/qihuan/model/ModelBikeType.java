package com.welteza.qihuan.model;

import com.baidu.mapapi.map.BitmapDescriptor;

/**
 * One bike type, shown as a tab on the map. bd is the marker icon the map screen assigns;
 * it is not part of the server data.
 */
public class ModelBikeType {
    private String id;
    private String title_zh;
    private String title_en;
    private BitmapDescriptor bd;

    public ModelBikeType(String id, String title_zh, String title_en) {
        this.id = id;
        this.title_zh = title_zh;
        this.title_en = title_en;
    }

    public String getId() {
        return id;
    }

    public String getTitle_zh() {
        return title_zh;
    }

    public String getTitle_en() {
        return title_en;
    }

    public BitmapDescriptor getBd() {
        return bd;
    }

    public void setBd(BitmapDescriptor bd) {
        this.bd = bd;
    }
}
