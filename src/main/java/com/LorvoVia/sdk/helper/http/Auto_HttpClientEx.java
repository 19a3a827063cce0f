/*
 * Static HTTP helpers: a blocking GET, a form POST and a file download, each with an AsyncTask
 * wrapper that runs it on a worker thread and reports through a callback in onPostExecute, plus
 * multipart uploads through AsyncHttpClient. GET and POST first ask the shared
 * Auto_ConnectionHelper whether the device is online, request gzip and use 20-second connect and
 * read timeouts. They turn every failure into an empty string, which callers treat as the error
 * signal. The POST wrappers parse the JSON reply and treat a status of "0" as success. hcPostFile
 * chains a GET that returns the upload server URL into an upload.
 */
package com.LorvoVia.sdk.helper.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientDownloadFile;
import com.LorvoVia.sdk.callback.Auto_IHttpClientGetString;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.callback.Auto_IHttpClientSendMessagePost;
import com.LorvoVia.sdk.callback.Auto_IHttpClientUploadingStatus;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_HttpClientEx {

	private static final String TAG = Auto_HttpClientEx.class.getSimpleName();

	// time out
	private static final int TIMEOUT_SECOND = 20 * 1000;
	/**
	 * Used both to encode form bodies and to decode replies, including gzip replies.
	 */
	private static final String ENCODE = "UTF-8";

	// blocking download; skipped when the local file already has content
	static Boolean hcDownFile(String strUrl, String strLocalFile) {
		try {
			File file = new File(strLocalFile);
			if (!file.exists() || file.length() <= 0) {// missing or empty file
				File parent = file.getParentFile();
				if (!parent.exists())// create the parent directory
					parent.mkdirs();
				file.createNewFile();

				HttpURLConnection conn = (HttpURLConnection) new URL(strUrl)
						.openConnection();
				OutputStream ops = new FileOutputStream(file);
				InputStream is = null;
				try {
					is = conn.getInputStream();
					byte[] buf = new byte[4096];
					int count;
					// Copies in 4096-byte chunks until read returns -1 at end of stream.
					while ((count = is.read(buf)) > 0) {
						ops.write(buf, 0, count);
					}
					ops.flush();
				} finally {
					ops.close();
					if (is != null)
						is.close();
					conn.disconnect();
				}
			}
			// Also reached without any network access when the file already has content.
			return true;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			new File(strLocalFile).delete();// a partial file would count as downloaded
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty file left by a failed attempt is fetched again on the next call, because length
		// 0 counts as missing.
		return false;

	}

	/**
	 * download in the background and report the result on the UI thread
	 */
	public static void hcDownFile(final String strUrl, final String strLocalFile, final Auto_IHttpClientDownloadFile df) {
		// doInBackground runs on a worker thread, and onPostExecute delivers the result on the UI
		// thread.
		new AsyncTask<Void, Void, Void>() {
			private Boolean result = false;

			@Override
			protected Void doInBackground(Void... params) {

				result = hcDownFile(strUrl, strLocalFile);

				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				if (result)
					df.downloadOK();
				else
					df.donwloadError();
			}

		}.execute();

	}

	public static interface i_get_user_info {
		void user_info_notify(Auto_BeanUserInfoOneItem userInfo);

		void user_no_exist_delete(String namekey);
	}

	public static String hcGet(String url) {
		// Passes false, so no tip is shown; an offline device yields the same "" as a failed
		// request.
		if (!Auto_ConnectionHelper.getInstance().checkNetwork(false)) {
			return "";
		}

		String result = "";

		HttpGet getHttp = new HttpGet(url);
		// Only asks for gzip; the reply's Content-Encoding header decides below whether to
		// decompress.
		getHttp.addHeader(new BasicHeader("Accept-Encoding", "GZIP"));
		HttpParams httpParameters = new BasicHttpParams();
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				TIMEOUT_SECOND);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SECOND);
		client.setParams(httpParameters);
		try {
			HttpResponse httpResp = client.execute(getHttp);
			// Any status other than 200 leaves result as "".
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResp.getEntity();
				Header header = entity.getContentEncoding();
				if (header != null) {
					HeaderElement[] codecs = header.getElements();
					// A gzip element in any letter case selects the decompressing reader;
					// otherwise the entity is read as plain UTF-8 text.
					for (int i = 0; i < codecs.length; i++) {
						if (codecs[i].getName().equalsIgnoreCase("gzip")) {
							return uncompressInputStream(entity.getContent());
						}
					}
				}
				result = EntityUtils.toString(entity, ENCODE);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			// Each call builds its own client and always shuts it down, so no connection outlives
			// the call.
			client.getConnectionManager().shutdown();
			getHttp.abort();
		}
		return result;
	}

	/**
	 * for get function usage, need input below: Auto_IHttpClientGetString gs.
	 * hcgsoError() hcgsoOk(String repStr)
	 * 
	 */
	public static void hcGet(final String url, final Auto_IHttpClientGetString gs) {
		// When offline, hcgsoError runs at once on the calling thread, without starting a task.
		if (!Auto_ConnectionHelper.getInstance().checkNetwork(false)) {
			gs.hcgsoError();
		} else {
			new AsyncTask<Void, Void, Void>() {
				private String result = "";

				@Override
				protected Void doInBackground(Void... params) {
					result = hcGet(url);
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);

					// An empty string covers offline, non-200 replies and swallowed exceptions,
					// and also a 200 reply with an empty body.
					if (result.isEmpty()) {
						gs.hcgsoError();
					} else {
						gs.hcgsoOk(result);
					}
				}

			}.execute();
		}
	}

	public static String hcPost(String url, HashMap<String, Object> paramsMap) {
		if (!Auto_ConnectionHelper.getInstance().checkNetwork(false)) {
			return "";
		} else if (url == null || paramsMap == null) {
			AUTODEBUG.e("hc_post", "0");
			return "";
		}else{
			// The regex matches only a CR LF pair, so "a\r\nb" becomes "ab", while a lone "\n"
			// stays.
			url = url.replaceAll("\\r\\n", "");
		}

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				TIMEOUT_SECOND);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SECOND);
		HttpPost postHttp = new HttpPost(url);
		postHttp.addHeader(new BasicHeader("Accept-Encoding", "GZIP"));
		DefaultHttpClient client = new DefaultHttpClient();
		client.setParams(httpParameters);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String strKey, strValue;
		Object objValue;
		Set<Entry<String, Object>> allSet = paramsMap.entrySet();
		if (allSet != null) {
			for (Map.Entry<String, Object> entry : allSet) {
				strKey = entry.getKey();
				objValue = entry.getValue();
				// A null key, which a HashMap can hold once, abandons the whole request and
				// returns "".
				if (strKey == null)
					return "";
				// Null values are sent as empty fields; any other value is sent as its toString().
				if (objValue == null)
					objValue = "";

				params.add(new BasicNameValuePair(strKey, objValue.toString()));
			}
		}

		try {
			// Sends the pairs form-url-encoded in UTF-8, inside the try so encoding errors also
			// return "".
			postHttp.setEntity(new UrlEncodedFormEntity(params, ENCODE));
			HttpResponse httpResp = client.execute(postHttp);
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResp.getEntity();
				Header header = entity.getContentEncoding();
				if (header != null) {
					HeaderElement[] codecs = header.getElements();
					for (int i = 0; i < codecs.length; i++) {
						if (codecs[i].getName().equalsIgnoreCase("gzip")) {
							return uncompressInputStream(entity.getContent());
						}
					}
				}
				return EntityUtils.toString(entity, ENCODE);
			}

			// Non-200 replies return "", like offline and exceptions.
			return "";
		} catch (ConnectTimeoutException e1) {
			e1.printStackTrace();
			return "";
		} catch (UnsupportedEncodingException e) {
			return "";
		} catch (IllegalStateException e) {
			return "";
		} catch (IOException e) {
			return "";
		} finally {
			client.getConnectionManager().shutdown();
			postHttp.abort();
		}
	}

	/**
	 * post in the background; the reply's "status" field decides ok or error
	 */
	public static void hcPost(final String url,
			final HashMap<String, Object> paramsMap, final Auto_IHttpClientPost post) {

		// When offline, hcpoError("") runs at once on the calling thread.
		if (!Auto_ConnectionHelper.getInstance().checkNetwork(false)) {
			AUTODEBUG.i(TAG, "network connect fail");
			post.hcpoError("");
		} else {
			new AsyncTask<String, Void, String>() {

				@Override
				protected String doInBackground(String... params) {

					return hcPost(url, paramsMap);
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// An empty result means a transport failure and is reported with ""; later
					// failures pass the whole reply body.
					if (TextUtils.isEmpty(result)) {
						post.hcpoError("");
					} else {

						try {
							JSONObject json = new JSONObject(result);
							// A missing "status" key throws JSONException, which is caught below
							// and reported as an error with the body.
							String status = json.getString("status");

							// Example: {"status":"0"} calls hcpoOk; "-1", "1" or an empty status
							// all call hcpoError with the reply.
							if (!TextUtils.isEmpty(status)
									&& status.equals("0")) {
								post.hcpoOk(result);
							} else if (!TextUtils.isEmpty(status)
									&& status.equals("-1")) {
								post.hcpoError(result);
							} else
								post.hcpoError(result);

						} catch (JSONException e) {
							e.printStackTrace();
							post.hcpoError(result);
						}
					}

				}

			}.execute(url);
		}
	}

	// upload a file through the async http client
	public static void hcUploadFileByAsynchttpclient(String url,
			String filePath, final Auto_IHttpClientUploadingStatus status, final Object key) {

		AsyncHttpClient client = new AsyncHttpClient();
		// Up to 3 retries, each with the 20-second timeout.
		client.setMaxRetriesAndTimeout(3, TIMEOUT_SECOND);
		RequestParams params = new RequestParams();

		try {
			File file = new File(filePath);

			// put throws FileNotFoundException when the file is missing; that case is handled in
			// the catch below.
			params.put("name_uploaded_file", file, null);

			// answered on the main looper: the service uploads from a worker thread, which has none
			client.post( null, url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					status.hcusUploadingError(key);
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// The int byte counts are widened to long for the callback; key is passed back
					// so the caller can match events to uploads.
					status.hcusUploading((long) bytesWritten, (long) totalSize, key);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] body) {
					try {
						// The reply body is decoded as UTF-8 and passed unparsed to the completed
						// callback.
						String result = new String(body, ENCODE);
						status.hcusUploadingCompleted(result, key);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

			});
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// a missing file fails the upload, also on the main looper
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					status.hcusUploadingError(key);
				}
			});
		}
	}

	/**
	 *  upload file
	 */
	public static void hc_post_file(String filePath, final Auto_IHttpClientUploadingStatus status, final Object key) {
		// Uploads to the fixed server URL from Auto_UrlHelper.GetUploadSrvUrl instead of asking a
		// server for one.
		hcUploadFileByAsynchttpclient(Auto_UrlHelper.GetUploadSrvUrl(), filePath,
				status, key);
	}

	public static void hcPostFile(String url, final String filePath, final Auto_IHttpClientUploadingStatus status, final Object key) {
		
		// The first step is an async GET to url, whose JSON reply must hold content.file_svr_url,
		// the address the file is then sent to.
		hcGet(url, new Auto_IHttpClientGetString(){

			@Override
			public void hcgsoError() {
				
				status.hcusUploadingError(key);
			}

			@Override
			public void hcgsoOk(String repStr) {
				try {
					if (repStr != null && !repStr.isEmpty()) {

						JSONObject json = new JSONObject(repStr);
						json = json.getJSONObject("content");

						if (json == null) {
							this.hcgsoError();
							return;
						}
						// Starts the upload from the GET's onPostExecute, that is, on the UI
						// thread.
						hcUploadFileByAsynchttpclient(json.getString("file_svr_url"), filePath, status, key);
						
					} else {
						this.hcgsoError();
					}

				} catch (JSONException e) {
					// A missing "content" or "file_svr_url" key, or a body that is not JSON, fails
					// the upload with hcusUploadingError.
					this.hcgsoError();
				}
			}
		});
	}

	public static void hcSyncPost(String url, final HashMap<String, Object> paramsMap,
			final Auto_IHttpClientSendMessagePost post, String namekey) {

		// The request runs on the calling thread, so on Android this has to be called off the main
		// thread.
		String result = hcPost(url, paramsMap);
		if (result.isEmpty()) {
			// The error callback receives namekey instead of a reply. Any non-empty body counts as
			// success, with no "status" check.
			post.hcpoError(namekey);
		} else {
			post.hcpoOk(result);
		}
	}

	/**
	 * blocking post; the reply's "status" field decides ok or error
	 */
	public static void hcSynchPost(String url, HashMap<String, Object> paramsMap,
			Auto_IHttpClientPost post) {

		String result = hcPost(url, paramsMap);
		try {
			// An empty result from hcPost makes the JSONObject constructor throw, so offline and
			// failed requests end in the catch below.
			JSONObject json = new JSONObject(result);
			String status = json.getString("status");

			if (!TextUtils.isEmpty(status) && status.equals("0")) {
				post.hcpoOk(result);
			} else if (!TextUtils.isEmpty(status) && status.equals("-1")) {
				post.hcpoError(result);
			} else
				post.hcpoError(result);

		} catch (JSONException e) {
			e.printStackTrace();
			// Here the callback receives the exception's text instead of the reply body.
			post.hcpoError(e.toString());
		}
	}

	private static String uncompressInputStream(InputStream gzipStream)
			throws IOException {
		GZIPInputStream zin = null;
		InputStreamReader isr = null;
		BufferedReader bufr = null;
		StringBuilder sb = new StringBuilder();
		try {
			zin = new GZIPInputStream(gzipStream);

			isr = new InputStreamReader(zin, ENCODE);
			bufr = new BufferedReader(isr);
			String now = null;
			while ((now = bufr.readLine()) != null) {
				// Every line gets "\n" appended, the last one included, and CR LF endings become
				// "\n": "a\r\nb" yields "a\nb\n".
				sb.append(now + "\n");
			}
		} finally {
			try {
				if (null != zin) {
					zin.close();
				}
				if (null != isr) {
					isr.close();
				}
				if (null != bufr) {
					bufr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * request simple.
	 */
	public static void hcWaitPost(String url, HashMap<String, Object> paramsMap,
			final Auto_IAsyncCallback callback) {

		// Reuses the async POST, so both callbacks below run on the UI thread, and any status
		// other than "0" reports a plain HTTP error.
		hcPost(url, paramsMap, new Auto_IHttpClientPost() {

			@Override
			public void hcpoError(String value) {
				Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);

			}

			@Override
			public void hcpoOk(String repStr) {

				// A null parse result is treated as an HTTP error. When the first element is an
				// Auto_BeanHttpError the whole array goes to onFailure; otherwise it goes to
				// onSuccess.
				Object[] objs = Auto_JsonParseHelper.parse(repStr);
				if (null == objs) {
					Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);
				} else if (objs[0] instanceof Auto_BeanHttpError) {
					callback.onFailure(objs);
				} else {
					callback.onSuccess(objs);
				}

			}

		});

	}

}
