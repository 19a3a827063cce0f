/*
 * Tests Auto_HttpClientEx against a JDK HttpServer on a free loopback port, started before each
 * test and stopped after it. The /community handler URL-decodes the form body; it answers mid 1
 * with a status-0 envelope echoing the name field, and anything else with a status -1 error.
 * Replies are parsed back with Auto_JsonParseHelper. Asynchronous results arrive on the main
 * looper, so post polls and idles it. The other tests cover failures: a refused synchronous post,
 * a download cut off mid-body, and an upload of a missing file.
 */
package com.LorvoVia.sdk.helper.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.callback.Auto_IHttpClientSendMessagePost;
import com.LorvoVia.sdk.callback.Auto_IHttpClientUploadingStatus;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class Auto_HttpClientExTest {

	private HttpServer server;
	private String url;

	/** mid 1 answers the envelope with the posted name, any other mid an error */
	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/community", exchange -> {
			// The \A delimiter makes Scanner return the whole body as one token, and the whole
			// form is decoded before matching.
			String form = URLDecoder.decode(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8");
			// Both checks are needed because HashMap order decides where mid lands. Neither
			// matches "mid=12&name=x", so only mid 1 succeeds.
			String body = form.contains("mid=1&") || form.endsWith("mid=1")
					? "{\"status\":0,\"content\":{\"echo\":\"" + form.replaceAll(".*name=([^&]*).*", "$1") + "\"}}"
					: "{\"status\":-1,\"code\":7,\"id\":7,\"description\":\"操作失败\"}";
			byte[] bytes = body.getBytes("UTF-8");
			// The exact body length is sent as the content length.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/community";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String[] post(int mid) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mid", mid);
		map.put("name", "阿飞");
		// Slot 0 takes an OK value and slot 1 an error value.
		final String[] got = new String[2];
		Auto_HttpClientEx.hcPost(url, map, new Auto_IHttpClientPost() {
			@Override
			public void hcpoOk(String value) {
				got[0] = value;
			}

			@Override
			public void hcpoError(String value) {
				got[1] = value;
			}
		});
		// Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
		// posted callbacks run; on timeout both slots are returned null.
		for (int i = 0; i < 500 && got[0] == null && got[1] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got;
	}

	@Test
	public void okEnvelopeReachesHcpoOk() throws Exception {
		String[] got = post(1);
		// Element 0 of an OK parse is the envelope's content object.
		assertEquals("阿飞", ((JSONObject) Auto_JsonParseHelper.parse(got[0])[0]).getString("echo"));
	}

	@Test
	public void errorEnvelopeReachesHcpoErrorWithItsDescription() throws Exception {
		String[] got = post(2);
		assertEquals(null, got[0]);
		// An error envelope parses to an Auto_BeanHttpError carrying its id and description.
		Auto_BeanHttpError e = (Auto_BeanHttpError) Auto_JsonParseHelper.parse(got[1])[0];
		assertEquals(7, e.id);
		assertEquals("操作失败", e.description);
		// An empty reply also parses to an error bean.
		assertTrue(Auto_JsonParseHelper.parse("")[0] instanceof Auto_BeanHttpError);
	}

	@Test
	public void syncPostToAServerThatIsDownReachesHcpoError() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		final String[] got = new String[2];
		// The callback fires before hcSyncPost returns, so the assertions follow with no looper
		// idling.
		Auto_HttpClientEx.hcSyncPost("http://127.0.0.1:" + closed.getLocalPort() + "/community", new HashMap<String, Object>(),
				new Auto_IHttpClientSendMessagePost() {
					public void hcpoOk(String value) {
						got[0] = value;
					}

					public void hcpoError(String value) {
						got[1] = value;
					}
				}, "key-1");
		assertEquals(null, got[0]);
		// On failure hcpoError receives the key passed as the last argument, not a response body.
		assertEquals("key-1", got[1]);
	}

	@Test
	public void downloadThatBreaksOffLeavesNoFileThatCountsAsDownloaded() throws Exception {
		server.createContext("/drop", exchange -> {
			// A length of 0 makes HttpServer send a chunked body; the exception after 100 bytes
			// breaks the connection mid-body.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[100]);
			exchange.getResponseBody().flush();
			throw new IOException("connection lost");
		});
		// The file lies in a dl subdirectory that does not exist yet.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/game.apk");
		String drop = url.replace("/community", "/drop");
		assertFalse(Auto_HttpClientEx.hcDownFile(drop, file.getPath()));
		// The second call must fail too, so anything left by the first attempt does not count as a
		// download.
		assertFalse(Auto_HttpClientEx.hcDownFile(drop, file.getPath()));
		assertFalse(file.exists());
	}

	@Test
	public void uploadOfAFileThatIsGoneReportsAnError() {
		final Object[] failed = new Object[1];
		// The local path does not exist. The error callback must return the key "msg-1".
		Auto_HttpClientEx.hcUploadFileByAsynchttpclient(url.replace("/community", "/upload"), "/no/such/pic.jpg",
				new Auto_IHttpClientUploadingStatus() {
					public void hcusUploading(Long sent, Long total, Object key) {
					}

					public void hcusUploadingCompleted(String json, Object key) {
					}

					public void hcusUploadingError(Object key) {
						failed[0] = key;
					}
				}, "msg-1");
		// Only one main-looper idle follows, with no polling, so the error callback must already
		// be queued by then.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("msg-1", failed[0]);
	}
}
