package com.jallatro.moto3d2_new;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A simple overwritten version of {@link java.io.PrintStream}.
 */
final class SilencedPrintStream extends PrintStream {
	
	/**
	 * Only the println overloads are silenced. print, printf, format and write still reach the
	 * wrapped stream.
	 */
	SilencedPrintStream(OutputStream os) {
		super(os);
	}

	@Override
	public final void println(char[] x) {
		// Suppress any logging...
	}

	@Override
	public final void println(Object x) {
		// Suppress any logging...
	}

	@Override
	public final void println(boolean x) {
		// Suppress any logging...
	}

	@Override
	public final void println(char x) {
		// Suppress any logging...
	}

	@Override
	public final void println(int x) {
		// Suppress any logging...
	}

	@Override
	public final void println(long x) {
		// Suppress any logging...
	}

	@Override
	public final void println(float x) {
		// Suppress any logging...
	}

	@Override
	public final void println(double x) {
		// Suppress any logging...
	}

	@Override
	public final void println(String x) {
		// Suppress any logging...
	}

}
