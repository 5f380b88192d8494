/*
 * Builds a SpannableStringBuilder over the text and, for each SpanInfo in list order, finds its
 * substring and lets apply attach size, color and bold spans there. A running position carried
 * from one entry to the next makes onlyFirst entries prefer the match after the previously styled
 * range, so a repeated substring can be styled once per entry.
 */
package com.app.library.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;

/**
 * 给一段文字里的若干子串分别设置字号、颜色和粗体，例如“12个”中“12”用 22dp 粗体、“个”用 14dp。
 */
public class TextColorSizeHelper {

    /**
     * Private so the class is used only through its static method.
     */
    private TextColorSizeHelper() {
    }

    /**
     * 按顺序查找每个 SpanInfo 的子串并加上样式：只处理第一处的子串从上一个子串的结尾往后找，找不到再从头找，其余子串从头处理每一处；
     * 仍找不到的子串忽略。
     *
     * @param context  上下文（保留参数，字号已是像素值）
     * @param text     全文
     * @param spanInfos 子串样式列表，可为 null
     */
    public static SpannableStringBuilder getTextSpan(Context context, String text, List<SpanInfo> spanInfos) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || spanInfos == null) {
            return builder;
        }
        // End of the last styled range; with text "12个12" and two onlyFirst entries for "12", the
        // first styles 0–2 and the second starts at 2 and styles 3–5.
        int from = 0;
        for (SpanInfo info : spanInfos) {
            if (info == null || info.subText == null || info.subText.isEmpty()) {
                continue;
            }
            int start = text.indexOf(info.subText, info.onlyFirst ? from : 0);
            if (start < 0) {
                // An onlyFirst entry with no match after that position falls back to the first
                // match in the whole text.
                start = text.indexOf(info.subText);
            }
            if (start < 0) {
                continue;
            }
            // Each later search resumes at the previous end, so matches never overlap: "aaa" with
            // "aa" is styled only at 0–2; from advances for every entry, not just onlyFirst ones.
            while (start >= 0) {
                int end = start + info.subText.length();
                apply(builder, info, start, end);
                from = end;
                if (info.onlyFirst) {
                    break;
                }
                start = text.indexOf(info.subText, end);
            }
        }
        return builder;
    }

    private static void apply(SpannableStringBuilder builder, SpanInfo info, int start, int end) {
        if (info.textSize > 0) {
            // The int constructor of AbsoluteSizeSpan takes pixels, and EXCLUSIVE_EXCLUSIVE leaves
            // text inserted later at either edge unstyled.
            builder.setSpan(new AbsoluteSizeSpan(info.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Color is always set, so a textColor of 0 paints the range fully transparent.
        builder.setSpan(new ForegroundColorSpan(info.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (info.bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 一个子串的样式。
     */
    public static class SpanInfo {
        /** 要加样式的子串 */
        public String subText;
        /** 字号（像素），不大于 0 时不改字号 */
        public int textSize;
        /** 文字颜色 */
        public int textColor;
        /** 是否粗体 */
        public boolean bold;
        /** true 只处理找到的第一处，false 处理全文每一处 */
        public boolean onlyFirst;

        public SpanInfo(String subText, int textSize, int textColor, boolean bold, boolean onlyFirst) {
            this.subText = subText;
            this.textSize = textSize;
            this.textColor = textColor;
            this.bold = bold;
            this.onlyFirst = onlyFirst;
        }
    }
}
