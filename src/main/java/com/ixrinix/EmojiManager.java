/*
 * Turns bracketed text codes such as [smile] into image spans and groups the loaded emojis into
 * pages for a picker. A load call reads lines made of a file name, a comma and a code, fills the
 * code-to-drawable map and the FaceInfo list, then cuts that list into pages of pageSize.
 * toEmojiSpannable and applyEmojiSpans look up each regex match in that map, so only codes from
 * the latest load become images. getInstance shares one object, so each load replaces the map and
 * the pages for every caller.
 */
package com.ixrinix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ixrinix.gif.GifDrawable;
import com.miraria.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情处理器
 */
public class EmojiManager {

    // 单例
    private static EmojiManager instance;

    // 每页显示的数量
    private int pageSize = 20;
    /**
     * Matches an opening bracket, one or more characters that are not a closing bracket, and a
     * closing bracket, so "hi[smile]!" yields [smile].
     */
    public static String emojiRegex = "\\[[^\\]]+\\]";
    /**
     * Maps code text to the drawable name without its extension; codes whose drawable is missing
     * are stored too, and they are skipped later because getIdentifier returns 0.
     */
    public HashMap<String, String> emojiResources = new HashMap<String, String>();
    private List<FaceInfo> emojis = new ArrayList<FaceInfo>();
    public List<List<FaceInfo>> pages = new ArrayList<List<FaceInfo>>();

    private EmojiManager() {
    }

