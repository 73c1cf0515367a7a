/*
 * Text helpers for the app: measuring and converting strings, clipboard copy and paste, reading
 * query parameters and picture lists, and turning <url>…</url> markers into tappable links. The
 * three link methods share one pipeline. Each one matches URL_REGEX and swaps every marker for the
 * fixed URL_REPLACTE text. It then walks those placeholders in order, pairing the i-th one with
 * the i-th URL to attach a link icon and a click span that opens H5Activity. Two of them apply the
 * result to a TextView, while the third returns the builder and also lays an inert click span over
 * all of the text.
 */
package com.torvidor.laikanxing.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.H5Activity;
import com.torvidor.laikanxing.bean.URLRegexBean;
import com.torvidor.laikanxing.widget.XRTextView.LocalLinkMovementMethod;
import com.torvidor.laikanxing.widget.optionmenu.MyImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    public static final String URL_REGEX = "<url>(\\bhttps?://){0,1}[a-zA-Z0-9\\-.]+(?::(\\d+))?(?:(?:/[a-zA-Z0-9\\u4E00-\\u9FA5\\-._?,'+\\&%$=~*!():@\\\\]*)+)?</url>";//<url>http://wwww.baidu.com</url>
    /**
     * The prefix and suffix are used as literals, not patterns: their lengths (5 and 6) are what
     * the link methods cut off each match to recover the bare URL.
     */
    public static final String URL_PREFIX_REGEX = "<url>";
    public static final String URL_SUFFIX_REGEX = "</url>";
    /**
     * Each matched marker is replaced by this fixed eight-character text: three spaces, four
     * characters, one space. Link spans cover all eight characters, and the icon covers the second
     * space.
     */
    public static final String URL_REPLACTE = "   网址链接 ";

    // 中文字符按2个长度计算
    public static int getChineseLength(String message) {
        // Each character whose code falls in U+0391..U+FFE5 counts 2 and every other character
        // counts 1, so "ab中" gives 1+1+2 = 4 and an empty string gives 0.
        int count = 0;
        for (int i = 0; i < message.length(); i++) {
            String mes = message.substring(i, i + 1);
            if (mes.matches("[\u0391-\uFFE5]")) {
                count += 2;
            } else {
                count += 1;
            }
        }
        return count;
    }

    // 半角转全角
    public static String ToSBC(String input) {
        // A space becomes U+3000. Printable ASCII from '!' (33) to '~' (126) shifts up by 65248
        // (0xFEE0) into the full-width block, so 'A' (65) becomes 65313 'Ａ'. '\177' is octal 127,
        // so DEL and all other characters pass through unchanged.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > ' ' && c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    public static void copyText(Context context, String content) {
        // This uses the text-only clipboard API and copies the trimmed value; a null content
        // throws before anything is copied.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    public static boolean isNullString(String s) {
        // True only for null or zero length; a string of spaces counts as non-empty here, unlike
        // isNullContent.
        return s == null || "".equals(s);
    }

    //内容是否为空
    public static boolean isNullContent(String text) {
        // Each test strips only one kind of character (spaces, CRLF pairs or newlines), so "   "
        // and "\n\n" count as empty but a mix such as " \n" does not; tabs are never stripped.
        return TextUtils.isEmpty(text) || text.replaceAll(" ", "").equals("") || text.replaceAll("\r\n", "").equals("") || text.replaceAll("\n", "").equals("");
    }

    public static String pasteText(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = cmb.getText();
        // A clipboard with no text yields "" rather than null, and surrounding whitespace is
        // trimmed.
        return text == null ? "" : text.toString().trim();
    }

    public static String resolveUrlParamForKey(String urlString, String paramKey) {
        String result = "";
        // 取出Url中的分割点
        String paramUrl = urlString.substring(urlString.indexOf("?") + 1);
        String[] paramSplit = paramUrl.split("&");
        for (int i = 0; i < paramSplit.length; i++) {
            // Only pieces that split into exactly two parts can match, so "k=" (one part) and
            // "k=a=b" (three parts) are skipped. Keys compare case-insensitively and the first
            // match wins, so "x?ID=5&id=6" with key "id" returns "5". Values come back without URL
            // decoding.
            String[] keyvalue = paramSplit[i].split("=");
            for (int j = 0; j < keyvalue.length; j++) {
                if (keyvalue.length == 2 && keyvalue[0].equalsIgnoreCase(paramKey)) {
                    return keyvalue[1];
                }
            }
        }
        // No matching pair gives "", not null.
        return result;
    }

    public static List<String> extractPictureStr(String pictureStr) {
        List<String> coverList = null;
        // Null input returns null, not an empty list.
        if (null != pictureStr) {
            coverList = new ArrayList<>();
            // Stripping brackets, backslashes and quotes and then splitting on commas turns
            // ["a.jpg","b.jpg"] into [a.jpg, b.jpg]. A comma inside an entry splits it, and "[]"
            // or "" yields a list holding one empty string.
            String temp = pictureStr.replace("[", "");
            temp = temp.replace("]", "");
            temp = temp.replace("\\", "");
            String[] split = temp.split(",");
            for (String str : split) {
                coverList.add(str.replace("\"", ""));
            }
        }
        return coverList;
    }

    public static int getTextWidth(String str, EditText editText, Context context) {
        // The EditText's own paint keeps the font and size matched. getTextBounds returns the
        // inked glyph box, so leading or trailing spaces add little or nothing to the width.
        TextPaint paint = editText.getPaint();
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    // 给整段文字设置一个空的点击span
    private static void controlClick(SpannableStringBuilder spannableStringBuilder, String content, Context context) {
        int index = 0;
        // The span runs from 0 to content.length(), so content must not be longer than the
        // builder; the caller passes text of the same length. Empty content adds no span.
        if (content.length() > 0) {
            spannableStringBuilder.setSpan(new ClickableSpan() {

                // Leaving this empty, without calling super, keeps the normal text color and adds
                // no underline, so the span changes nothing visible.
                @Override
                public void updateDrawState(TextPaint ds) {
                }

                @Override
                public void onClick(View widget) {

                }
            }, index, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void controlUrl(Context context, TextView textView) {
        String text = textView.getText().toString();
        StringBuilder sourceBuilder = new StringBuilder(text);
        int iconRes = R.drawable.icon_link;
        Drawable drawable = context.getResources().getDrawable(iconRes);
        // The icon box comes from the text size. At 40px it spans left 0, top 10, right 30, bottom
        // 40, a 30x30 box, and this one Drawable is shared by every icon span.
        drawable.setBounds(0, 10, (int) textView.getTextSize() - 10, (int) textView.getTextSize());
        Pattern pattern = Pattern.compile(URL_REGEX);
        Matcher m = pattern.matcher(sourceBuilder);
        ArrayList<StringBuilder> urlList = new ArrayList<StringBuilder>();
        // Every marker is collected first, because the matcher reads sourceBuilder directly and
        // the replacements below change it.
        while (m.find()) {
            urlList.add(new StringBuilder(m.group()));
        }
        int size = urlList.size();
        // With no markers the TextView is left untouched.
        if (size > 0) {
            for (StringBuilder url : urlList) {
                // Markers are replaced in match order, and indexOf finds the first remaining copy,
                // so repeated identical markers still map one-to-one to the matches.
                int index = sourceBuilder.indexOf(url.toString());
                sourceBuilder.replace(index, index + url.length(), URL_REPLACTE);
            }
            final String sourceUrl = sourceBuilder.toString();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sourceUrl);
            int curIndex = 0;
            for (int i = 0; i < size; i++) {
                StringBuilder urlBean = urlList.get(i);
                // Searching from curIndex, the end of the previous placeholder, pairs the i-th
                // placeholder with the i-th URL in urlList.
                int index = sourceBuilder.indexOf(URL_REPLACTE, curIndex);
                curIndex = index + URL_REPLACTE.length();
                URLRegexBean url = new URLRegexBean();
                url.setStart(index);
                final String urlStr = urlBean.replace(0, URL_PREFIX_REGEX.length(), "").replace(urlBean.length() - URL_SUFFIX_REGEX.length(), urlBean.length(), "").toString();
                url.setUrlStr(urlStr);
                // The icon replaces the single character at index+1, which is the second leading
                // space of the placeholder.
                spannableStringBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index + 1, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                final Context finalContext = context;
                // The click span covers all eight placeholder characters and paints them
                // text_green without underline; a tap opens H5Activity with the bare URL.
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(finalContext.getResources().getColor(R.color.text_green));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        finalContext.startActivity(H5Activity.getIntent(finalContext, urlStr));
                    }
                }, index, index + URL_REPLACTE.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod dispatches taps to the ClickableSpans, and the transparent
            // highlight hides the selection color on tap.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableStringBuilder);
            // Setting a movement method makes the view focusable, so focus is turned off only
            // after it.
            textView.setFocusable(false);
        }
    }

    /**
     * This follows the same steps as controlUrl(Context, TextView), except that it installs
     * LocalLinkMovementMethod instead of LinkMovementMethod.
     */
    public static void controlUrlForTextView(Context context, TextView textView) {
        String text = textView.getText().toString();
        StringBuilder sourceBuilder = new StringBuilder(text);
        int iconRes = R.drawable.icon_link;
        Drawable drawable = context.getResources().getDrawable(iconRes);
        drawable.setBounds(0, 10, (int) textView.getTextSize() - 10, (int) textView.getTextSize());
        Pattern pattern = Pattern.compile(URL_REGEX);
        Matcher m = pattern.matcher(sourceBuilder);
        ArrayList<StringBuilder> urlList = new ArrayList<StringBuilder>();
        while (m.find()) {
            urlList.add(new StringBuilder(m.group()));
        }
        int size = urlList.size();
        if (size > 0) {
            for (StringBuilder url : urlList) {
                int index = sourceBuilder.indexOf(url.toString());
                sourceBuilder.replace(index, index + url.length(), URL_REPLACTE);
            }
            final String sourceUrl = sourceBuilder.toString();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sourceUrl);
            int curIndex = 0;
            for (int i = 0; i < size; i++) {
                StringBuilder urlBean = urlList.get(i);
                int index = sourceBuilder.indexOf(URL_REPLACTE, curIndex);
                curIndex = index + URL_REPLACTE.length();
                URLRegexBean url = new URLRegexBean();
                url.setStart(index);
                final String urlStr = urlBean.replace(0, URL_PREFIX_REGEX.length(), "").replace(urlBean.length() - URL_SUFFIX_REGEX.length(), urlBean.length(), "").toString();
                url.setUrlStr(urlStr);
                spannableStringBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index + 1, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                final Context finalContext = context;
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(finalContext.getResources().getColor(R.color.text_green));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        finalContext.startActivity(H5Activity.getIntent(finalContext, urlStr));
                    }
                }, index, index + URL_REPLACTE.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setMovementMethod(LocalLinkMovementMethod.getInstance());
            textView.setText(spannableStringBuilder);
            textView.setFocusable(false);
        }
    }

    /**
     * This builds and returns the link text without touching any view. height takes the place of
     * the TextView text size when sizing the icon: 40 gives the same 30x30 box.
     */
    public static SpannableStringBuilder controlUrl(Context context, String text, int height) {
        StringBuilder sourceBuilder = new StringBuilder(text);
        int iconRes = R.drawable.icon_link;
        Drawable drawable = context.getResources().getDrawable(iconRes);
        drawable.setBounds(0, 10, height - 10, height);
        SpannableStringBuilder spannableStringBuilder;
        Pattern pattern = Pattern.compile(URL_REGEX);
        Matcher m = pattern.matcher(sourceBuilder);
        ArrayList<StringBuilder> urlList = new ArrayList<StringBuilder>();
        while (m.find()) {
            urlList.add(new StringBuilder(m.group()));
        }
        final int size = urlList.size();
        if (size > 0) {
            for (StringBuilder url : urlList) {
                int index = sourceBuilder.indexOf(url.toString());
                sourceBuilder.replace(index, index + url.length(), URL_REPLACTE);
            }
            final String sourceUrl = sourceBuilder.toString();
            spannableStringBuilder = new SpannableStringBuilder(sourceUrl);
            int curIndex = 0;
            for (int i = 0; i < size; i++) {
                StringBuilder urlBean = urlList.get(i);
                int index = sourceBuilder.indexOf(URL_REPLACTE, curIndex);
                curIndex = index + URL_REPLACTE.length();
                URLRegexBean url = new URLRegexBean();
                url.setStart(index);
                final String urlStr = urlBean.replace(0, URL_PREFIX_REGEX.length(), "").replace(urlBean.length() - URL_SUFFIX_REGEX.length(), urlBean.length(), "").toString();
                url.setUrlStr(urlStr);
                spannableStringBuilder.setSpan(new MyImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index + 1, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                final Context finalContext = context;
                // As a URLSpan subclass this span keeps the bare URL readable through getURL().
                // onClick is overridden so a tap opens H5Activity, and the text is painted
                // text_green_2.
                spannableStringBuilder.setSpan(new URLSpan(urlStr) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(finalContext.getResources().getColor(R.color.text_green_2));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        finalContext.startActivity(H5Activity.getIntent(finalContext, urlStr));
                    }
                }, index, index + URL_REPLACTE.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Without markers the original text is used as it is, and sourceBuilder still equals
            // it, so the whole-text span below lines up.
            spannableStringBuilder = new SpannableStringBuilder(text);
        }

        // Every returned builder, with or without links, gets the inert whole-text click span.
        controlClick(spannableStringBuilder, sourceBuilder.toString(), context);
        return spannableStringBuilder;
    }
}
