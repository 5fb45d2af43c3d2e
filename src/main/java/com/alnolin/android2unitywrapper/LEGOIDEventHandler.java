/*
 * Relays results from the SDK's account, HTTP, legal and endpoint listener interfaces into a Unity
 * scene as string messages. Each callback method picks a Unity method name from the callbacks
 * array by a CALLBACK_TYPES ordinal, then sends one string through UnityPlayer.UnitySendMessage to
 * the GameObject named by callbackObject. Payloads are plain text, decimal percentages, Base64 of
 * response bytes, or small JSON built by hand. The target object and name table must be set, by
 * the three-argument constructor or by SetUpCallbackParameters, before any callback fires. The
 * only request this class starts itself is the current-user check in IsUserAuthenticated.
 */
package com.alnolin.android2unitywrapper;

import android.app.Activity;
import android.util.Base64;

import com.alnolin.android.sdk.HTTP.interfaces.IGetRequest;
import com.alnolin.android.sdk.HTTP.interfaces.IPostByteDataRequest;
import com.alnolin.android.sdk.HTTP.interfaces.IPostFilesRequest;
import com.alnolin.android.sdk.HTTP.interfaces.IPostRequest;
import com.alnolin.android.api.core.ConnectionErrors;
import com.alnolin.android.sdk.legal.interfaces.ICookiePolicy;
import com.alnolin.android.sdk.legal.interfaces.IParentalGate;
import com.alnolin.android.sdk.legal.interfaces.IPrivacyPolicy;
import com.alnolin.android.sdk.legal.interfaces.ITermsOfUse;
import com.alnolin.android.sdk.legoid.CurrentUser;
import com.alnolin.android.sdk.legoid.Interfaces.ICookies;
import com.alnolin.android.sdk.legoid.Interfaces.ICurrentUser;
import com.alnolin.android.sdk.legoid.Interfaces.IEndpointConfigurator;
import com.alnolin.android.sdk.legoid.Interfaces.IEndpointEntries;
import com.alnolin.android.sdk.legoid.Interfaces.IGenericWebview;
import com.alnolin.android.sdk.legoid.Interfaces.ILogin;
import com.alnolin.android.sdk.legoid.Interfaces.ILogout;
import com.alnolin.android.sdk.legoid.Interfaces.IRegister;
import com.alnolin.android.sdk.legoid.Interfaces.ISessionID;
import com.alnolin.android.sdk.legoid.Interfaces.ITexts;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * Implements all of these listener interfaces at once, so one instance can be handed to any SDK
 * call that expects one of them, and every callback shares the same target object and name table.
 */
