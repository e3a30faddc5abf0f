package com.tordero.view.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji keys are hex code points ("1f604"), drawn by the drawable "emoji_" + key. Text sent to the
 * server carries each emoji as "[e]key[/e]", and toSpannable turns those codes back into pictures.
 */
public class EmojiProcessor {
    /**
     * Matches lowercase hex only, as Integer.toHexString writes it in encode.
     */
    private static final Pattern CODE = Pattern.compile("\\[e\\]([0-9a-f]+)\\[/e\\]");
    private static EmojiProcessor instance;

    private final Context context;
    private final Map<String, List<String>> emojiMap = new HashMap<String, List<String>>();

    private EmojiProcessor(Context context) {
        // The application context, so the static instance does not hold an activity.
        this.context = context.getApplicationContext();
        emojiMap.put("people", Arrays.asList("1f600", "1f601", "1f602", "1f603", "1f604", "1f605", "1f606", "1f609", "1f60a", "1f60d", "1f618", "1f622"));
        emojiMap.put("nature", Arrays.asList("1f331", "1f337", "1f339", "1f33b", "1f340", "1f436"));
        emojiMap.put("objects", Arrays.asList("1f380", "1f381", "1f388", "1f48e", "1f4a1", "1f4f7"));
        emojiMap.put("places", Arrays.asList("1f3e0", "1f3ea", "1f3eb", "1f680", "1f697", "1f6b2"));
        emojiMap.put("symbols", Arrays.asList("1f44d", "1f44f", "1f494", "1f495", "1f496", "1f4af"));
    }

    /**
     * Built once from the first caller's context; later contexts are ignored.
     */
    public static synchronized EmojiProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiProcessor(context);
        }
        return instance;
    }

    /** Emoji keys per picker category: people, nature, objects, places, symbols. */
    public Map<String, List<String>> getEmojiMap() {
        // The live map of fixed-size lists: replacing entries affects every caller, and adding to
        // a list throws.
        return emojiMap;
    }

    /** The character an emoji key stands for, as typed into an edit box. */
    public String getEmojiText(String key) {
        try {
            // "1f604" is parsed as hex 0x1F604 and gives a surrogate pair of two chars.
            return new String(Character.toChars(Integer.parseInt(key, 16)));
        } catch (IllegalArgumentException e) {
            // Covers keys that are not hex, overflow an int or are no valid code point; each
            // becomes the replacement character U+FFFD.
            return "\uFFFD";
        }
    }

    /** Replaces each emoji character (a code point above U+FFFF) by its "[e]key[/e]" code. */
    public String encode(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            // Only code points above U+FFFF are encoded, e.g. "a😄" becomes "a[e]1f604[/e]";
            // symbols at or below U+FFFF pass through unchanged.
            if (codePoint > 0xFFFF) {
                builder.append("[e]").append(Integer.toHexString(codePoint)).append("[/e]");
            } else {
                builder.appendCodePoint(codePoint);
            }
            // Steps over both chars of a surrogate pair; an unpaired surrogate is copied as one
            // char.
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    public String process(String text) {
        return encode(text);
    }

    /** Decodes "[e]key[/e]" codes into the emoji, shown as its drawable where the app has one. */
    public SpannableStringBuilder toSpannable(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Resources res = context.getResources();
        // 20 dp in pixels, e.g. density 3 gives 60.
        int size = (int) (20 * res.getDisplayMetrics().density);
        Matcher matcher = CODE.matcher(text);
        int last = 0;
        while (matcher.find()) {
            builder.append(text, last, matcher.start());
            int start = builder.length();
            // The span covers the real character, so the text stays copyable; with no drawable the
            // font draws it.
            builder.append(getEmojiText(matcher.group(1)));
            // Returns 0 when no drawable has that name.
            int drawableId = res.getIdentifier("emoji_" + matcher.group(1), "drawable", context.getPackageName());
            if (drawableId != 0) {
                Drawable drawable = res.getDrawable(drawableId);
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = matcher.end();
        }
        builder.append(text, last, text.length());
        return builder;
    }
}
