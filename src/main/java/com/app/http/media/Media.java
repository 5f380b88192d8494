package com.app.http.media;

/**
 * 下载完成的媒体文件
 */
public class Media {

    /**
     * MediaUtil.downloadFile fills in the absolute path of the downloaded local file.
     */
    public String FileDownLoadUrl;
}
