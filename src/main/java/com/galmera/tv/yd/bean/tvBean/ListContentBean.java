/*
 * One content entry with text, media paths, column data, a nested creator, counters, nullable
 * reaction flags and display flags such as viewType, select and advert. It is Serializable, so a
 * list of these can be passed in Intent extras. FullVideoActivity reads title and titleFilePath
 * from the entries in its "homeVideos" list. There is no logic beyond getters and setters.
 */
package com.galmera.tv.yd.bean.tvBean;

import java.io.Serializable;

public class ListContentBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private String dataSource;
    private String publishTime;
    /**
     * FullVideoActivity treats this as the video address and leaves entries with a null or empty
     * value out of its playlist.
     */
    private String titleFilePath;
    private String videoCover;
    private String h5Url;
    private String columnId;
    /**
     * colunmName is used as it stands, and its accessors follow the same spelling.
     */
    private String colunmName;
    private String createById;
    /**
     * A nested object, while createById carries only an id string.
     */
    private CreateUser createUser;
    /**
     * A long, while the other counts are ints.
     */
    private long browseNum;
    private int answerNum;
    private int collectionNum;
    /**
     * isLike, dislike and isFollow are boxed Integers, so null stays distinct from 0; assigning a
     * null one to an int throws NullPointerException.
     */
    private Integer isLike;
    private Integer dislike;
    private Integer isFollow;
    /**
     * An int here, but a String in Rows.
     */
    private int isTop;
    /**
     * Primitive flags read false until set, and their getters use the is-prefix form.
     */
    private boolean advert;
    private boolean select;
    /**
     * A primitive int that reads 0 when never set; nothing in this class limits its range.
     */
    private int viewType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTitleFilePath() {
        return titleFilePath;
    }

    public void setTitleFilePath(String titleFilePath) {
        this.titleFilePath = titleFilePath;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColunmName() {
        return colunmName;
    }

    public void setColunmName(String colunmName) {
        this.colunmName = colunmName;
    }

    public String getCreateById() {
        return createById;
    }

    public void setCreateById(String createById) {
        this.createById = createById;
    }

    public CreateUser getCreateUser() {
        return createUser;
    }

    public void setCreateUser(CreateUser createUser) {
        this.createUser = createUser;
    }

    public long getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(long browseNum) {
        this.browseNum = browseNum;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public Integer getIsLike() {
        return isLike;
    }

    public void setIsLike(Integer isLike) {
        this.isLike = isLike;
    }

    public Integer getDislike() {
        return dislike;
    }

    public void setDislike(Integer dislike) {
        this.dislike = dislike;
    }

    public Integer getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(Integer isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public boolean isAdvert() {
        return advert;
    }

    public void setAdvert(boolean advert) {
        this.advert = advert;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Static nested and Serializable because serializing a ListContentBean also serializes its
     * createUser; a non-Serializable type there would make that fail with
     * NotSerializableException.
     */
    public static class CreateUser implements Serializable {
        private String nickName;
        private String photo;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
