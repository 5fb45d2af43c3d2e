/*
 * Uploads text fields and in-memory files as a multipart/form-data POST on an AsyncTask background
 * thread, then returns the response bytes or an error to an IAsyncCaller. doInBackground builds
 * the body by hand: one part per name/value pair, then one part per ProjectFile, then the closing
 * boundary. It reads the reply in 8 KB chunks while publishing progress, and on an IOException it
 * uses the server's error body as the message. onPostExecute reads the Set-Cookie header from the
 * connection still held in the myconnection field, stores it in shared preferences, releases the
 * connection and calls back.
 */
package com.alnolin.android.api.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.HttpResponseCache;
import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

public class LegoHTTPPostMultipartHandler extends AsyncTask<String, TransportProgress, TransportResult> {
	// For response and requests
	private IAsyncCaller req = null;
	private List<NameValuePair> urlPostVars = null;
	/**
	 * Must be non-null; file contents come from each ProjectFile's getFiledata rather than from
	 * disk.
	 */
	private List<ProjectFile> projectFiles = null;
	private String requestUrl = null;

	// for getting response content
	private StringBuilder builder = null;
	private BufferedReader input;
	private BufferedReader errorReader;

	// For posts
	private BufferedOutputStream out = null;
	private FileInputStream uploadFileReader = null;
	/**
	 * Shared between doInBackground and onPostExecute; the background finally block disconnects it
	 * but leaves it set, so onPostExecute can still read the response cookie.
	 */
	private HttpURLConnection myconnection = null;

	private Context ctx;

	public LegoHTTPPostMultipartHandler(IAsyncCaller request, Context context, String url,
			List<NameValuePair> postVars, List<ProjectFile> projectFiles) {

		ctx = context;
		req = request;
		this.urlPostVars = postVars;
		this.projectFiles = projectFiles;
		requestUrl = url;

		// we need to cache requests if cache is not installed already
		if (HttpResponseCache.getInstalled() == null) {
			CacheUtil cacheUtil = new CacheUtil();
			cacheUtil.setupCache(ctx);
		}

	}

