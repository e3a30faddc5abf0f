package com.tordero.module.splash.entities;

/**
 * 热更新文件
 */
public class HotFile {

    /**
     * HotFile url
     */
    public String hotfileUrl;

}
