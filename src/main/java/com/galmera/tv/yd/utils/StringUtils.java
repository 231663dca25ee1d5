/*
 * Small string helpers: checks for empty and integer strings, plus regex-based reading of HTML for
 * plain text and image addresses.
 */
package com.galmera.tv.yd.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Group 1 is the src value, quoted or not, up to a quote, whitespace or '>'. For example, <IMG
     * class=a src='x.png'> gives x.png.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

    /**
     * null, "" and "null" count as empty
     */
    public static boolean isEmpty(String str) {
        // The string is trimmed first, so "  " and " NULL " also count as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static String null2Length0(String str) {
        return str == null ? "" : str;
    }

    public static boolean isInteger(String str) {
        // Only an optional minus sign followed by digits matches, so "+5", "" and "1.0" fail. The
        // length is not checked.
        return str != null && str.matches("-?\\d+");
    }

    /**
     * 去掉 HTML 标签，留下文字
     */
    public static String Html2Text(String html) {
        if (html == null) {
            return "";
        }
        // Script and style blocks are removed first, content included; DOTALL lets them span
        // lines. Then the remaining tags are dropped and five entities decoded. &amp; comes last,
        // so "&amp;lt;" becomes "&lt;", not "<".
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&").trim();
    }

    /**
     * 取得网页中所有图片的地址，按出现的顺序
     */
    public static String[] returnImageUrlsFromHtml(String html) {
        List<String> urls = new ArrayList<>();
        if (html != null) {
            Matcher matcher = IMG_SRC.matcher(html);
            while (matcher.find()) {
                urls.add(matcher.group(1));
            }
        }
        return urls.toArray(new String[0]);
    }
}
