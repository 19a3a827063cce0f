/*
 * Declares an empty final class with no fields or methods.
 */
package com.jallatro.moto3d2_new;

public final class EmptyHolder {
	
}
