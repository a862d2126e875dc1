/*
 * Lets the user build a forum post: choose a category on another screen, choose up to five local
 * images, type a title and body, then submit. Submitting runs a fixed chain of input checks, goes
 * through a wallet password screen when the category's free flag is 1, and then calls createForum.
 * The create callback uploads the images under the returned forum id, the upload callback calls
 * bindImg, and the bind callback closes the screen. The fields images, categoryId, cate and
 * mProgressDialog carry state from the click handler and onActivityResult into these callbacks, so
 * the dialog is created before each createForum call.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.welvivel.guess.protocol.entity.CreateForumResp;
import com.welvivel.guess.protocol.entity.vo.ForumCategory;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.BindImgListener;
import com.welvivel.guess.protocol.service.CreateForumListener;
import com.welvivel.play.util.CustomProgressDialog;
import com.welvivel.play.util.FilterKeyWord;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CreateForumActivity extends Activity implements
		CreateForumListener, UploadFileListener, BindImgListener {

	private RelativeLayout rl_forum_category;
	private RelativeLayout rl_forum_upload_img;
	private TableLayout table_upload_img_list;
	private TextView tv_category;
	private TextView tv_forum_name_show;
	private TextView tv_forum_info_show;
	private EditText et_forum_name;
	private EditText et_forum_info;
	private Button btn_create_forum;
	private String category;
	/**
	 * Stays -1 until a category screen returns a result; getLongExtra falls back to the same -1
	 * when the id extra is missing.
	 */
	private long categoryId = -1;
	/**
	 * Selected category; its getFree() value decides whether submission first goes through the
	 * wallet password screen.
	 */
	private ForumCategory cate = null;
	/**
	 * Built when the activity is constructed, so it posts to the main thread; the create and bind
	 * callbacks use it for all UI work.
	 */
	private Handler mHandler = new Handler();
	private PlayApplication app;
	/**
	 * Absolute local file paths from the picker; each picker result replaces the whole list
	 * instead of adding to it.
	 */
	List<String> images = new ArrayList<String>();
	/**
	 * One dialog serves the create, upload and bind phases; each phase changes its message, and
	 * the final callback dismisses it.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * On API 19 and higher the status bar is first made translucent, and then SystemBarTintManager
	 * draws a red tint behind it; onCreate calls this right after setContentView.
	 */
	public void test() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);

		tintManager.setStatusBarTintEnabled(true);

		tintManager.setStatusBarTintResource(R.color.red);// 通知栏所需颜色
	}

	// 通知栏相关
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only the translucent-status bit is set or cleared, so other window flags keep their
		// values; setAttributes writes the changed params back to the window.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_forum);
		test();
		app = (PlayApplication) getApplication();
		rl_forum_category = (RelativeLayout) findViewById(R.id.rl_forum_category);
		rl_forum_upload_img = (RelativeLayout) findViewById(R.id.rl_forum_upload_img);
		table_upload_img_list = (TableLayout) findViewById(R.id.table_upload_img_list);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_forum_name_show = (TextView) findViewById(R.id.tv_forum_name_show);
		tv_forum_info_show = (TextView) findViewById(R.id.tv_forum_info_show);
		et_forum_name = (EditText) findViewById(R.id.et_forum_name);
		et_forum_info = (EditText) findViewById(R.id.et_forum_info);
		btn_create_forum = (Button) findViewById(R.id.btn_create_forum);
		// Must run after every findViewById above, because the listeners read these view fields.
		setClick();
	}

	public int convertDpToPixel(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scales by screen density and truncates toward zero: 80 dp at density 2.0 gives 160 px,
		// and at 1.33 gives 106.4, stored as 106.
		int px = (int) (dp * (displayMetrics.density));
		return px;
	}

	public void setClick() {
		rl_forum_category.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(CreateForumActivity.this,
						QueryForumCategoryActivity.class);
				// Request code 1 opens the category picker; onActivityResult reads its result in
				// the last branch, which accepts any result that carries data.
				startActivityForResult(i, 1);

			}
		});
		rl_forum_upload_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(CreateForumActivity.this,
						PicSelActivity.class);
				// The picker is limited to 5 images, and its reply is identified by result code
				// 202.
				i.putExtra("maxImgs", 5);
				startActivityForResult(i, 202);

			}
		});

		et_forum_info.addTextChangedListener(new TextWatcher() {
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

				// Shows the live length against 200, for example "37/200"; the text is not cut,
				// only counted.
				tv_forum_info_show.setText(et_forum_info.getText().toString()
						.length() + "/200");
			}
		});

		et_forum_name.addTextChangedListener(new TextWatcher() {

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

				// The same live counter for the title, against 25, for example "12/25".
				tv_forum_name_show.setText(et_forum_name.getText().toString()
						.length() + "/25");
			}
		});

		btn_create_forum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in this order and stop at the first failure, each with a toast at the
				// top: title under 5 characters, body under 10, no category, banned word in the
				// title, then in the body, then no images.
				if (et_forum_name.getText().toString().length() < 5) {
					Toast toast = Toast.makeText(CreateForumActivity.this,
							"帖子标题长度小于5", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
				} else if (et_forum_info.getText().toString().length() < 10) {
					Toast toast = Toast.makeText(CreateForumActivity.this,
							"帖子内容长度小于10", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
				} else if (category == null || category.equals("")) {
					Toast toast = Toast.makeText(CreateForumActivity.this,
							"请选择帖子版块", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
				} else if (FilterKeyWord.containsDirtyWord(
						CreateForumActivity.this, et_forum_name.getText()
								.toString())) {
					Toast toast = Toast.makeText(CreateForumActivity.this,
							"帖子标题含非法用语", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
				} else if (FilterKeyWord.containsDirtyWord(
						CreateForumActivity.this, et_forum_info.getText()
								.toString())) {
					Toast toast = Toast.makeText(CreateForumActivity.this,
							"帖子内容含非法用语", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
				} else if (images == null || images.isEmpty()) {
					Toast toast = Toast.makeText(CreateForumActivity.this,
							"请选择图片", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
				} else {
					// Disabled before either path so a second tap cannot submit twice; it is
					// enabled again on a create error or when the password step does not return 0.
					btn_create_forum.setEnabled(false);
					// A free flag of 1 sends the user to the password screen with request code
					// 9000, and creation continues in onActivityResult; any other value creates
					// the post at once.
					if (cate.getFree() == 1) {
						Intent intent = new Intent(CreateForumActivity.this,
								WalletCheckPasswordActivity.class);
						startActivityForResult(intent, 9000);
					} else {
						mProgressDialog = new CustomProgressDialog(
								CreateForumActivity.this, "正在创建贴子...");
						mProgressDialog.setCancelable(false);
						mProgressDialog.setCanceledOnTouchOutside(false);
						mProgressDialog.show();
						app.getPlayService().createForum(
								et_forum_name.getText().toString(),
								et_forum_info.getText().toString(), categoryId,
								CreateForumActivity.this);
					}

				}

			}
		});
	}

	@Override
	protected void onActivityResult(final int reqCode, final int resultCode,
			Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if (reqCode == 9000) {
			// Result code 0 from the password screen is taken as approval and repeats the same
			// create steps as the direct path.
			if (resultCode == 0) {
				btn_create_forum.setEnabled(false);
				mProgressDialog = new CustomProgressDialog(
						CreateForumActivity.this, "正在创建贴子...");
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				app.getPlayService().createForum(
						et_forum_name.getText().toString(),
						et_forum_info.getText().toString(), categoryId,
						CreateForumActivity.this);
			} else {
				btn_create_forum.setEnabled(true);
			}
		} else if (resultCode == 202) {
			// This branch is picked by result code 202, not by request code; the returned list
			// replaces images, and thumbnails are rebuilt only when it is non-empty.
			images = data.getStringArrayListExtra("RESULT_PICS_ARRAY");
			if (images != null && !images.isEmpty()) {
				showUploadImage();
			}
		} else if (data != null) {
			// Any other result with data is read as a category choice; the category field is
			// overwritten even when empty, but the label changes only for a non-empty name.
			category = data.getStringExtra("category");
			categoryId = data.getLongExtra("id", -1);
			cate = (ForumCategory) data.getSerializableExtra("cate");
			if (category != null && !category.equals("")) {
				tv_category.setText(category);
			}
		}
	}

	public void show(final String msg) {

		// Posting through the handler lets this toast be shown from any thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CreateForumActivity.this, msg, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	public void createForumResult(final CreateForumResp resp) {

		// On an error code the dialog closes, the button works again, and the server's error
		// description is shown.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.dismiss();
					btn_create_forum.setEnabled(true);
					Toast toast = Toast.makeText(CreateForumActivity.this,
							resp.getErrorDescr(), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
				}
			});
		} else {

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// After success with images, the dialog stays open, and the list, the constant
					// 5 and the new forum id go to uploadFile; without images the post is done and
					// the activity finishes.
					if (!images.isEmpty()) {
						btn_create_forum.setEnabled(false);
						mProgressDialog.setMessage("正在上传图片");
						long forumId = resp.getForumId();
						app.getAdService()
								.uploadFile(images, 5, forumId,
										CreateForumActivity.this);
					} else {
						mProgressDialog.dismiss();
						Toast t = Toast.makeText(CreateForumActivity.this,
								"帖子创建成功", Toast.LENGTH_LONG);
						t.setGravity(Gravity.TOP, 0, 80);
						t.show();
						finish();
					}
				}
			});

		}
	}

	public void showUploadImage() {

		// Rebuilds the preview from scratch: one TableRow holds one 80 dp square ImageView per
		// path, and the row is added only when there is at least one image.
		table_upload_img_list.removeAllViews();
		TableLayout.LayoutParams imgLayoutParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		TableRow imgRow = new TableRow(this);
		imgRow.setLayoutParams(imgLayoutParams);
		if (!images.isEmpty()) {
			table_upload_img_list.addView(imgRow);
		}
		// Filled during the loop and shared by every thumbnail listener; they turn it into an
		// array only on click, so by then it holds all the URLs.
		final List<String> localUrls = new ArrayList<String>();
		for (int i = 0; i < images.size(); i++) {
			String url = images.get(i);
			localUrls.add("file://" + url);
			TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, while width and height below are converted from dp.
			rowParams.setMargins(10, 0, 10, 0);
			ImageView img = new ImageView(this);
			rowParams.width = convertDpToPixel(80);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			rowParams.height = convertDpToPixel(80);
			img.setLayoutParams(rowParams);
			img.setBackgroundResource(R.color.red);
			// Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes
			// per pixel.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage("file://" + url, img,
					options);
			// A final copy of i is needed so the anonymous listener can capture the thumbnail's
			// position.
			final int index = i;
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					imageBrower(index, localUrls.toArray(new String[] {}));
				}
			});
			imgRow.addView(img);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		System.out.println("onFailure  .....");
		// Shows the HTTP status code and closes the dialog.
		Toast t = Toast.makeText(this, "上传失败,失败原因:" + statusCode,
				Toast.LENGTH_LONG);
		t.setGravity(Gravity.TOP, 0, 80);
		t.show();
		mProgressDialog.dismiss();
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		System.out.println("onProgress  .....");
		// Shows raw byte counts, for example "40960/102400".
		mProgressDialog.setMessage(bytesWritten + "/" + totalSize);
	}

	@Override
	public void onRetry(int reTry) {
		// A retry is only logged; the dialog and button stay as they are.
		System.out.println("onRetry  .....");

	}

	@Override
	public void onSuccess(UploadFileResp resp) {
		System.out.println("onSuccess  .....");
		// Upload success is checked against ErrorEnum from the ad protocol, while create and bind
		// use ErrorEnums. The returned resource id, type and URLs are passed to bindImg, and the
		// message is then replaced right away.
		if (resp.getErrorCode().equals(ErrorEnum.SUCCESS.getErrorCode())) {
			// 上传成功，获取相应资源ID，进行绑定操作
			mProgressDialog.setMessage("图片上传完成");
			app.getPlayService().bindImg(resp.getResourceId(),
					resp.getResourceType(), resp.getResourceUrls(),
					CreateForumActivity.this);
			mProgressDialog.setMessage("正在保图片");
		} else {
			// 上传失败
			mProgressDialog.setMessage("图片上传失败");
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void bindResult(final BindImageResp resp) {
		// A failed bind closes the dialog and shows a toast, and the activity stays open.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.dismiss();
					Toast t = Toast.makeText(CreateForumActivity.this,
							"绑定图片失败", Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 80);
					t.show();
				}
			});

		} else {
			// After a successful bind the post is complete, so the dialog closes, a success toast
			// appears and the activity finishes.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.dismiss();
					Toast t = Toast.makeText(CreateForumActivity.this, "帖子创建成功",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 80);
					t.show();
					finish();
				}
			});
		}

	}

	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(CreateForumActivity.this,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
}
