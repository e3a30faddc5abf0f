/*
 * A Serializable bean for one tag, with a getter and setter for each field; type holds the codes
 * listed in the class comment as an int.
 */
package com.tordero.module.darenshuo.entities;

import java.io.Serializable;

/**
 * 达人说标签；type 1 话题，2 类型
 */
public class Tag implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized tags readable after compatible class changes;
     * without it, Java derives the id from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private int type;
    private String name;
    private String content;
    private String homePicUrl;
    private String specialPicUrl;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getHomePicUrl() { return homePicUrl; }
    public void setHomePicUrl(String homePicUrl) { this.homePicUrl = homePicUrl; }
    public String getSpecialPicUrl() { return specialPicUrl; }
    public void setSpecialPicUrl(String specialPicUrl) { this.specialPicUrl = specialPicUrl; }
}
