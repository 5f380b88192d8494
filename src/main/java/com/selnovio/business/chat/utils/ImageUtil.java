/*
 * Turns an image's original pixel size into a display size for chat. The longer side is clamped
 * between a third and two fifths of the screen width. The shorter side keeps the original ratio,
 * but that ratio is raised to at least 0.5 before it is applied.
 */
package com.selnovio.business.chat.utils;

import com.app.library.utils.ActUtil;
import com.app.library.utils.ScreenUtil;

public class ImageUtil {

    /**
     * Computed once when the class loads. Integer division runs first, so a 1080-pixel screen
     * gives 1080/5 = 216, then times 2 = 432.
     */
    private static final int MAX_IMAGE_SIZE = ScreenUtil.getScreenWidth(ActUtil.getInstance().getApplication()) / 5 * 2;//图片最大宽度
    /**
     * On the same 1080-pixel screen this is 1080/3 = 360.
     */
    private static final int MIN_IMAGE_SIZE = ScreenUtil.getScreenWidth(ActUtil.getInstance().getApplication()) / 3;//图片最小宽度
    private static final double IMAGE_ASPECT_RATIO = 0.5;//宽高比的阈值

    /**
     * 计算图片的宽高(长边取值在MIN_IMAGE_SIZE和MAX_IMAGE_SIZE之间;短边按比例计算,短边与长边之比不小于IMAGE_ASPECT_RATIO)
     *
     * @param width  原始宽
     * @param height 原始高
     * @return 计算后的 图片宽高 {width, height}
     */
    public static int[] calculateImageWH(int width, int height) {
        int resWidth = 0;
        int resHeight = 0;

        // Square images take the else branch and are sized as portrait. Example on a 1080 screen:
        // 1000x200 clamps the width to 432 and raises the ratio from 0.2 to 0.5, which gives
        // 432x216.
        if (height < width) {
            resWidth = (width < MAX_IMAGE_SIZE) ? (width < MIN_IMAGE_SIZE ? MIN_IMAGE_SIZE : width) : MAX_IMAGE_SIZE;
            double aspectRatio = 1.0 * height / width;
            aspectRatio = (aspectRatio < IMAGE_ASPECT_RATIO) ? IMAGE_ASPECT_RATIO : aspectRatio;
            resHeight = (int) (resWidth * aspectRatio);
        } else {
            // Example: 300x900 clamps the height to 432 and raises the ratio from 0.33 to 0.5,
            // which gives 216x432.
            resHeight = (height < MAX_IMAGE_SIZE) ? (height < MIN_IMAGE_SIZE ? MIN_IMAGE_SIZE : height) : MAX_IMAGE_SIZE;
            double aspectRatio = 1.0 * width / height;
            aspectRatio = (aspectRatio < IMAGE_ASPECT_RATIO) ? IMAGE_ASPECT_RATIO : aspectRatio;
            resWidth = (int) (resHeight * aspectRatio);
        }
        return new int[]{resWidth, resHeight};
    }

}
