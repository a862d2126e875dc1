/*
 * Shows the newest replies to one forum post in a pull-to-refresh list and lets the user post a
 * reply, with optional pictures, from a bottom dialog. mData always keeps the post itself at index
 * 0 and reply rows after it; onDownPullRefresh replaces those rows with page 1 and onLoadingMore
 * appends the page held in pageNo. A reply goes through a chain of callbacks: replyForum leads to
 * replyResult, then, when pictures were picked, uploadFile leads to onSuccess, then bindImg leads
 * to bindResult. Every successful end of that chain rebuilds the list from page 1. mProgressDialog
 * is created on send and shared by all later steps of the chain.
 */
package com.welvivel.play.forum.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mark.imageloader.PicSelActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.ad.protocol.UploadFileResp;
import com.welvivel.ad.protocol.http.ErrorEnum;
import com.welvivel.ad.protocol.service.UploadFileListener;
import com.welvivel.guess.protocol.entity.BindImageResp;
import com.welvivel.guess.protocol.entity.QueryReplyResp;
import com.welvivel.guess.protocol.entity.ReplyResp;
import com.welvivel.guess.protocol.entity.vo.Forum;
import com.welvivel.guess.protocol.entity.vo.ReplyForum;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.QueryForumType;
import com.welvivel.guess.protocol.service.BindImgListener;
import com.welvivel.guess.protocol.service.ReplyForumListener;
import com.welvivel.play.AgainReplyForumActivity;
import com.welvivel.play.ForumDetailActivity;
import com.welvivel.play.HotForumActivity;
import com.welvivel.play.ImagePagerActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.adpater.ReplyForumAdapater;
import com.welvivel.play.util.CustomProgressDialog;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.FilterKeyWord;
import com.welvivel.play.util.OnSoftKeyboardChangeListener;
import com.welvivel.play.util.SoftKeyboardUtil;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 最新回复
 */
public class NewReplyForumFragment extends Fragment implements OnSoftKeyboardChangeListener,ReplyForumListener,OnRefreshListener,UploadFileListener,BindImgListener{
	// 回帖面板
    private View reply_view;
    private EditText reply_content;
    private TextView reply_btn_cancel;
    private TextView reply_btn_ok;
    private TextView tv_show_msg;
    /**
     * Reply dialog, built on the first tap of btn_reply and then reused; it hosts reply_view.
     */
    Dialog dialog;
    private RelativeLayout rl_forum_upload_img;
    private TableLayout table_reply_upload_img_list;
    
    private HotForumActivity activity;
    private RefreshListView lv;
    ReplyForumAdapater adapter;
    private Handler mHandler = new Handler();
    /**
     * Rows for the adapter. Index 0 is the post entry added in onCreateView, and reply rows follow
     * it; onDownPullRefresh clears from index 1, so that entry must stay first.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String,Object>>();
    
    private Forum forum;
    private TextView tv_forum_info;
    private RelativeLayout forum_info;
    private TextView tv_forum_focus;
    private Button btn_reply;
    private TextView tv_forum_enter;
    private TableLayout table_upload_img_list;
    private TextView tv_forum_hide;
    private HorizontalScrollView show_img;
    private ImageView forum_arrow;
    private PlayApplication app;
    
    /**
     * Next page onLoadingMore will request. It starts at 1 and is set to 1 or 2 after each
     * refresh.
     */
    private int pageNo = 1;
    /**
     * 0 while the post details are shown, 1 while they are collapsed by tv_forum_hide.
     */
    int hide = 0;
    
    private View baseView;
    private ProgressDialog mProgressDialog;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("FocusForumFragment onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("FocusForumFragment onCreate");
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("FocusForumFragment onCreateView");
		// The host must be a HotForumActivity, because the post shown here comes from its
		// getForum.
		activity = (HotForumActivity) getActivity();
		app = (PlayApplication) activity.getApplication();
		forum = activity.getForum();

		// The post entry goes into mData before init builds the adapter, so that it is the first
		// row from the start.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("forum", forum);
		map.put("forumType", ReplyForumAdapater.ITEM_TYPE_FORUM);
		mData.add(map);
		
		// reply_view is inflated here, before findView, because findView wires listeners onto its
		// buttons and text box.
		reply_view = inflater.inflate(R.layout.reply_dialog, null);
		reply_content = (EditText) reply_view.findViewById(R.id.reply_content);

		reply_btn_cancel = (TextView) reply_view.findViewById(R.id.reply_btn_cancel);
		reply_btn_ok = (TextView) reply_view.findViewById(R.id.reply_btn_ok);
		// Send stays disabled until the text watcher in findView sees at least one character.
		reply_btn_ok.setEnabled(false);
		tv_show_msg = (TextView) reply_view.findViewById(R.id.tv_show_msg);
		rl_forum_upload_img = (RelativeLayout) reply_view.findViewById(R.id.rl_forum_upload_img);
		table_reply_upload_img_list = (TableLayout) reply_view.findViewById(R.id.table_reply_upload_img_list);
		
		// findView must run before init: init sets a listener on forum_info, which findView looks
		// up. findView also reads forum's info and counts at once, so forum must be set.
		baseView = inflater.inflate(R.layout.fragment_forum_new_reply, container, false);
		findView();
		init();
		return baseView;
	}
	
