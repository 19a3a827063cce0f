/*
 * Stand-in for jPCT-AE's com.threed.jpct.RGBColor: a colour, black by default.
 */
package com.threed.jpct;

public class RGBColor {
	public int r;
	public int g;
	public int b;
}