public class LEGOIDEventHandler implements ICurrentUser, IEndpointConfigurator, IGetRequest, ILogin, IRegister, ILogout, ICookies, IPostRequest,
		IPostFilesRequest, IGenericWebview, ISessionID, ITexts, IPostByteDataRequest, IParentalGate, IPrivacyPolicy, ICookiePolicy, ITermsOfUse, IEndpointEntries  {

	/**
	 * Created once, in the activity constructor; IsUserAuthenticated runs this same instance on
	 * every call.
	 */
	private CurrentUser		currentUserRequest;

	/**
	 * Name of the Unity GameObject that receives every message; it stays null until
	 * SetUpCallbackParameters runs.
	 */
	private String			callbackObject;
	/**
	 * Holds one Unity method name per CALLBACK_TYPES constant declared before TYPES, since
	 * TYPES.ordinal() counts exactly those; if TYPES were the fifth constant, the array would have
	 * 4 slots, indexed 0 to 3. The slots stay null until SetUpCallbackParameters copies names in.
	 */
	private String[]		callbacks = new String[CALLBACK_TYPES.TYPES.ordinal()];

	public LEGOIDEventHandler(Activity activity, String callbackObject, String[] callbacks) {
		
		// Delegates first so the CurrentUser request exists before the callback target is stored.
		this(activity);
		SetUpCallbackParameters(callbackObject, callbacks);
	}

	/**
	 * Leaves callbackObject and every callbacks slot null, so SetUpCallbackParameters must be
	 * called before any listener method runs, or null names reach UnitySendMessage.
	 */
	public LEGOIDEventHandler(Activity activity) {
		currentUserRequest = new CurrentUser(this, activity);
	}

	/**
	 * Copies exactly TYPES.ordinal() entries in order, so callbacks[i] must name the Unity method
	 * for the constant with ordinal i. A shorter array throws ArrayIndexOutOfBoundsException, and
	 * extra entries are ignored. A later call overwrites the target and names in place.
	 */
	public void SetUpCallbackParameters(String callbackObject, String[] callbacks) {
		this.callbackObject = callbackObject;
		for(int index = 0 ; index < CALLBACK_TYPES.TYPES.ordinal() ; index++) {
			this.callbacks[index] = callbacks[index];
		}
	}
	
	/**
	 * Runs the held CurrentUser request; this handler is the listener given to CurrentUser at
	 * construction, and its ICurrentUser methods below handle the outcomes.
	 */
	public void IsUserAuthenticated() {
		currentUserRequest.executeRequest();
	}

	@Override
	public void onLEGOIdLoginComplete(String jsonMessage) {
		// Forwards the SDK's JSON string unchanged; nothing is parsed on this side.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LOG_IN_JSON_UPDATE.ordinal()], jsonMessage);
	}

	@Override
	public void onLEGOIdLoginLoadUrlErrorReceived(int errorCode, String error) {
		// Joins the numeric browser error and the SDK's string into one readable text, and routes
		// it to the same LOG_IN_FAILED slot that connection errors use.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LOG_IN_FAILED.ordinal()], "Browser error number " + errorCode + " while trying to access " +
				error + " make sure the app has internet rights and your connection is working");
	}

	@Override
	public void onLEGOIdLoginConnectionError(ConnectionErrors connectionErrors, String message) {
		// Only the three listed ConnectionErrors values produce a message; any other value falls
		// to default and Unity hears nothing. Both timeout kinds send the same timeout text, and
		// ResponseError sends a response text. The other request-failure switches below follow
		// this same mapping.
		switch(connectionErrors) {
			case HttpConnectionTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LOG_IN_FAILED.ordinal()], "Connection timed out with message " +  message);
			break;
			case ResponseError:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LOG_IN_FAILED.ordinal()], "Error in response with message "  + message);
			break;
			case SocketTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LOG_IN_FAILED.ordinal()], "Connection timed out with message " +  message);
			break;
			default:
			break;
		}
	}

	@Override
	public void onLEGOIdLoginDismissed() {
		// Sends an empty payload; the choice of callback slot alone carries the event.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CANCEL_LOGIN.ordinal()], "");
	}

	@Override
	public void onLEGOIdLogOutComplete(boolean success) {
		// JSON built by hand, with the boolean written as a quoted string: success true gives
		// {"Success":"true"}. Unity therefore receives text, not a JSON boolean.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LOG_OUT_JSON_UPDATE.ordinal()], "{" + "\"Success\":\"" + success + "\"}");
	}

	@Override
	public void onLEGOIdLogOutRequestFailed(ConnectionErrors connectionErrors, String message) {
		// Same three-case mapping as for login errors, routed to LOG_OUT_FAILED; any other error
		// value sends nothing.
		switch(connectionErrors) {
			case HttpConnectionTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LOG_OUT_FAILED.ordinal()], "Connection timed out with message" + message);
			break;
			case ResponseError:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LOG_OUT_FAILED.ordinal()],"Error in response with message "  + message);
			break;
			case SocketTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LOG_OUT_FAILED.ordinal()], "Connection timed out with message " +  message);
			break;
			default:
			break;
		}
	}

	@Override
	public void onLEGOIdLogOutRequestCancelled(Boolean status) {
		// The status flag is not forwarded; Unity receives the fixed text "request cancelled"
		// whatever its value.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CANCEL_LOG_OUT.ordinal()],"request cancelled");
	}

	@Override
	public void onLEGOIdRegisterComplete() {
		// Empty payload; registration completion carries no data across.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.REGISTER_COMPLETE.ordinal()], "");
	}

	@Override
	public void onLEGOIdRegisterLoadUrlErrorReceived(int errorCode, String error) {
		// Same message shape as the login load error, routed to the registration failure slot.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.REGISTER_PROCESS_FAILED.ordinal()], "Browser error number " + errorCode + " while trying to access " +
				error + " make sure the app has internet rights and your connection is working");
	}

	@Override
	public void onLEGOIdRegisterDismissed() {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CANCEL_REGISTER_PROCESS.ordinal()], "");
	}

	@Override
	public void onLEGOIDGetRequestCancelled(Boolean status) {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CANCEL_GET_REQUEST.ordinal()], "request cancelled");
	}

	@Override
	public void onLEGOIDGetRequestFailed(ConnectionErrors error, String message) {
		// Timeout and response errors go to GET_REQUEST_FAILED, the same slot that a null response
		// body reaches in onLEGOIdGetComplete.
		switch(error) {
			case HttpConnectionTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GET_REQUEST_FAILED.ordinal()], "Connection timed out with message " +  message);
			break;
			case ResponseError:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GET_REQUEST_FAILED.ordinal()], "Error in response with message "  + message);
			break;
			case SocketTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GET_REQUEST_FAILED.ordinal()], "Connection timed out with messages " +  message);
			break;
			default:
			break;
		}
	}

	@Override
	public void onLEGOIDGetRequestProgressUpdate(Boolean isProgressAvailable, int progressInPercent) {
		// Nothing is sent when the SDK reports that no progress is available; otherwise the
		// percent goes as decimal text, so 42 becomes "42".
		if(isProgressAvailable) {
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GET_REQUEST_PROGRESS_UPDATE.ordinal()], "" + progressInPercent);
		}
	}

	@Override
	public void onLEGOIdGetComplete(byte[] data) {
		// A null body counts as a failure: it goes to the failure slot with a fixed text instead
		// of the update slot.
		if(data != null) {
			// UnitySendMessage carries only strings, so the raw bytes travel as Base64, which
			// Unity has to decode. Every 3 input bytes become 4 characters, and the DEFAULT flag
			// lets the result contain line breaks.
			String dataString = Base64.encodeToString(data, Base64.DEFAULT);
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GET_REQUEST_UPDATE.ordinal()], dataString);
		} else {
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GET_REQUEST_FAILED.ordinal()], "The service provider could not process the request, please verify the endpoint or the arguments sent");
		}
	}

	@Override
	public void onEndpointConfiguratorComplete() {
		// Reports success as the literal text "true"; failures reach SET_UP_ENDPOINT_FAILED from
		// two separate methods below.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.SET_UP_ENDPOINT_COMPLETE.ordinal()], "true");
	}

	@Override
	public void onEndpointConfiguratorFailed(String message) {
		// Passes the SDK's message through with no prefix, unlike the connection-error path below,
		// which adds one.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.SET_UP_ENDPOINT_FAILED.ordinal()], message);
	}

	@Override
	public void onEndpointConfiguratorRequestCancelled(Boolean status) {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CANCEL_SET_UP_ENDPOINT.ordinal()], "request cancelled");
	}

	@Override
	public void onEndpointConfiguratorRequestFailed(ConnectionErrors connectionErrors, String message) {
		// Same three-case mapping, routed to SET_UP_ENDPOINT_FAILED.
		switch(connectionErrors) {
			case HttpConnectionTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.SET_UP_ENDPOINT_FAILED.ordinal()], "Connection timed out with message " +  message);
			break;
			case ResponseError:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.SET_UP_ENDPOINT_FAILED.ordinal()], "Error in response with message "  + message);
			break;
			case SocketTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.SET_UP_ENDPOINT_FAILED.ordinal()], "Connection timed out with messages " +  message);
			break;
			default:
			break;
		}
	}

	@Override
	public void onCurrentUserRequestCancelled(Boolean status) {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CANCEL_CURRENT_USER.ordinal()], "request cancelled");
	}

	@Override
	public void onCurrentUserRequestComplete(String message) {
		// Forwards the current-user result text unchanged to the CURRENT_USER slot.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CURRENT_USER.ordinal()], message );
	}

	@Override
	public void onCurrentUserRequestFailed(ConnectionErrors error, String message) {
		// Same three-case mapping, routed to CURRENT_USER_FAILED; any other value sends nothing.
		switch(error) {
			case HttpConnectionTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CURRENT_USER_FAILED.ordinal()], "Connection timed out with message " +  message);
			break;
			case ResponseError:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CURRENT_USER_FAILED.ordinal()], "Error in response with message "  + message);
			break;
			case SocketTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CURRENT_USER_FAILED.ordinal()], "Connection timed out with messages " +  message);
			break;
			default:
			break;
		}		
	}

	@Override
	public void onLEGOIDPostRequestCancelled(Boolean status) {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CANCEL_POST_REQUEST.ordinal()], "request cancelled");
	}

	@Override
	public void onLEGOIDPostRequestFailed(ConnectionErrors error, String message) {
		// Same three-case mapping, routed to POST_REQUEST_FAILED, which the null-body case of
		// onLEGOIdPostRequestComplete also uses.
		switch(error) {
			case HttpConnectionTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_REQUEST_FAILED.ordinal()], "Connection timed out with message " +  message);
			break;
			case ResponseError:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_REQUEST_FAILED.ordinal()], "Error in response with message "  + message);
			break;
			case SocketTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_REQUEST_FAILED.ordinal()], "Connection timed out with messages " +  message);
			break;
			default:
			break;
		}
	}

	@Override
	public void onLEGOIDPostRequestProgressUpdate(Boolean isProgressAvailable, int progressInPercent) {
		if(isProgressAvailable) {
			// Sent only when progress is available, as decimal text, like the GET progress update.
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_REQUEST_PROGRESS_UPDATE.ordinal()], "" + progressInPercent);
		}
	}

	@Override
	public void onLEGOIdPostRequestComplete(byte[] data) {
		// Same null check and Base64 scheme as for GET responses, using the POST slots.
		if(data != null) {
			String dataString = Base64.encodeToString(data, Base64.DEFAULT);
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_REQUEST_UPDATE.ordinal()], dataString);
		} else {
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_REQUEST_FAILED.ordinal()], "The service provider could not process the request, please verify the endpoint or the arguments sent");
		}
	}

	@Override
	public void onLEGOIDPostFilesRequestCancelled(Boolean status) {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CANCEL_POST_FILE_REQUEST.ordinal()], "request cancelled");
	}

	@Override
	public void onLEGOIDPostFilesRequestFailed(ConnectionErrors error, String message) {
		// Same three-case mapping, routed to POST_FILE_REQUEST_FAILED.
		switch(error) {
			case HttpConnectionTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_FILE_REQUEST_FAILED.ordinal()], "Connection timed out with message " +  message);
			break;
			case ResponseError:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_FILE_REQUEST_FAILED.ordinal()], "Error in response with message "  + message);
			break;
			case SocketTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_FILE_REQUEST_FAILED.ordinal()], "Connection timed out with messages " +  message);
			break;
			default:
			break;
		}
	}

	@Override
	public void onLEGOIDPostFilesRequestProgressUpdate(Boolean isProgressAvailable, int progressInPercent) {
		if(isProgressAvailable) {
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_FILE_REQUEST_PROGRESS_UPDATE.ordinal()], "" + progressInPercent);
		}
	}

	@Override
	public void onLEGOIdPostFilesComplete(byte[] data) {
		// The null case is tested first here, but the result matches the other completion
		// handlers: null goes to the failure slot, and bytes go Base64-encoded to the update slot.
		if(data == null) {
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_FILE_REQUEST_FAILED.ordinal()], "The service provider could not process the request, please verify the endpoint or the arguments sent");
		} else {
			String dataString = Base64.encodeToString(data, Base64.DEFAULT);
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.POST_FILE_REQUEST_UPDATE.ordinal()], dataString);
		}
	}

	@Override
	public void onLEGOIDPostByteDataRequestCancelled(Boolean status) {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.CANCEL_GENERIC_POST_REQUEST.ordinal()], "request cancelled");
	}

	@Override
	public void onLEGOIDPostByteDataRequestFailed(ConnectionErrors error, String message) {
		// Same three-case mapping, routed to GENERIC_POST_REQUEST_FAILED.
		switch(error) {
			case HttpConnectionTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GENERIC_POST_REQUEST_FAILED.ordinal()], "Connection timed out with message " +  message);
			break;
			case ResponseError:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GENERIC_POST_REQUEST_FAILED.ordinal()], "Error in response with message "  + message);
			break;
			case SocketTimeout:
				UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GENERIC_POST_REQUEST_FAILED.ordinal()], "Connection timed out with messages " +  message);
			break;
			default:
			break;
		}
	}

	@Override
	public void onLEGOIDPostByteDataProgressUpdate(Boolean isProgressAvailable, int progressInPercent) {
		if(isProgressAvailable) {
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GENERIC_POST_PROGRESS_UPDATE.ordinal()], "" + progressInPercent);
		}
	}

	@Override
	public void onLEGOIdPostByteDataComplete(byte[] data) {
		// Same null and Base64 handling, using the GENERIC_POST slots.
		if(data == null) {
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GENERIC_POST_REQUEST_FAILED.ordinal()], "The service provider could not process the request, please verify the endpoint or the arguments sent");
		} else {
			String dataString = Base64.encodeToString(data, Base64.DEFAULT);
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GENERIC_POST_REQUEST_UPDATE.ordinal()], dataString);
		}
	}
	
	@Override
	public void onLEGOIdGenericWebviewComplete() {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GENERIC_WEB_VIEW_LOAD_COMPLETE.ordinal()], "");
	}

	@Override
	public void onLEGOIdGenericWebviewLoadUrlError(int errorCode, String message) {
		// Merges the message and the numeric code into one string, because UnitySendMessage takes
		// a single string argument.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GENERIC_WEB_VIEW_ERROR.ordinal()], "Connection timed out with messages " +  message + " and error code " + errorCode);
	}

	@Override
	public void onLEGOIdGenericWebviewDismissed() {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GENERIC_WEB_VIEW_CLOSED.ordinal()], "");
	}

	@Override
	public void onLEGOIdGetTextsFailed(String errorMessage) {
		// Prefixes the SDK's error text and sends it to GET_TEXTS_FAILED.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GET_TEXTS_FAILED.ordinal()], "Connection timed out with messages " +  errorMessage);
	}

	/**
	 * Builds a two-level JSON object by string concatenation. Each outer key maps to an object of
	 * string pairs, for example {"a":{"x":"1","y":"2"}}. Keys and values are written as quoted,
	 * escaped JSON strings.
	 */
	@Override
	public void onLEGOIdGetTextsComplete(HashMap<String, Object> texts) {
		// An empty texts map gives "{}", because no comma is ever appended. Trace for one entry a
		// holding x=1: the string grows to {"a":{"x":"1", and the inner check drops the comma.
		// Appending }, gives {"a":{"x":"1"}, and the final steps yield {"a":{"x":"1"}}.
		String stringTexts = "{";
		// Entries come out in HashMap iteration order, so the key order in the JSON is not fixed.
		for (Iterator<Entry<String, Object>> it = texts.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> pairs = it.next();
			stringTexts += JSONObject.quote(pairs.getKey()) + ":{";
			// Unchecked cast: each value must be a HashMap whose keys and values are strings, or a
			// ClassCastException stops the method before anything is sent.
			HashMap<String, String> pairData = (HashMap<String, String>)pairs.getValue();
			for (Iterator<Entry<String, String>> it2 = pairData.entrySet().iterator(); it2.hasNext();) {
				Map.Entry<String, String> subPair = it2.next();
				// JSONObject.quote escapes quotes, backslashes and control characters, so text
				// containing them still forms valid JSON.
				stringTexts += JSONObject.quote(subPair.getKey()) + ":" + JSONObject.quote(subPair.getValue()) + ",";
			}
			// Drops the trailing comma left after the last inner pair, if there was one, then
			// closes that inner object.
			if(stringTexts.endsWith(",")) {
				stringTexts = stringTexts.substring(0, stringTexts.length()-1);
			}
			stringTexts += "},";
		}
		// Drops the trailing comma left after the last outer entry, if there was one, before
		// closing the whole object.
		if(stringTexts.endsWith(",")) {
			stringTexts = stringTexts.substring(0, stringTexts.length()-1);
		}
		stringTexts += "}";
		// Only the JSON text crosses to Unity; the map itself stays on the Java side.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.GET_TEXTS_UPDATE.ordinal()], stringTexts);
	}

	@Override
	public void onLEGOIdSessionIDComplete(String sessionID) {
		// The session ID goes through as is; the case with no ID uses its own slot with an empty
		// payload.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.SESSION_ID_UPDATE.ordinal()], sessionID);
	}

	@Override
	public void onLEGOIdSessionNoSessionID() {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.NO_SESSION_ID.ordinal()], "");
	}

	@Override
	public void onLEGOICookiesComplete(String cookiesValue) {
		// The cookie value goes through as is; the case with no value uses the NO_COOKIES slot
		// below.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.COOKIES_UPDATE.ordinal()], cookiesValue);
	}

	@Override
	public void onLEGOIdCookiesNoCookieValue() {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.NO_COOKIES.ordinal()], "");
	}

	@Override
	public void onParentalGateCompleted(Boolean success) {
		
		// Maps the boolean to "1" or "0". Both outcomes share one slot, while onParentalGateFailed
		// uses a different one.
		if (success) {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LEGAL_PARENTALGATE_COMPLETED.ordinal()], "1");
		}
		else {
			UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LEGAL_PARENTALGATE_COMPLETED.ordinal()], "0");
		}
	}

	@Override
	public void onParentalGateFailed() {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LEGAL_PARENTALGATE_FAILED.ordinal()], "");
	}

	@Override
	public void onCookiePolicyFailed() {
		// Each legal-page event sends an empty string; only the chosen slot tells Unity which page
		// failed or was dismissed.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LEGAL_COOKIEPOLICY_FAILED.ordinal()], "");
	}

	@Override
	public void onCookiePolicyDismissed() {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LEGAL_COOKIEPOLICY_DISMISSED.ordinal()], "");
	}

	@Override
	public void onPrivacyPolicyFailed() {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LEGAL_PRIVACYPOLICY_FAILED.ordinal()], "");
	}

	@Override
	public void onPrivacyPolicyDismissed() {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LEGAL_PRIVACYPOLICY_DISMISSED.ordinal()], "");
	}

	@Override
	public void onTermsOfUseFailed() {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LEGAL_TERMSOFUSEOFLEGOAPPS_FAILED.ordinal()], "");
	}

	@Override
	public void onTermsOfUseDismissed() {
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.LEGAL_TERMSOFUSEOFLEGOAPPS_DISMISSED.ordinal()], "");
	}

	@Override
	public void onEndpointEntriesAccountAPIComplete(String basePath) {
		// Passes the base path text through unchanged to its own slot.
		UnityPlayer.UnitySendMessage(callbackObject, callbacks[CALLBACK_TYPES.ENDPOINT_ENTRIES_BASEPATH_ACCOUNTAPI.ordinal()], basePath);
	}
	
}
