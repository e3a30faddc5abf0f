/*
 * Holds one page's slice of a category's emoji keys, at most 35, plus its page index.
 */
package com.tordero.view.emoji;

import java.util.List;

public class EmojiPage {

    private int index;
    private List<String> emojis;

    public void setIndex(int index) {
        this.index = index;
    }

    public List<String> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<String> emojis) {
        this.emojis = emojis;
    }
}
