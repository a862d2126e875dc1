/*
 * Shows one forum's hot replies in a pull-to-refresh list headed by the forum's own text, counts
 * and pictures, and lets the user post a reply with pictures picked through PicSelActivity.
 * onCreateView puts the forum entry at mData index 0 and inflates the reusable reply dialog, then
 * findView wires the header and dialog and init attaches the adapter and starts the first page-1
 * load. Pages come from the play service on AsyncTasks and are merged into mData in onPostExecute.
 * Posting runs replyForum, then replyResult; with pictures it goes on through uploadFile,
 * onSuccess and bindImg to bindResult, and a finished post resets the list to the forum entry and
 * reloads page 1.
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
 * The fragment is its own listener for the reply, upload, bind and refresh callbacks, so all of
 * them share mProgressDialog, images, mData and pageNo.
 */
public class HotReplyForumFragment extends Fragment implements
		OnSoftKeyboardChangeListener, ReplyForumListener, OnRefreshListener,UploadFileListener, BindImgListener{
	private View baseView;

	private RefreshListView lv;
	private HotForumActivity activity;
	/**
	 * Created with the fragment; replyResult, bindResult and showMessage post their UI work
	 * through it, so callbacks that may arrive off the UI thread don't touch views directly.
	 */
	private Handler mHandler = new Handler();

	private PlayApplication app;

	ReplyForumAdapater adapter;
	private Forum forum;
	/**
	 * Rows for the adapter, one map each. Index 0 holds the forum entry (key forum, type
	 * ITEM_TYPE_FORUM); the rest are reply rows built by the two load tasks, and a refresh keeps
	 * index 0 while replacing the rest.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Next page onLoadingMore asks for; a refresh that returned rows sets it to 2, one that
	 * returned none sets it to 1.
	 */
	private int pageNo = 1;

	private RelativeLayout forum_info;
	private TextView tv_forum_enter;
	private Button btn_reply;
	private TextView tv_forum_info;
	private TextView tv_forum_hide;
	private TextView tv_forum_focus;
	private EditText reply_content;
	private TextView reply_btn_cancel;
	private TextView reply_btn_ok;
	private View reply_view;
	Dialog dialog;
	private TextView tv_show_msg;
	private HorizontalScrollView show_img;
	private TableLayout table_upload_img_list;
	private RelativeLayout rl_forum_upload_img;
	private TableLayout table_reply_upload_img_list;
	/**
	 * One dialog per post: shown on submit, its message changed by each upload and bind step, and
	 * dismissed at the end or on a failure.
	 */
	private ProgressDialog mProgressDialog;
	private ImageView forum_arrow;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("FocusForumFragment onCreateView");
		// The cast requires the host to be HotForumActivity; forum is read from it once here and
		// used by every request below.
		this.activity = (HotForumActivity) getActivity();
		this.app = (PlayApplication) activity.getApplication();
		forum = activity.getForum();
		
    	// The forum entry goes in before the adapter exists, so the list starts with it and the
    	// refresh's subList(1, ...) has an index 0 to keep.
    	Map<String, Object> map = new HashMap<String, Object>();
		map.put("forum", forum);
		map.put("forumType", ReplyForumAdapater.ITEM_TYPE_FORUM);
		mData.add(map);

		// The reply dialog content is inflated once and reused for every show, so typed text and
		// chosen image previews stay until replaced; the images go once a reply with them is bound.
		reply_view = inflater.inflate(R.layout.reply_dialog, null);
		reply_content = (EditText) reply_view.findViewById(R.id.reply_content);
		reply_btn_cancel = (TextView) reply_view
				.findViewById(R.id.reply_btn_cancel);
		reply_btn_ok = (TextView) reply_view.findViewById(R.id.reply_btn_ok);
		// Stays disabled until the text watcher sees text.
		reply_btn_ok.setEnabled(false);
		tv_show_msg = (TextView) reply_view.findViewById(R.id.tv_show_msg);
		rl_forum_upload_img = (RelativeLayout) reply_view
				.findViewById(R.id.rl_forum_upload_img);
		table_reply_upload_img_list = (TableLayout) reply_view
				.findViewById(R.id.table_reply_upload_img_list);

		baseView = inflater
				.inflate(R.layout.fragment_forum_new_reply, container, false);

		// findView sets forum_info, which init then gives a click listener; with the calls
		// swapped, init would dereference a null field.
		findView();
		init();

		return baseView;
	}

	public void init() {
		lv = (RefreshListView) baseView.findViewById(R.id.refresh_view);
		adapter = new ReplyForumAdapater(activity, mData,
				R.layout.listview_forum_item, true, "");
		lv.setAdapter(adapter);

		lv.setOnRefreshListener(this);

		// After 500 ms, shows the refresh header and loads page 1; this is the fragment's first
		// load.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 500);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions run one ahead of mData indexes, as the position - 1 lookup shows:
				// position 1 is the forum entry at index 0 and opens its detail, position 2 is the
				// first reply at index 1.
				if (position == 1) {
					Intent intent = new Intent(getActivity(),
							ForumDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("forum", forum);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							AgainReplyForumActivity.class);
					ReplyForum f = (ReplyForum) mData.get(position - 1).get(
							"replyForum");
					Bundle bundle = new Bundle();
					bundle.putSerializable("replyForum", f);
					bundle.putSerializable("forum", forum);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		this.forum_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ForumDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("forum", forum);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});

		rl_forum_upload_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), PicSelActivity.class);
				// Asks the picker for at most five pictures; its answer arrives in
				// onActivityResult.
				i.putExtra("maxImgs", 5);
				startActivityForResult(i, 202);
			}
		});
	}

	public void findView() {
		this.forum_info = (RelativeLayout) baseView
				.findViewById(R.id.forum_info);
		this.tv_forum_enter = (TextView) baseView
				.findViewById(R.id.tv_forum_enter);
		this.btn_reply = (Button) baseView.findViewById(R.id.btn_reply);
		this.tv_forum_info = (TextView) baseView
				.findViewById(R.id.tv_forum_info);
		this.tv_forum_focus = (TextView) baseView
				.findViewById(R.id.tv_forum_focus);
		this.tv_forum_hide = (TextView) baseView
				.findViewById(R.id.tv_forum_hide);
		this.forum_arrow = (ImageView) baseView
				.findViewById(R.id.forum_arrow);
		
		tv_forum_info.setText(forum.getInfo());
		tv_forum_focus.setText("关注 " + forum.getFocusCount() +"  回帖 " +forum.getReplyCount());
		
		table_upload_img_list = (TableLayout) baseView
				.findViewById(R.id.table_upload_img_list);
		show_img = (HorizontalScrollView) baseView.findViewById(R.id.show_img);
		

		tv_forum_hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide is 0 while the forum text, arrow, pictures and enter link are shown and 1
				// while they are gone; each tap flips it together with the label.
				if (hide == 0) {
					tv_forum_info.setVisibility(View.GONE);
					forum_arrow.setVisibility(View.GONE);
					show_img.setVisibility(View.GONE);
					tv_forum_enter.setVisibility(View.GONE);
					tv_forum_hide.setText("显示⇩");
					hide = 1;
				} else {
					tv_forum_info.setVisibility(View.VISIBLE);
					forum_arrow.setVisibility(View.VISIBLE);
					show_img.setVisibility(View.VISIBLE);
					tv_forum_enter.setVisibility(View.VISIBLE);
					tv_forum_hide.setText("收缩⇧");
					hide = 0;
				}
			}
		});

		// Builds one table row of 100 dp thumbnails, one per forum picture URL, loaded through
		// ImageLoader with memory and disk caching.
		if(forum !=null && !forum.getImgUrls().isEmpty()){
			TableLayout.LayoutParams imgLayoutParams = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
			final List<String> imgUrls = forum.getImgUrls();
			final TableRow imgRow = new TableRow(getActivity());
			imgRow.setLayoutParams(imgLayoutParams);

			if (!imgUrls.isEmpty()) {
				table_upload_img_list.addView(imgRow);
			}

			for (int i = 0; i < imgUrls.size(); i++) {
				String url = imgUrls.get(i);
				// Copied to a final local so each click listener opens the pager at its own
				// picture rather than at the loop's last value.
				final int index = i;
				TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				rowParams.setMargins(10, 0, 10, 0);

				ImageView img1 = new ImageView(getActivity());
				// Width and height go through convertDpToPixel, so 100 dp becomes 200 px at
				// density 2.0.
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
					public void onClick(View v) {
						 imageBrower(index, imgUrls.toArray(new String[]{}));
					}
				});

				imgRow.addView(img1);
			}
		}
		
		this.reply_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		this.reply_btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyword filter runs on the raw text first; only text that passes it reaches
				// the length check.
				if (FilterKeyWord.containsDirtyWord(getActivity(),
						reply_content.getText().toString())) {
					Toast toast = Toast.makeText(getActivity(),
							"帖子内容含非法用语", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
				} else {
					// Space characters are stripped only for the length test, so at least two
					// non-space characters are needed: "a b" gives "ab" and passes, " a " gives
					// "a" and is rejected. The text sent below is still the unstripped original.
					String content = reply_content.getText().toString()
							.replace(" ", "");
					if (content.equals("") || content.length() < 2) {
						Toast toast = Toast.makeText(getActivity(),
								"^_^懒锅,可以多输入几个字吗?", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP, 0, 20);
						toast.show();
					} else {
						
						// Disabled to block a second submit while posting. A failed reply or a
						// later edit of the text enables it again.
						reply_btn_ok.setEnabled(false);
						
						// Not cancelable, so it stays until replyResult, an upload callback or
						// bindResult dismisses it.
						mProgressDialog = new CustomProgressDialog(getActivity(), "正在发布...");
						mProgressDialog.setCancelable(false); 
						mProgressDialog.setCanceledOnTouchOutside(false); 
						mProgressDialog.show();
						
						// Closing the reply dialog here leaves only the progress dialog on screen
						// while the request runs.
						dialog.dismiss();
						
						// The service answers through replyResult on this fragment.
						app.getPlayService().replyForum(
								reply_content.getText().toString(),
								forum.getForumId(), HotReplyForumFragment.this);
					}
				}
			}
		});

		reply_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable edit) {
				// This branch only ever enables the button: clearing the text leaves its state as
				// it was, and the submit handler's length check then rejects the empty text.
				if (reply_content.getText().toString().length() > 0) {
					reply_btn_ok.setEnabled(true);
					@SuppressWarnings("deprecation")
					ColorStateList c = getActivity().getResources().getColorStateList(R.color.red);
					reply_btn_ok.setTextColor(c);
				}
				// The counter shows the full length, spaces included; 12 typed characters show as
				// 12/140.
				tv_show_msg.setText(reply_content.getText().toString().length()
						+ "/140");
			}
		});

		btn_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Focus is forced onto the input so the delayed showSoftInput has a focused view
				// to open the keyboard for.
				reply_content.setFocusable(true);
				reply_content.setFocusableInTouchMode(true);
				reply_content.requestFocus();

				// The keyboard is requested from a Timer thread 300 ms later, after the dialog
				// below has been shown; the task cancels its timer after its single run.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) reply_content
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(reply_content, 0);
						timer.cancel();
					}
				}, 300);

				// The dialog is built on the first tap and only reshown afterwards, so reply_view
				// stays attached to a single dialog.
				if (dialog != null) {
					dialog.show();
				} else {
					dialog = new Dialog(getActivity(),
							R.style.ReplyDialog_style);
					dialog.setContentView(reply_view);
					dialog.setCancelable(false);
					dialog.setOwnerActivity(getActivity());
					dialog.show();

					WindowManager windowManager = getActivity()
							.getWindowManager();
					Display display = windowManager.getDefaultDisplay();
					WindowManager.LayoutParams l = dialog.getWindow()
							.getAttributes();
					l.width = display.getWidth();
					dialog.getWindow().setAttributes(l);

					// 全屏显示
					final Window win = dialog.getWindow();
					// Removing the decor padding, taking MATCH_PARENT width and using bottom
					// gravity lays the dialog edge to edge along the bottom of the screen.
					win.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp = win.getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					win.setGravity(Gravity.BOTTOM);
					win.setAttributes(lp);
				}
			}
		});
		// Registers this fragment for keyboard changes; onSoftKeyBoardChange below takes no
		// action.
		SoftKeyboardUtil.observeSoftKeyboard(getActivity(), this);

	}

	/**
	 * Header state for the hide toggle: 0 shown, 1 hidden.
	 */
	int hide = 0;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the reply dialog from outliving the fragment.
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
	}

	@Override
	public void replyResult(final ReplyResp resp) {
		// A failure ends the post: the progress dialog goes and submit is enabled again, with the
		// typed text and chosen images kept for another try.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mProgressDialog != null) mProgressDialog.dismiss();
					reply_btn_ok.setEnabled(true);
					Toast t = Toast.makeText(getActivity(),
							resp.getErrorDescr(), Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 20);
					t.show();
					
				}
			});
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// With chosen pictures the post goes on to an upload tied to the new reply
						// id and the progress dialog stays up; without them the post ends here.
						if (!images.isEmpty()) {
							mProgressDialog.setMessage("正在上传图片");
							long replyId = resp.getReplyId();
							app.getAdService().uploadFile(images, 6, replyId,
									HotReplyForumFragment.this);
						} else {
							mProgressDialog.dismiss();

							Toast t = Toast.makeText(getActivity(), "评论成功",
									Toast.LENGTH_LONG);
							t.setGravity(Gravity.TOP, 0, 80);
							t.show();
							// The list is cleared and the forum entry restored before page 1 is
							// reloaded.
							pageNo = 1;
							mData.clear();
					    	Map<String, Object> map = new HashMap<String, Object>();
							map.put("forum", forum);
							map.put("forumType", ReplyForumAdapater.ITEM_TYPE_FORUM);
							mData.add(map);
							HotReplyForumFragment.this.onDownPullRefresh();
						}

					} catch (Exception ex) {
						// Any exception in these steps only dismisses the progress dialog; the
						// list is left as it was.
						ex.printStackTrace();
						if (mProgressDialog != null) mProgressDialog.dismiss();
					}
				}
			});
		}
	}

	public void showMessage(final String msg) {

		// Posts the toast through mHandler, which is how the load tasks report from
		// doInBackground.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onLoadingMore() {
		// Appends the page at pageNo to mData. The page is loaded on the background thread, and
		// mData is changed and the adapter notified only in onPostExecute.
		new AsyncTask<Void, Void, Void>() {
			// Captured when the task is created, so a later change to pageNo doesn't change which
			// page this task asks for.
			private final int page = pageNo;
			private final List<Map<String, Object>> loaded = new ArrayList<Map<String, Object>>();
			private boolean more;

			@Override
			protected Void doInBackground(Void... params) {
				QueryReplyResp resp = app.getPlayService().queryReplyForum(
						QueryForumType.HOT, forum.getForumId(), page);
				// A null response or an error code adds no rows; a null response also shows no
				// message.
				if (resp != null
						&& resp.getErrorCode().equals(
								ErrorEnums.SUCCESS.getErrorCode())) {
					List<ReplyForum> top = resp.getReplyForums();
					if (top != null && !top.isEmpty()) {
						for (ReplyForum t : top) {
							Map<String, Object> map = new HashMap<String, Object>();
							// A reply whose fields throw, such as one with no customer, is skipped
							// alone and the rest of the page still loads.
							try {
								map.put("img", t.getCustomer().getHeadImg());
								map.put("nickname", t.getCustomer()
										.getNickName());
								map.put("replyTime",
										DateUtil.getTime(t.getReplyTime()));
								map.put("content", t.getReplyContent());
								map.put("replyCount", t.getReplyCount() + "");
								map.put("supportCount", t.getSupports() + "");
								map.put("replyForum", t);
								map.put("forumType", ReplyForumAdapater.ITEM_TYPE_REPLY_FORUM);
								map.put("friend", t.getCustomer());
								loaded.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						more = true;
					} else {
						// An empty page ends the paging: page 1 reports no data, later pages
						// report that there is no more.
						if (page == 1) {
							showMessage("暂无数据");
						} else {
							showMessage("没更多数据了");
						}
					}
				} else {
					if (resp != null) {
						showMessage(resp.getErrorDescr());
					}
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				// Rows are added only while this page is still the one pageNo expects. Example: a
				// load for page 3 starts, a refresh finishes first and sets pageNo to 2; 3 != 2,
				// so the stale page is dropped.
				if (more && page == pageNo) {
					mData.addAll(loaded);
					pageNo = page + 1;
				}
				// The footer is hidden in every outcome, so a failed or empty load doesn't leave
				// it showing.
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			};
		}.execute();

	}

	@Override
	public void onDownPullRefresh() {
		// Runs the same query as onLoadingMore for page 1 but hides the header when done. An answer
		// replaces every row after the forum entry and pageNo becomes the next page; a failed
		// query keeps the rows.
		new AsyncTask<Void, Void, Void>() {
			private final int page = 1;
			private final List<Map<String, Object>> loaded = new ArrayList<Map<String, Object>>();
			private boolean answered;
			private boolean more;

			@Override
			protected Void doInBackground(Void... params) {
				QueryReplyResp resp = app.getPlayService().queryReplyForum(
						QueryForumType.HOT, forum.getForumId(), page);
				if (resp != null
						&& resp.getErrorCode().equals(
								ErrorEnums.SUCCESS.getErrorCode())) {
					// Records only that the service returned success; onPostExecute uses it to
					// replace the rows even when the page came back empty.
					answered = true;
					List<ReplyForum> top = resp.getReplyForums();
					if (top != null && !top.isEmpty()) {
						for (ReplyForum t : top) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								map.put("img", t.getCustomer().getHeadImg());
								map.put("nickname", t.getCustomer()
										.getNickName());
								map.put("replyTime",
										DateUtil.getTime(t.getReplyTime()));
								map.put("content", t.getReplyContent());
								map.put("replyCount", t.getReplyCount() + "");
								map.put("supportCount", t.getSupports() + "");
								map.put("replyForum", t);
								map.put("friend", t.getCustomer());
								map.put("forumType", ReplyForumAdapater.ITEM_TYPE_REPLY_FORUM);
								loaded.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						more = true;
					} else {
						showMessage("暂无数据");
					}
				} else {
					if (resp != null) {
						showMessage(resp.getErrorDescr());
					}
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				if (answered) {
					// Clears everything after index 0 and appends the new rows, so an empty
					// successful page leaves only the forum entry. With rows, pageNo becomes 2 for
					// the next load-more; without, it stays 1.
					mData.subList(1, mData.size()).clear();
					mData.addAll(loaded);
					pageNo = more ? 2 : 1;
				}
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			};
		}.execute();
	}

	/**
	 * Multiplies by the display density and truncates: 80 dp at 1.5 gives 120 px, 100 dp at 0.75
	 * gives 75 px.
	 */
	public int convertDpToPixel(int dp) {
		DisplayMetrics displayMetrics = getActivity().getResources()
				.getDisplayMetrics();
		int px = (int) (dp * (displayMetrics.density));
		return px;
	}

	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		getActivity().startActivity(intent);
	}

	/**
	 * Local paths of pictures chosen for the next reply. A successful reply uploads them and a
	 * successful bind resets the list; failures keep them.
	 */
	List<String> images = new ArrayList<String>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code: 202 carries the picked paths under
		// RESULT_PICS_ARRAY, which replace images. Previews are rebuilt only for a non-empty list.
		if (resultCode == 202) {
			images = data.getStringArrayListExtra("RESULT_PICS_ARRAY");
			if (images != null && !images.isEmpty()) {
				showUploadImage();
			}
		}
	}

	public void showUploadImage() {
		// Old previews are removed first, so the table shows only the current images.
		table_reply_upload_img_list.removeAllViews();
		TableLayout.LayoutParams imgLayoutParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		final TableRow imgRow = new TableRow(getActivity());
		imgRow.setLayoutParams(imgLayoutParams);

		if (!images.isEmpty()) {
			table_reply_upload_img_list.addView(imgRow);
		}

		final List<String> localUrls = new ArrayList<String>();

		for (int i = 0; i < images.size(); i++) {
			String url = images.get(i);
			final int index = i;
			localUrls.add("file://" + url);

			TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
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

			ImageLoader.getInstance().displayImage("file://" + url, img,
					options);

			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 imageBrower(index, localUrls.toArray(new String[]{}));
				}
			});
			imgRow.addView(img);
		}
		// After 50 ms a click on btn_reply reopens, or first builds, the reply dialog with the new
		// previews in place, through the same path as a tap.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				btn_reply.performClick();
			}
		}, 50);
	}

	@Override
	public void bindResult(BindImageResp resp) {
		// A bind failure keeps images and their previews; the reply itself was already posted in
		// replyResult.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.dismiss();
					
					Toast t = Toast.makeText(getActivity(), "绑定图片失败", Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 80);
					t.show();
				}
			});
		} else {
			
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mProgressDialog.dismiss();

					Toast t = Toast.makeText(getActivity(), "帖子创建成功", Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 80);
					t.show();
					
					if (dialog != null) {
						dialog.dismiss();
					}
					// A fresh list, so these pictures aren't sent with the next reply; their
					// previews are cleared with it.
					images = new ArrayList<String>();
					table_reply_upload_img_list.removeAllViews();
					
					// Same reset as a reply without pictures: back to the forum entry alone, then
					// a page-1 load.
					pageNo = 1;
					mData.clear();
			    	Map<String, Object> map = new HashMap<String, Object>();
					map.put("forum", forum);
					map.put("forumType", ReplyForumAdapater.ITEM_TYPE_FORUM);
					mData.add(map);
					HotReplyForumFragment.this.onDownPullRefresh();
				}
			});
		}
	}
	
	

	// --------------------上传文件


	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		System.out.println("onFailure  .....");
		// The upload failed after the reply was posted: a toast shows and the progress dialog
		// closes, while images stay chosen.
		Toast t = Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_LONG);
		t.setGravity(Gravity.TOP, 0, 80);
		t.show();
		mProgressDialog.dismiss();
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		System.out.println("onProgress  .....");
		// Shows raw byte counts, for example 51200/204800 after 50 KiB of a 200 KiB upload.
		mProgressDialog.setMessage(bytesWritten + "/" + totalSize);
	}

	@Override
	public void onRetry(int retryNo) {
	}

	@Override
	public void onSuccess(UploadFileResp resp) {
		System.out.println("onSuccess  .....");
		// Compares with the ad protocol's success code, since this response comes from the upload
		// service. On success the returned resource id, type and URLs go to bindImg, answered in
		// bindResult, and the progress dialog stays open until then.
		if (resp.getErrorCode().equals(ErrorEnum.SUCCESS.getErrorCode())) {
			mProgressDialog.setMessage("图片上传完成");
			app.getPlayService().bindImg(resp.getResourceId(),
					resp.getResourceType(), resp.getResourceUrls(), this);
			mProgressDialog.setMessage("正在保图片");
		} else {
			mProgressDialog.setMessage("图片上传失败");
			mProgressDialog.dismiss();
		}
	}	
}
