/*
 * Plain holder for a hot update answer, read through its getters: the latest version string and
 * the URL of its code zip.
 */
package com.pelmetia.zhiji;

/**
 * The hot update server's answer: the newest game version and where its zip is.
 */
public class HotUpdateBean {
    private String version;
    private String code_url;

    public String getVersion() {
        return version;
    }

    public String getCode_url() {
        return code_url;
    }
}
