package com.ralvaro.android.model;

import java.io.Serializable;

/**
 * A feed's category; ids start at 1 and index the category arrays at id - 1.
 */
public class PFCategory implements Serializable {
    long id;
    String name;

    public PFCategory(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Example: the category with id 3 sits at index 2 of those arrays.
     */
    public long getId() {
        return id;
    }
}
