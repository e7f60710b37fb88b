/*
 * Connects calls that pass plain string arguments to the Facebook SDK for login, link sharing,
 * game requests and app event logging. initFacebook must run first, because it initializes the SDK
 * and fills the singleton's logger, dialogs and callback manager, which the static methods then
 * read through getInstance(). Share, game request and login results arrive asynchronously on
 * callbacks registered with that one callback manager, which onActivityResult feeds. Outcomes go
 * back as an event name plus a JSON or empty string through NativeConnector.dispatchEvent. Several
 * methods treat the literal text "null" as a missing argument.
 */
package org.bp.bs2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose fields are set by initialize and shared between the static entry points and the
 * SDK callbacks.
 */
public class FacebookHandler {
    private static final String TAG = "FacebookHandler";
    private static FacebookHandler instance;
    private ShareDialog shareDialog;
    GameRequestDialog gameRequestDialog;
    AppEventsLogger appEventsLogger;

    /**
     * One manager for the share, game request and login callbacks, so a single onActivityResult
     * forward reaches all three.
     */
    CallbackManager callbackManager;

    /**
     * The SDK is initialized and the app activated before initialize creates the logger and
     * dialogs from the same activity.
     */
    public static void initFacebook(Activity activity) {
        Log.d(TAG,"-------- initFacebook");

        Application application = activity.getApplication();
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(application);

        getInstance().initialize(activity);
    }

    /**
     * Meant to be fed the activity's own onActivityResult arguments; returns whether the manager
     * handled them. Before initFacebook the manager field is still null.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"------ onActivityResult ------");

        return getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void showInviteDialog(String appLinkUrl, String previewImageUrl) {
        Log.d(TAG,"------ showInviteDialog ------ appLinkUrl: "+appLinkUrl+", previewImageUrl: "+previewImageUrl);
    }

    /**
     * Only the message goes into the request; the title is logged and dropped. A sent request is
     * reported by the callback set in initialize as "facebookGameRequestOK".
     */
    public static void showGameRequestDialog(String title, String message) {
        Log.d(TAG,"------ showGameRequestDialog ------ title: "+title+", message: "+message);

        // The literal text "null" counts as no message, and no dialog opens.
        if("null".equals(message)) {
            Log.d(TAG,"------ showGameRequestDialog ------ message == 'null'");
        } else {
            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(message)
                    .build();
            getInstance().gameRequestDialog.show(content);
        }
    }

