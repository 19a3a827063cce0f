/*
 * Installs a recording handler, then initialises CrashHandler so that it takes over as the default
 * handler and keeps the earlier one. Two crashes are sent through the new default handler. The
 * test reads the "crashs" preference to check that both were kept, in order and with the cause,
 * and that the last crash was passed on to the recorder.
 */
package com.LorvoVia.sdk.crash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A crash is kept in the "crashs" preference and handed on to the handler installed before. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restore() {
		Thread.setDefaultUncaughtExceptionHandler(saved);
	}

	@Test
	public void crashIsKeptAndHandedOn() {
		Application app = RuntimeEnvironment.getApplication();
		final Throwable[] handedOn = new Throwable[1];
		// The recorder must be installed before init, so that CrashHandler finds it as the handler
		// to pass crashes on to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		CrashHandler.getInstance().init(app);

		IllegalStateException crash = new IllegalStateException("boom", new RuntimeException("cause"));
		// The first crash has a cause, and the second one is appended to what the first left.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new Error("second"));

		String kept = Auto_PreferencesUtils.getStringValue(app, "crashs", "");
		assertTrue(kept, kept.startsWith("java.lang.IllegalStateException: boom"));
		// The cause is written after its own marker.
		assertTrue(kept, kept.contains("JDoe:Caused by : "));
		assertTrue(kept, kept.contains(",java.lang.Error: second"));
		// assertSame works because both "second" literals are the same interned String. The
		// recorder keeps only the last crash.
		assertSame("second", handedOn[0].getMessage());
	}
}
