/*
 * Lets a host drive identity, HTTP and legal-document features from one Activity. Each public
 * method builds a new SDK object from the shared Activity and the current callbackHandler, then
 * starts it. The methods return nothing, so any outcome has to come back through the handler given
 * to each object. Cancellable requests are kept in fields so that the matching LEGOIDCancel method
 * can reach the most recently started one. Replacing the handler affects only objects built after
 * the change.
 */
package com.alnolin.android2unitywrapper;

import android.app.Activity;

import com.alnolin.android.sdk.HTTP.GetRequest;
import com.alnolin.android.sdk.HTTP.PostByteDataRequest;
import com.alnolin.android.sdk.HTTP.PostFilesRequest;
import com.alnolin.android.sdk.HTTP.PostRequest;
import com.alnolin.android.api.core.CoreSettings;
import com.alnolin.android.api.core.ProjectFile;
import com.alnolin.android.sdk.legal.Language;
import com.alnolin.android.sdk.legal.LegalPresenter;
import com.alnolin.android.sdk.legoid.Cookies;
import com.alnolin.android.sdk.legoid.CurrentUser;
import com.alnolin.android.sdk.legoid.EndpointConfigurator;
import com.alnolin.android.sdk.legoid.EndpointEntries;
import com.alnolin.android.sdk.legoid.GenericWebview;
import com.alnolin.android.sdk.legoid.Login;
import com.alnolin.android.sdk.legoid.Logout;
import com.alnolin.android.sdk.legoid.Register;
import com.alnolin.android.sdk.legoid.SessionID;
import com.alnolin.android.sdk.legoid.Texts;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LEGOIDCommLayer {

    private Login loginHandler;
    private Register registerHandler;
    private CurrentUser currentUser;
    private GenericWebview genericWebview;
    private LegalPresenter legalPresenter;
    private Logout logOutHandler;
    private PostFilesRequest postFileRequestCaller;
    private GetRequest getRequestCaller;
    private PostByteDataRequest postByteRequestCaller;
    private PostRequest postRequestCaller;
    private EndpointConfigurator endpointConfigurator;
    private Activity parentActivity;
    /**
     * Handed to every SDK object as it is built; the constructors and SetUpCallbackParameters
     * replace it.
     */
    private LEGOIDEventHandler callbackHandler;
    private String endpointConfig;
    /**
     * Cached enum constants, so an int from the caller selects a Language by its declaration
     * order.
     */
    private Language[] arrLanguage;

    public LEGOIDCommLayer(Activity parent)
    {
        parentActivity = parent;
        callbackHandler = new LEGOIDEventHandler(parentActivity);
        arrLanguage = Language.values();

    }

    public LEGOIDCommLayer(Activity parent, String localization, String callbackObject, String[] callbacks)
    {
        parentActivity = parent;
        // The callbackObject and callbacks names are stored only in the handler; this class never
        // reads them again.
        callbackHandler = new LEGOIDEventHandler(parentActivity,callbackObject,callbacks);
        arrLanguage = Language.values();

    }

    /**
     * The experience is written to a static CoreSettings field before the configurator is built
     * and started, so it is shared across every instance of this class, not held per instance.
     */
    public void SetUpConfigurationURLAndExperience(String experience, String endpoint)
    {

        endpointConfig = endpoint;
        CoreSettings.EXPERIENCE = experience;
        endpointConfigurator = new EndpointConfigurator(callbackHandler,parentActivity,endpointConfig);
        endpointConfigurator.executeRequest();
    }

    /**
     * Leaves CoreSettings.EXPERIENCE as it was and only repeats the configurator request against
     * the new URL.
     */
    public void ChangeEndpointConfigurator(String newURL)
    {
        endpointConfig= newURL;
        endpointConfigurator = new EndpointConfigurator(callbackHandler,parentActivity,endpointConfig);
        endpointConfigurator.executeRequest();
    }

    public void LogOut()
    {
        logOutHandler = new Logout(parentActivity, callbackHandler);
        logOutHandler.executeRequest();
    }

    public void ShowLogInWindow()
    {
        loginHandler = new Login(parentActivity, callbackHandler);
        loginHandler.presentLogin();
    }

    public void ShowRegisterWindow()
    {
        registerHandler = new Register(parentActivity, callbackHandler);
        registerHandler.presentRegister();
    }

    public void CurrentUser()
    {
        currentUser = new CurrentUser(callbackHandler,parentActivity);
        currentUser.executeRequest();
    }

    public void SetTimeout(int timeout)
    {
        // Static, so the value is shared by all instances and is not scoped to this object.
        CoreSettings.TIME_OUT_CONNECTION =timeout;
    }

    public void SetUpCallbackParameters(String callbackObject, String[] callbacks)
    {
        // Objects already built keep the old handler; only calls made after this point use the new
        // one.
        callbackHandler = new LEGOIDEventHandler(parentActivity,callbackObject,callbacks);
    }

    public void MakeGetRequest(String url, String contentType)
    {

        // Always empty, so any query parameters have to be part of the url itself.
        ArrayList<NameValuePair> getArgs = new ArrayList<NameValuePair>();
        getRequestCaller = new GetRequest(callbackHandler, parentActivity, url, contentType, getArgs);
        getRequestCaller.executeRequest();
    }

    public void MakePostRequest(String url, String contentType, int bodySize, String[] bodyKeys, String[] bodyValues)
    {
        ArrayList<NameValuePair> postVars = new ArrayList<>();
        // bodySize controls the loop, so both arrays need at least bodySize entries. With bodySize
        // 2, keys {"a","b"} and values {"1","2"}, the pairs are a=1 and b=2. Extra entries are
        // ignored, too few throws ArrayIndexOutOfBoundsException, and 0 gives an empty body.
        for (int k =0; k< bodySize; k++)
            postVars.add(new BasicNameValuePair(bodyKeys[k], bodyValues[k]));

        postRequestCaller = new PostRequest(callbackHandler,parentActivity,url,contentType,postVars);
        postRequestCaller.executeRequest();

    }

    public void MakeGenericPostRequest(String url, String contentType, byte[] data)
    {
        postByteRequestCaller = new PostByteDataRequest(callbackHandler,parentActivity,url,contentType,data);
        postByteRequestCaller.executeRequest();
    }

    public void MakePostFileRequest(String url, String contentType, int bodySize, String[] bodyKeys, String[] bodyValues, int fileCount, String[] fileNames, int[] fileSizes, String[] data, String[] contentTypes)
    {
        int k;
        ArrayList<NameValuePair> postVars = new ArrayList<>();
        for (k =0; k< bodySize; k++)
            postVars.add(new BasicNameValuePair(bodyKeys[k], bodyValues[k]));

        ArrayList<ProjectFile> projectFiles = new ArrayList<ProjectFile>();
        // Each file's text becomes bytes through String.getBytes(), which uses the platform
        // default charset. fileCount has to be within the lengths of fileNames, contentTypes and
        // data.
        for (k=0; k< fileCount; k++)
            projectFiles.add(new ProjectFile(fileNames[k], contentTypes[k], data[k].getBytes()));

        postFileRequestCaller = new PostFilesRequest(callbackHandler,parentActivity,url,postVars,projectFiles);
        postFileRequestCaller.executeRequest();
    }

    /**
     * Each step skips a null field, so calling this before any request has started is harmless.
     * Login, register, webview and legal presenters are not part of this sequence.
     */
    public void LEGOIDCancelAllRequests()
    {
        LEGOIDCancelPostFilesRequest();
        LEGOIDCancelCurrentUser();
        LEGOIDCancelPostRequest();
        LEGOIDCancelRawDataPostRequest();
        LEGOIDCancelGetRequest();
        LEGOIDCancelSetupEndpointConfigurator();
        LEGOIDCancelLogout();
    }

    public void LEGOIDPresentWebViewWithURL(String url)
    {
        genericWebview = new GenericWebview(parentActivity,callbackHandler);
        genericWebview.presentGenericWebViewWithUrl(url);
    }

    public void LEGOIDGetSessionID()
    {
        // Held only in a local variable, so no cancel method can reach it later.
        SessionID sessionId = new SessionID(callbackHandler);
        sessionId.executeRequest();
    }

    public void LEGOIDGetCookies()
    {
        Cookies cookies = new Cookies(callbackHandler);
        // Built and discarded in the same call; its only link to the caller is the handler.
        cookies.getAll();
    }

    public void LEGOIDGetTexts()
    {
        Texts texts = new Texts(callbackHandler);
        texts.executeRequest();
    }

    public void LEGOIDGetAccountAPIBasePath()
    {
        EndpointEntries endpointEntries = new EndpointEntries(callbackHandler);
        endpointEntries.getBasePathAccountAPI();
    }

    public void ShowParentalGate()
    {
        // No Language is chosen for the parental gate, so null is passed where the policy methods
        // pass one.
        legalPresenter = new LegalPresenter(parentActivity,null);
        legalPresenter.presentParentalGate(callbackHandler);
    }

    public void ShowCookiePolicy(int language)
    {

        // An index of 0 picks the first declared constant. A negative index or one at or beyond
        // values().length throws ArrayIndexOutOfBoundsException before anything is presented.
        Language languageEnum =  arrLanguage[language];
        legalPresenter = new LegalPresenter(parentActivity,languageEnum);
        //Calling the presenter of the legal module to present the cookie policy
        legalPresenter.presentCookiePolicy(callbackHandler);

    }

    public void ShowPrivacyPolicy(int language)
    {
        Language languageEnum =  arrLanguage[language];
        legalPresenter = new LegalPresenter(parentActivity,languageEnum);
        legalPresenter.presentPrivacyPolicy(callbackHandler);
    }

    public void ShowTermsOfUse(int language)
    {
        Language languageEnum =  arrLanguage[language];
        legalPresenter = new LegalPresenter(parentActivity,languageEnum);
        legalPresenter.presentTermsOfUseForLEGOApps(callbackHandler);
    }

    /**
     * Only the last request started through MakePostFileRequest is in this field. Earlier ones
     * were overwritten there and cannot be cancelled from here.
     */
    public void LEGOIDCancelPostFilesRequest()
    {
        if (postFileRequestCaller != null)
            postFileRequestCaller.cancelRequest();
    }

    public void LEGOIDCancelRawDataPostRequest()
    {
        if (postByteRequestCaller != null)
            postByteRequestCaller.cancelRequest();
    }

    public void LEGOIDCancelPostRequest()
    {
        if (postRequestCaller != null)
            postRequestCaller.cancelRequest();
    }

    public void LEGOIDCancelGetRequest()
    {
        if (getRequestCaller != null)
            getRequestCaller.cancelRequest();
    }

    public void LEGOIDCancelSetupEndpointConfigurator()
    {
        // Covers configurators started by both SetUpConfigurationURLAndExperience and
        // ChangeEndpointConfigurator, since they share this field.
        if (endpointConfigurator != null)
            endpointConfigurator.cancelRequest();
    }

    public void LEGOIDCancelCurrentUser()
    {
        if (currentUser != null)
            currentUser.cancelRequest();
    }

    public void LEGOIDCancelLogout()
    {
        // Stays non-null after the first LogOut, so a later call cancels that same stored object
        // again.
        if (logOutHandler != null)
            logOutHandler.cancelRequest();
    }

}
