package com.welvivel.guess.protocol.service;

import android.content.Context;
import android.os.Build;

import com.welvivel.guess.protocol.HttpClientHandler;
import com.welvivel.guess.protocol.entity.AddWithdrawAccountReq;
import com.welvivel.guess.protocol.entity.AddWithdrawAccountResp;
import com.welvivel.guess.protocol.entity.ApplyInvitCodeReq;
import com.welvivel.guess.protocol.entity.ApplyInvitCodeResp;
import com.welvivel.guess.protocol.entity.AuditForumReq;
import com.welvivel.guess.protocol.entity.AuditForumResp;
import com.welvivel.guess.protocol.entity.BindImageReq;
import com.welvivel.guess.protocol.entity.BindImageResp;
import com.welvivel.guess.protocol.entity.CheckWalletPasswordReq;
import com.welvivel.guess.protocol.entity.CheckWalletPasswordResp;
import com.welvivel.guess.protocol.entity.CreateForumReq;
import com.welvivel.guess.protocol.entity.CreateForumResp;
import com.welvivel.guess.protocol.entity.FetchRedEnvelopeReq;
import com.welvivel.guess.protocol.entity.FetchRedEnvelopeResp;
import com.welvivel.guess.protocol.entity.FillInvitCodeReq;
import com.welvivel.guess.protocol.entity.FillInvitCodeResp;
import com.welvivel.guess.protocol.entity.FocusForumReq;
import com.welvivel.guess.protocol.entity.FocusForumResp;
import com.welvivel.guess.protocol.entity.ForumAddLikeReq;
import com.welvivel.guess.protocol.entity.ForumAddLikeResp;
import com.welvivel.guess.protocol.entity.ForumRewardReq;
import com.welvivel.guess.protocol.entity.ForumRewardResp;
import com.welvivel.guess.protocol.entity.GetCustomerReq;
import com.welvivel.guess.protocol.entity.GetCustomerResp;
import com.welvivel.guess.protocol.entity.GetFriendInfoReq;
import com.welvivel.guess.protocol.entity.GetFriendInfoResp;
import com.welvivel.guess.protocol.entity.GuessRedEnvelopeListener;
import com.welvivel.guess.protocol.entity.GuessRedEnvelopeReq;
import com.welvivel.guess.protocol.entity.GuessRedEnvelopeResp;
import com.welvivel.guess.protocol.entity.GuessReq;
import com.welvivel.guess.protocol.entity.GuessResp;
import com.welvivel.guess.protocol.entity.ListCustomerReq;
import com.welvivel.guess.protocol.entity.ListCustomerResp;
import com.welvivel.guess.protocol.entity.LoadIssueGoodsReq;
import com.welvivel.guess.protocol.entity.LoadIssueGoodsResp;
import com.welvivel.guess.protocol.entity.MakeOrderReq;
import com.welvivel.guess.protocol.entity.MakeOrderResponse;
import com.welvivel.guess.protocol.entity.QueryAgainReplyForumReq;
import com.welvivel.guess.protocol.entity.QueryAgainReplyForumResp;
import com.welvivel.guess.protocol.entity.QueryDisciplesReq;
import com.welvivel.guess.protocol.entity.QueryDisciplesResp;
import com.welvivel.guess.protocol.entity.QueryFetchEnvTopResp;
import com.welvivel.guess.protocol.entity.QueryFetchRecordReq;
import com.welvivel.guess.protocol.entity.QueryFetchRecordResp;
import com.welvivel.guess.protocol.entity.QueryFocusResp;
import com.welvivel.guess.protocol.entity.QueryForumCategoryReq;
import com.welvivel.guess.protocol.entity.QueryForumCategoryResp;
import com.welvivel.guess.protocol.entity.QueryForumReq;
import com.welvivel.guess.protocol.entity.QueryForumResp;
import com.welvivel.guess.protocol.entity.QueryGoodsCategoryReq;
import com.welvivel.guess.protocol.entity.QueryGoodsCategoryResp;
import com.welvivel.guess.protocol.entity.QueryGuessRecordReq;
import com.welvivel.guess.protocol.entity.QueryGuessRecordResp;
import com.welvivel.guess.protocol.entity.QueryGuessReq;
import com.welvivel.guess.protocol.entity.QueryGuessResp;
import com.welvivel.guess.protocol.entity.QueryHistoryOpenReq;
import com.welvivel.guess.protocol.entity.QueryHistoryOpenResp;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsPayCountReq;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsPayCountResp;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsReq;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsResp;
import com.welvivel.guess.protocol.entity.QueryJoinDuoBaoRecordReq;
import com.welvivel.guess.protocol.entity.QueryJoinDuoBaoRecordResp;
import com.welvivel.guess.protocol.entity.QueryMyTeacherReq;
import com.welvivel.guess.protocol.entity.QueryMyTeacherResp;
import com.welvivel.guess.protocol.entity.QueryPointOrderReq;
import com.welvivel.guess.protocol.entity.QueryPointOrderResp;
import com.welvivel.guess.protocol.entity.QueryPointTopResp;
import com.welvivel.guess.protocol.entity.QueryRedEnvItemReq;
import com.welvivel.guess.protocol.entity.QueryRedEnvItemResp;
import com.welvivel.guess.protocol.entity.QueryReplyReq;
import com.welvivel.guess.protocol.entity.QueryReplyResp;
import com.welvivel.guess.protocol.entity.QueryRewardOrderReq;
import com.welvivel.guess.protocol.entity.QueryRewardOrderResp;
import com.welvivel.guess.protocol.entity.QuerySendEnvTopResp;
import com.welvivel.guess.protocol.entity.QuerySendRecordReq;
import com.welvivel.guess.protocol.entity.QuerySendRecordResp;
import com.welvivel.guess.protocol.entity.QueryStatisticsByIssueGoodsReq;
import com.welvivel.guess.protocol.entity.QueryStatisticsByIssueGoodsResp;
import com.welvivel.guess.protocol.entity.QueryTopReq;
import com.welvivel.guess.protocol.entity.QueryTribeReq;
import com.welvivel.guess.protocol.entity.QueryTribeResp;
import com.welvivel.guess.protocol.entity.QueryWalletReq;
import com.welvivel.guess.protocol.entity.QueryWalletResp;
import com.welvivel.guess.protocol.entity.QueryWithdrawAccountReq;
import com.welvivel.guess.protocol.entity.QueryWithdrawAccountResp;
import com.welvivel.guess.protocol.entity.QueryWithdrawRecordReq;
import com.welvivel.guess.protocol.entity.QueryWithdrawRecordResp;
import com.welvivel.guess.protocol.entity.ReplyAgainReq;
import com.welvivel.guess.protocol.entity.ReplyAgainResp;
import com.welvivel.guess.protocol.entity.ReplyReq;
import com.welvivel.guess.protocol.entity.ReplyResp;
import com.welvivel.guess.protocol.entity.Request;
import com.welvivel.guess.protocol.entity.Response;
import com.welvivel.guess.protocol.entity.SendGroupRedEnvelopeReq;
import com.welvivel.guess.protocol.entity.SendGroupRedEnvelopeResp;
import com.welvivel.guess.protocol.entity.SettingAddFriendReq;
import com.welvivel.guess.protocol.entity.SettingAddFriendResp;
import com.welvivel.guess.protocol.entity.SettingPasswordReq;
import com.welvivel.guess.protocol.entity.SettingPasswordResp;
import com.welvivel.guess.protocol.entity.SettingRelayNotifyReq;
import com.welvivel.guess.protocol.entity.SettingRelayNotifyResp;
import com.welvivel.guess.protocol.entity.ShakeRedEnvelopeReq;
import com.welvivel.guess.protocol.entity.ShakeRedEnvelopeResp;
import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.entity.SynTribeReq;
import com.welvivel.guess.protocol.entity.SynTribeResp;
import com.welvivel.guess.protocol.entity.UpdateCustomerReq;
import com.welvivel.guess.protocol.entity.UpdateCustomerResp;
import com.welvivel.guess.protocol.entity.UpdateParamsReq;
import com.welvivel.guess.protocol.entity.UpdateParamsResp;
import com.welvivel.guess.protocol.entity.UpdateSignInfoReq;
import com.welvivel.guess.protocol.entity.UpdateSignInfoResp;
import com.welvivel.guess.protocol.entity.WithdrawReq;
import com.welvivel.guess.protocol.entity.WithdrawResp;
import com.welvivel.guess.protocol.entity.YhbPayReq;
import com.welvivel.guess.protocol.entity.YhbPayResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.FetchType;
import com.welvivel.guess.protocol.enums.FocusType;
import com.welvivel.guess.protocol.enums.QueryForumType;
import com.welvivel.guess.protocol.util.PreferencesUtils;

