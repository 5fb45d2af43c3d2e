/*
 * Performs one GET request on an AsyncTask worker thread and hands the outcome back to an
 * IAsyncCaller. The constructor stores the caller, URL and query pairs, and installs the response
 * cache if none is installed. doInBackground appends the query, sends the WebView cookies, reads a
 * 200 body in 8 KB chunks while publishing progress, and stores any returned cookies. The
 * UI-thread callbacks then pass the bytes, the error or the cancellation to the caller, with the
 * outcome carried in a TransportResult whose ConnectionErrors value names the kind of failure.
 */
package com.alnolin.android.api.core;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.AsyncTask;
import android.webkit.CookieSyncManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 
 * Class for handling GET request to a web service through an AsyncTask, which makes it possible to
 * notify on task progress. Can be canceled in mid transaction.
 * 
 */
public class LegoHTTPGetHandler extends AsyncTask<String, TransportProgress, TransportResult>
{
	/**
	 * Receives every outcome callback, and also gets percentages if it implements
	 * IAsyncCallerWithProgressUpdate; if it is null, outcomes are dropped.
	 */
	private IAsyncCaller req = null;
	private String requestUrl = null;
	/**
	 * Must not be null, because doInBackground calls size() on it; pass an empty list when there
	 * is no query.
	 */
	private List<NameValuePair> urlGetVars = null;
	private BufferedReader reader;
	
