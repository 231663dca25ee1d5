/*
 * Serializable bag of ten String fields: client, platform, position, question ids, subject id,
 * phone, user id and name, column id and content id. Each has a getter and setter, and there is no
 * logic.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;

public class JsDataEntity implements Serializable {
    private String client;
    /**
     * The field and its accessors keep this spelling; renaming the getter or setter changes the
     * bean property name that reflection-based tools see.
     */
    private String platfrom;
    private String position;
    /**
     * A single String, not a list; any splitting into ids is left to callers.
     */
    private String questionIdList;
    private String subjectId;
    /**
     * All ids and the phone number are Strings, so no numeric parsing or range check happens here.
     */
    private String tel;
    private String userId;
    private String userName;
    private String cloumnId;
    private String contentId;

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getPlatfrom() {
        return platfrom;
    }

    public void setPlatfrom(String platfrom) {
        this.platfrom = platfrom;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getQuestionIdList() {
        return questionIdList;
    }

    public void setQuestionIdList(String questionIdList) {
        this.questionIdList = questionIdList;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCloumnId() {
        return cloumnId;
    }

    public void setCloumnId(String cloumnId) {
        this.cloumnId = cloumnId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