import java.util.List;
import java.util.Map;

/**
 * The app's client of its server. Each call posts its request to ROOT_URL + the method's name +
 * ".htm". A call that takes a listener runs on a new thread and hands the response to the
 * listener; a call without one blocks and returns the response. Either way a response is never
 * null: a failed post gives one carrying NET_ERROR (no answer) or UNKNOWN_ERROR (an exception).
 */
public class PlayProxyService {

	private static final String ROOT_URL = "http://203.0.113.10/guess_transaction/";

	private HttpClientHandler httpClient;
	private Context context;
	/** The app market channel, sent when the user signs in. */
	private String channel;

	public PlayProxyService(Context context, int keystoreId, int channelResId) {
		this.context = context;
		this.httpClient = new HttpClientHandler(context, keystoreId);
		this.channel = context.getResources().getString(channelResId);
	}

	/**
	 * Posts req to ROOT_URL + method + ".htm" and maps the answer onto clazz.
	 */
	private <T extends Response> T post(Class<T> clazz, Request req, String method) {
		try {
			T result = httpClient.post(context, clazz, req, ROOT_URL + method + ".htm");
			return result != null ? result : error(clazz, ErrorEnums.NET_ERROR);
		} catch (Exception ex) {
			ex.printStackTrace();
			return error(clazz, ErrorEnums.UNKNOWN_ERROR);
		}
	}

