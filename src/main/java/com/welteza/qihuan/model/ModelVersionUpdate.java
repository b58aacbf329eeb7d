package com.welteza.qihuan.model;

import java.io.Serializable;

/**
 * Latest app version from common/version. no is the version code; forceNo lists the version
 * codes (comma-separated) that must update, empty for all.
 */
public class ModelVersionUpdate implements Serializable {
    private int no;
    private String version;
    private int isforce;
    private String forceNo;
    private String url;

    public ModelVersionUpdate(int no, String version, int isforce, String forceNo, String url) {
        this.no = no;
        this.version = version;
        this.isforce = isforce;
        this.forceNo = forceNo;
        this.url = url;
    }

    public int getNo() {
        return no;
    }

    public String getVersion() {
        return version;
    }

    public int getIsforce() {
        return isforce;
    }

    public String getForceNo() {
        return forceNo;
    }

    public String getUrl() {
        return url;
    }
}
