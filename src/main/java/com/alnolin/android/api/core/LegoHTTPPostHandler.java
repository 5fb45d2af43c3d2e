/*
 * Sends a URL-encoded form body by POST on an AsyncTask background thread and returns the response
 * bytes, or an error, to an IAsyncCaller. The constructor installs an HTTP response cache if none
 * exists. doInBackground attaches cookies from the WebView CookieManager, writes the form, and
 * reads the body in 8 KB chunks while publishing progress. It also copies each Set-Cookie header
 * back into the CookieManager. On the UI thread, onProgressUpdate turns byte counts into a
 * percentage and onPostExecute saves one cookie value in shared preferences before calling back
 * with the bytes or the error.
 */
package com.alnolin.android.api.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.HttpResponseCache;
import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

public class LegoHTTPPostHandler extends AsyncTask<String, TransportProgress, TransportResult> {
	private IAsyncCaller req = null; 
	private String requestUrl = null;
	private String contentType;
	private BufferedReader reader;
	private StringBuilder builder;
	private InputStream inStream;
	private HttpURLConnection httpURLConnection;
	private Context ctx;
	/**
	 * Must be non-null when the task runs, because getQuery iterates it directly.
	 */
	private List<NameValuePair> urlPostVars = null;

	public LegoHTTPPostHandler(IAsyncCaller request, Context context,
			String url, List<NameValuePair> postVars) {

		ctx = context;
		req = request;
		requestUrl = url;
		urlPostVars = postVars;
		contentType = "";

		// we need to cache requests if cache is not installed already
		if (HttpResponseCache.getInstalled() == null) {
			CacheUtil cacheUtil = new CacheUtil();
			cacheUtil.setupCache(ctx);
		}

	}

	/**
	 * Joins the pairs as name=value with & between them, URL-encoding each side as UTF-8; for
	 * example ("a","1"),("b","x y") gives "a=1&b=x+y", and an empty list gives an empty body.
	 */
	private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
	    StringBuilder result = new StringBuilder();
	    boolean first = true;

	    for (NameValuePair pair : params)	    {
	        if (first) {
	            first = false;
	        }
	        else{
	        	result.append("&");
	        }

	        result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
	        result.append("=");
	        result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
	    }

