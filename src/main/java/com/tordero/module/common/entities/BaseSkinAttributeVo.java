/*
 * Serializable holder of three strings with plain accessors: the answer's id, a question id and
 * the answer text, all null until set.
 */
package com.tordero.module.common.entities;

import java.io.Serializable;

/**
 * One answer of a skin question.
 */
public class BaseSkinAttributeVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String questionId;
    private String content;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getQuestionId() { return questionId; }
    public void setQuestionId(String questionId) { this.questionId = questionId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
