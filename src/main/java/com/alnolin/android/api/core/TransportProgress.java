package com.alnolin.android.api.core;

/**
 * How much of a response has been read; the total is known only when the server sent its length.
 */
public class TransportProgress {
	public boolean isAbleToShowProgress;
	/**
	 * Holds a real length only when isAbleToShowProgress is true.
	 */
	public long totalContentLength;
	public long recievedContentLength;
}
