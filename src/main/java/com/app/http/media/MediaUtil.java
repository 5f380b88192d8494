/*
 * Groups media helpers: two multipart uploads through OkGo, whose results are unwrapped from
 * LzyResponse and forwarded to small caller interfaces, a download through OkDownload, and
 * synchronous local helpers for image size, media duration, video thumbnails and file existence.
 * The upload and download methods return at once; callers learn the outcome through success or
 * fail followed by complete.
 */
package com.app.http.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;
import java.util.Random;

public class MediaUtil {
    public static final String TAG = "UploadUtils";

    private MediaUtil() {
        //no instance
    }

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        final private static MediaUtil instance = new MediaUtil();
    }

    public static MediaUtil getInstance() {
        return InstanceHolder.instance;
    }

    //------------------------------文件------------------------------


    public void uploadImFile(String path, int type, final ImUploadCallBack callBack) {
        // Sends fileType and the file at path as form parameters; the call runs asynchronously,
        // and each callback step is skipped when callBack is null.
        OkGo.<LzyResponse<ImMediaBean>>post("https://gateway.mediaapp.example/ms/api/mp/resource/chatResource/upload")//
                .tag(TAG)
                .params("fileType", type)
                .params("file", new File(path))
                .execute(new JsonCallback<LzyResponse<ImMediaBean>>() {

                    @Override
                    public void onStart(Request<LzyResponse<ImMediaBean>, ? extends Request> request) {
                        super.onStart(request);
                        if(callBack != null) {
                            callBack.onStart();
                        }
                    }


                    @Override
                    public void onSuccess(Response<LzyResponse<ImMediaBean>> response) {
                        // success fires only when the envelope carries non-null data; a response
                        // with null data calls neither success nor fail, though complete still
                        // runs from onFinish.
                        if(callBack != null) {
                            ImMediaBean imMediaBean = response.body().data;
                            if(imMediaBean != null)
                                callBack.success(imMediaBean);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ImMediaBean>> response) {
                        super.onError(response);
                        if(callBack != null) {
                            callBack.fail();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(callBack != null) {
                            callBack.complete();
                        }
                    }
                });
    }

    /**
     * Same flow as uploadImFile against another endpoint; the envelope's data string is what
     * reaches success.
     */
    public void uploadFile(String path, int type, final UploadCallBack callBack) {
        OkGo.<LzyResponse<String>>post("https://jfiles.mediaapp.example/jFile/upload")//
                .tag(TAG)
                .params("fileType", type)
                .params("file", new File(path))
                .execute(new JsonCallback<LzyResponse<String>>() {

                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        if(callBack != null)
                            callBack.onStart();
                    }


                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        if(callBack != null) {
                            String fileId = response.body().data;
                            if(fileId != null)
                                callBack.success(fileId);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        if(callBack != null) {
                            callBack.fail();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(callBack != null) {
                            callBack.complete();
                        }
                    }
                });
    }

    /**
     * The url also serves as the OkDownload task tag, and the task is removed under it on both
     * error and finish, so no finished task stays registered. A null url returns with no callback
     * at all, and CallBack.onStart is not called by this method.
     */
    public void downloadFile(final String url, final CallBack callBack) {
        if(url == null) return;
        OkDownload.request(url, OkGo.<File>get(url))//
                .fileName(String.valueOf(System.currentTimeMillis()) + new Random().nextInt())//
                .save()//
                .register(new DownloadListener(url) {

                    @Override
                    public void onStart(Progress progress) {
                    }

                    @Override
                    public void onProgress(Progress progress) {
                    }

                    @Override
                    public void onError(Progress progress) {
                        OkDownload.getInstance().removeTask(url);
                        if(callBack == null) {
                            return;
                        }
                        callBack.fail();
                        callBack.complete();
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        OkDownload.getInstance().removeTask(url);
                        if(callBack == null) {
                            return;
                        }
                        Media media = new Media();
                        // FileDownLoadUrl receives the saved file's absolute local path, not the
                        // remote url.
                        media.FileDownLoadUrl = file.getAbsolutePath();
                        callBack.success(media);
                        callBack.complete();
                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }
                })
                .start();
    }

    /**
     * 返回图片的宽高
     */
    public static int[] getImgWH(String path) {
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
        // pixels; a file that cannot be decoded leaves both at -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 格式化处理
     */
    public static String formatVoiceDuration(String path) {
        // The duration text is in milliseconds: 3500 gives "3" by integer division, and anything
        // up to 1000, including 0, reports "1"; a source without duration metadata makes parseLong
        // throw.
        long duration = Long.parseLong(getMediaDuration(path)); // 单位为毫秒
        if(duration > 1000) {
            return String.valueOf(duration / 1000);
        }
        return "1";

    }

    /**
     * release runs in finally, so the retriever is freed even when setDataSource throws, and
     * exceptions from release itself are ignored.
     */
    private static String getMediaDuration(String path) {
        // 格式化处理
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 格式化视频
     */
    public static String formatVideoDuration(String path) {
        // 格式化处理
        int time = Integer.parseInt(getMediaDuration(path)) / 1000;
        // time holds whole seconds, so 125400 ms gives 125 s, minute 2 and second 5, formatted
        // "02:05"; minutes of 100 or more print all their digits.
        int minute = time / 60;
        int second = time % 60;
        return getType(minute) + ":" + getType(second);
    }

    private static String getType(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * 获取视频的缩略图
     * 先通过ThumbnailUtils来创建一个视频的缩略图，然后再利用ThumbnailUtils来生成指定大小的缩略图。
     * 如果想要的缩略图的宽和高都小于MICRO_KIND，则类型要使用MICRO_KIND作为kind的值，这样会节省内存。
     *
     * @param videoPath 视频的路径
     * @param width     指定输出视频缩略图的宽度
     * @param height    指定输出视频缩略图的高度
     * @param kind      参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。
     *                  MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
     * @return 返回Bitmap图片
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                           int kind) {
        Bitmap bitmap;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame from createVideoThumbnail, leaving
        // only the returned scaled bitmap usable.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 判断本地文件是否存在
     */
    public static boolean exists(String fullName) {
        File file = new File(fullName);
        return file.exists();
    }

    public interface UploadCallBack {
        void onStart();

        void complete();

        void fail();

        void success(String url);
    }

    public interface ImUploadCallBack {
        void onStart();

        void complete();

        void fail();

        void success(ImMediaBean Bean);
    }

    public interface CallBack {
        void onStart();

        void complete();

        void fail();

        void success(Media media);
    }
}
