/*
 * Declares an empty class with no members or behaviour.
 */
package com.ralvaro.android.adapter;

public class GridMediaAdapter {
}