    /**
     * Only contentURL reaches the shared content; title, desc and imageURL are only logged. A
     * completed share is reported as "shareOK" by the callback set in initialize.
     */
    public static void showShareDialog(String title, String desc, String contentURL, String imageURL) {
        Log.d(TAG,"------ showShareDialog ------ title: "+title+", desc: "+desc+", contentURL: "+contentURL+", imageURL: "+imageURL);

        if("null".equals(contentURL)) {
            Log.d(TAG,"------ showShareDialog ------ contentURL == 'null'");
        } else {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            builder.setContentUrl(Uri.parse(contentURL));

            // If the dialog cannot show link content, the call silently does nothing and no event
            // is dispatched.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                getInstance().shareDialog.show(builder.build());
            }
        }
    }

    /**
     * Picks one of four logger overloads from which arguments are the text "null". Example:
     * ("win", "null", "null") logs just the name; ("win", "5", "null") logs the name with 5.0;
     * ("win", "null", "lv=3") logs the name with a bundle; ("win", "5", "lv=3") logs all three.
     */
    public static void FBLogEvent(String eventName, String valueToSum, String paramStr) {
        Log.d(TAG,"------ AppActivity.FBLogEvent ------ eventName: "+eventName+", valueToSum: "+valueToSum+", paramStr: "+paramStr);

        if("null".equals(eventName)) {
            Log.d(TAG,"------ FBLogEvent ------ eventName == 'null'");
        } else if("null".equals(valueToSum) && "null".equals(paramStr)) {
            Log.d(TAG,"------ FBLogEvent ------ logEvent(eventName)");

            getInstance().appEventsLogger.logEvent(eventName);
        } else {
            double valueToSumValue = 0;

            if(!"null".equals(valueToSum)) {
                // A non-numeric valueToSum throws NumberFormatException here, outside the try, so
                // it reaches the caller and nothing is logged.
                valueToSumValue = Double.parseDouble(valueToSum);
                Log.d(TAG,"------ FBLogEvent ------ valueToSumValue ="+valueToSumValue);
            }

            Bundle parameters = new Bundle();

            if(!"null".equals(paramStr)) {
                try {
                    // paramStr is read as "key=value" pairs separated by semicolons. Example:
                    // "lv=3;vip" gives lv to "3" and vip to "vip"; in "a=b=c" only "b" is kept for
                    // a.
                    String temp[] = paramStr.split(";");

                    System.out.println("------ temp = " + Arrays.toString(temp));

                    for (String str : temp) {
                        String strArray[] = str.split("=");
                        System.out.println("------ strArray = " + Arrays.toString(strArray));
                        // A repeated key overwrites the earlier value in the bundle, so
                        // "lv=1;lv=2" leaves lv as "2".
                        if (strArray.length >= 2) {
                            parameters.putString(strArray[0], strArray[1]);
                        } else if (strArray.length == 1) {
                            // A segment without "=" is stored with itself as both key and value.
                            parameters.putString(strArray[0], strArray[0]);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG,"------ AppActivity.FBLogEvent"+e);
                }
            }

            // At least one of the two is not "null" here, so the final else is reached only when
            // both are given.
            if(!"null".equals(valueToSum) && "null".equals(paramStr)) {
                Log.d(TAG,"------ FBLogEvent ------ logEvent(eventName, valueToSumValue)");

                getInstance().appEventsLogger.logEvent(eventName, valueToSumValue);
            } else if("null".equals(valueToSum) && !"null".equals(paramStr)) {
                Log.d(TAG,"------ FBLogEvent ------ logEvent(eventName, parameters)");

                getInstance().appEventsLogger.logEvent(eventName, parameters);
            } else {
                Log.d(TAG,"------ FBLogEvent ------ logEvent(eventName, valueToSumValue, parameters)");

                getInstance().appEventsLogger.logEvent(eventName, valueToSumValue, parameters);
            }
        }
    }

    /**
     * Both parsing steps run outside any try: a non-numeric amount throws NumberFormatException,
     * and a currency that is not an ISO 4217 code throws IllegalArgumentException.
     * BigDecimal.valueOf goes through Double.toString, so "1.1" stays 1.1.
     */
    public static void FBLogPurchase(String purchaseAmount, String currency) {
        Log.d(TAG,"------ FBLogPurchase ------ purchaseAmount = " + purchaseAmount + " currency = " + currency);

        double valueToSumValue = Double.parseDouble(purchaseAmount);
        getInstance().appEventsLogger.logPurchase(BigDecimal.valueOf(valueToSumValue), Currency.getInstance(currency));
    }

    /**
     * Created lazily on first use, and the same instance is returned after that.
     */
    public static FacebookHandler getInstance() {
        if(instance == null) {
            instance = new FacebookHandler();
        }

        return instance;
    }

    public FacebookHandler() {

    }

    /**
     * Creates a fresh logger, callback manager and dialogs bound to this activity; calling it
     * again replaces all of them on the shared instance.
     */
    public void initialize(Activity activity) {
        Log.d(TAG,"-------- init");

        appEventsLogger = AppEventsLogger.newLogger(activity);
        callbackManager = CallbackManager.Factory.create();

        //建立 facebook 分享 callback
        shareDialog = new ShareDialog(activity);
        // Only success is reported as "shareOK" with an empty payload; cancel and error are logged
        // and nothing is dispatched.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG,"-------- initFacebook.Sharer.Result.OnSuccess facebook 分享成功");

                NativeConnector.dispatchEvent("shareOK", "");
            }

            @Override
            public void onCancel() {
                Log.d(TAG,"-------- initFacebook.Sharer.Result.onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG,"-------- initFacebook.Sharer.Result.onError "+error);
            }
        });


        // 好友邀請
        gameRequestDialog = new GameRequestDialog(activity);
        // Only success dispatches an event; cancel and error are just logged.
        gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>(){
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                Log.d(TAG,"-------- requestDialog.registerCallback.onSuccess");
                String requestId = result.getRequestId();
                Log.d(TAG,"-------- requestDialog.registerCallback.onSuccess 11111 requestId = " + requestId);
                List<String> infoList = result.getRequestRecipients();
                Log.d(TAG,"-------- requestDialog.registerCallback.onSuccess 22222 infoList.size = " + infoList.size() + " infoList.toString() = " + infoList.toString());

                for(int i = 0; i < infoList.size(); i++) {
                    System.out.println(infoList.get(i));
                }

                Log.d(TAG,"-------- requestDialog.registerCallback.onSuccess 22222");

                // Payload example: recipients ["11","22"] and requestId "99" give
                // {"to":["11","22"],"requestId":"99"}.
                JSONObject jsonObject = new JSONObject();

                // 将List转换为JSONArray
                JSONArray jsonArray = new JSONArray(infoList);

                try {
                    jsonObject.put("to", jsonArray);
                    // JSONObject.put with a null value removes the key, so a missing request id
                    // leaves only "to".
                    jsonObject.put("requestId", requestId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                NativeConnector.dispatchEvent("facebookGameRequestOK", jsonObject.toString());
            }

            @Override
            public void onCancel() {
                Log.d(TAG,"-------- requestDialog.registerCallback.onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG,"-------- requestDialog.registerCallback.onError");

            }
        });


        // Success continues with a Graph profile lookup; cancel and error both dispatch the same
        // "loginCancel" event, so the receiver cannot tell them apart.
        LoginManager.getInstance().registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG,"-------- initFacebook.FacebookCallback.onSuccess");

                AccessToken accessToken = loginResult.getAccessToken();
                getInstance().fetchLoginInfo(accessToken);
            }

            @Override
            public void onCancel() {
                Log.d(TAG,"-------- initFacebook.FacebookCallback.onCancel");
                NativeConnector.dispatchEvent("loginCancel", "");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(TAG,"-------- initFacebook.FacebookCallback.onError "+exception);
                NativeConnector.dispatchEvent("loginCancel", "");
            }
        });
    }

    /**
     * Asks the Graph API for the token owner's id, name and email, then adds fields to the
     * returned object and dispatches it as "loginCallBack". If the response object is null, no
     * event is sent at all.
     */
    public void fetchLoginInfo(final AccessToken accessToken) {
        Log.d(TAG,"------ getLoginInfo ------");
        // 使用 Facebook Graph Request 获取用户信息
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object != null) {

                            String userId = object.optString("id", "");
                            String userName = object.optString("name", "");
                            String email = object.optString("email", "");
                            // account and email both come from the email field; without email
                            // permission they are empty strings.
                            String account = object.optString("email", "");

                            String accessTokenStr = accessToken.getToken();

                            try {
                                // The new keys are added to the Graph response itself, so the
                                // payload keeps id, name and email too, e.g.
                                // {"id":"7","name":"Ann","email":"","cuid":"7","session":"…","account":"","nickName":"Ann","loginType":1}.
                                object.put("cuid", userId);
                                object.put("session", accessTokenStr);
                                object.put("account", account);
                                object.put("nickName", userName);
                                object.put("loginType", 1);       // facebook登入
                                object.put("email", email);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG,"------ getLoginInfo ------ cuid = "+userId);
                            NativeConnector.dispatchEvent("loginCallBack", object.toString());
                        }
                    }
                }
        );

        // 设置请求的字段
        Bundle params = new Bundle();
        // These field names must match the keys read with optString in the callback above.
        params.putString("fields", "id,name,email");
        request.setParameters(params);

        // 异步执行请求
        request.executeAsync();
    }

    /**
     * Runs on the UI thread of AppActivity.curActivity and asks for public_profile and email, the
     * permission the email field depends on. The result arrives through the LoginManager callback
     * registered in initialize, and only once onActivityResult is forwarded.
     */
    public static void facebookSignIn() {
        Log.d(TAG,"------ facebookSignIn ------");

        AppActivity.curActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"------ runOnUiThread.facebookSignIn ------");

                LoginManager.getInstance().logInWithReadPermissions(
                        AppActivity.curActivity, Arrays.asList("public_profile", "email"));
            }
        });
    }

    /**
     * No event is dispatched after logging out.
     */
    public static void facebookSignOut() {
        Log.d(TAG,"------ facebookSignOut ------");

        AppActivity.curActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logOut();
            }
        });
    }

    /**
     * Synchronous; builds its JSON from the current token and profile instead of a Graph request.
     */
    public static String getFacebookAccessInfo() {
        Log.d(TAG,"------ getFacebookAccessInfo ------");

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        JSONObject jsonExData = new JSONObject();
        String userId;
        String accessTokenSession;
        String userName;

        // Every put comes after the token and profile reads, so if either is null the caught
        // exception leaves the object empty and "{}" is returned.
        try {
            userId = accessToken.getUserId();
            // An expired token still yields its user id but an empty session.
            if(!accessToken.isExpired()) {
                accessTokenSession = accessToken.getToken();
            } else {
                accessTokenSession = "";
            }

            Profile profile = Profile.getCurrentProfile();
            if(profile.getName() != null) {
                userName = profile.getName();
            } else {
                userName = "";
            }

            jsonExData.put("cuid", userId);
            jsonExData.put("session", accessTokenSession);
            jsonExData.put("account", "");
            jsonExData.put("nickName", userName);
        }catch (Exception e){
            e.printStackTrace();
        }

        // optString returns "" when cuid was never set.
        Log.d(TAG,"------ getFacebookAccessInfo ------jsonExData cuid = "+jsonExData.optString("cuid"));
        return jsonExData.toString();
    }
}
