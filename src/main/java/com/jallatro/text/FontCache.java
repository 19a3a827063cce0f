/*
 * Holds the two text painters and the cache structures for text. init stores the painters, sets
 * initialized and creates hash tables for the first ten of the twenty layer slots.
 */
package com.jallatro.text;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

public final class FontCache
{
	private static TextPainter primaryPainter;
	private static TextPainter secondaryPainter;

	private static final Queue pending = new LinkedList();
	public static boolean initialized = false;
	/**
	 * Slots 10 to 19 stay null after init.
	 */
	private static final Hashtable[] layers = new Hashtable[20];
	/**
	 * Ten by ten, with every cell null until filled.
	 */
	private static CacheCell[][] grid = (CacheCell[][]) Array.newInstance(CacheCell.class, 10, 10);	
	
	public static void init(TextPainter primary, TextPainter secondary)
	{
		initialized = true;
		primaryPainter = primary;
		secondaryPainter = secondary;

		for (int i = 0; i < 10; i++){
			layers[i] = new Hashtable();
		}
	}
	

	
}
