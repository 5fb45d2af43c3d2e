/*
 * Sends a byte array as a POST body on an AsyncTask worker thread and returns the response bytes
 * to an IAsyncCaller. doInBackground attaches the WebView cookies, writes the body, reads a 200
 * response in 8 KB chunks while publishing progress, and stores the Set-Cookie values in the
 * WebView cookie store. onPostExecute also saves the set-cookie header to the COOKIES shared
 * preferences before reporting success or failure. The constructor installs the HTTP response
 * cache if none exists, and SetContentType must be called before execute.
 */
package com.alnolin.android.api.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.HttpResponseCache;
import android.os.AsyncTask;
import android.webkit.CookieSyncManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class LegoHTTPPostByteDataHandler extends AsyncTask<byte[], TransportProgress, TransportResult> {

	private IAsyncCaller req = null;
	private String requestUrl = null;
	/**
	 * The request body, written exactly as given; the bytes passed to execute are ignored.
	 */
	private byte[] byteData = null;
	private BufferedOutputStream out = null;
	private BufferedReader reader;
	private String contentType;
	private Context ctx;
	
	private InputStream inStream;
	private StringBuilder builder;
	private HttpURLConnection httpURLConnection;  
	/**
	 * ctx is kept beyond the constructor because it is needed for the cookie sync and for the
	 * preferences written in onPostExecute.
	 */
	public LegoHTTPPostByteDataHandler(IAsyncCaller request,Context context,String url, byte[] data){
		this.ctx = context;
		req = request;
		requestUrl = url;
		byteData = data;
		this.contentType = "";
		
		if(HttpResponseCache.getInstalled() == null){
			CacheUtil cacheUtil = new CacheUtil();
			cacheUtil.setupCache(ctx);
		}
	}
	
	public void SetContentType(String contentType){
		this.contentType = contentType; 
	}
	@Override
	protected TransportResult doInBackground(byte[]... params) {
		TransportResult transportResult = new TransportResult();
		TransportProgress transportProgress = new TransportProgress();
		
		try {
			URL urlPathNew = new URL(this.requestUrl);
			
			httpURLConnection = (HttpURLConnection) urlPathNew.openConnection();
			httpURLConnection.setReadTimeout(CoreSettings.TIME_OUT_SOCKET);
			httpURLConnection.setConnectTimeout(CoreSettings.TIME_OUT_CONNECTION);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setDoInput(true);
			// setDoOutput(true) is needed for the getOutputStream call below, because
			// HttpURLConnection refuses to write a body without it.
			httpURLConnection.setDoOutput(true);
			
			String cookie = android.webkit.CookieManager.getInstance().getCookie(requestUrl);
			if (cookie != null) {
			    httpURLConnection.setRequestProperty("Cookie", cookie);
			}
			// An empty contentType leaves the header unset; SetContentType must run before execute
			// for the header to be sent.
			if(contentType != "")
				httpURLConnection.setRequestProperty("Content-Type", contentType);
			
			//prepare the outputstream
			out = new BufferedOutputStream(
		     new DataOutputStream(httpURLConnection.getOutputStream()),4096);
			
			//prepare all the data must be send to the service
			out.write(byteData);
			// Flushing pushes the buffered body onto the connection before getResponseCode waits
			// for the reply.
			out.flush();
		
			//do all the loading stuff
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
		
					if(httpURLConnection.getInputStream() != null){
						
						 //get the header fields and the totallenght for the progress functions
						long totalLenght = httpURLConnection.getContentLength();
						// A value of -1 means the length is unknown; the buffer then grows as
						// needed and no percentage can be computed.
						if(totalLenght != -1){
							transportProgress.isAbleToShowProgress = true;
							transportProgress.totalContentLength = totalLenght;
							transportProgress.recievedContentLength = 0;
						}
						 List<String> cookies = httpURLConnection.getHeaderFields().get("Set-Cookie");
						 if( cookies != null ) {
						        for (String cookie_temp : cookies) {
						        	//store cookiestring for next call
						        	android.webkit.CookieManager.getInstance().setCookie(requestUrl, cookie_temp);
						        	
						        }
						        CookieSyncManager.createInstance(ctx).sync(); //Invoked to synchronize the cookies between WebView and local storage
							
						 }
						
						//init the bytearrayoutputstream
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						
						if(totalLenght != -1){
							baos = new ByteArrayOutputStream((int)totalLenght);
						}
						
						 byte[] resultByte = new byte[8192];
						 int currentReadNumber = 0;
						 // As in the GET handler, progress is published after each chunk read.
						 while((isCancelled() == false) && (currentReadNumber = httpURLConnection.getInputStream().read(resultByte, 0, resultByte.length)) != -1){				
							 baos.write(resultByte, 0, currentReadNumber);
							 transportProgress.recievedContentLength +=  currentReadNumber;
							 this.publishProgress(transportProgress);
						 }
						baos.flush();
						
						transportResult.byteResult = baos.toByteArray();
						
					}
					// getHeaderField returns only the last set-cookie value when several are sent,
					// so a single cookie string goes to onPostExecute; it is read here, before the
					// connection is closed.
					transportResult.cookies =  httpURLConnection.getHeaderField("set-cookie");
					httpURLConnection.getInputStream().close();
					httpURLConnection.disconnect();
			}
			else{
				// For a non-200 response no cookie header is captured, so result.cookies stays
				// null.
				transportResult.error = ConnectionErrors.ResponseError;
				transportResult.errorMessage = "ResponseCode: " + httpURLConnection.getResponseCode() + " - Response Message: " + httpURLConnection.getResponseMessage();
			}
			
		} catch (MalformedURLException e) {
			// A malformed url is reported as ResponseError.
			transportResult.error = ConnectionErrors.ResponseError;
			transportResult.errorMessage = "requested url malformed!";
			e.printStackTrace();
		}catch (SocketTimeoutException e){
			transportResult.error = ConnectionErrors.SocketTimeout;
			transportResult.errorMessage = e.getMessage();
		}catch(ConnectTimeoutException e){
			transportResult.error = ConnectionErrors.HttpConnectionTimeout;
			transportResult.errorMessage = e.getMessage();
		}catch (IOException e) {
			transportResult.error = ConnectionErrors.ResponseError;
			transportResult.errorMessage = e.getMessage();
		}finally{
			// The finally block runs on every path and releases the connection; on success it was
			// already disconnected above.
			try {
				if(reader != null){
					reader.close();
					reader = null;
				}
				if(inStream != null){
					inStream.close();
					inStream = null;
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
	

	
	@Override
	protected void onPostExecute(TransportResult result) {

		if(this.req != null){
			
			// Runs before the error check; a request that received no cookie, failed ones included,
			// leaves the stored LEGOIDCookies as they were.
			SharedPreferences settings = ctx.getSharedPreferences("COOKIES", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = settings.edit();
			
			if(result.cookies != null)
				editor.putString("LEGOIDCookies", result.cookies);
			// commit writes synchronously on the UI thread and is called even when nothing was
			// put.
			editor.commit();
			
			// A null error means the 200 branch completed; byteResult then holds the whole body.
			if(result.error != null){
				req.notifyCallerOnConnectionFailure(result.error, result.errorMessage);
			}else{
				req.notifyCallerOnPostExecute(result.byteResult);
			}	
		}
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
			// Example: 2048 of 8192 bytes gives 0.25 * 100 = 25 percent; nothing is sent while
			// either count is zero.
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
		// A cancelled task only notifies the caller here and saves no cookies, because
		// onPostExecute does not run.
		if(this.req != null){
			this.req.notifyCallerOnRequestCancelled();
		}
	}
	
}