	@Override
	protected TransportResult doInBackground(String... params) {
		TransportResult transportResult = new TransportResult();
		TransportProgress transportProgress = new TransportProgress();

		try {

			String twoHyphens = "--";
			// This boundary must not occur inside any part's content, or the server would split
			// the body there.
			String boundary = "---------------------------14737809831466499882746641449";
			String crlf = "\r\n";

			URL url = new URL(requestUrl);

			myconnection = (HttpURLConnection) url.openConnection();

			// set other options
			myconnection.setDoOutput(true);
			myconnection.setDoInput(true);
			myconnection.setConnectTimeout(CoreSettings.TIME_OUT_CONNECTION);
			myconnection.setReadTimeout(CoreSettings.TIME_OUT_SOCKET);

			// multipart bodies are sent with POST
			myconnection.setRequestMethod("POST");

			// The header names the boundary without the leading hyphens; each delimiter line in
			// the body is "--" plus the boundary.
			myconnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			String cookies = CookieManager.getInstance().getCookie(requestUrl);
			if(cookies != null){
				myconnection.setRequestProperty("Cookie", cookies);
			}

			// open
			out = new BufferedOutputStream(new DataOutputStream(myconnection.getOutputStream()), 4096);

			// A field ("title","Hi") becomes "--boundary CRLF, Content-Disposition: form-data;
			// name="title" CRLF CRLF, Hi CRLF"; names and values are written unescaped, using the
			// platform default charset.
			for (NameValuePair nvp: urlPostVars) {
				String bodyElement = twoHyphens + boundary + crlf 
						+ "Content-Disposition: form-data; name=\"" + nvp.getName() + "\"" + crlf + crlf
						+ nvp.getValue() + crlf;
				out.write(bodyElement.getBytes());
			}

			// creates a new multipart record for each file what will be send
			for (int i = 0; i < projectFiles.size(); i++) {

				ProjectFile file = projectFiles.get(i);

				// Parts are named images0, images1 and so on by list position, so the server tells
				// the files apart by their order.
				String multipartRecord = twoHyphens + boundary + crlf
						+ "Content-Disposition: form-data; name=\"images" + i + "\"; filename=\"" + file.getFilename() + "\"" + crlf
						+ "Content-Type:" + file.getContenttype() + crlf
						+ crlf;

				out.write(multipartRecord.getBytes());
				out.write(file.getFiledata());
				out.flush();
				// The CRLF after the file bytes ends the part, so the next delimiter starts on its
				// own line.
				out.write(crlf.getBytes());

			}

			// add the ending transaction boundary; the last part already ends with its CRLF
			out.write((twoHyphens + boundary + "--" + crlf).getBytes());
			out.flush();

			if(out != null){
				// Closing the stream finishes the request body before getResponseCode sends it and
				// waits for the reply.
				out.close();
			}

			// Only 200 counts as success; any other status becomes ResponseError with the code and
			// message.
			if (myconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (myconnection.getInputStream() != null) {

					// Storage space of the response content
					long max = myconnection.getContentLength();

					if (max != -1) {
						// If the "Content-Length" header's value was set in the server's response, means we can show progress
						transportProgress.isAbleToShowProgress = true;
						transportProgress.totalContentLength = max;
						transportProgress.recievedContentLength = 0;
					}

					List<String> cookieList = myconnection.getHeaderFields().get("Set-Cookie");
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

					// A cancel stops reading after the current chunk, and onCancelled then
					// replaces onPostExecute.
					while ((!isCancelled()) && ((bytesRead = myconnection.getInputStream().read(resultByte, 0, resultByte.length)) != -1)) {

						buffer.write(resultByte, 0, bytesRead);
						transportProgress.recievedContentLength += bytesRead;
						publishProgress(transportProgress);
					}
					buffer.flush();
					transportResult.byteResult = buffer.toByteArray();
				}

				myconnection.getInputStream().close();
				myconnection.disconnect();

			} else {
				transportResult.error = ConnectionErrors.ResponseError;
				transportResult.errorMessage = "ResponseCode: " + myconnection.getResponseCode() +
						" - Response Message: " + myconnection.getResponseMessage();
			}

		} catch (MalformedURLException e) {

			transportResult.error = ConnectionErrors.ResponseError;
			transportResult.errorMessage = e.getLocalizedMessage();
		} catch (SocketTimeoutException e) {

			transportResult.error = ConnectionErrors.SocketTimeout;
			transportResult.errorMessage = e.getMessage();

		} catch (ConnectTimeoutException e) {

			transportResult.error = ConnectionErrors.HttpConnectionTimeout;
			transportResult.errorMessage = e.getMessage();

		} catch (IOException e) {


			// Reads the error body if one exists; it becomes the error message below.
			if (myconnection.getErrorStream() != null) {
				// an HTTP error status triggers this "error";
				// read the web server's error stream
				errorReader = new BufferedReader(new InputStreamReader(myconnection.getErrorStream()), 8192);
				// Starts an empty builder; if the task is cancelled mid-read it is reset to empty,
				// so the message falls back to the exception's own text.
				builder = new StringBuilder();

				try {
					String temp;
					while ((temp = errorReader.readLine()) != null) {
						if (isCancelled()) {
							if (myconnection != null) {
								myconnection.disconnect();
							}
							builder = new StringBuilder();
							break;
						}
						builder.append(temp);
					}
				} catch (IOException ex) {
					// "Error"-stream reading fails
					transportResult.error = ConnectionErrors.ResponseError;
					transportResult.errorMessage = ex.getMessage();
				} finally {
					try {
						if (errorReader != null) {
							errorReader.close();
						}
					} catch (IOException e1) {
						// at this point nothing.
					}
				}
			}
			// Any IOException ends as ResponseError, with the server's error body as its message
			// when one was read, else the exception's message.
			transportResult.error = ConnectionErrors.ResponseError;
			transportResult.errorMessage = (builder != null && builder.length() > 0) ? builder.toString() : e.getMessage();
			e.printStackTrace();
		} finally {
			try {

				if (uploadFileReader != null) {
					uploadFileReader.close();
					uploadFileReader = null;
				}

				if (out != null) {
					out.close();
					out = null;
				}

				if (builder != null) {
					builder = null;
				}
				if (input != null) {
					input.close();
					input = null;
				}

				// The field is not cleared here, which leaves the connection available to
				// onPostExecute.
				if (myconnection != null) {
					myconnection.disconnect();
				}
			} catch (IOException e){
				e.printStackTrace();
			}
		}

		return transportResult;
	}

	@Override
	protected void onPostExecute(TransportResult result) {


		if (req != null) {

			String cookies = null;

			// the connection is never opened when the URL is malformed
			if (myconnection != null) {
				// Reads the cookie on the UI thread from the connection kept in the field; only
				// one Set-Cookie value is taken.
				cookies = myconnection.getHeaderField("set-cookie");

				myconnection.disconnect();
				// Cleared so that the connection is not held once the result has been delivered.
				myconnection = null;
			}

			SharedPreferences sharedpreferences = ctx.getSharedPreferences("COOKIES", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			// a response without a cookie leaves the stored one as it was
			if (cookies != null) {
				editor.putString("LEGOIDCookies", cookies);
			}
			editor.commit();




			// A non-null error picks the failure callback; otherwise the caller gets the response
			// bytes.
			if (result.error != null) {

				req.notifyCallerOnConnectionFailure(result.error, result.errorMessage);
			} else {
				req.notifyCallerOnPostExecute(result.byteResult);
			}
		}
	}

	@Override
	protected void onProgressUpdate(TransportProgress... values) {
		super.onProgressUpdate(values);
		if (req instanceof IAsyncCallerWithProgressUpdate) {
			IAsyncCallerWithProgressUpdate r = (IAsyncCallerWithProgressUpdate)req;
			// Skips updates unless both counts are positive; 3000 of 12000 bytes reports 25.
			if (values[0].recievedContentLength > 0 && values[0].totalContentLength > 0) {
				r.notifyCallerOnProgressUpdate(values[0].isAbleToShowProgress, (int)(((double)values[0].recievedContentLength / (double)values[0].totalContentLength)*100));
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Runs on the UI thread in place of onPostExecute, so after a cancel no cookie is stored
		// by this task.
		if (req != null) req.notifyCallerOnRequestCancelled();
	}

}
