/*
 * Serializable question record with its answer list, filled by fastjson through the accessors.
 */
package com.tordero.module.common.entities;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A skin question with its answers (JSON "answerModules").
 */
public class SkinAttributeVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String content;
    /**
     * Creation and change times are kept as the strings received; nothing parses them.
     */
    private String gmtCreate;
    private String gmtModified;
    private String questionModuleType;
    private String questionType;
    /**
     * Null until set; each element is one answer.
     */
    private List<BaseSkinAttributeVo> baseSkinAttributeVos;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getGmtCreate() { return gmtCreate; }
    public void setGmtCreate(String gmtCreate) { this.gmtCreate = gmtCreate; }
    public String getGmtModified() { return gmtModified; }
    public void setGmtModified(String gmtModified) { this.gmtModified = gmtModified; }
    public String getQuestionModuleType() { return questionModuleType; }
    public void setQuestionModuleType(String questionModuleType) { this.questionModuleType = questionModuleType; }
    public String getQuestionType() { return questionType; }
    public void setQuestionType(String questionType) { this.questionType = questionType; }
    /**
     * Both accessors carry the same name, so fastjson reads and writes this list under
     * answerModules, instead of the property name baseSkinAttributeVos, in either direction.
     */
    @JSONField(name = "answerModules")
    public List<BaseSkinAttributeVo> getBaseSkinAttributeVos() { return baseSkinAttributeVos; }
    @JSONField(name = "answerModules")
    public void setBaseSkinAttributeVos(List<BaseSkinAttributeVo> baseSkinAttributeVos) { this.baseSkinAttributeVos = baseSkinAttributeVos; }
}
