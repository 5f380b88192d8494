package com.app.http.media;

/**
 * 聊天资源上传结果：data of the chatResource/upload reply, {mediaId, fileDownloadUrl}.
 */
public class ImMediaBean {

    private String mediaId;
    private String fileDownloadUrl;

    public String getMediaId() {
        return mediaId;
    }

    public String getFileDownloadUrl() {
        return fileDownloadUrl;
    }
}
