/*
 * String helpers: a blank-text check and a parser that turns a bracketed, quoted, comma-separated
 * list into strings.
 */
package com.dorderex.lookstars.tools;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TextUtil {
    public static boolean isNullContent(String content) {
        return (TextUtils.isEmpty(content) || content.replaceAll(" ", "").equals("") || content.replaceAll("\r\n", "").equals("") || content
                .replaceAll("\n", "").equals(""));
    }

    public static List<String> extractPictureStr(String picArray) {
        List<String> tempList = null;
        if (picArray != null) {
            tempList = new ArrayList<String>();
            // Removes [, ] and backslashes, splits on commas and then strips quotes: ["a","b"]
            // yields a and b; null input returns null.
            String[] pickUrlArray = picArray.replace("[", "").replace("]", "").replace("\\", "").split(",");
            for (String s : pickUrlArray) {
                s = s.replace("\"", "");
                tempList.add(s);
            }
        }
        return tempList;
    }
}
