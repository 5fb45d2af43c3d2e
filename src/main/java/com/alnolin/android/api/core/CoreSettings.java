package com.alnolin.android.api.core;

/**
 * Holds shared network settings; the timeouts are read by the HTTP handlers when each connection
 * is opened, so changing them affects only later requests.
 */
public class CoreSettings {
	
	private static CoreSettings _instance;
	public static int TIME_OUT_CONNECTION = 60000;
	public static int TIME_OUT_SOCKET = 60000;
	public static String EXPERIENCE = "LEGO_ANDROID_API";
	public static String LEGODOMAIN = "https://www.alnolin.com/";
	
	private boolean _isEndpointReady;
	public static CoreSettings getInstance(){
		// Lazy creation without locking, so two threads calling this at once can each build an
		// instance.
		if(_instance == null){
			_instance = new CoreSettings();
		}
		return _instance;
	}
	/**
	 * Marks the endpoint as ready.
	 */
	public void setEndpointIsReady(){
		_isEndpointReady = true;
	}
	/**
	 * @return If the endpoint has been marked as ready
	 */
	public boolean isEndpointReady(){
		return _isEndpointReady;
	}
}
