/*
 * Runs the social area screen. It binds the rows, and each click handler opens a friend, disciple
 * or teacher screen, joins a QQ group, or shares the app through the Tencent SDK. Joining a group
 * requires the "shareAppFlag" preference to be "true". The two group rows differ only in the
 * preference key that holds the group id. The teacher row picks one of three paths from the stored
 * fill code and the cached friend field. When it must query the play service, loadTeacherResult
 * receives the answer, caches the teacher and opens the detail screen on the handler's thread.
 */
package com.welvivel.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryMyTeacherResp;
import com.welvivel.guess.protocol.entity.QueryShareAppResp;
import com.welvivel.guess.protocol.entity.vo.Friend;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.QueryMyTeacherListener;
import com.welvivel.guess.protocol.service.QueryShareAppListener;
import com.welvivel.play.LoginActivity;
import com.welvivel.play.MainActivity;
import com.welvivel.play.MyDisciplesActivity;
import com.welvivel.play.MyTeacherActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.QueryFriendActivity;
import com.welvivel.play.R;
import com.welvivel.play.ShowTeacherActivity;
import com.welvivel.play.TakeApprenticeActivity;
import com.welvivel.play.util.PreferencesUtils;
import com.tencent.tauth.Tencent;

public class ZoneFragment extends Fragment implements QueryShareAppListener,QueryMyTeacherListener{
	private View mBaseView;
	RelativeLayout bind_qq_group;
	RelativeLayout join_qq_group;
	RelativeLayout join_qq_group_1;
	RelativeLayout qq_share_app;
	RelativeLayout search_friend;
	RelativeLayout search_disciple;//查找徒弟
	RelativeLayout rl_fill_invitcode;//查找师傅
	RelativeLayout rl_disciple_help;
	/**
	 * The teacher from the last successful loadTeacherResult. Once it is set, the teacher row
	 * opens the detail screen without a network query.
	 */
	private Friend friend;
	RelativeLayout rl_apply_invitcode;

