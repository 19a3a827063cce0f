package com.jallatro.text;

/**
 * One cell of FontCache's grid.
 */
public final class CacheCell {
}
