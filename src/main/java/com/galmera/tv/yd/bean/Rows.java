/*
 * One content row with text, media paths, column name, display flags and nested counts. As a
 * HomeMultiItemEntity, its item type is simply fileType. It is Serializable, so FullVideoActivity
 * can receive it as the "rows" extra and read its title and titleFilePath.
 */
package com.galmera.tv.yd.bean;

import com.galmera.tv.yd.interfaces.HomeMultiItemEntity;
import java.io.Serializable;

public class Rows implements HomeMultiItemEntity, Serializable {
    private String id;
    private String title;
    private String content;
    private String dataSource;
    private String createUser;
    private String publishTime;
    /**
     * FullVideoActivity plays this as the video address and ignores the row when the value is null
     * or empty.
     */
    private String titleFilePath;
    private String videoCover;
    private String columName;
    private String actyStateName;
    /**
     * showLimit and isTop are Strings here, while ListContentBean holds isTop as an int.
     */
    private String showLimit;
    private String isTop;
    private int imgNum;
    /**
     * Also serves as the item type through getItemType, so changing it changes the value
     * getItemType reports.
     */
    private int fileType;
    /**
     * Primitive boolean that is false until set; its getter follows the is-prefix rule for
     * booleans.
     */
    private boolean readed;
    /**
     * Null unless set, so reading counts through it needs a null check.
     */
    private ContentBehavior contentBehavior;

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

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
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

    public String getColumName() {
        return columName;
    }

    public void setColumName(String columName) {
        this.columName = columName;
    }

    public String getActyStateName() {
        return actyStateName;
    }

    public void setActyStateName(String actyStateName) {
        this.actyStateName = actyStateName;
    }

    public String getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(String showLimit) {
        this.showLimit = showLimit;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public int getImgNum() {
        return imgNum;
    }

    public void setImgNum(int imgNum) {
        this.imgNum = imgNum;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public ContentBehavior getContentBehavior() {
        return contentBehavior;
    }

    public void setContentBehavior(ContentBehavior contentBehavior) {
        this.contentBehavior = contentBehavior;
    }

    /**
     * There is no separate type field: a row with fileType 2 reports item type 2.
     */
    @Override
    public int getItemType() {
        return fileType;
    }

    /**
     * Static nested and Serializable because a Rows holding it is serialized into Intent extras,
     * and every non-transient field must then be Serializable. NewDetail.Data reuses this class.
     */
    public static class ContentBehavior implements Serializable {
        /**
         * Plain ints that read 0 when absent.
         */
        private int browseCount;
        private int agreeWithCount;
        private int commentCount;

        public int getBrowseCount() {
            return browseCount;
        }

        public void setBrowseCount(int browseCount) {
            this.browseCount = browseCount;
        }

        public int getAgreeWithCount() {
            return agreeWithCount;
        }

        public void setAgreeWithCount(int agreeWithCount) {
            this.agreeWithCount = agreeWithCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }
    }
}