	private StringBuilder builder;
	private HttpURLConnection httpURLConnection; 
	private String contentType;
	private Context ctx;
	public LegoHTTPGetHandler(IAsyncCaller request, Context context, String url, List<NameValuePair> getVars){
		req = request;
		requestUrl = url;
		urlGetVars = getVars;
		// An empty string means no Content-Type header is sent.
		contentType = "";
		ctx = context;
		// HttpResponseCache is installed once per process, so later handlers skip this setup.
		if(HttpResponseCache.getInstalled() == null){
			CacheUtil cacheUtil = new CacheUtil();
			cacheUtil.setupCache(context);
		}

	}
	/**
	 * Call this before execute, since the header is applied only when doInBackground opens the
	 * connection.
	 */
	public void SetContentType(String contentType){
		this.contentType = contentType; 
	}
	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected TransportResult doInBackground(String... params) {
		// The URL and query come from the constructor; the params passed to execute are not read.
		TransportResult transportResult = new TransportResult();
		TransportProgress transportProgress = new TransportProgress();

		//append the get variables as query to the url
		if(urlGetVars.size() > 0){
			if(!this.requestUrl.contains("?")){
				this.requestUrl += "?";
			}else{
				this.requestUrl += "&";
			}
			this.requestUrl += URLEncodedUtils.format(urlGetVars, "UTF-8");
		}

		try {

			URL urlPathNew = new URL(this.requestUrl);
						
			httpURLConnection = (HttpURLConnection) urlPathNew.openConnection();
			httpURLConnection.setReadTimeout(CoreSettings.TIME_OUT_SOCKET);
			httpURLConnection.setConnectTimeout(CoreSettings.TIME_OUT_CONNECTION);
			// Sends the cookies WebView holds for this URL, so the request shares a session with
			// web content and with earlier handlers.
			String cookie = android.webkit.CookieManager.getInstance().getCookie(requestUrl);	
			if (cookie != null) {
				httpURLConnection.setRequestProperty("Cookie", cookie);
			}
			httpURLConnection.setRequestMethod("GET");
			if(contentType != "")
				httpURLConnection.setRequestProperty("Content-Type", contentType);
		
			httpURLConnection.connect();
			
			//do all the loading stuff
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
					//get the header fields and the totallenght for the progress functions
					long totalLenght = httpURLConnection.getContentLength();
					// A value of -1 means the server sent no length; the progress fields then keep
					// whatever values TransportProgress starts with.
					if(totalLenght != -1){
						transportProgress.isAbleToShowProgress = true;
						transportProgress.totalContentLength = totalLenght;
						transportProgress.recievedContentLength = 0;
					}
					if(httpURLConnection.getInputStream() != null){
							 List<String> cookies = httpURLConnection.getHeaderFields().get("Set-Cookie");
							 if( cookies != null ) {
							        for (String cookie_temp : cookies) {
							        	//store cookiestring for next call
							        	android.webkit.CookieManager.getInstance().setCookie(requestUrl, cookie_temp);
							        }
							        // Asks the legacy CookieSyncManager to persist the cookies
							        // just stored.
							        CookieSyncManager.createInstance(ctx).sync();
							 }
							 
							 
							//init the bytearrayoutputstream
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							
							if(totalLenght != -1){
								// Presizes the buffer to the announced length so it does not have
								// to grow while reading.
								baos = new ByteArrayOutputStream((int)totalLenght);
							}
							
							 byte[] resultByte = new byte[8192];
							 int currentReadNumber = 0;
							 // isCancelled is checked before each read, so cancel() stops the loop
							 // after the current chunk; AsyncTask then calls onCancelled instead
							 // of onPostExecute, so the partial bytes are never delivered.
							 while((isCancelled() == false) && (currentReadNumber = httpURLConnection.getInputStream().read(resultByte, 0, resultByte.length)) != -1){				
								 baos.write(resultByte, 0, currentReadNumber);
								 // The same TransportProgress object is published every time,
								 // carrying the running byte total.
								 transportProgress.recievedContentLength +=  currentReadNumber;								 
								 this.publishProgress(transportProgress);
							 }
							baos.flush();
							transportResult.byteResult = baos.toByteArray();
					}
						
					httpURLConnection.getInputStream().close();
					httpURLConnection.disconnect();
			
			}

			else{
				// Any status other than 200, including other 2xx codes such as 204, becomes a
				// ResponseError whose message carries the code and the reason phrase.
				transportResult.error = ConnectionErrors.ResponseError;
				transportResult.errorMessage = "ResponseCode: " + httpURLConnection.getResponseCode() + " - Response Message: " + httpURLConnection.getResponseMessage();
			}


		} catch (MalformedURLException e) {
			// A malformed url is reported as ResponseError, not as a separate error.
			transportResult.error = ConnectionErrors.ResponseError;
			transportResult.errorMessage = "requested url malformed!";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			transportResult.error = ConnectionErrors.ResponseError;
			transportResult.errorMessage = e.getMessage();
		} catch (SocketTimeoutException e){
			transportResult.error = ConnectionErrors.SocketTimeout;
			transportResult.errorMessage = e.getMessage();
		}catch(ConnectTimeoutException e){
			transportResult.error = ConnectionErrors.HttpConnectionTimeout;
			transportResult.errorMessage = e.getMessage();
		}catch (IOException e) {
			transportResult.error = ConnectionErrors.ResponseError;
			transportResult.errorMessage = e.getMessage();
		}finally{
			// The finally block runs on every path, so the connection is released after exceptions
			// as well; on success it was already disconnected above.
			try {
				if(reader != null){
					reader.close();
					reader = null;
				}
				if(builder != null){
					builder = null;
				}
				if(httpURLConnection != null){
					httpURLConnection.disconnect();
					httpURLConnection = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return transportResult;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(TransportProgress... values) {
		super.onProgressUpdate(values);
		if(this.req instanceof IAsyncCallerWithProgressUpdate){
			IAsyncCallerWithProgressUpdate request = (IAsyncCallerWithProgressUpdate) this.req;
			// No update is sent until bytes have arrived and the length is known. Example: 4096 of
			// 16384 bytes gives 0.25 * 100 = 25 percent.
			if((values[0].recievedContentLength > 0) && (values[0].totalContentLength) > 0){
				//calculate the received percentage
				int prosent = (int) (((double)values[0].recievedContentLength / (double)values[0].totalContentLength) * 100); 
				request.notifyCallerOnProgressUpdate(values[0].isAbleToShowProgress, prosent);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onCancelled()
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Only notifies the caller; after a cancellation AsyncTask does not run onPostExecute.
		if(this.req != null){
			this.req.notifyCallerOnRequestCancelled();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(TransportResult result) {

		if(this.req != null){
			
			// error is set only in the catch blocks or for a non-200 status, so a null error means
			// success.
			if(result.error != null){
				req.notifyCallerOnConnectionFailure(result.error, result.errorMessage);
			}else{
				req.notifyCallerOnPostExecute(result.byteResult);
			}	
		}
	}
}
