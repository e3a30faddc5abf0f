/*
 * Checks EmojiProcessor in both directions. encode replaces emoji text with an [e]key[/e] marker,
 * and toSpannable turns the marker back into the same text with an ImageSpan over it. The second
 * test applies process to the text of every key in getEmojiMap.
 */
package com.tordero.view.emoji;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiProcessorTest {
    /**
     * A new instance is fetched for each test through getInstance with the Robolectric
     * application.
     */
    private final EmojiProcessor processor = EmojiProcessor.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void emojiTypedInTextIsSentAsItsCodeAndShownAgainAsItsPicture() {
        String typed = "好" + processor.getEmojiText("1f604") + "!";

        String sent = processor.encode(typed);
        assertEquals("好[e]1f604[/e]!", sent);

        SpannableStringBuilder shown = processor.toSpannable(sent);
        assertEquals(typed, shown.toString());
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // The span starts after the one-character prefix and ends at 3, so the emoji text for this
        // key is two chars long, and the trailing "!" stays outside the span.
        assertEquals(1, shown.getSpanStart(spans[0]));
        assertEquals(3, shown.getSpanEnd(spans[0]));
    }

    @Test
    public void everyEmojiThePickerOffersTurnsIntoItsOwnCode() {
        for (List<String> keys : processor.getEmojiMap().values()) {
            for (String key : keys) {
                assertEquals("[e]" + key + "[/e]", processor.process(processor.getEmojiText(key)));
            }
        }
    }
}