	    return result.toString();
	}
	
	/**
	 * Must be called before execute, because doInBackground reads the field; left at the
	 * constructor's empty default, no Content-Type header is sent.
	 */
	public void SetContentType(String contentType){
		this.contentType = contentType;
	}
	@Override
	protected TransportResult doInBackground(String... params) {
		TransportResult transportResult = new TransportResult();
		TransportProgress transportProgress = new TransportProgress();

		try {


			URL urlPathNew = new URL(requestUrl);

			/********** Get Content **********/
			
			httpURLConnection = (HttpURLConnection) urlPathNew.openConnection();
			httpURLConnection.setReadTimeout(CoreSettings.TIME_OUT_SOCKET);
			httpURLConnection.setConnectTimeout(CoreSettings.TIME_OUT_CONNECTION);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			
			// Sends the cookies the shared WebView store holds for this URL, so that requests made
			// here and in web views share one session.
			String cookies = CookieManager.getInstance().getCookie(requestUrl);
			if(cookies != null){
				httpURLConnection.setRequestProperty("Cookie", cookies);
			}
			
			if(contentType != ""){
				httpURLConnection.setRequestProperty("Content-Type", contentType);
			}
			
			// getOutputStream opens the connection; the encoded query is plain ASCII, so the
			// writer's charset does not change the bytes.
			OutputStreamWriter os = new OutputStreamWriter(httpURLConnection.getOutputStream());
	        os.write(getQuery(urlPostVars));
	        os.flush();
	        
			// getResponseCode sends the request and waits; any status but 200, other 2xx codes
			// included, goes to the else branch as ResponseError.
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (httpURLConnection.getInputStream() != null) {

					// Storage space of the response content
					long max = httpURLConnection.getContentLength();

					// getContentLength is -1 when the server sent no usable Content-Length;
					// progress then stays marked as not showable.
					if (max != -1) {
						// If the "Content-Length" header's value was set in the server's response, means we can show progress
						transportProgress.isAbleToShowProgress = true;
						transportProgress.totalContentLength = max;
						transportProgress.recievedContentLength = 0;
					}

					// Each Set-Cookie value is stored on its own so that later requests to this
					// URL carry it, and sync writes the store to disk.
					List<String> cookieList = httpURLConnection.getHeaderFields().get("Set-Cookie");
					if(cookieList != null) {
						for (String cookieTemp : cookieList) {
							CookieManager.getInstance().setCookie(requestUrl, cookieTemp);
						}
						CookieSyncManager.createInstance(ctx).sync();
					}

					// Implement a byte array to read the response content
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();

					if (max != -1) {
						// we know the store capacity here
						buffer = new ByteArrayOutputStream((int) max);
					}
					
					byte[] resultByte = new byte[8192];
					int bytesRead;
					
					// Cancellation is checked before each read, so a cancel stops after the
					// current chunk; AsyncTask then calls onCancelled instead of onPostExecute,
					// and the partial bytes are dropped.
					while ((!isCancelled()) && ((bytesRead = httpURLConnection.getInputStream().read(resultByte, 0, resultByte.length)) != -1)) {

						buffer.write(resultByte, 0, bytesRead);
						transportProgress.recievedContentLength += bytesRead;
						// The same progress object is published every time, so the UI thread may
						// read a count already advanced by later chunks.
						publishProgress(transportProgress);
					}
					buffer.flush();
					transportResult.byteResult = buffer.toByteArray();
				}

				// Keeps a single Set-Cookie value for onPostExecute to persist.
				transportResult.cookies = httpURLConnection.getHeaderField("set-cookie");
				
				httpURLConnection.getInputStream().close();
				httpURLConnection.disconnect();
			} else {
				transportResult.error = ConnectionErrors.ResponseError;
				transportResult.errorMessage = "ResponseCode: " + httpURLConnection.getResponseCode() + " - Response Message: " + httpURLConnection.getResponseMessage();
			}
			
		} catch (MalformedURLException e) {
			
			// Both timeout exceptions are IOException subclasses, so these catches must come
			// before the IOException catch or they would never run.
			transportResult.error = ConnectionErrors.ResponseError;
			transportResult.errorMessage = "requested url malformed!";
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			
			transportResult.error = ConnectionErrors.SocketTimeout;
			transportResult.errorMessage = e.getMessage();
		} catch (ConnectTimeoutException e) {
			
			transportResult.error = ConnectionErrors.HttpConnectionTimeout;
			transportResult.errorMessage = e.getMessage();
		} catch (IOException e) {
			
			transportResult.error = ConnectionErrors.ResponseError;
			transportResult.errorMessage = e.getMessage();
			
		} finally {
			// reader, inStream and builder are never assigned in this class, so only the
			// connection is actually released here, on every path.
			try {
				if (reader != null) {
					reader.close();
					reader = null;
				}
				if (inStream != null) {
					inStream.close();
					inStream = null;
				}
				if (builder != null) {
					builder = null;
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
					httpURLConnection = null;
				}
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		
		return transportResult;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Runs on the UI thread in place of onPostExecute once the task is cancelled.
		if (req != null) req.notifyCallerOnRequestCancelled();
	}

	@Override
	protected void onProgressUpdate(TransportProgress... values) {
		super.onProgressUpdate(values);
		if (req instanceof IAsyncCallerWithProgressUpdate) {
			IAsyncCallerWithProgressUpdate r = (IAsyncCallerWithProgressUpdate)req;
			// Updates are dropped unless both counts are positive, which also avoids dividing by
			// zero; 4096 of 16384 bytes reports (int)(0.25*100) = 25.
			if (values[0].recievedContentLength > 0 && values[0].totalContentLength > 0) {
				r.notifyCallerOnProgressUpdate(values[0].isAbleToShowProgress, (int)(((double)values[0].recievedContentLength / (double)values[0].totalContentLength)*100));
			}
		}
	}

	@Override
	protected void onPostExecute(TransportResult result) {
		
		// With no caller, nothing is stored and no callback runs.
		if (req != null) {
			
			// This runs on the UI thread. commit() writes synchronously, and a null cookies value
			// leaves the stored one as it was.
			SharedPreferences sharedpreferences = ctx.getSharedPreferences("COOKIES", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			if (result.cookies != null) {
				editor.putString("LEGOIDCookies", result.cookies);
			}
			editor.commit();
			

			// A non-null error decides the callback, so a 200 response with an empty body still
			// reaches notifyCallerOnPostExecute.
			if (result.error != null) {
				
				req.notifyCallerOnConnectionFailure(result.error, result.errorMessage);
			} else {
				req.notifyCallerOnPostExecute(result.byteResult);
			}
		}
	}

}
