/*
 * Holds one recording's result: its sequence number, its duration as text in seconds, and the path
 * of its file.
 */
package com.app.library.media;

/**
 * Describe:录音结果
 */
public class Voice {

    /**
     * 录音序号
     */
    public int id;

    /**
     * 时长（秒，文本）
     */
    public String duration;

    /**
     * 录音文件路径
     */
    public String filePath;

    public Voice(int id, String duration, String filePath) {
        this.id = id;
        this.duration = duration;
        this.filePath = filePath;
    }
}
