/*
 * Reports an integer view-type code for a part.
 */
package com.ralvaro.android.parts;

public interface Partable {
    int getItemViewType();
}
