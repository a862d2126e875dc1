package com.welvivel.play.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvivel.guess.protocol.entity.FetchRedEnvelopeResp;
import com.welvivel.guess.protocol.entity.QueryGoodsCategoryResp;
import com.welvivel.guess.protocol.entity.vo.GoodsCategory;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.FetchRedEnvelopeListener;
import com.welvivel.guess.protocol.service.GetGoodCategoryListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.FetchRedEnvelopeResultActivity;
import com.welvivel.play.GuessActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.SendRedFragment;
import com.welvivel.play.SessionData;
import com.welvivel.play.ShakeRedEnvelopeActivity;
import com.welvivel.play.chat.fragment.IMMainActivity;
import com.welvivel.play.duobao.Category;
import com.welvivel.play.duobao.IssueGoodsFragment;
import com.welvivel.play.duobao.MyJoinRecordActivity;
import com.welvivel.play.forum.util.TabSwipPager;
import com.welvivel.play.view.DialogToast;

import java.util.ArrayList;

/**
 * The red home, the left child of the red tab: it opens sending, shaking, guessing, the chat
 * (IMMainActivity) and my one-yuan draw records, shows the one-yuan draw's goods in a tab per category
 * (SessionData.GOODS_CATEGORYS, loaded once), and its TokenBroadCast fetches the red envelope whose
 * token a clicked push notification broadcasts.
 */
public class RedFragment extends Fragment implements FetchRedEnvelopeListener, GetGoodCategoryListener {

	private Handler mHandler = new Handler();
	private Context appContext;
	private LinearLayout llDuoBao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayApplication app = PlayApplication.getInstance();
		appContext = app;
		app.tokenBroadCast = new TokenBroadCast();
		appContext.registerReceiver(app.tokenBroadCast, new IntentFilter("token"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_red, container, false);
		open(view, R.id.btn_send_red, SendRedFragment.class);
		open(view, R.id.btn_shake_red, ShakeRedEnvelopeActivity.class);
		open(view, R.id.btn_guess_red, GuessActivity.class);
		open(view, R.id.btn_chat, IMMainActivity.class);
		open(view, R.id.btn_my_duobao, MyJoinRecordActivity.class);
		llDuoBao = (LinearLayout) view.findViewById(R.id.ll_duobao);
		if (SessionData.GOODS_CATEGORYS.isEmpty()) {
			PlayApplication.getInstance().getPlayService().queryGoodsCategory(this);
		} else {
			showCategorys();
		}
		return view;
	}

	/**
	 * A tab per category, each an IssueGoodsFragment given its category as "info". A view made
	 * again gets new tabs: the old ones leave with the pager they were on.
	 */
	private void showCategorys() {
		FragmentTransaction old = getChildFragmentManager().beginTransaction();
		for (Fragment f : getChildFragmentManager().getFragments()) {
			old.remove(f);
		}
		old.commitNow();
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		String[] tags = new String[SessionData.GOODS_CATEGORYS.size()];
		for (Category category : SessionData.GOODS_CATEGORYS) {
			Bundle args = new Bundle();
			args.putSerializable("info", category);
			IssueGoodsFragment fragment = new IssueGoodsFragment();
			fragment.setArguments(args);
			tags[fragments.size()] = category.getName();
			fragments.add(fragment);
		}
		new TabSwipPager(getActivity(), getChildFragmentManager(), llDuoBao).setFragmentList(fragments, tags);
	}

	@Override
	public void getGoodsCategoryResult(final QueryGoodsCategoryResp resp) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode()) && SessionData.GOODS_CATEGORYS.isEmpty()) {
					for (GoodsCategory g : resp.getCategorys()) {
						Category category = new Category();
						category.setId(g.getId());
						category.setName(g.getName());
						SessionData.GOODS_CATEGORYS.add(category);
					}
					if (getView() != null) {
						showCategorys();
					}
				}
			}
		});
	}

	private void open(View view, int id, final Class<?> screen) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), screen));
			}
		});
	}

	@Override
	public void onDestroy() {
		appContext.unregisterReceiver(PlayApplication.getInstance().tokenBroadCast);
		super.onDestroy();
	}

	/** Receives the "token" broadcast and fetches that red envelope. */
	public class TokenBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			PlayApplication.getInstance().getPlayService().fetchRedEnvelope(intent.getStringExtra("token"), RedFragment.this);
		}
	}

	@Override
	public void fetchRedResult(final FetchRedEnvelopeResp resp) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					DialogToast.toast.show(appContext, resp.getErrorDescr());
					return;
				}
				// The same positional "env" extra that GuessRedActivity and ShakeRedEnvelopeActivity hand on.
				ArrayList<String> redEnv = new ArrayList<String>();
				redEnv.add(AmountUtils.changeF2Y(Long.valueOf(resp.getRedAmount())));
				redEnv.add(resp.getSenderNickname() + " " + resp.getSenderGender() + " " + resp.getSenderPhoneModel());
				redEnv.add(resp.getSenderOpenId());
				redEnv.add(resp.getSenderNickname());
				redEnv.add(resp.getSendTime());
				redEnv.add(resp.getFetchTime());
				redEnv.add(resp.getOrderId());
				redEnv.add(resp.getShareTitle());
				redEnv.add(resp.getShareImage());
				redEnv.add(resp.getShareUrl());
				redEnv.add(resp.getReward());
				redEnv.add(resp.getToken());
				Intent i = new Intent(appContext, FetchRedEnvelopeResultActivity.class);
				i.putStringArrayListExtra("env", redEnv);
				i.putExtra("senderId", resp.getSenderId());
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(i);
			}
		});
	}
}