	PlayApplication app;
	/**
	 * Written by queryShareAppResult and also by each group-join click from the stored preference.
	 * Each join decision uses only the preference value read at click time.
	 */
	boolean shareFlag = false;
	/**
	 * Bound to the looper of the thread that constructs the fragment; loadTeacherResult posts its
	 * UI work here.
	 */
	Handler mHandler = new Handler();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_zone, null);
        // Assigned before init, because the click handlers reach the play service through it.
        app = (PlayApplication) getActivity().getApplication();
        //初始化控件
        findView();
        init();
        return mBaseView;
    }
   public void findView(){
	   join_qq_group = (RelativeLayout) mBaseView.findViewById(R.id.join_qq_group);
	   join_qq_group_1 = (RelativeLayout) mBaseView.findViewById(R.id.join_qq_group_1);
	   qq_share_app = (RelativeLayout) mBaseView.findViewById(R.id.qq_share_app);
	   search_friend = (RelativeLayout) mBaseView.findViewById(R.id.search_friend);
	   search_disciple = (RelativeLayout) mBaseView.findViewById(R.id.search_disciple);
	   rl_fill_invitcode = (RelativeLayout) mBaseView.findViewById(R.id.rl_fill_invitcode);
	   rl_disciple_help = (RelativeLayout) mBaseView.findViewById(R.id.rl_disciple_help);
	   rl_apply_invitcode = (RelativeLayout) mBaseView.findViewById(R.id.rl_apply_invitcode);
   }
   public void init(){
	   rl_disciple_help.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), TakeApprenticeActivity.class);
			startActivity(intent);
		}
	});
	   rl_fill_invitcode.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// An empty stored fill code opens MyTeacherActivity. A non-empty code with a cached
			// friend opens ShowTeacherActivity directly. Otherwise the teacher is queried with
			// that code.
			String fillCode = PreferencesUtils.getStringPreference(getActivity(), "fillCode", "");
			if(fillCode.equals("")){
				Intent intent = new Intent(getActivity(), MyTeacherActivity.class);
				startActivity(intent);
			}else if(friend!=null){
				Intent intent = new Intent(getActivity(), ShowTeacherActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("friend", friend);
				intent.putExtras(b);
				startActivity(intent);
			}else{
				// ZoneFragment.this is needed because a plain this here would be the anonymous
				// click listener; the answer comes back in loadTeacherResult.
				app.getPlayService().queryMyTeacher(fillCode, ZoneFragment.this);
			}
			
		}
	});
	   rl_apply_invitcode.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), MyDisciplesActivity.class);
			startActivity(intent);
		}
	});
	   search_disciple.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), QueryFriendActivity.class);
			// Both search rows open the same activity and differ only by queryFlag: 1 here and 0
			// for the friend search.
			intent.putExtra("queryFlag", 1);
			startActivity(intent);
		}
	});
	   search_friend.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), QueryFriendActivity.class);
			intent.putExtra("queryFlag", 0);
			startActivity(intent);
		}
	});
	   join_qq_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag is stored as a string and defaults to "false" when absent, so only the
				// exact text "true" allows joining.
				String shareAppFlag = PreferencesUtils.getStringPreference(getActivity(), "shareAppFlag", "false");
				shareFlag = shareAppFlag.equals("true")?true:false;
				if(shareFlag){
					// mTencent is a static field on LoginActivity shared across screens; it is
					// created here only when no instance exists yet.
					if(LoginActivity.mTencent==null){
						LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
					}
					// The group id comes from the preference key "10006", and is empty when
					// absent.
					String group_open_id = PreferencesUtils.getStringPreference(getActivity(), "10006", "");
					LoginActivity.mTencent.joinQQGroup(getActivity(), group_open_id);
				}else{
					Toast.makeText(getActivity(), "亲,分享应用到QQ空间才可以进群。", Toast.LENGTH_LONG).show();
				}
			}
		});
	   join_qq_group_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String shareAppFlag = PreferencesUtils.getStringPreference(getActivity(), "shareAppFlag", "false");
				shareFlag = shareAppFlag.equals("true")?true:false;
				if(shareFlag){
					if(LoginActivity.mTencent==null){
						LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
					}
					// Same flow as the row above, except the group id comes from the key "10032".
					String group_open_id = PreferencesUtils.getStringPreference(getActivity(), "10032", "");
					LoginActivity.mTencent.joinQQGroup(getActivity(), group_open_id);
				}else{
					Toast.makeText(getActivity(), "亲,分享应用到QQ空间才可以进群。", Toast.LENGTH_LONG).show();
				}
			}
		});
	   qq_share_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(LoginActivity.mTencent==null){
					LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
				}
				// The icon, title and summary of the shared item all come from stored preferences,
				// and each is empty when absent.
				String appIcon = PreferencesUtils.getStringPreference(getActivity(), "10002", "");
				String shareTitle = PreferencesUtils.getStringPreference(getActivity(), "10015", "");
				String shareContent = PreferencesUtils.getStringPreference(getActivity(), "10016", "");
				Bundle params = new Bundle();
				params.putInt("req_type", 6);// 设置分享的应用类型
				params.putString("title", shareTitle);
				params.putString("summary", shareContent);
				params.putString("imageUrl", appIcon);// 设置图片的连接地址
				// The app name is the label the package manager reports for this application.
				params.putString("appName", getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()).toString());// 设置应用名称
				// The host activity is cast to MainActivity to act as the share listener, so this
				// fragment must be hosted by MainActivity or the cast throws ClassCastException.
				LoginActivity.mTencent.shareToQQ(getActivity(), params,
						(MainActivity)ZoneFragment.this.getActivity());

			}
		});
   }
	
    @Override
    public void onStart() {
    	super.onStart();
    	
    }
    
	@Override
	public void queryShareAppResult(QueryShareAppResp shareAppResp) {
		// Any non-zero size sets the flag, for example 3 gives true and 0 gives false.
		if(shareAppResp.getSize()!=0){
			shareFlag= true;
		}else{
			shareFlag= false;
		}
	}
	@Override
	public void loadTeacherResult(final QueryMyTeacherResp resp) {
		// The UI work is posted through mHandler so that the toast and the activity start run on
		// the handler's thread.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				//更新UI
				if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					// The error description is shown near the top of the screen, offset 20 pixels
					// down.
					Toast toast = Toast.makeText(getActivity(), resp.getErrorDescr(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
	                toast.show();
				}else{
					Friend f = resp.getFriend();
					// A success with no friend changes nothing: nothing is cached and no screen
					// opens.
					if(f!=null){
						// Caching the friend makes the next teacher-row click take the direct
						// branch without querying again.
						friend = f;
						Intent intent = new Intent(getActivity(), ShowTeacherActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("friend", f);
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			}
		});
		
		
	}
}
