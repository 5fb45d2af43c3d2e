package com.alnolin.android.api.core;

/**
 * A caller that is also told how much of the response has arrived, in percent.
 */
public interface IAsyncCallerWithProgressUpdate extends IAsyncCaller {
	/**
	 * The request classes pass both values to their listeners unchanged.
	 */
	void notifyCallerOnProgressUpdate(boolean isAbleToShowProgress, int progressInPercent);
}