	public void init() {
		lv = (RefreshListView) baseView.findViewById(R.id.refresh_view);
		adapter = new ReplyForumAdapater(activity, mData,R.layout.listview_forum_item, true, "");
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// The first load is delayed by 500 ms, then the header is shown and page 1 is fetched as
		// if the user had pulled down.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 500);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// List positions are one ahead of mData, so position 1 is the post entry at mData
				// index 0 and opens its detail screen. Any other position p opens the reply at
				// mData index p-1.
				if(position==1){
					Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("forum", forum);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), AgainReplyForumActivity.class);
					ReplyForum f = (ReplyForum) mData.get(position - 1).get("replyForum");
					Bundle bundle = new Bundle();
					bundle.putSerializable("replyForum", f);
					bundle.putSerializable("forum", forum);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		forum_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("forum", forum);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
		
		// Opens the picture picker with room for at most 5 pictures, using request code 0xCA.
		rl_forum_upload_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(),PicSelActivity.class);
				i.putExtra("maxImgs", 5);
				startActivityForResult(i,0xCA);
			}
		});
		
	}
	
	public void findView() {
		forum_info = (RelativeLayout) baseView.findViewById(R.id.forum_info);
		btn_reply = (Button) baseView.findViewById(R.id.btn_reply);
		tv_forum_info = (TextView) baseView.findViewById(R.id.tv_forum_info);
		tv_forum_focus = (TextView) baseView.findViewById(R.id.tv_forum_focus);
		tv_forum_enter = (TextView) baseView.findViewById(R.id.tv_forum_enter);
		tv_forum_hide = (TextView) baseView.findViewById(R.id.tv_forum_hide);
		forum_arrow = (ImageView) baseView.findViewById(R.id.forum_arrow);
		tv_forum_info.setText(forum.getInfo());
		tv_forum_focus.setText("关注 " + forum.getFocusCount() + "  回帖 " + forum.getReplyCount());
		
		table_upload_img_list = (TableLayout) baseView.findViewById(R.id.table_upload_img_list);
		
		show_img = (HorizontalScrollView) baseView.findViewById(R.id.show_img);
		// Toggles the post info, arrow, picture strip and enter label between GONE and VISIBLE,
		// keeping hide in step with the label.
		tv_forum_hide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(hide==0){
					tv_forum_info.setVisibility(View.GONE);
					forum_arrow.setVisibility(View.GONE);
					show_img.setVisibility(View.GONE);
					tv_forum_enter.setVisibility(View.GONE);
					tv_forum_hide.setText("显示⇩");
					hide = 1;
				}else{
					tv_forum_info.setVisibility(View.VISIBLE);
					forum_arrow.setVisibility(View.VISIBLE);
					show_img.setVisibility(View.VISIBLE);
					tv_forum_enter.setVisibility(View.VISIBLE);
					tv_forum_hide.setText("收缩⇧");
					hide = 0;
				}
			}
		});
		
		// Builds one row of 100 dp thumbnails for the post's picture URLs, loaded with memory and
		// disk caching in RGB_565. A tap opens the pager at that picture's index.
		if (forum != null && !forum.getImgUrls().isEmpty()) {
			TableLayout.LayoutParams imgLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
			final List<String> imgUrls = forum.getImgUrls();
			TableRow imgRow = new TableRow(getActivity());
			imgRow.setLayoutParams(imgLayoutParams);
			if (!imgUrls.isEmpty()) {
				table_upload_img_list.addView(imgRow);
			}
			for(int i = 0;i<imgUrls.size();i++){
				final String url = imgUrls.get(i);
				// The loop index is copied into a final local so each click listener keeps its own
				// picture index.
				final int index = i;
				TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
				rowParams.setMargins(10, 0, 10, 0);
				ImageView img1 = new ImageView(getActivity());
				rowParams.width = convertDpToPixel(100);
				img1.setScaleType(ImageView.ScaleType.FIT_XY);
				rowParams.height = convertDpToPixel(100);
				img1.setLayoutParams(rowParams);
				img1.setBackgroundResource(R.color.red);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(url, img1, options);
				img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						imageBrower(index,imgUrls.toArray(new String[]{}));
					}
				});
				imgRow.addView(img1);
			}
		}
		
		reply_btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null) dialog.dismiss();
			}
		});
		
		reply_btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Text that matches the keyword filter is refused before any other check, and the
				// dialog stays open.
				if (FilterKeyWord.containsDirtyWord(getActivity(),reply_content.getText().toString())) {
					Toast toast = Toast.makeText(getActivity(), "帖子内容含非法用语", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
					return;
				}
				
				// Spaces are removed only for the length check: "a b" becomes "ab" and passes with
				// length 2, while " a " becomes "a" and is refused. The text that is sent still
				// keeps its spaces.
				String content = reply_content.getText().toString().replace(" ", "");

				if (!content.equals("") && content.length()>=2) {
					
					// Send is disabled while the request runs; replyResult enables it again only
					// on failure.
					reply_btn_ok.setEnabled(false);
					
					mProgressDialog = new CustomProgressDialog(getActivity(), "正在发布...");
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();
					dialog.dismiss();
					// The reply is sent with this fragment as listener, so the result comes back
					// through replyResult.
					app.getPlayService().replyForum(reply_content.getText().toString(), forum.getForumId(),NewReplyForumFragment.this);
				} else {
					Toast toast = Toast.makeText(getActivity(), "^_^懒锅,可以多输入几个字吗?", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
				}
			}
		});
		
		
		reply_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
				// Send is enabled once the box holds text and is not disabled again here when the
				// text is cleared.
				if (reply_content.getText().toString().length() > 0) {
					reply_btn_ok.setEnabled(true);
					ColorStateList csl = getActivity().getResources().getColorStateList(R.color.red);
					reply_btn_ok.setTextColor(csl);
				}
				
				// Shows the length against 140, so "hello" gives "5/140".
				tv_show_msg.setText(reply_content.getText().toString().length()+"/140");
			}
		});
		
		btn_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The box is made focusable and focused first; the keyboard is then requested 300
				// ms later from a Timer thread, which cancels itself after that one run.
				reply_content.setFocusable(true);   
				reply_content.setFocusableInTouchMode(true);   
		        reply_content.requestFocus();   
				
		        final Timer timer = new Timer();   
		        timer.schedule(new TimerTask() {   
		            @Override   
		            public void run() {   
		                InputMethodManager inputManager = (InputMethodManager) reply_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		                inputManager.showSoftInput(reply_content, 0);
		                timer.cancel();
		            }   
		        }, 300);   
		        
				// Later taps only show the dialog again. The first tap creates it, makes it
				// impossible to cancel by back press, and docks its window full width at the
				// bottom of the screen.
				if (dialog != null) {
					dialog.show();
				} else {
					dialog = new Dialog(getActivity(), R.style.ReplyDialog_style);  
					dialog.setContentView(reply_view);
					dialog.setCancelable(false);
					dialog.setOwnerActivity(getActivity());
					dialog.show();
					
		            WindowManager windowManager = getActivity().getWindowManager();  
		            Display display = windowManager.getDefaultDisplay();  
		            WindowManager.LayoutParams l = dialog.getWindow().getAttributes();  
		            l.width = display.getWidth();  
		            dialog.getWindow().setAttributes(l);  
					
		            // 设置window属性  
		            Window win= dialog.getWindow();
		            win.getDecorView().setPadding(0, 0, 0, 0);
		            WindowManager.LayoutParams lp = win.getAttributes();  
		            lp.width = WindowManager.LayoutParams.FILL_PARENT;  
		            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  
		            win.setGravity(Gravity.BOTTOM);  
		            win.setAttributes(lp);  
				}
				
			}
		});
		
        SoftKeyboardUtil.observeSoftKeyboard(getActivity(), this);  		
	}
	
	/**
	 * Dismisses the reply dialog when the fragment is destroyed so it does not outlive its
	 * activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialog != null) dialog.dismiss();
	}

	@Override
	public void onSoftKeyBoardChange(final int softKeybardHeight,
			final boolean visible) {
		
	}

	/**
	 * Result of replyForum, handled through mHandler, which posts the UI changes to the main
	 * thread. On an error code the progress dialog closes, Send is enabled again and the server's
	 * description is shown.
	 */
	@Override
	public void replyResult(final ReplyResp resp) {
		if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mProgressDialog != null) mProgressDialog.dismiss();
					reply_btn_ok.setEnabled(true);
					Toast t = Toast.makeText(getActivity(), resp.getErrorDescr(), Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 20);
					t.show();
				}
			});
		}else{
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					try{
						// With pictures picked, the progress dialog stays open and the pictures go
						// to uploadFile under the new reply's id, so onSuccess or onFailure come
						// next. The list and previews are reset at once so they are not sent
						// again.
						if(!images.isEmpty()){
	 						mProgressDialog.setMessage("正在上传图片");
	 						long replyId = resp.getReplyId();
	 						app.getAdService().uploadFile(images, 6, replyId, NewReplyForumFragment.this);
	 						images = new ArrayList<String>();
	 						table_reply_upload_img_list.removeAllViews();
	 					}else{
	 						mProgressDialog.dismiss();
							Toast t = Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_LONG);
							t.setGravity(Gravity.TOP, 0, 80);
							t.show();
	 						// With no pictures the reply is done: the list is cut back to the post
	 						// entry and page 1 is fetched again.
	 						pageNo = 1;
							mData.clear();
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("forum", forum);
							map.put("forumType", ReplyForumAdapater.ITEM_TYPE_FORUM);
							mData.add(map);
	 						onDownPullRefresh();
	 					}
					}catch(Exception ex){
						ex.printStackTrace();
						if (mProgressDialog != null) mProgressDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Toasts from any thread by posting to mHandler; the background halves of the loaders call it.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onLoadingMore() {
		// The page is captured before the task starts. In onPostExecute the rows are used only if
		// pageNo still holds that value, so a refresh that changed pageNo in the meantime causes
		// them to be dropped.
		final int page = pageNo;
		new AsyncTask<Void, Void, Void>() {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			
			@Override
			protected Void doInBackground(Void... params) {
				QueryReplyResp resp = app.getPlayService().queryReplyForum(QueryForumType.NEW, forum.getForumId(), page);
				// On an error code or an empty page, rows stays empty and only a message is shown;
				// page 1 says there is no data, later pages say there is no more.
				if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(resp.getErrorDescr());
				}else{
					List<ReplyForum> top = resp.getReplyForums();
					if(top!=null&&!top.isEmpty()){
						for (ReplyForum t : top) {
							Map<String, Object> map = new HashMap<String, Object>();
							// A reply that throws while its row is built, for example one whose
							// customer is missing, is skipped and the others are still added.
							try {
								map.put("img", t.getCustomer().getHeadImg());
								map.put("nickname", t.getCustomer().getNickName());
								map.put("replyTime", DateUtil.getTime(t.getReplyTime()));
								map.put("content", t.getReplyContent());
								map.put("replyCount", t.getReplyCount() + "");
								map.put("supportCount", t.getSupports() + "");
								map.put("replyForum", t);
								map.put("forumType", ReplyForumAdapater.ITEM_TYPE_REPLY_FORUM);
								map.put("friend", t.getCustomer());
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}else{
						if(page==1){
							showMessage("暂无数据");
						}else{
							showMessage("没更多数据了");
						}
					}	
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// Example: with pageNo 2 and rows returned for page 2, the rows are appended and
				// pageNo becomes 3.
				if (!rows.isEmpty() && page == pageNo) {
					mData.addAll(rows);
					pageNo = page + 1;
				}
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
			
		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			List<Map<String, Object>> rows;

			@Override
			protected Void doInBackground(Void... params) {
				// A refresh always fetches page 1. Its rows replace every row after the forum
				// entry in onPostExecute, and pageNo becomes the next page to fetch.
				QueryReplyResp resp = app.getPlayService().queryReplyForum(QueryForumType.NEW, forum.getForumId(), 1);
				// On an error code rows stays null, so onPostExecute leaves mData unchanged and
				// only hides the header.
				if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(resp.getErrorDescr());
				}else{
					rows = new ArrayList<Map<String, Object>>();
					List<ReplyForum> top = resp.getReplyForums();
					if(top!=null&&!top.isEmpty()){
						for (ReplyForum t : top) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								map.put("img", t.getCustomer().getHeadImg());
								map.put("nickname", t.getCustomer().getNickName());
								map.put("replyTime", DateUtil.getTime(t.getReplyTime()));
								map.put("content", t.getReplyContent());
								map.put("replyCount", t.getReplyCount() + "");
								map.put("supportCount", t.getSupports() + "");
								map.put("replyForum", t);
								map.put("forumType", ReplyForumAdapater.ITEM_TYPE_REPLY_FORUM);
								map.put("friend", t.getCustomer());
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}else{
						// An empty page leaves rows as an empty list, so onPostExecute still
						// clears the old replies and pageNo returns to 1.
						showMessage("暂无数据");
					}	
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// onPostExecute runs on the main thread, so the rows fetched in doInBackground are
				// put into mData and the adapter is told about them only here. pageNo advances
				// past page 1 only when it returned rows.
				if (rows != null) {
					mData.subList(1, mData.size()).clear();
					mData.addAll(rows);
					pageNo = rows.isEmpty() ? 1 : 2;
				}
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		}.execute();
	}
	
	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */  
	public int convertDpToPixel(int dp){  
		// Scales by the screen density and truncates: with density 1.5, 80 dp gives 120 px; with
		// density 3.0, 100 dp gives 300 px.
		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();  
		int px = (int) (dp * (displayMetrics.density));  
		return px;  
	}  
	
	/**
	 * Opens the full-screen pager on the given URL array, starting at position.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		getActivity().startActivity(intent);
	}
	
	/**
	 * Local paths of pictures picked for the next reply. They are replaced by each picker result
	 * and emptied once an upload starts.
	 */
	List<String> images = new ArrayList<String>();
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picked paths are read only when the result code equals 0xCA; any other result leaves
		// images as it was.
		if (resultCode == 0xCA) {
			images = data.getStringArrayListExtra("RESULT_PICS_ARRAY");
			if(images != null && !images.isEmpty()){
				showUploadImage();
			}
		} 
	}
	
	public void showUploadImage(){
		table_reply_upload_img_list.removeAllViews();
		TableLayout.LayoutParams imgLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		TableRow imgRow = new TableRow(getActivity());
		imgRow.setLayoutParams(imgLayoutParams);
		if (!images.isEmpty()) {
			table_reply_upload_img_list.addView(imgRow);
		}
		final List<String> localUrls = new ArrayList<String>();
		for(int i=0;i<images.size();i++){
			final String url = images.get(i);
			localUrls.add("file://"+url);
			final int index = i;
			TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
			rowParams.setMargins(10, 0, 10, 0);
			ImageView img = new ImageView(getActivity());
			rowParams.width = convertDpToPixel(80);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			rowParams.height = convertDpToPixel(80);
			img.setLayoutParams(rowParams);
			img.setBackgroundResource(R.color.red);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage("file://"+url, img, options);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					imageBrower(index,localUrls.toArray(new String[]{}));
				}
			});
			imgRow.addView(img);
		}
		// After 50 ms the reply button is clicked in code, so the dialog reopens with the new
		// previews and the keyboard.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				btn_reply.performClick();
			}
		}, 50);
	}
	
	/**
	 * Final step of a reply with pictures, the result of bindImg. On an error code only a failure
	 * toast is shown; on success the dialog closes and the list is rebuilt from page 1, as for a
	 * reply without pictures.
	 */
	@Override
	public void bindResult(final BindImageResp resp) {
		if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.dismiss();
					Toast t = Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 80);
					t.show();
				}
			});
		}else{
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mProgressDialog.dismiss();
					Toast t = Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 80);
					t.show();
					if (dialog != null) dialog.dismiss();
					pageNo = 1;
					mData.clear();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("forum", forum);
					map.put("forumType", ReplyForumAdapater.ITEM_TYPE_FORUM);
					mData.add(map);
					onDownPullRefresh();
				}
			});
		}
	}
	
	@Override
	public void onRetry(int arg0) {
		
	}
	
	/**
	 * Shows upload progress as a byte count, for example "2048/8192".
	 */
	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		System.out.println("onProgress  .....");
		mProgressDialog.setMessage(bytesWritten+"/"+totalSize);
	}
	
	/**
	 * When the upload succeeds, the returned resource id, type and URLs are sent to bindImg with
	 * this fragment as listener, so bindResult comes next. When the error code is not success, the
	 * chain ends here with the progress dialog closed.
	 */
	@Override
	public void onSuccess(UploadFileResp resp) {
		System.out.println("onSuccess  .....");
		if (resp.getErrorCode().equals(ErrorEnum.SUCCESS.getErrorCode())) {
			mProgressDialog.setMessage("图片上传完成");
			app.getPlayService().bindImg(resp.getResourceId(),resp.getResourceType(), resp.getResourceUrls(),this);
			mProgressDialog.setMessage("正在保图片");
		}else{
			mProgressDialog.setMessage("图片上传失败");
			mProgressDialog.dismiss();
		}
	}
	/**
	 * Transport failure of the upload: a toast is shown and the progress dialog closes, leaving
	 * the list unchanged.
	 */
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		System.out.println("onFailure  .....");
		Toast t = Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_LONG);
		t.setGravity(Gravity.TOP, 0, 80);
		t.show();
		mProgressDialog.dismiss();
	}
}
