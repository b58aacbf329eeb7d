package com.welteza.qihuan.flycobanner.entity;

/**
 * One banner page: its image address and its title.
 */
public class BannerItem {
    public String imgUrl;
    public String title;
}