    /**
     * Created on the first call and returned on every later call.
     */
    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /**
     * 创建图片富文本
     *
     * @param context         上下文
     * @param drawablePathID  String 中图片的id
     * @param tag             String 要装换的文本
     */
    public SpannableString createTextWithIcon(Context context,
                                              int drawablePathID, String tag) {
        // A null or empty tag returns null, not an empty SpannableString.
        SpannableString spanString = null;

        // 如果标记为空，则不进行处理
        if (TextUtils.isEmpty(tag)) {
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    drawablePathID);
            int size = context.getResources().getDimensionPixelSize(
                    R.dimen.conversation_item_emoji_size);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            ImageSpan span = new ImageSpan(context, bitmap);
            spanString = new SpannableString(tag);

            // 设置替换tag
            spanString.setSpan(span, 0, tag.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Spans one code per call: it skips matches before startIndex and matches without a resolvable
     * drawable, spans the first usable one with a bitmap scaled to listview_item_emoji_size,
     * recurses from the end of that match, then breaks. For "[a]x[b]" the first call spans 0 to 3
     * and the nested call, starting at 3, spans [b]. Each call rescans from the start of the text,
     * so the recursion depth grows with the number of codes.
     */
    private void applyEmojiRecursive(Context context, SpannableString text, Pattern pattern, int startIndex)
            throws Exception {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            if (matcher.start() < startIndex) {
                continue;
            }
            String drawablePath = emojiResources.get(group);
            if (TextUtils.isEmpty(drawablePath)) {
                continue;
            }
            int resourceId = context.getResources().getIdentifier(drawablePath,
                    "drawable", context.getPackageName());
            int size = context.getResources().getDimensionPixelSize(
                    R.dimen.listview_item_emoji_size);
            if (resourceId == 0) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    resourceId);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            ImageSpan span = new ImageSpan(bitmap);
            int tail = (matcher.start() + group.length());
            text.setSpan(span, matcher.start(), tail,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (tail < text.length()) {
                applyEmojiRecursive(context, text, pattern, tail);
            }
            break;
        }
    }

    /**
     * 将输入的或获取到的表情转换成真实的表情
     */
    public SpannableString toEmojiSpannable(Context context, String data,
                                            Hashtable<Integer, GifDrawable> gifHashtable,
                                            Vector<GifDrawable> startedGifVector) {
        // Null becomes empty text, and Html.fromHtml runs first, so tags are stripped and entities
        // decoded before codes are matched.
        if (data == null) {
            data = "";
        }
        SpannableString spannableString = new SpannableString(
                Html.fromHtml(data));
        Pattern emojie = Pattern.compile(emojiRegex, Pattern.CASE_INSENSITIVE);
        // Any exception, including one from a null gifHashtable, is printed and swallowed; spans
        // already set stay, and the rest of the text stays plain.
        try {
            applyEmojiSpans(context, spannableString, emojie, 0, gifHashtable, startedGifVector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * Spans every known code at or after fromIndex with a GifDrawable. It creates one drawable per
     * resource id and reuses it from gifHashtable, and it adds each drawable once to
     * startedGifVector when that vector is given.
     */
    public void applyEmojiSpans(Context context, SpannableString text, Pattern pattern, int fromIndex,
                                Hashtable<Integer, GifDrawable> gifHashtable,
                                Vector<GifDrawable> startedGifVector) throws Exception {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            if (matcher.start() < fromIndex) {
                continue;
            }
            String drawablePath = emojiResources.get(group);
            if (TextUtils.isEmpty(drawablePath)) {
                continue;
            }
            int resourceId = context.getResources().getIdentifier(drawablePath,
                    "drawable", context.getPackageName());
            // A drawable name containing the letter c switches to static bitmaps:
            // applyEmojiRecursive restarts from fromIndex, not from this match, and this loop
            // stops.
            if (drawablePath.contains("c")) {
                applyEmojiRecursive(context, text, pattern, fromIndex);
                break;
            }
            if (resourceId == 0) {
                continue;
            }
            GifDrawable drawable = null;
            if (gifHashtable.containsKey(resourceId)) {
                drawable = gifHashtable.get(resourceId);
            } else {
                drawable = new GifDrawable(context, resourceId);
                gifHashtable.put(resourceId, drawable);
            }
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            int start = matcher.start();
            text.setSpan(span, start, start + group.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (startedGifVector != null) {
                if (!startedGifVector.contains(drawable)) {
                    startedGifVector.add(drawable);
                }
            }
        }
    }

    /**
     * 通过字符串加载表情，每一项是 文件名,表情字符
     *
     * @param needDeleteIcon 是否需要显示删除图标
     * @param id             表情列表来源
     */
    public void loadFromString(Context context, int size,
                               boolean needDeleteIcon, String id) {
        pageSize = size;
        loadEmojis(AssetUtils.readAssetLines(context, id), context, needDeleteIcon);
    }

    /**
     * 通过字符串数组加载表情，每一项是 文件名,表情字符
     *
     * @param needDeleteIcon 是否需要显示删除图标
     * @param strings        要加载的表情图标资源文件名与表情字符对应的字符串数组
     */
    public void loadFromArray(Context context, int size,
                              boolean needDeleteIcon, String[] strings) {
        pageSize = size;
        List<String> list = new ArrayList<String>();
        if (strings.length > 0) {
            for (int s = 0; s < strings.length; s++) {
                list.add(strings[s]);
            }
        }
        loadEmojis(list, context, needDeleteIcon);
    }

    private void loadEmojis(List<String> strs, Context context,
                            boolean needDeleteIcon) {
        // A null list keeps the previous load; otherwise all three collections are cleared first,
        // so no code from an earlier load survives.
        if (strs != null) {
            int length = strs.size();
            if (pages != null && pages.size() != 0) {
                pages.clear();
            }
            if (emojis != null && emojis.size() != 0) {
                emojis.clear();
            }
            if (emojiResources != null && emojiResources.size() != 0) {
                emojiResources.clear();
            }
            try {
                for (String str : strs) {
                    // A line such as "smile.png,[smile]" gives the name smile and the code
                    // [smile]. A line lacking a comma, or lacking a dot before the comma, throws,
                    // and the catch ends the load there, leaving pages empty.
                    String string[] = str.split(",");
                    String faceName = string[0].substring(0, string[0]
                            .lastIndexOf("."));
                    emojiResources.put(string[1], faceName);
                    int resID = context.getResources().getIdentifier(faceName,
                            "drawable", context.getPackageName());
                    if (resID != 0) {
                        FaceInfo faceInfo = new FaceInfo();
                        faceInfo.setId(resID);
                        faceInfo.setCharacter(string[1]);
                        faceInfo.setFaceName(faceName);
                        emojis.add(faceInfo);
                    }
                }
                int pageCount = 0;
                // Rounds up: 45 emojis with pageSize 20 give 45 / 20 = 2, plus 0.1, and a ceiling
                // of 3 pages. A pageSize of 0 throws ArithmeticException, which the catch below
                // handles.
                if (emojis.size() % pageSize == 0) {
                    pageCount = emojis.size() / pageSize;
                } else {
                    pageCount = (int) Math.ceil(emojis.size() / pageSize + 0.1);
                }
                for (int i = 0; i < pageCount; i++) {
                    pages.add(getPage(i, needDeleteIcon));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<FaceInfo> getEmojis() {
        return this.emojis;
    }

    /**
     * 加载每页显示的表情
     *
     * @param needDelIcon 是否需要删除图标
     */
    private List<FaceInfo> getPage(int page, boolean needDelIcon) {
        List<FaceInfo> list = new ArrayList<FaceInfo>();
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;
        if (endIndex > emojis.size()) {
            endIndex = emojis.size();
        }
        list.addAll(emojis.subList(startIndex, endIndex));
        if (list.size() == pageSize && needDelIcon) {
            FaceInfo faceInfo = new FaceInfo();
            faceInfo.setId(R.drawable.face_del_icon);
            list.add(faceInfo);
        }
        return list;
    }

}
