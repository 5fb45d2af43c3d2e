/*
 * Builds one LegoHTTPPostMultipartHandler in the constructor from the URL, the form fields and the
 * files, with itself as caller. No content type is set here, unlike the other three request
 * classes. Each handler callback is forwarded to the matching IPostFilesRequest method, and
 * executeRequest and cancelRequest only delegate.
 */
package com.alnolin.android.sdk.HTTP;

import android.content.Context;

import com.alnolin.android.api.core.ConnectionErrors;
import com.alnolin.android.api.core.IAsyncCallerWithProgressUpdate;
import com.alnolin.android.api.core.LegoHTTPPostMultipartHandler;
import com.alnolin.android.api.core.ProjectFile;
import com.alnolin.android.sdk.HTTP.interfaces.IPostFilesRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs a multipart POST of fields and files through LegoHTTPPostMultipartHandler
 * and hands every outcome to the listener.
 */
public class PostFilesRequest implements IAsyncCallerWithProgressUpdate {

	private IPostFilesRequest listener;
	/**
	 * Created once in the constructor; every executeRequest and cancelRequest on this instance
	 * reaches the same handler.
	 */
	private LegoHTTPPostMultipartHandler handler;

	public PostFilesRequest(IPostFilesRequest listener, Context context, String url, List<NameValuePair> postVars, List<ProjectFile> projectFiles) {
		this.listener = listener;
		// The field and file lists go to the handler as given.
		handler = new LegoHTTPPostMultipartHandler(this, context, url, postVars, projectFiles);
	}

	public void executeRequest() {
		handler.execute();
	}

	public void cancelRequest() {
		handler.cancel(true);
	}

	@Override
	public void notifyCallerOnPostExecute(byte[] result) {
		listener.onLEGOIdPostFilesComplete(result);
	}

	@Override
	public void notifyCallerOnConnectionFailure(ConnectionErrors error, String errorMessage) {
		listener.onLEGOIDPostFilesRequestFailed(error, errorMessage);
	}

	@Override
	public void notifyCallerOnProgressUpdate(boolean isAbleToShowProgress, int progressInPercent) {
		listener.onLEGOIDPostFilesRequestProgressUpdate(isAbleToShowProgress, progressInPercent);
	}

	@Override
	public void notifyCallerOnRequestCancelled() {
		// The listener always receives true.
		listener.onLEGOIDPostFilesRequestCancelled(true);
	}
}