	private static <T extends Response> T error(Class<T> clazz, ErrorEnums error) {
		try {
			T result = clazz.getDeclaredConstructor().newInstance();
			result.setErrorCode(error.getErrorCode());
			result.setErrorDescr(error.getErrorDescr());
			return result;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs a call on a new thread. */
	private static void async(Runnable call) {
		new Thread(call).start();
	}

	// ---- user, friends, teacher and disciples ----

	/**
	 * Signs the user in with the profile from the login and stores what the server answers
	 * (id, openId, nickname, figureurl_qq_1, Auth, member_level, invitCode, fillCode,
	 * relayNotify) in the preferences before the listener gets the response. The openId is
	 * stored first, because every request carries the stored one.
	 */
	public void updateCustomer(String openId, String nickName, String headImg, String gender,
			String province, String city, final UpdateCustomerListener listener) {
		PreferencesUtils.setStringPreferences(context, "openId", openId);
		final UpdateCustomerReq req = new UpdateCustomerReq();
		req.setNickName(nickName);
		req.setHeadImg(headImg);
		req.setGender(gender);
		req.setProvince(province);
		req.setCity(city);
		req.setPhoneOsVer(Build.VERSION.RELEASE);
		req.setChannel(channel);
		req.setExtendCode(PreferencesUtils.getStringPreference(context, "EXTEND_CODE", ""));
		async(new Runnable() {
			public void run() {
				UpdateCustomerResp resp = post(UpdateCustomerResp.class, req, "updateCustomer");
				if (ErrorEnums.SUCCESS.getErrorCode().equals(resp.getErrorCode())) {
					store("id", resp.getId());
					store("nickname", resp.getNickName());
					store("figureurl_qq_1", resp.getHeadImg());
					store("Auth", resp.getAuth());
					store("member_level", resp.getMemberLevel());
					store("invitCode", resp.getInvitCode());
					store("fillCode", resp.getFillCode());
					store("relayNotify", resp.getRelayNotify());
				}
				listener.updateResult(resp);
			}
		});
	}

	/** Stores value as text under key; null is stored as "". */
	private void store(String key, Object value) {
		PreferencesUtils.setStringPreferences(context, key, value == null ? "" : value.toString());
	}

	/**
	 * Loads the server parameters and stores each one in the preferences under its numeric key
	 * (such as "10002") before the listener gets the response.
	 */
	public void updateParams(final UpdateParamsListener listener) {
		async(new Runnable() {
			public void run() {
				UpdateParamsResp resp = post(UpdateParamsResp.class, new UpdateParamsReq(), "updateParams");
				if (ErrorEnums.SUCCESS.getErrorCode().equals(resp.getErrorCode()) && resp.getParams() != null) {
					for (Map.Entry<String, String> param : resp.getParams().entrySet()) {
						PreferencesUtils.setStringPreferences(context, param.getKey(), param.getValue());
					}
				}
				listener.updateParamsResult(resp);
			}
		});
	}

	public void getCustomer(String userId, final GetCustomerListener listener) {
		final GetCustomerReq req = new GetCustomerReq();
		req.setUserId(userId);
		async(new Runnable() {
			public void run() {
				listener.getCustomerResult(post(GetCustomerResp.class, req, "getCustomer"));
			}
		});
	}

	public void getFriendInfo(String imei, final GetFriendInfoListener listener) {
		final GetFriendInfoReq req = new GetFriendInfoReq();
		req.setFriendImei(imei);
		async(new Runnable() {
			public void run() {
				listener.getFriendInfo(post(GetFriendInfoResp.class, req, "getFriendInfo"));
			}
		});
	}

	public ListCustomerResp listCustomer(int pageNo, int queryFlag) {
		return listCustomer(pageNo, queryFlag, null);
	}

	public ListCustomerResp listCustomer(int pageNo, int queryFlag, String keyword) {
		ListCustomerReq req = new ListCustomerReq();
		req.setPageNo(pageNo);
		req.setQueryFlag(queryFlag);
		req.setKeyword(keyword);
		return post(ListCustomerResp.class, req, "listCustomer");
	}

	public void settingAddFriend(int addFriend, final SettingAddFriendListener listener) {
		final SettingAddFriendReq req = new SettingAddFriendReq();
		req.setAddFriend(addFriend);
		async(new Runnable() {
			public void run() {
				listener.settingAddFriendResult(post(SettingAddFriendResp.class, req, "settingAddFriend"));
			}
		});
	}

	public void settingRelayNotify(int status, final SettingRelayNotifyListener listener) {
		final SettingRelayNotifyReq req = new SettingRelayNotifyReq();
		req.setStatus(status);
		async(new Runnable() {
			public void run() {
				listener.settingRelayNotifyResult(post(SettingRelayNotifyResp.class, req, "settingRelayNotify"));
			}
		});
	}

	public void updateSignInfo(String signInfo, final UpdateSignInfoListener listener) {
		final UpdateSignInfoReq req = new UpdateSignInfoReq();
		req.setSignInfo(signInfo);
		async(new Runnable() {
			public void run() {
				listener.updateSignInfoResult(post(UpdateSignInfoResp.class, req, "updateSignInfo"));
			}
		});
	}

	public void applyInvitCode(final ApplyInvitCodeListener listener) {
		async(new Runnable() {
			public void run() {
				listener.applyResult(post(ApplyInvitCodeResp.class, new ApplyInvitCodeReq(), "applyInvitCode"));
			}
		});
	}

	public void fillInvitCode(String fillCode, final FillInvitCodeListener listener) {
		final FillInvitCodeReq req = new FillInvitCodeReq();
		req.setInvitCode(fillCode);
		async(new Runnable() {
			public void run() {
				listener.fillResult(post(FillInvitCodeResp.class, req, "fillInvitCode"));
			}
		});
	}

	public void queryMyTeacher(String fillCode, final QueryMyTeacherListener listener) {
		final QueryMyTeacherReq req = new QueryMyTeacherReq();
		req.setFillCode(fillCode);
		async(new Runnable() {
			public void run() {
				listener.loadTeacherResult(post(QueryMyTeacherResp.class, req, "queryMyTeacher"));
			}
		});
	}

	public QueryDisciplesResp queryDisciples(String invitCode, int pageNo) {
		QueryDisciplesReq req = new QueryDisciplesReq();
		req.setFillCode(invitCode);
		req.setPageNo(pageNo);
		return post(QueryDisciplesResp.class, req, "queryDisciples");
	}

	public QueryTribeResp queryTribe(String tribeId, String tribeName, String tribeNotice, int pageNo) {
		QueryTribeReq req = new QueryTribeReq();
		req.setTribeId(tribeId);
		req.setTribeName(tribeName);
		req.setTribeNotice(tribeNotice);
		req.setPageNo(pageNo);
		return post(QueryTribeResp.class, req, "queryTribe");
	}

	/** Reports a tribe the customer has created (tribeStatus 0) to the server's tribe directory. */
	public void synTribe(String tribeId, String tribeName, String tribeNotice, int tribeStatus,
			final SynTribeListener listener) {
		final SynTribeReq req = new SynTribeReq();
		req.setTribeId(tribeId);
		req.setTribeName(tribeName);
		req.setTribeNotice(tribeNotice);
		req.setTribeStatus(tribeStatus);
		async(new Runnable() {
			public void run() {
				listener.synResult(post(SynTribeResp.class, req, "synTribe"));
			}
		});
	}

	public void share(String envId, String shareChannel, String shareType, final ShareResultListener listener) {
		final ShareReq req = new ShareReq();
		req.setEnvId(envId);
		req.setShareChannel(shareChannel);
		req.setShareType(shareType);
		async(new Runnable() {
			public void run() {
				listener.shareResult(post(ShareResp.class, req, "share"));
			}
		});
	}

	// ---- wallet ----

	public void queryWallet(final QueryWalletListener listener) {
		async(new Runnable() {
			public void run() {
				listener.queryWalletResult(post(QueryWalletResp.class, new QueryWalletReq(), "queryWallet"));
			}
		});
	}

	public void settingPassword(String walletPassword, final SettingPasswordListener listener) {
		final SettingPasswordReq req = new SettingPasswordReq();
		req.setWalletPassword(walletPassword);
		async(new Runnable() {
			public void run() {
				listener.settingPasswordResult(post(SettingPasswordResp.class, req, "settingPassword"));
			}
		});
	}

	public void checkPassword(String walletPassword, final CheckWalletPasswordListener listener) {
		checkWalletPassword(walletPassword, listener, "checkPassword");
	}

	/**
	 * The wallet password check before paying draw numbers.
	 */
	public void checkPwd(String walletPassword, final CheckWalletPasswordListener listener) {
		checkWalletPassword(walletPassword, listener, "checkPwd");
	}

	private void checkWalletPassword(String walletPassword, final CheckWalletPasswordListener listener,
			final String method) {
		final CheckWalletPasswordReq req = new CheckWalletPasswordReq();
		req.setWalletPassword(walletPassword);
		async(new Runnable() {
			public void run() {
				listener.checkPasswordResult(post(CheckWalletPasswordResp.class, req, method));
			}
		});
	}

	public void addWithdrawAccount(String account, String userName, String phone, String accountType,
			final AddWithdrawAccountListener listener) {
		final AddWithdrawAccountReq req = new AddWithdrawAccountReq();
		req.setAccount(account);
		req.setUserName(userName);
		req.setPhone(phone);
		req.setAccountType(accountType);
		async(new Runnable() {
			public void run() {
				listener.addWithdrawAccountResult(post(AddWithdrawAccountResp.class, req, "addWithdrawAccount"));
			}
		});
	}

	public QueryWithdrawAccountResp queryWithdrawAccount(int pageNo) {
		return queryWithdrawAccount(null, pageNo);
	}

	public QueryWithdrawAccountResp queryWithdrawAccount(String imei, int pageNo) {
		QueryWithdrawAccountReq req = new QueryWithdrawAccountReq();
		req.setImei(imei);
		req.setPageNo(pageNo);
		return post(QueryWithdrawAccountResp.class, req, "queryWithdrawAccount");
	}

	/**
	 * amount is in fen.
	 */
	public void withdraw(String account, long amount, String accountId, final WithdrawListener listener) {
		final WithdrawReq req = new WithdrawReq();
		req.setAccount(account);
		req.setAmount(amount);
		req.setAccountId(accountId);
		async(new Runnable() {
			public void run() {
				listener.withdrawResult(post(WithdrawResp.class, req, "withdraw"));
			}
		});
	}

	public QueryWithdrawRecordResp queryWithdrawRecord(int pageNo) {
		QueryWithdrawRecordReq req = new QueryWithdrawRecordReq();
		req.setPageNo(pageNo);
		return post(QueryWithdrawRecordResp.class, req, "queryWithdrawRecord");
	}

	public QueryPointOrderResp queryPointOrder(int pageNo) {
		return queryPointOrder(null, pageNo);
	}

	public QueryPointOrderResp queryPointOrder(String imei, int pageNo) {
		QueryPointOrderReq req = new QueryPointOrderReq();
		req.setImei(imei);
		req.setPageNo(pageNo);
		return post(QueryPointOrderResp.class, req, "queryPointOrder");
	}

	public QueryRewardOrderResp queryRewardOrder(int pageNo) {
		QueryRewardOrderReq req = new QueryRewardOrderReq();
		req.setPageNo(pageNo);
		return post(QueryRewardOrderResp.class, req, "queryRewardOrder");
	}

	/**
	 * amount is the yuan text entered; payWay and payType are PayWay and PayType codes.
	 */
	public void makeOrder(String goodsId, String amount, String payWay, String payType,
			final MakeOrderListener listener) {
		final MakeOrderReq req = new MakeOrderReq();
		req.setGoodsId(goodsId);
		req.setAmount(amount);
		req.setPayWay(payWay);
		req.setPayType(payType);
		async(new Runnable() {
			public void run() {
				listener.makeResult(post(MakeOrderResponse.class, req, "makeOrder"));
			}
		});
	}

	public void pay(String orderInfo, final PayResultListener listener) {
		final YhbPayReq req = new YhbPayReq();
		req.setOrderInfo(orderInfo);
		async(new Runnable() {
			public void run() {
				listener.payResult(post(YhbPayResp.class, req, "pay"));
			}
		});
	}

	// ---- red envelopes ----

	public void shakeRedEnvelope(final ShakeRedEnvelopeListener listener) {
		async(new Runnable() {
			public void run() {
				listener.shakeResult(post(ShakeRedEnvelopeResp.class, new ShakeRedEnvelopeReq(), "shakeRedEnvelope"));
			}
		});
	}

	public void fetchRedEnvelope(String token, final FetchRedEnvelopeListener listener) {
		final FetchRedEnvelopeReq req = new FetchRedEnvelopeReq();
		req.setToken(token);
		async(new Runnable() {
			public void run() {
				listener.fetchRedResult(post(FetchRedEnvelopeResp.class, req, "fetchRedEnvelope"));
			}
		});
	}

	/**
	 * Fetches one share of a guess envelope by guessing its token.
	 */
	public void guessRedEnvelope(String token, long itemId, long orderId, final FetchRedEnvelopeListener listener) {
		final GuessRedEnvelopeReq req = new GuessRedEnvelopeReq();
		req.setToken(token);
		req.setItemId(itemId);
		req.setOrderId(String.valueOf(orderId));
		async(new Runnable() {
			public void run() {
				listener.fetchRedResult(post(FetchRedEnvelopeResp.class, req, "guessRedEnvelope"));
			}
		});
	}

	/**
	 * One guess at the token of a guess envelope posted in the forum.
	 */
	public void guessRedEnvelope(String token, String orderId, final GuessRedEnvelopeListener listener) {
		final GuessRedEnvelopeReq req = new GuessRedEnvelopeReq();
		req.setToken(token);
		req.setOrderId(orderId);
		async(new Runnable() {
			public void run() {
				listener.guessResult(post(GuessRedEnvelopeResp.class, req, "guessRedEnvelope"));
			}
		});
	}

	/**
	 * Sends an envelope to tribes. amount in fen.
	 */
	public void sendGroupRed(List<String> tribeIds, int count, long amount, String password, String userId,
			String remark, int relay, String lat, String lng, String address, SendGroupRedListener listener) {
		SendGroupRedEnvelopeReq req = sendReq(count, amount, password, userId, remark, relay);
		req.setTribeIds(tribeIds);
		req.setLat(lat);
		req.setLng(lng);
		req.setAddress(address);
		sendGroupRed(req, listener);
	}

	/**
	 * Sends an envelope to a forum category. amount in fen.
	 */
	public void sendGroupRed(long categoryId, int count, long amount, String password, String userId,
			String remark, int relay, String lat, String lng, String address, SendGroupRedListener listener) {
		SendGroupRedEnvelopeReq req = sendReq(count, amount, password, userId, remark, relay);
		req.setCategoryId(categoryId);
		req.setLat(lat);
		req.setLng(lng);
		req.setAddress(address);
		sendGroupRed(req, listener);
	}

	/**
	 * Sends a fetched share on again on behalf of its winner (itemId is GroupRedItem.getId()).
	 */
	public void sendGroupRed(long itemId, int count, long amount, String password, String userId,
			String remark, int relay, SendGroupRedListener listener) {
		SendGroupRedEnvelopeReq req = sendReq(count, amount, password, userId, remark, relay);
		req.setItemId(itemId);
		sendGroupRed(req, listener);
	}

	private static SendGroupRedEnvelopeReq sendReq(int count, long amount, String password, String userId,
			String remark, int relay) {
		SendGroupRedEnvelopeReq req = new SendGroupRedEnvelopeReq();
		req.setCount(count);
		req.setAmount(amount);
		req.setPassword(password);
		req.setUserId(userId);
		req.setRemark(remark);
		req.setRelay(relay);
		return req;
	}

	private void sendGroupRed(final SendGroupRedEnvelopeReq req, final SendGroupRedListener listener) {
		async(new Runnable() {
			public void run() {
				listener.sendGroupRedNotify(post(SendGroupRedEnvelopeResp.class, req, "sendGroupRed"));
			}
		});
	}

	public QuerySendRecordResp querySendRedEnvRecord(int pageNo) {
		return querySendRedEnvRecord(null, pageNo);
	}

	public QuerySendRecordResp querySendRedEnvRecord(String imei, int pageNo) {
		QuerySendRecordReq req = new QuerySendRecordReq();
		req.setImei(imei);
		req.setPageNo(pageNo);
		return post(QuerySendRecordResp.class, req, "querySendRedEnvRecord");
	}

	public QueryRedEnvItemResp queryRedEnvItems(int pageNo, String orderId) {
		return queryRedItems(pageNo, orderId, null, null, null, "queryRedEnvItems");
	}

	/**
	 * The shares of an envelope, seen from where the user stands.
	 */
	public QueryRedEnvItemResp queryRedItem(int pageNo, String orderId, String lat, String lng, String address) {
		return queryRedItems(pageNo, orderId, lat, lng, address, "queryRedItem");
	}

	private QueryRedEnvItemResp queryRedItems(int pageNo, String orderId, String lat, String lng, String address,
			String method) {
		QueryRedEnvItemReq req = new QueryRedEnvItemReq();
		req.setPageNo(pageNo);
		req.setOrderId(orderId);
		req.setLat(lat);
		req.setLng(lng);
		req.setAddress(address);
		return post(QueryRedEnvItemResp.class, req, method);
	}

	public QueryFetchRecordResp queryFetch(int pageNo) {
		return queryFetch(null, null, pageNo);
	}

	public QueryFetchRecordResp queryFetch(String imei, int pageNo) {
		return queryFetch(null, imei, pageNo);
	}

	public QueryFetchRecordResp queryFetch(FetchType fetchType, String imei, int pageNo) {
		return queryFetchRecord(fetchType, imei, pageNo, "queryFetch");
	}

	/** Envelopes not fetched yet. */
	public QueryFetchRecordResp queryNotFetch(int pageNo) {
		return queryFetchRecord(null, null, pageNo, "queryNotFetch");
	}

	/** The luck-king records. */
	public QueryFetchRecordResp queryLuck(int pageNo) {
		return queryFetchRecord(null, null, pageNo, "queryLuck");
	}

	/** The guess envelope shares open for guessing. */
	public QueryFetchRecordResp queryGuessItem(int pageNo) {
		return queryFetchRecord(null, null, pageNo, "queryGuessItem");
	}

	private QueryFetchRecordResp queryFetchRecord(FetchType fetchType, String imei, int pageNo, String method) {
		QueryFetchRecordReq req = new QueryFetchRecordReq();
		req.setFetchType(fetchType);
		req.setImei(imei);
		req.setPageNo(pageNo);
		return post(QueryFetchRecordResp.class, req, method);
	}

	// ---- top lists ----

	public QueryFetchEnvTopResp queryFetchTop(String month, int pageNo) {
		return post(QueryFetchEnvTopResp.class, topReq(month, pageNo), "queryFetchTop");
	}

	public QueryFetchEnvTopResp queryFetchTodayTop(int pageNo) {
		return post(QueryFetchEnvTopResp.class, topReq(null, pageNo), "queryFetchTodayTop");
	}

	public QueryFetchEnvTopResp queryFetchTotalTop(int pageNo) {
		return post(QueryFetchEnvTopResp.class, topReq(null, pageNo), "queryFetchTotalTop");
	}

	public QuerySendEnvTopResp querySendTop(String month, int pageNo) {
		return post(QuerySendEnvTopResp.class, topReq(month, pageNo), "querySendTop");
	}

	public QuerySendEnvTopResp querySendTodayTop(int pageNo) {
		return post(QuerySendEnvTopResp.class, topReq(null, pageNo), "querySendTodayTop");
	}

	public QuerySendEnvTopResp querySendTotalTop(int pageNo) {
		return post(QuerySendEnvTopResp.class, topReq(null, pageNo), "querySendTotalTop");
	}

	public QueryPointTopResp queryTopPointByMonth(String month, int pageNo) {
		return post(QueryPointTopResp.class, topReq(month, pageNo), "queryTopPointByMonth");
	}

	public QueryPointTopResp queryPointTodayTop(String month, int pageNo) {
		return post(QueryPointTopResp.class, topReq(month, pageNo), "queryPointTodayTop");
	}

	public QueryPointTopResp queryPointTotalTop(String month, int pageNo) {
		return post(QueryPointTopResp.class, topReq(month, pageNo), "queryPointTotalTop");
	}

	private static QueryTopReq topReq(String month, int pageNo) {
		QueryTopReq req = new QueryTopReq();
		req.setMonth(month);
		req.setPageNo(pageNo);
		return req;
	}

	// ---- guessing ----

	/** The current guess round. */
	public void queryGuess(final QueryGuessListener listener) {
		async(new Runnable() {
			public void run() {
				listener.queryGuessResult(post(QueryGuessResp.class, new QueryGuessReq(), "queryGuess"));
			}
		});
	}

	/** The past guess rounds, a page at a time. */
	public QueryGuessResp queryGuess(int pageNo) {
		QueryGuessReq req = new QueryGuessReq();
		req.setPageNo(pageNo);
		return post(QueryGuessResp.class, req, "queryGuess");
	}

	/** The guesses made so far on one guess envelope. */
	public void queryGuess(String orderId, final QueryGuessRecordListener listener) {
		final QueryGuessReq req = new QueryGuessReq();
		req.setOrderId(orderId);
		async(new Runnable() {
			public void run() {
				listener.queryResult(post(QueryGuessRecordResp.class, req, "queryGuess"));
			}
		});
	}

	public void guess(String numberOne, String numberTwo, String numberThree, final GuessResultListener listener) {
		final GuessReq req = new GuessReq();
		req.setNumberOne(numberOne);
		req.setNumberTwo(numberTwo);
		req.setNumberThree(numberThree);
		async(new Runnable() {
			public void run() {
				listener.guessResult(post(GuessResp.class, req, "guess"));
			}
		});
	}

	public QueryGuessRecordResp queryGuessRecord(int queryFlag, int pageNo) {
		QueryGuessRecordReq req = new QueryGuessRecordReq();
		req.setQueryFlag(queryFlag);
		req.setPageNo(pageNo);
		return post(QueryGuessRecordResp.class, req, "queryGuessRecord");
	}

	// ---- forum ----

	public QueryForumCategoryResp queryForumCategory(int pageNo) {
		QueryForumCategoryReq req = new QueryForumCategoryReq();
		req.setPageNo(pageNo);
		return post(QueryForumCategoryResp.class, req, "queryForumCategory");
	}

	/** queryFlag 0 hot, 1 new. */
	public QueryForumResp queryForums(int queryFlag, int pageNo) {
		return queryForum(null, 0, queryFlag, pageNo, "queryForums");
	}

	public QueryForumResp queryForums(String keyword, int pageNo) {
		return queryForum(keyword, 0, 0, pageNo, "queryForums");
	}

	public QueryForumResp queryFocusForums(int queryFlag, int pageNo) {
		return queryForum(null, 0, queryFlag, pageNo, "queryFocusForums");
	}

	public QueryForumResp queryForumByCategory(long categoryId, int queryFlag, int pageNo) {
		return queryForum(null, categoryId, queryFlag, pageNo, "queryForumByCategory");
	}

	public QueryForumResp queryMyForum(int pageNo) {
		return queryForum(null, 0, 0, pageNo, "queryMyForum");
	}

	public QueryForumResp queryMyReplyForums(int pageNo) {
		return queryForum(null, 0, 0, pageNo, "queryMyReplyForums");
	}

	public QueryForumResp queryMyReplyFloorForums(int pageNo) {
		return queryForum(null, 0, 0, pageNo, "queryMyReplyFloorForums");
	}

	private QueryForumResp queryForum(String keyword, long categoryId, int queryFlag, int pageNo, String method) {
		QueryForumReq req = new QueryForumReq();
		req.setKeyword(keyword);
		req.setCategoryId(categoryId);
		req.setQueryFlag(queryFlag);
		req.setPageNo(pageNo);
		return post(QueryForumResp.class, req, method);
	}

	public void createForum(String forumTitle, String forumInfo, long categoryId, final CreateForumListener listener) {
		final CreateForumReq req = new CreateForumReq();
		req.setForumTitle(forumTitle);
		req.setForumInfo(forumInfo);
		req.setCategoryId(categoryId);
		async(new Runnable() {
			public void run() {
				listener.createForumResult(post(CreateForumResp.class, req, "createForum"));
			}
		});
	}

	public void bindImg(Long resourceId, int resourceType, List<String> resourceUrls, final BindImgListener listener) {
		final BindImageReq req = new BindImageReq();
		req.setResourceId(resourceId);
		req.setResourceType(resourceType);
		req.setResourceUrls(resourceUrls);
		async(new Runnable() {
			public void run() {
				listener.bindResult(post(BindImageResp.class, req, "bindImg"));
			}
		});
	}

	public void auditForum(long forumId, int forumStatus, final AuditForumListener listener) {
		final AuditForumReq req = new AuditForumReq();
		req.setForumId(forumId);
		req.setForumStatus(forumStatus);
		async(new Runnable() {
			public void run() {
				listener.auditResult(post(AuditForumResp.class, req, "auditForum"));
			}
		});
	}

	public void focus(FocusType focusType, long forumId, final FocusForumListener listener) {
		final FocusForumReq req = focusReq(focusType, forumId);
		async(new Runnable() {
			public void run() {
				listener.focusResult(post(FocusForumResp.class, req, "focus"));
			}
		});
	}

	public void queryFocus(FocusType focusType, long forumId, final QueryFocusListener listener) {
		final FocusForumReq req = focusReq(focusType, forumId);
		async(new Runnable() {
			public void run() {
				listener.focusStatus(post(QueryFocusResp.class, req, "queryFocus"));
			}
		});
	}

	private static FocusForumReq focusReq(FocusType focusType, long forumId) {
		FocusForumReq req = new FocusForumReq();
		req.setFocusType(focusType);
		req.setForumId(forumId);
		return req;
	}

	/** forumType 0 likes a post, 1 a reply. */
	public void forumLike(int forumType, long forumId, final ForumAddLikeListener listener) {
		final ForumAddLikeReq req = new ForumAddLikeReq();
		req.setForumType(forumType);
		req.setForumId(forumId);
		async(new Runnable() {
			public void run() {
				listener.addLikeResult(post(ForumAddLikeResp.class, req, "forumLike"));
			}
		});
	}

	/** amount in fen. */
	public void forumReward(int forumType, Long forumId, Long amount, final ForumRewardListener listener) {
		final ForumRewardReq req = new ForumRewardReq();
		req.setForumType(forumType);
		req.setForumId(forumId);
		req.setAmount(amount);
		async(new Runnable() {
			public void run() {
				listener.rewardResult(post(ForumRewardResp.class, req, "forumReward"));
			}
		});
	}

	public void replyForum(String replyContent, long forumId, final ReplyForumListener listener) {
		final ReplyReq req = new ReplyReq();
		req.setReplyContent(replyContent);
		req.setForumId(forumId);
		async(new Runnable() {
			public void run() {
				listener.replyResult(post(ReplyResp.class, req, "replyForum"));
			}
		});
	}

	public QueryReplyResp queryReplyForum(QueryForumType queryType, long forumId, int pageNo) {
		QueryReplyReq req = new QueryReplyReq();
		req.setQueryType(queryType);
		req.setForumId(forumId);
		req.setPageNo(pageNo);
		return post(QueryReplyResp.class, req, "queryReplyForum");
	}

	public void againReply(String replyer, String replyContent, long replyForumId, final AgainReplyListener listener) {
		final ReplyAgainReq req = new ReplyAgainReq();
		req.setReplyer(replyer);
		req.setReplyContent(replyContent);
		req.setReplyForumId(replyForumId);
		async(new Runnable() {
			public void run() {
				listener.replyResult(post(ReplyAgainResp.class, req, "againReply"));
			}
		});
	}

	public QueryAgainReplyForumResp queryAgainReplyForum(QueryForumType queryType, long replyForumId, int pageNo) {
		QueryAgainReplyForumReq req = new QueryAgainReplyForumReq();
		req.setQueryType(queryType);
		req.setForumId(replyForumId);
		req.setPageNo(pageNo);
		return post(QueryAgainReplyForumResp.class, req, "queryAgainReplyForum");
	}

	// ---- one-yuan draw ----

	public void queryGoodsCategory(final GetGoodCategoryListener listener) {
		async(new Runnable() {
			public void run() {
				listener.getGoodsCategoryResult(post(QueryGoodsCategoryResp.class, new QueryGoodsCategoryReq(),
						"queryGoodsCategory"));
			}
		});
	}

	public QueryIssueGoodsResp queryIssue(long categoryId, int queryFlag, int pageNo) {
		QueryIssueGoodsReq req = new QueryIssueGoodsReq();
		req.setCategoryId(categoryId);
		req.setQueryFlag(queryFlag);
		req.setPageNo(pageNo);
		return post(QueryIssueGoodsResp.class, req, "queryIssue");
	}

	public void loadIssue(Long issueId, final LoadIssueListener listener) {
		final LoadIssueGoodsReq req = new LoadIssueGoodsReq();
		req.setIssueId(issueId);
		async(new Runnable() {
			public void run() {
				listener.loadIssue(post(LoadIssueGoodsResp.class, req, "loadIssue"));
			}
		});
	}

	public QueryIssueGoodsPayCountResp queryJoinDuoBaoRecord(Long issueId, int pageNo) {
		QueryIssueGoodsPayCountReq req = new QueryIssueGoodsPayCountReq();
		req.setIssueId(issueId);
		req.setPageNO(pageNo);
		return post(QueryIssueGoodsPayCountResp.class, req, "queryJoinDuoBaoRecord");
	}

	public QueryJoinDuoBaoRecordResp queryJoinList(Long issueId, Long friendId, int pageNo) {
		QueryJoinDuoBaoRecordReq req = new QueryJoinDuoBaoRecordReq();
		req.setIssueId(issueId);
		req.setFriendId(friendId);
		req.setPageNo(pageNo);
		return post(QueryJoinDuoBaoRecordResp.class, req, "queryJoinList");
	}

	public QueryHistoryOpenResp queryHistoryOpen(Long goodsId, int pageNo) {
		QueryHistoryOpenReq req = new QueryHistoryOpenReq();
		req.setGoodsId(goodsId);
		req.setPageNo(pageNo);
		return post(QueryHistoryOpenResp.class, req, "queryHistoryOpen");
	}

	public QueryStatisticsByIssueGoodsResp queryStatistics(int pageNo) {
		QueryStatisticsByIssueGoodsReq req = new QueryStatisticsByIssueGoodsReq();
		req.setPageNo(pageNo);
		return post(QueryStatisticsByIssueGoodsResp.class, req, "queryStatistics");
	}
}
