package com.app.voicerecord;

/**
 * 录音回调：按下开始，松开结束
 */
public interface RecordListener {

    /** 按下按钮，开始录音 */
    void startRecord();

    /**
     * 松开按钮，录音完成
     *
     * @param time     时长（秒，保留一位小数）
     * @param filePath 录音文件
     */
    void recordFinish(float time, String filePath);
}
