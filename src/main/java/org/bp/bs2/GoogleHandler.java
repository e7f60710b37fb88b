/*
 * Bridges the game's script side to Google Play services through one lazily created instance.
 * Static entry points called from script forward to that instance, often posting work to the UI
 * thread of AppActivity.curActivity. Billing starts at initGoogleStore: connecting sets
 * isServiceConnected and loads owned purchases into purchaseList, and product queries fill
 * productDetailsList and googleIapInfoJson, which doPurchaseFlow later looks up. A PURCHASED
 * purchase is held in notConsumedPurchase with its JSON and signature and passed to
 * NativeConnector.currencyFunc, and notifyConsume later consumes that same purchase and clears
 * those fields. Sign-in needs initGoogleSign first; onActivityResult or signInSilently then builds
 * the achievements and leaderboard clients and loads player data that is sent back as a
 * loginCallBack event.
 */
package org.bp.bs2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*

    谷歌操作类

 */

public class GoogleHandler
        implements PurchasesUpdatedListener, PurchasesResponseListener
{
	/**
	 * Package-visible so PurchaseHistoryListener logs under the same tag.
	 */
	static final String TAG = "GoogleHandler";
	
	/**
	 * Created by initGoogleSign; googleSignIn, googleSignOut and signInSilently all dereference
	 * it, so that call has to run first.
	 */
	private GoogleSignInClient signInClient;
	/**
	 * Set by onConnected for the signed-in account and nulled by onDisconnected;
	 * setAchievementState and showAchievements both check it for null before use.
	 */
	private AchievementsClient achievementsClient;
	/**
	 * Same lifetime as achievementsClient; submitScore and presentLeaderboardWithLeaderboardId
	 * both check it for null before use.
	 */
	private LeaderboardsClient leaderboardsClient;
	
	/**
	 * Static and shared: replaced on each initBilling and nulled by onBillingDestroy only when it
	 * was ready. queryPurchases and connectBilling use it directly, so initBilling must have run
	 * before them.
	 */
	private static BillingClient billingClient;
	private static GoogleHandler instance;
	
	/**
	 * Overwritten with the response code of each onBillingSetupFinished call.
	 */
	private int billingResponseCode = -1; // 默认bill 是没初始化的状态
	
	/**
	 * 只要连接上google内购服务就是true了
	 */
	public static boolean isServiceConnected = false;
	
	/**
	 * playerId and nickName stay empty strings until the success callback in loadPlayerInfo copies
	 * them from the current Player.
	 */
	public String playerId = "";
	public String nickName = "";
	/**
	 * Set true by signInSilently just before onConnected, so the next successful loadPlayerInfo
	 * skips the loginCallBack event; reset to false after that callback or when loadPlayerInfo
	 * throws.
	 */
	public boolean silentSignInPending = false;
	public String idToken = "";
	/**
	 * Account passed to the latest onConnected; loadPlayerInfo reads it both to build the
	 * PlayersClient and inside its success callback.
	 */
	private GoogleSignInAccount signedInAccount;
	
	/**
	 * Set in initGoogleFirebase; the property and event setters wrap its use in try/catch, so
	 * calling them earlier only logs the exception.
	 */
	private FirebaseAnalytics firebaseAnalytics;
	/**
	 * Updated asynchronously by refreshFirebaseToken when the token task succeeds;
	 * getFirebaseToken returns whatever value has arrived, which is empty before the first
	 * success.
	 */
	public String firebaseToken = "";
	/**
	 * Empty until the first successful product query. refreshGoogleIapInfoJson only queries while
	 * it is still empty, so once it is filled no new query is started from there.
	 */
	public String googleIapInfoJson = ""; // 保存谷歌内购商品信息json数据，为了js那边api调用okcallback方式
	
	/**
	 * Null until the first onQueryPurchasesResponse and replaced whole by each one; doPurchaseFlow
	 * and the consume listener remove entries from it.
	 */
	public List<Purchase> purchaseList;
	/**
	 * Result of the last successful product query. getProductDetails searches it, so a product can
	 * be bought only after queryProducts has returned it.
	 */
	public List<ProductDetails> productDetailsList;
	
	/**
	 * Set together with notConsumedPurchase in handlePurchase and set to null once that purchase
	 * has been consumed.
	 */
	public String originalJson = ""; // 保存购买了的json信息，为了js那边申请了调用
	/**
	 * Signature that goes with originalJson; it is set and cleared at the same points.
	 */
	public String signature = "";
	
	/**
	 * Holds one purchase at a time: each handlePurchase on a PURCHASED item overwrites it, and
	 * notifyConsume consumes whichever one is held.
	 */
	public Purchase notConsumedPurchase = null; // 已购买但还没消耗的内购
	
	/*******************************************************************************/
	/*    供js交互的静态的功能函数  start       */
	
	/**
	 * @return 只是获取原变量
	 */
	public static String getGoogleIapInfoJson()
	{
		Log.d(TAG, "------GoogleHandler.getGoogleIapInfoJson ------"
				   + "googleIapInfoJson = " + getInstance().googleIapInfoJson);
		// Returns the cached JSON array string built by queryProducts, or the empty string before
		// that; no query is started here.
		return getInstance().googleIapInfoJson;
	}
	
	/**
	 * @param productInfo
	 * 
	 *                    传递 商品信息id列表，json中的 pidList 数组
	 * 
	 */
	public static void refreshGoogleIapInfoJson(String productInfo)
	{
		Log.d(TAG, "------GoogleHandler.refreshGoogleIapInfoJson -----查询商品详情 " + "mIsServiceConnected = " + isServiceConnected);
		Log.d(TAG, "------GoogleHandler.refreshGoogleIapInfoJson -----查询商品详情 " + "productInfo = " + productInfo);
		Log.d(TAG, "------GoogleHandler.refreshGoogleIapInfoJson -----查询商品详情 " + "googleIapInfoJson = " + getInstance().googleIapInfoJson);
		
		// Nothing happens when billing is not connected or when googleIapInfoJson already holds
		// data, and in both cases no googleIapInfoOK event follows this call.
		if (isServiceConnected)
		{
			if ("".equals(getInstance().googleIapInfoJson))
			{
				try
				{
					// 获取商品信息id列表
					JSONObject object = new JSONObject(productInfo);
					// productInfo must be a JSON object with a pidList array, e.g.
					// {"pidList":["a","b"]}; a missing key or malformed text throws JSONException,
					// which is printed and ends the call.
					JSONArray jsonArray = object.getJSONArray("pidList");
					Log.d(TAG, "------GoogleHandler.refreshGoogleIapInfoJson.jsonArray:" + jsonArray);
					
					// 拼写JSONArray
					final ArrayList<String> skuList = new ArrayList<String>();
					if (jsonArray != null)
					{
						for (int i = 0; i < jsonArray.length(); ++i)
						{
							// Each element is added in its toString form, so a numeric id such as
							// 7 becomes "7".
							skuList.add(jsonArray.get(i).toString());
						}
						
						// 调用google查询商品信息的方法
						AppActivity.curActivity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								Log.d(GoogleHandler.TAG, "----GoogleHandler.initGoogleStore.runOnUiThread = ");
								// Started from the UI thread; the product data arrives later
								// through onProductDetailsResponse.
								GoogleHandler.getInstance().queryProducts(skuList);
							}
						});
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	public static String getFirebaseToken()
	{
		Log.d(TAG, "------GoogleHandler.getFirebaseToken ------" + " firebaseToken = " + getInstance().firebaseToken);
		return getInstance().firebaseToken;
	}
	
	public static void refreshFirebaseToken2()
	{
		Log.d(TAG, "------GoogleHandler.refreshFirebaseToken2 ------");
		// Starts an asynchronous token fetch; getFirebaseToken shows the new value only after the
		// completion callback has run.
		getInstance().refreshFirebaseToken();
	}
	
	/**
	 * 取消订阅FCM消息接收，目前只打日志
	 */
	public static void unsubscribeFromTopic(String topicStr)
	{
		Log.d(TAG, "------ GoogleHandler.unsubscribeFromTopic ------" + " topicStr: " + topicStr);
	}
	
	/**
	 * 订阅FCM消息接收，目前只打日志
	 */
	public static void subscribeToTopic(String topicStr)
	{
		Log.d(TAG, "------ GoogleHandler.subscribeToTopic ------" + " topicStr: " + topicStr);
	}
	
	public static void setAchievementState(int achievementOpType, String achievementId, int value)
	{
		Log.d(TAG, "------GoogleHandler.setAchievementState ------" + achievementOpType + " " + achievementId + " " + value);
		// isSignedIn only checks GoogleSignIn's last account. achievementsClient is set only by
		// onConnected and cleared by onDisconnected, so both are checked.
		if (getInstance().isSignedIn() && getInstance().achievementsClient != null)
		{
			Log.d(TAG, "------GoogleHandler.setAchievementState 111------");
			// achievementOpType follows the ACHIEVEMENT_OPER constants: 0 reveal, 1 increment, 2
			// set steps, 3 unlock. Any other value matches no case and does nothing.
			switch (achievementOpType)
			{
				case ACHIEVEMENT_OPER_INCREMENT: //递增
					// value is read only by the increment and setSteps cases; unlock and reveal
					// ignore it.
					getInstance().achievementsClient.increment(achievementId, value);
					break;
				case ACHIEVEMENT_OPER_SET_STEPS:
					getInstance().achievementsClient.setSteps(achievementId, value);
					break;
				case ACHIEVEMENT_OPER_UNLOCK:
					getInstance().achievementsClient.unlock(achievementId);
					break;
				case ACHIEVEMENT_OPER_REVEAL: //显示成就给玩家
					getInstance().achievementsClient.reveal(achievementId);
					break;
			}
		}
		
	}
	
	public static void submitScore(String scoreId, String score)
	{
		Log.d(TAG, "------GoogleHandler.submitScore ------" + scoreId + " " + score);
		// score must be a decimal long, e.g. "1500" gives 1500L. A non-numeric value throws
		// NumberFormatException here. Without a leaderboardsClient from onConnected the score is dropped.
		long scoreValue = Long.parseLong(score);
		if (getInstance().isSignedIn() && getInstance().leaderboardsClient != null)
			getInstance().leaderboardsClient.submitScore(scoreId, scoreValue);
	}
	
	public static void presentLeaderboardWithLeaderboardId(String leaderboardId)
	{
		Log.d(TAG, "------GoogleHandler.presentLeaderboardWithLeaderboardId ------" + " leaderboardId = " + leaderboardId);
		// On success the leaderboard screen starts with RC_UNUSED, which onActivityResult does not
		// match, so its result is ignored.
		if (getInstance().isSignedIn() && getInstance().leaderboardsClient != null)
		{
			getInstance().leaderboardsClient.getLeaderboardIntent(leaderboardId)
					.addOnSuccessListener(new OnSuccessListener<Intent>()
					{
						@Override
						public void onSuccess(Intent intent)
						{
							AppActivity.curActivity.startActivityForResult(intent, RC_UNUSED);
						}
					})
					.addOnFailureListener(new OnFailureListener()
					{
						@Override
						public void onFailure(Exception e)
						{
							getInstance().showErrorDialog(e, AppActivity.curActivity.getString(R.string.leaderboards_exception));
						}
					});
		}
		else
		{
			Log.d(TAG, "------GoogleHandler.presentLeaderboardWithLeaderboardId 222------");
			// Posted to the UI thread because an AlertDialog must be shown there.
			AppActivity.curActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					Log.d(TAG, "------GoogleHandler.presentLeaderboardWithLeaderboardId.runOnUiThread.-------- ------");
					getInstance().showErrorDialog(null, AppActivity.curActivity.getString(R.string.leaderboards_not_logged_in));
				}
			});
		}
	}
	
	public static void showAchievements()
	{
		Log.d(TAG, "--------GoogleHandler.showAchievements ------");
		// Same pattern as presentLeaderboardWithLeaderboardId: the Play Games achievements screen
		// opens on success, and an error dialog is shown otherwise.
		if (getInstance().isSignedIn() && getInstance().achievementsClient != null)
		{
			Log.d(TAG, "--------GoogleHandler.showAchievements 111------");
			getInstance().achievementsClient.getAchievementsIntent()
					.addOnSuccessListener(new OnSuccessListener<Intent>()
					{
						@Override
						public void onSuccess(Intent intent)
						{
							AppActivity.curActivity.startActivityForResult(intent, RC_UNUSED);
						}
					})
					.addOnFailureListener(new OnFailureListener()
					{
						@Override
						public void onFailure(Exception e)
						{
							getInstance().showErrorDialog(e, AppActivity.curActivity.getString(R.string.achievements_exception));
						}
					});
		}
		else
		{
			Log.d(TAG, "--------GoogleHandler.showAchievements 222------");
			AppActivity.curActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					Log.d(TAG, "--------GoogleHandler.showAchievements.runOnUiThread------ ------");
					getInstance().showErrorDialog(null, AppActivity.curActivity.getString(R.string.achievements_not_logged_in));
				}
			});
		}
	}
	
	public static void googleSignIn()
	{
		Log.d(TAG, "------GoogleHandler.googleSignIn ------");
		
		AppActivity.curActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Log.d(GoogleHandler.TAG, "------GoogleHandler.googleSignIn.runOnUiThread ------");
				// The chosen account is handled when onActivityResult receives RC_SIGN_IN.
				Intent intent = getInstance().signInClient.getSignInIntent();
				AppActivity.curActivity.startActivityForResult(intent, RC_SIGN_IN);
			}
		});
	}
	
	public static void googleSignOut()
	{
		Log.d(TAG, "------GoogleHandler.googleSignOut ------");
		
		// Returns early, with no dialog, when GoogleSignIn has no last signed-in account.
		if (!getInstance().isSignedIn())
		{
			Log.w(TAG, "------GoogleHandler.googleSignOut called, but was not signed in!");
			return;
		}
		
		AppActivity.curActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Log.d(GoogleHandler.TAG, "------GoogleHandler.googleSignOut.runOnUiThread ------");
				getInstance().signInClient.signOut()
						.addOnCompleteListener(AppActivity.curActivity,
								new OnCompleteListener<Void>()
								{
									@Override
									public void onComplete(Task<Void> task)
									{
										if (task.isSuccessful())
										{
											Log.d(TAG, "------GoogleHandler.googleSignOut.runOnUiThread ------" + "signOut(): success");
										}
										else
										{
											getInstance().showErrorDialog(task.getException(), "signOut() failed!");
										}
										
										// Runs whether signOut succeeded or failed, so the games
										// clients are dropped in both cases; playerId and nickName
										// keep their old values.
										getInstance().onDisconnected();
									}
								});
			}
		});
	}
	
	public static boolean isGoogleSignedIn()
	{
		return getInstance().isSignedIn();
	}
	
	public static int getLoginType()
	{
		Log.d(TAG, "--------GoogleHandler.getLoginType = " + REQ_LOGIN + " ");
		// REQ_LOGIN is 0, and the same value is sent as loginType in the login data.
		return REQ_LOGIN;
	}
	
	public static String getPlayerId()
	{
		Log.d(TAG, "--------GoogleHandler.initGoogleSign " + "GoogleHandler.getInstance().playerId = " + getInstance().playerId);
		return getInstance().playerId;
	}
	
	public static String getNickName()
	{
		Log.d(TAG, "--------GoogleHandler.initGoogleSign " + "GoogleHandler.getInstance().nickName = " + getInstance().nickName);
		return getInstance().nickName;
	}
	
	public static boolean isReady()
	{
		Log.d(TAG, "--------GoogleHandler.isReady----google内购服务是否已经准备好");
		// True only when a BillingClient exists and itself reports ready, independent of the
		// isServiceConnected flag.
		return billingClient != null && billingClient.isReady();
	}
	
	/**
	 * 初始内购服务
	 */
	public static void initGoogleStore()
	{
		Log.d(TAG, "--------GoogleHandler.initGoogleStore");
		
		// Builds a new BillingClient and starts connecting; product queries and purchases depend
		// on the connection started here.
		getInstance().initBilling();
	}
	
	/**
	 * 获取商品详情，结果存到 googleIapInfoJson 并通知 googleIapInfoOK
	 * @param skuList 商品id列表
	 */
	public void queryProducts(final ArrayList<String> skuList)
	{
		Log.d(TAG, "----GoogleHandler.queryFunc." + "查询应用内商品详情回调 " + "skuList = " + skuList);
		
		// runWhenConnected runs the query at once when connected, and otherwise only after
		// connectBilling's setup returns OK; if setup fails, the query never runs.
		runWhenConnected(new Runnable()
		{
			@Override
			public void run()
			{
				final List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
				
				for (String s : skuList)
				{
					// Every id is requested as an in-app product type.
					productList.add(QueryProductDetailsParams.Product
							.newBuilder()
							.setProductId(s)
							.setProductType(BillingClient.ProductType.INAPP)
							.build());
				}
				QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
						.setProductList(productList)
						.build();
				billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener()
				{
					@Override
					public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> queriedDetailsList)
					{
						Log.d(TAG, "----GoogleHandler.queryFunc." + "onProductDetailsResponse getResponseCode = " + billingResult.getResponseCode());
						
						// A non-OK code or a null list leaves productDetailsList and
						// googleIapInfoJson unchanged and sends no event.
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
								&& queriedDetailsList != null)
						{
							Log.d(TAG, "----GoogleHandler.queryFunc." + "onProductDetailsResponse productDetailsList.size = " + queriedDetailsList.size());
							// The whole list is replaced, not merged, so ids missing from this
							// query can no longer be found by getProductDetails.
							productDetailsList = queriedDetailsList;
							// 记录下所有产品信息
							JSONArray jsonArray = new JSONArray();
							
							try
							{
								for (ProductDetails productDetails : productDetailsList)
								{
									Log.d(TAG, "----GoogleHandler.queryFunc." + "onProductDetailsResponse.productDetails = " + productDetails);
									// 拼装json
									String pidId = productDetails.getProductId();
									// price is the store's formatted display string, while
									// price_amount_micros is the amount times one million, e.g.
									// 0.99 becomes 990000.
									String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
									long price_amount_micros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
									String price_currency_code = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
									
									String title = productDetails.getTitle();
									String description = productDetails.getDescription();
									String type = productDetails.getProductType(); //产品类型，这里应该都是inapp
									
									// Each product becomes one object with these seven keys, and
									// the array string is what getGoogleIapInfoJson returns.
									Map<String, Object> map = new LinkedHashMap<>();
									map.put("productId", pidId);
									map.put("type", type);
									map.put("price", price);
									map.put("price_amount_micros", price_amount_micros);
									map.put("price_currency_code", price_currency_code);
									map.put("title", title);
									map.put("description", description);
									
									JSONObject mItemObj = new JSONObject(map);
									
									jsonArray.put(mItemObj);
								}
								
								googleIapInfoJson = jsonArray.toString(); //保存起来
								// The event payload is empty; the product data itself is fetched
								// with getGoogleIapInfoJson.
								NativeConnector.dispatchEvent("googleIapInfoOK", "");
								Log.d(TAG, "----GoogleHandler.queryFunc." + "onProductDetailsResponse.googleIapInfoJson = " + googleIapInfoJson);
							}
							catch (Exception e)
							{
								// An exception while building the array leaves googleIapInfoJson
								// as it was and skips the event, although productDetailsList has
								// already been replaced.
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
	}
	
	/**
	 * 查询用户已拥有的内购商品，结果在 onQueryPurchasesResponse 中保存
	 */
	public void queryPurchases()
	{
		Log.d(TAG, "----GoogleHandler.queryPurchasesAsync." + "提取用户的订阅购买交易 purchaseList = " + purchaseList);
		// Results arrive later in onQueryPurchasesResponse, which replaces purchaseList; only
		// in-app products are requested.
		billingClient.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder()
						.setProductType(BillingClient.ProductType.INAPP)
						.build(),
				this
		);
	}
	
	/**
	 * 执行购买
	 */
	public static void buyIap(final String productIdentity)
	{
		Log.d(TAG, "----GoogleHandler.buyIap." + "productIdentity = " + productIdentity);
		// When billing is not connected the call just returns, with no event or dialog.
		if (!isServiceConnected) return;
		
		AppActivity.curActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Log.d(GoogleHandler.TAG, "----GoogleHandler.buyIap." + "runOnUiThread." + "productIdentity = " + productIdentity);
				// Posted because launchBillingFlow inside doPurchaseFlow has to run on the UI
				// thread.
				getInstance().doPurchaseFlow(productIdentity);
			}
		});
	}
	
	/**
	 * 通知google消耗掉这个商品
	 */
	public static void notifyConsume()
	{
		Log.d(TAG, "----GoogleHandler.notifyConsume " + "通知google消耗掉这个商品 mIsServiceConnected = " + isServiceConnected);
		Log.d(TAG, "----GoogleHandler.notifyConsume " + "通知google消耗掉这个商品 notConsumedPurchase = " + getInstance().notConsumedPurchase);
		// Needs a held purchase; after a successful consume the listener in consumePurchase clears
		// it, so a second call finds null and does nothing.
		if (isServiceConnected && getInstance().notConsumedPurchase != null)
		{
			AppActivity.curActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					Log.d(GoogleHandler.TAG, "----GoogleHandler.notifyConsume.runOnUiThread----");
					getInstance().consumePurchase(getInstance().notConsumedPurchase.getPurchaseToken());
				}
			});
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static GoogleHandler getInstance()
	{
		if (instance == null)
		{
			// Created on first use, and later calls return the same object.
			instance = new GoogleHandler();
		}
		return instance;
	}
	
	/**
	 * set 三方登录 google 已被取消
	 */
	public void saveGoogleLoginCancel()
	{
		Log.d(TAG, "-------- setGoogleLoginCancel");
		// Stored under googleLoginCancel; isGoogleLoginCancel reads the same key.
		Cocos2dxHelper.setBoolForKey("googleLoginCancel", true);
	}
	
	/**
	 * 三方google登录 是否已被取消
	 */
	public static boolean isGoogleLoginCancel()
	{
		Log.d(TAG, "-------- isGoogleLoginCancel");
		// false when the key was never saved.
		boolean isCancel = Cocos2dxHelper.getBoolForKey("googleLoginCancel", false);
		Log.d(TAG, "-------- setGoogleLoginCancel isCancel = " + isCancel);
		return isCancel;
	}
	
	/**
	 * 谷歌登陆初始化
	 */
	public static void initGoogleSign()
	{
		Log.d(TAG, "--------GoogleHandler.initGoogleSign 333");
		
		// DEFAULT_GAMES_SIGN_IN plus requestEmail, so the account carries the email that
		// loadPlayerInfo sends as both account and email.
		final GoogleSignInOptions PLAY_GAMES_SIGN_IN_OPTION = new GoogleSignInOptions
				.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
				.requestEmail()
				.build();
		
		// Must run before googleSignIn, googleSignOut or signInSilently, since all three use
		// signInClient.
		getInstance().signInClient = GoogleSignIn.getClient(AppActivity.curActivity, PLAY_GAMES_SIGN_IN_OPTION);
	}
	
	public static void initGoogleFirebase(Activity activity)
	{
		Log.d(TAG, "--------GoogleHandler.initGoogleFirebase");
		// Obtain the FirebaseAnalytics instance.
		getInstance().firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		// Sets the player user property to a fixed string.
		getInstance().firebaseAnalytics.setUserProperty("player", "skxd_player");
		
		//刷新token，推送要
		getInstance().refreshFirebaseToken();
	}
	
	//供web调用,用来sdk设置firebase的用户属性
	public static void setGoogleFirebaseUserProperty(String nameStr, String valueStr)
	{
		Log.d(TAG, "------ GoogleHandler.setGoogleFirebaseLogEvent ------" + " nameStr: " + nameStr + ", valueStr: " + valueStr);
		
		try
		{
			Log.d(TAG, "------ GoogleHandler.setGoogleFirebaseUserProperty.try");
			// A call before initGoogleFirebase fails on the null analytics field; the catch logs
			// it and the property is not set.
			getInstance().firebaseAnalytics.setUserProperty(nameStr, valueStr);
		}
		catch (Exception e)
		{
			Log.e(TAG, "------ GoogleHandler.setGoogleFirebaseUserProperty" + e);
		}
	}
	
	//供web调用,用来sdk发送消息到firebase,打点api
	public static void setGoogleFirebaseLogEvent(String eventStr, String paramStr)
	{
		Log.d(TAG, "------ GoogleHandler.setGoogleFirebaseLogEvent ------" + " eventStr: " + eventStr + ", paramStr: " + paramStr);
		
		try
		{
			// paramStr 格式为 key=value;key=value，只有key时值也用key
			String[] temp = paramStr.split(";");
			System.out.println("------ temp = " + java.util.Arrays.toString(temp));
			
			Bundle bundle = new Bundle();
			for (int i = 0; i < temp.length; i++)
			{
				// Example: "level=3;win" splits into "level=3" and "win", giving level to "3" and
				// win to "win". With "a=b=c" the key a gets b, and an empty paramStr yields one
				// entry with an empty key and value.
				String[] strArray = temp[i].split("=");
				System.out.println("------ strArray = " + java.util.Arrays.toString(strArray));
				if (strArray.length >= 2)
				{
					bundle.putString(strArray[0], strArray[1]);
				}
				else if (strArray.length == 1)
				{
					bundle.putString(strArray[0], strArray[0]);
				}
			}
			Log.d(TAG, "------ GoogleHandler.setGoogleFirebaseLogEvent ------" + " mFirebaseAnalytics.logEvent");
			// A null paramStr, or no analytics instance yet, throws; the exception is only logged
			// and no event is sent.
			getInstance().firebaseAnalytics.logEvent(eventStr, bundle);
		}
		catch (Exception e)
		{
			Log.e(TAG, "------ GoogleHandler.setGoogleFirebaseLogEvent" + e);
		}
	}
	
	/////////////////////// ----------------- 谷歌登陆，内购流程 --------------start----------------- //////////////////
	
	/**
	 * 初始化内购的方法
	 */
	public void initBilling()
	{
		Log.d(TAG, "--------GoogleHandler.initGoogleBilling");
		// Replaces the static client each time, and this instance receives purchase updates
		// through onPurchasesUpdated. enablePendingPurchases allows PENDING purchases, which
		// handlePurchase does not pass on.
		billingClient = BillingClient.newBuilder(AppActivity.curActivity)
				.setListener(this) // 当有新商品购买时的回调
				.enablePendingPurchases()
				.build();
		
		// With null, the connection only sets the flag and loads owned purchases, with no
		// follow-up action.
		connectBilling(null);
	}
	
	/**
	 * 平台响应处理，处理登录界面返回的结果
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 *
	 * @return
	 * 总是false
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG, "--------GoogleHandler.onActivityResult(" + requestCode + "," + resultCode + "," + data);
		
		// Only RC_SIGN_IN is handled; any other code, including RC_UNUSED from the games screens,
		// returns false with no action.
		if (requestCode == RC_SIGN_IN)
		{
			Log.d(TAG, "--------GoogleHandler.onActivityResult: RC_SIGN_IN, resultCode = " + resultCode);
			
			if (resultCode == Activity.RESULT_OK)
			{
				Log.d(TAG, "--------GoogleHandler.onActivityResult: RC_SIGN_IN (OK) 12");
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				try
				{
					// getResult with ApiException.class throws a sign-in failure as that checked
					// exception, which the catch below turns into a dialog.
					GoogleSignInAccount account = task.getResult(ApiException.class);
					
					onConnected(account);
				}
				catch (ApiException apiException)
				{
					String message = apiException.getMessage();
					if (message == null || message.isEmpty())
					{
						message = AppActivity.curActivity.getString(R.string.signin_other_error);
					}
					
					Log.d(TAG, "--------GoogleHandler.onActivityResult: message = " + message);
					onDisconnected();
					// A failed sign-in is stored as a cancelled login, the same as a non-OK result
					// code.
					saveGoogleLoginCancel();
					
					new AlertDialog.Builder(AppActivity.curActivity)
							.setMessage(message)
							.setNeutralButton(android.R.string.ok, null)
							.show();
				}
			}
			else
			{
				// Any result code other than RESULT_OK, such as the user backing out, is stored as
				// a cancelled login and shown as the generic sign-in error.
				Log.d(TAG, "-----onActivityResult: RC_SIGN_IN (Error)");
				saveGoogleLoginCancel();
				new AlertDialog.Builder(AppActivity.curActivity)
						.setMessage(R.string.signin_other_error)
						.setNeutralButton(android.R.string.ok, null)
						.show();
			}
			return false;
		}
		return false;
	}
	
	/**
	 * google购买结果的回调接口
	 *
	 * @param billingResult
	 * @param purchases
	 */
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
	{
		Log.d(TAG, "--------GoogleHandler.onPurchasesUpdated----购买成功回调----purchaseList = " + purchases);
		
		Log.d(TAG, "--------GoogleHandler.onPurchasesUpdated----购买成功回调----getResponseCode = " + billingResult.getResponseCode());
		
		if (purchases != null && purchases.size() > 0)
			for (Purchase purchase : purchases)
			{
				Log.d(TAG, "--------GoogleHandler.onPurchasesUpdated----购买成功回调" + " purchase = " + purchase);
				Log.d(TAG, "--------GoogleHandler.onPurchasesUpdated----购买成功回调" + " purchase.getOrderId = " + purchase.getOrderId());
				Log.d(TAG, "--------GoogleHandler.onPurchasesUpdated----购买成功回调" + " purchase.getPurchaseToken = " + purchase.getPurchaseToken());
				Log.d(TAG, "--------GoogleHandler.onPurchasesUpdated----购买成功回调" + " purchase.getPurchaseState = " + purchase.getPurchaseState());
				Log.d(TAG, "--------GoogleHandler.onPurchasesUpdated----购买成功回调" + " purchase.getDeveloperPayload = " + purchase.getDeveloperPayload());
			}
		
		// Only an OK code with a list passes purchases on. Each PURCHASED one overwrites
		// notConsumedPurchase, so with several in one update every one is passed out but only the
		// last stays held.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
		{
			Log.d(TAG, "--------GoogleHandler.onPurchasesUpdated----购买成功了");
			
			for (Purchase purchase : purchases)
			{
				handlePurchase(purchase);
			}
		}
		else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null)
		{
			Log.d(TAG, "--------GoogleHandler.onPurchasesUpdated----未能购买，因为已经拥有此商品");
			for (Purchase purchase : purchases)
			{
			}
		}
		else
		{
			// 处理所有其它错误
			Log.d(TAG, "--------GoogleHandler.onPurchasesUpdated----其它错误");
		}
	}
	
	/**
	 * 连接上google内购服务器，连接成功后执行 onReadyRunnable
	 * 监听连接回调
	 */
	public void connectBilling(final Runnable onReadyRunnable)
	{
		// Each call starts a new connection attempt with its own listener. onReadyRunnable runs on
		// an OK setup, after queryPurchases has been issued but before its answer arrives.
		billingClient.startConnection(new BillingClientStateListener()
		{
			//断开连接
			@Override
			public void onBillingServiceDisconnected()
			{
				// Only the flag is cleared and no reconnect starts here; the next runWhenConnected
				// call starts a new connection.
				isServiceConnected = false;
			}
			
			//连接 谷歌内购 服务成功
			@Override
			public void onBillingSetupFinished(BillingResult billingResult)
			{
				billingResponseCode = billingResult.getResponseCode();
				// A non-OK setup leaves isServiceConnected unchanged and drops onReadyRunnable.
				if (billingResponseCode == BillingClient.BillingResponseCode.OK)
				{
					isServiceConnected = true;
					//查询下之前内购过的商品记录
					queryPurchases();
					if (onReadyRunnable != null) onReadyRunnable.run();
				}
			}
		});
	}
	
	/**
	 * 处理消耗掉一个商品
	 */
	public void consumePurchase(String purchaseToken)
	{
		Log.d(TAG, "--------GoogleHandler.consumeAsync----消耗----purchaseToken = " + purchaseToken);
		ConsumeParams consumeParams = ConsumeParams.newBuilder()
				.setPurchaseToken(purchaseToken)
				.build();
		ConsumeResponseListener listener = new ConsumeResponseListener()
		{
			@Override
			public void onConsumeResponse(BillingResult billingResult, String outToken)
			{
				Log.d(TAG, "--------GoogleHandler.consumeAsync.onConsumeResponse----消耗----purchaseToken = " + outToken);
				Log.d(TAG, "--------GoogleHandler.consumeAsync.onConsumeResponse----消耗----notConsumedPurchase = " + notConsumedPurchase);
				Log.d(TAG, "--------GoogleHandler.consumeAsync.onConsumeResponse----消耗----getResponseCode = " + billingResult.getResponseCode());
				
				// 消耗成功后从列表中移除该订单并清空待消耗的数据
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && notConsumedPurchase != null && outToken.equals(notConsumedPurchase.getPurchaseToken()))
				{
					// Reached only when the returned token equals the held purchase's token;
					// consuming any other token changes nothing here.
					if (purchaseList != null && purchaseList.size() > 0)
					{
						for (Purchase purchase : purchaseList)
						{
							// Matched by order id through Objects.equals, so two null order ids
							// count as equal.
							if (Objects.equals(notConsumedPurchase.getOrderId(), purchase.getOrderId()))
							{
								// Breaking right after the removal means the for-each iterator is
								// not used again after the list has changed.
								purchaseList.remove(purchase);
								break;
							}
						}
					}
					notConsumedPurchase = null;
					originalJson = null;
					signature = null;
				}
			}
		};
		
		// When disconnected, the consume is sent only after connectBilling's setup returns OK.
		runWhenConnected(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(TAG, "--------GoogleHandler.consumeAsync.Runnable----消耗----purchaseToken = " + purchaseToken);
				billingClient.consumeAsync(consumeParams, listener);
			}
		});
	}
	
	/**
	 * 已连接就直接执行，否则先连接再执行
	 */
	private void runWhenConnected(Runnable runnable)
	{
		// Decides on the flag alone and does not ask billingClient.isReady.
		if (isServiceConnected) runnable.run();
		else connectBilling(runnable);
	}
	
	/**
	 * 执行购买流程，订阅类型的商品不处理
	 *
	 * @param skuId
	 */
	public void doPurchaseFlow(final String skuId)
	{
		Log.d(TAG, "--------GoogleHandler.doPurchaseFlow----开始购买 skuId = " + skuId);
		
		//查询已拥有的内购记录
		queryPurchases();
		// queryPurchases answers asynchronously, so purchaseList here still holds the result of an
		// earlier onQueryPurchasesResponse.
		Log.d(TAG, "------GoogleHandler.doPurchaseFlow " + "------purchaseList = " + purchaseList);
		
		//购买前先把还没消耗的已购买商品交给js处理
		if (purchaseList != null && purchaseList.size() > 0)
		{
			// Collected in a separate list so purchaseList is not changed while the for-each runs
			// over it.
			ArrayList<Purchase> handedPurchases = new ArrayList<>();
			for (Purchase purchase : purchaseList)
			{
				Log.d(TAG, "------GoogleHandler.doPurchaseFlow " +
						   "------ 购买前先 检测 是否有没消耗的，先把消耗的给用了" + " purchase = " + purchase);
				// 返回true表示已交给js处理
				// Only one is handed per flow, as notifyConsume consumes only notConsumedPurchase; the
				// others stay in purchaseList for the next flow.
				if (getInstance().handlePurchase(purchase))
				{
					handedPurchases.add(purchase);
					break;
				}
			}
			// The handed purchase is removed after the loop.
			if (handedPurchases.size() > 0)
				for (Purchase p : handedPurchases)
				{
					purchaseList.remove(p);
				}
		}
		
		// A skuId not in the last product query result ends the flow with no event, so products
		// must be queried first.
		final ProductDetails productDetails = getProductDetails(skuId);
		if (productDetails == null) return;
		
		final String detailsType = productDetails.getProductType();
		if (BillingClient.ProductType.SUBS.equals(detailsType)) return;
		
		runWhenConnected(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(TAG, "--------GoogleHandler.doPurchaseFlow.Runnable----");
				
				// One product per flow. The purchase outcome arrives in onPurchasesUpdated, while
				// the BillingResult below only reports whether the billing screen could be
				// launched.
				ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
						BillingFlowParams.ProductDetailsParams
								.newBuilder()
								.setProductDetails(productDetails)
								.build());
				
				//构键BillingFlow参数
				BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
						.setProductDetailsParamsList(productDetailsParamsList)
						.build();
				
				//这个要在ui线程中执行
				BillingResult billingResult = billingClient.launchBillingFlow(AppActivity.curActivity, billingFlowParams);
				
				Log.d(TAG, "--------GoogleHandler.doPurchaseFlow----" + "getResponseCode = " + billingResult.getResponseCode());
			}
		});
	}
	
	/**
	 * 已购买状态的订单保存下来并交给js去服务器验证
	 *
	 * @param purchase
	 * @return 是否已交给js处理
	 */
	public boolean handlePurchase(Purchase purchase)
	{
		Log.d(TAG, "--------GoogleHandler.handlePurchase----" + "purchase = " + purchase);
		// PENDING and other non-PURCHASED states return false without touching notConsumedPurchase
		// or the JSON fields.
		Log.d(TAG, "--------GoogleHandler.handlePurchase----" + "getPurchaseState = " + purchase.getPurchaseState());
		
		//检测支付状态，给JS后台支付校验
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
		{
			notConsumedPurchase = purchase;
			
			originalJson = purchase.getOriginalJson();
			signature = purchase.getSignature();
			Log.d(TAG, "--------GoogleHandler.handlePurchase----发消息给js给服务器验证");
			// Consumption does not start here; the purchase stays held until notifyConsume is
			// called.
			NativeConnector.currencyFunc("iap", originalJson, signature);
			Log.d(TAG, "--------GoogleHandler.handlePurchase----发消息给js给服务器验证2");
			
			return true;
		}
		return false;
	}
	
	/**
	 * 获取商品详情
	 * @param skuId
	 * @return 找不到时返回null
	 */
	public ProductDetails getProductDetails(String skuId)
	{
		Log.d(TAG, "----GoogleHandler.getProductDetails." + "查询应用内商品详情回调 skuId = " + skuId);
		// Null before any successful product query.
		if (productDetailsList == null) return null;
		for (ProductDetails productDetails : productDetailsList)
		{
			String productId = productDetails.getProductId();
			
			Log.d(TAG, "----GoogleHandler.getSkuDetails." + "productDetails = " + productDetails);
			
			// Exact, case-sensitive match on the product id; a null skuId throws
			// NullPointerException here once the list has entries.
			if (skuId.equals(productId))
			{
				return productDetails;
			}
		}
		return null;
	}
	/////////////////////// ----------------- 谷歌登录，内购流程 --------------end----------------- //////////////////
	
	private void showErrorDialog(Exception exception, String message)
	{
		// Stays 0 unless the exception is an ApiException, e.g. the not-signed-in paths pass null
		// and get 0.
		int statusCode = 0;
		if (exception instanceof ApiException)
		{
			ApiException apiException = (ApiException) exception;
			statusCode = apiException.getStatusCode();
		}
		
		// status_exception_error receives message, status code and exception as its format
		// arguments, in that order.
		String errorString = AppActivity.curActivity.getString(R.string.status_exception_error, message, statusCode, exception);
		new AlertDialog.Builder(AppActivity.curActivity)
				.setMessage(errorString)
				.setNeutralButton(android.R.string.ok, null)
				.show();
	}
	
	/**
	 * setAchievementState
	 */
	private final static int ACHIEVEMENT_OPER_REVEAL = 0;
	/**
	 * Values for achievementOpType; setAchievementState does nothing for any other number.
	 */
	private final static int ACHIEVEMENT_OPER_INCREMENT = 1;
	private final static int ACHIEVEMENT_OPER_SET_STEPS = 2;
	private final static int ACHIEVEMENT_OPER_UNLOCK = 3;
	
	/**
	 * Returned by getLoginType and sent as loginType.
	 */
	private final static int REQ_LOGIN = 0;
	
	/**
	 * Request code for the sign-in screen; onActivityResult acts on this code alone.
	 */
	private final static int RC_SIGN_IN = 9001;
	/**
	 * Used for the achievements and leaderboard screens, whose results are not handled.
	 */
	private final static int RC_UNUSED = 5001;
	
	/**
	 * 查询已拥有内购的回调，保存购买列表
	 */
	@Override
	public void onQueryPurchasesResponse(BillingResult billResult, List<Purchase> purchases)
	{
		// Takes the list as delivered without checking billResult, replacing purchaseList each
		// time.
		purchaseList = purchases;
	}
	
	//推送要
	public void refreshFirebaseToken()
	{
		Log.d(TAG, "------ GoogleHandler.refreshFirebaseToken ------");
		// Fetches the current FCM registration token asynchronously; on failure it only logs and
		// keeps the previous firebaseToken.
		FirebaseMessaging.getInstance()
				.getToken()
				.addOnCompleteListener(new OnCompleteListener<String>()
				{
					@Override
					public void onComplete(Task<String> task)
					{
						if (!task.isSuccessful())
						{
							Log.w(TAG, "----GoogleHandler.refreshFirebaseToken onComplete failed", task.getException());
							return;
						}
						
						// Get new FCM registration token
						String token = task.getResult();
						
						getInstance().firebaseToken = token;
						Log.d(TAG, "----GoogleHandler.refreshFirebaseToken onComplete token = " + token);
					}
				});
	}
	
	/**
	 * 监听退出，ondestory
	 */
	public void onBillingDestroy()
	{
		Log.d(TAG, "--------GoogleHandler.onGoogleBillingDestroy----");
		// 关闭内购services
		if (billingClient != null && billingClient.isReady())
		{
			billingClient.endConnection();
			// Nulling the static client makes isReady return false; a client that was not ready is
			// neither closed nor cleared.
			billingClient = null;
		}
	}
	
	/**
	 * 监听启动，onResume
	 */
	public void onBillingResume()
	{
		Log.d(TAG, "--------GoogleHandler.onGoogleBillingResume----");
		// No reconnect happens on resume; billing reconnects through runWhenConnected.
		isReady();
	}
	
	/////////////////////// ----------------- 谷歌登录流程 --------------start----------------- //////////////////
	
	/**
	 * 初始化成就、排行榜客户端，并拉取玩家信息
	 */
	private void onConnected(GoogleSignInAccount googleSignInAccount)
	{
		Log.d(TAG, "------GoogleHandler.onConnected(): connected to Google APIs");
		// Clients are rebuilt for the given account on each sign-in, silent or interactive.
		achievementsClient = Games.getAchievementsClient(AppActivity.curActivity, googleSignInAccount);
		
		leaderboardsClient = Games.getLeaderboardsClient(AppActivity.curActivity, googleSignInAccount);
		
		if (signedInAccount != googleSignInAccount)
		{
			signedInAccount = googleSignInAccount;
		}
		
		// Has to follow the signedInAccount update, since loadPlayerInfo builds its PlayersClient
		// from that field.
		loadPlayerInfo();
	}
	
	/**
	 * 断开时清空成就和排行榜客户端
	 */
	private void onDisconnected()
	{
		Log.d(TAG, "------GoogleHandler.onDisconnected()------");
		
		// After this the achievement and leaderboard calls do nothing or show their not-signed-in
		// dialog, even if GoogleSignIn still remembers an account.
		achievementsClient = null;
		leaderboardsClient = null;
	}
	
	private boolean isSignedIn()
	{
		// Based on the account GoogleSignIn remembers, which can outlive the games clients cleared
		// in onDisconnected.
		return GoogleSignIn.getLastSignedInAccount(AppActivity.curActivity) != null;
	}
	
	// 静默登录成功时不向js派发登录回调
	public void signInSilently()
	{
		Log.d(TAG, "------GoogleHandler.signInSilently()");
		
		// Needs signInClient from initGoogleSign.
		signInClient.silentSignIn().addOnCompleteListener(AppActivity.curActivity,
				new OnCompleteListener<GoogleSignInAccount>()
				{
					@Override
					public void onComplete(Task<GoogleSignInAccount> task)
					{
						if (task.isSuccessful())
						{
							Log.d(TAG, "------GoogleHandler.signInSilently(): success");
							// Set before onConnected, so the success callback in loadPlayerInfo
							// sees it and skips loginCallBack.
							silentSignInPending = true;
							onConnected(task.getResult());
						}
						else
						{
							Log.d(TAG, "------GoogleHandler.signInSilently(): failure", task.getException());
							// A failed silent attempt clears the clients but, unlike
							// onActivityResult, records no cancellation and shows no dialog.
							onDisconnected();
						}
					}
				});
	}
	
	/**
	 * 查询拉取个人信息
	 * <p>
	 * onConnected
	 */
	public void loadPlayerInfo()
	{
		Log.d(TAG, "------GoogleHandler.handleGoogleConnectedOk");
		
		try
		{
			// Uses signedInAccount, so onConnected must have set it; an exception thrown while
			// building the request clears silentSignInPending in the catch.
			PlayersClient playersClient = Games.getPlayersClient(AppActivity.curActivity, signedInAccount);
			playersClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>()
			{
				@Override
				public void onSuccess(Player player)
				{
					String email = signedInAccount.getEmail();
					String displayName = player.getDisplayName();
					String userId = player.getPlayerId();
					
					String logStr =
							" name:" + displayName +
							" /playerId:" + userId +
							" /email:" + email;
					
					Log.d(TAG, "------GoogleHandler.handleGoogleConnectedOk:" + logStr);
					
					String accountLogStr =
							"getDisplayName=" + signedInAccount.getDisplayName() +
							" /getId():" + signedInAccount.getId() +
							" /getFamilyName:" + signedInAccount.getFamilyName() +
							" /getGivenName:" + signedInAccount.getGivenName() +
							" /getIdToken:" + signedInAccount.getIdToken();
					
					Log.d(TAG, "------GoogleHandler.handleGoogleConnectedOk:" + accountLogStr);
					
					getInstance().nickName = player.getDisplayName();
					getInstance().playerId = player.getPlayerId();
					
					JSONObject loginData = new JSONObject();
					
					try
					{
						// cuid and session both carry the Play Games player id, and account and
						// email both carry the account email; a null email leaves those keys out,
						// as JSONObject.put with null removes the key.
						loginData.put("cuid", userId);
						loginData.put("session", userId);
						loginData.put("account", email);//g邮箱
						loginData.put("nickName", displayName);
						loginData.put("loginType", getLoginType());
						loginData.put("email", email);//g邮箱
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					// Only interactive sign-ins dispatch loginCallBack; the flag is reset
					// afterwards so the next interactive sign-in reports again.
					if (!silentSignInPending)
					{
						NativeConnector.dispatchEvent("loginCallBack", loginData.toString());
					}
					
					silentSignInPending = false;
				}
			}).addOnFailureListener(createFailureListener("There was a problem getting the player!"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			silentSignInPending = false;
		}
	}
	
	/**
	 * Wraps showErrorDialog with a fixed label; a failed player fetch leaves silentSignInPending
	 * unchanged.
	 */
	private OnFailureListener createFailureListener(final String label)
	{
		return new OnFailureListener()
		{
			@Override
			public void onFailure(Exception exception)
			{
				showErrorDialog(exception, label);
			}
		};
	}
	/////////////////////// ----------------- 谷歌登陆流程 --------------end----------------- //////////////////
	
}
