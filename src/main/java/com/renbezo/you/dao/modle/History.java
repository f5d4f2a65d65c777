/*
 * Immutable record of one saved search, holding the word, search time, type and row id, all set
 * once by the constructor.
 */
package com.renbezo.you.dao.modle;

public class History {
    private String word = null;
    private long searchTime = 0;
    private int type = 0;
    /**
     * Tests pass 0 when inserting and read the stored id back to target updates.
     */
    private int id = 0;

    public History(String word, long searchTime, int type, int id) {
        this.word = word;
        this.searchTime = searchTime;
        this.type = type;
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }
}
