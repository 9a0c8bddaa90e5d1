package org.evnoto.framework.query.builder;

/**
 * A word found in a statement by QLUtils, with the index where it starts.
 */
public class WordDescriptor {
    private String word;

    private int index;

    public WordDescriptor(String word, int index) {
        this.word = word;
        this.index = index;
    }

    public String getWord() {
        return word;
    }

    public int getIndex() {
        return index;
    }
}
