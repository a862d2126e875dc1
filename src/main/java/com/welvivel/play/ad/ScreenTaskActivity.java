/*
 * Shows one screenshot task: its description, example images and, depending on the task's review
 * status, either the images already submitted or controls to pick and upload new screenshots.
 * onCreate reads the task, app name and package from the intent, then init sets up the
 * status-specific layout, requests the submitted images and lays out the examples. Picked paths
 * land in images and are previewed by showUploadImage. The title-bar button uploads them through
 * the application's ad service, which reports back through onProgress, onFailure and onSuccess.
 * Submitted images arrive through loadImageResult and are drawn on the main thread through
 * handler.
 */
package com.welvivel.play.ad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mark.imageloader.PicSelActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.ad.protocol.LoadImageResp;
import com.welvivel.ad.protocol.UploadFileResp;
import com.welvivel.ad.protocol.entity.ScreenTask;
import com.welvivel.ad.protocol.enums.ScreenOrderStatus;
import com.welvivel.ad.protocol.http.ErrorEnum;
import com.welvivel.ad.protocol.service.LoadImageListener;
import com.welvivel.ad.protocol.service.UploadFileListener;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ScreenTaskActivity extends AdBaseActivity implements UploadFileListener, LoadImageListener {

	/**
	 * app名称
	 */
	private TextView title;
	/**
	 * 任务描述信息
	 */
	private TextView app_descr_tv;
	/**
	 * 提交按钮
	 */
	private TextView title_right;
	/**
	 * 示例图区域
	 */
	private View app_screen_img;
	/**
	 * Created on each submission and dismissed by onFailure or onSuccess; onProgress writes the
	 * bytes sent and the total into it.
	 */
	private ProgressDialog mProgressDialog;
	private PlayApplication application = null;
	/**
	 * 示例图、上传图列表
	 */
	private TableLayout table_img_list, table_upload_img_list;
	/**
	 * 上传按钮
	 */
	private Button btn_upload;

	/**
	 * 上传区域
	 */
	private View upload_area;

	/**
	 * 上传区域标题
	 */
	private TextView upload_area_title;

	/**
	 * Holds the local paths returned by the picker. Each result replaces the whole list, and
	 * submitting sends whatever it holds at that moment.
	 */
	List<String> images = new ArrayList<String>();

	/**
	 * Taken from the intent extra "screenTask"; supplies the description, examples, status, id and
	 * the minimum and maximum image counts.
	 */
	private ScreenTask task;

	private String packageName;

	/**
	 * Created along with the activity, so it posts to the main thread's looper; loadImageResult
	 * uses it for all view changes.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_task);
		// Passed unchanged to uploadFile with each submission.
		packageName = getIntent().getStringExtra("packageName");
		this.upload_area = this.findViewById(R.id.upload_area);
		upload_area.setVisibility(View.GONE);
		this.upload_area_title = (TextView) this.findViewById(R.id.upload_area_title);
		this.table_upload_img_list = (TableLayout) this.findViewById(R.id.table_upload_img_list);
		title = (TextView) this.findViewById(R.id.title_middle);
		app_descr_tv = (TextView) this.findViewById(R.id.app_descr_tv);
		title.setText(getIntent().getStringExtra("appName") + "任务");
		task = (ScreenTask) this.getIntent().getExtras().get("screenTask");

		btn_upload = (Button) this.findViewById(R.id.btn_upload);

		app_descr_tv.setText(task.getDescr());
		table_img_list = (TableLayout) findViewById(R.id.table_img_list);
		app_screen_img = this.findViewById(R.id.app_screen_img);
		// Must be set before init runs, because init calls the application's ad service to load
		// the submitted images.
		application = (PlayApplication) getApplication();
		title_right = (TextView) this.findViewById(R.id.title_right);
		init();
		setOnclik();
	}

	public void setOnclik() {
		btn_upload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScreenTaskActivity.this, PicSelActivity.class);
				// The picker receives only the upper limit; the lower limit is checked when
				// submitting.
				intent.putExtra("maxImgs", task.getUploadImagesMax());
				// The picker's answer is handled in onActivityResult, which matches the result
				// code 202, not this request code.
				startActivityForResult(intent, 202);
			}
		});
		title_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with a minimum of 2 and one picked path, the check fails and a toast
				// names the minimum; a null list left by the picker also lands in the else branch.
				if (images != null && images.size() >= task.getUploadImagesMin()) {
					// Hiding submit and disabling pick prevents a second upload while this one
					// runs; only onFailure or an unsuccessful onSuccess restores them.
					title_right.setVisibility(View.GONE);
					btn_upload.setEnabled(false);
					// The upload reports back to this activity through onProgress, onRetry,
					// onFailure and onSuccess.
					application.getAdService().uploadFile(images, 0, task.getTaskId(), packageName,
							ScreenTaskActivity.this);
					mProgressDialog = new CustomProgressDialog(ScreenTaskActivity.this, "正在上传...");
					// The back key and outside touches cannot cancel it, so it stays until a
					// callback dismisses it.
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();
				} else {
					Toast t = Toast.makeText(ScreenTaskActivity.this, "上传的截图不能小于" + task.getUploadImagesMin() + "张",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 80);
					t.show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 202) {
			// Replaces the whole list; if the extra is absent the list becomes null, and the
			// submit check treats that as too few images.
			images = data.getStringArrayListExtra("RESULT_PICS_ARRAY");
			// An empty or null pick leaves the previous preview as it was.
			if (null != images && !images.isEmpty()) {
				showUploadImage();
			}
		}
	}

	public void showUploadImage() {
		// Clears earlier previews so that repeated picks don't stack rows.
		table_upload_img_list.removeAllViews();
		LayoutParams imgLayoutParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// All previews share this single row, so they sit side by side and do not wrap.
		TableRow imgRow = new TableRow(this);
		imgRow.setLayoutParams(imgLayoutParams);
		if (!images.isEmpty()) {
			table_upload_img_list.addView(imgRow);
			upload_area.setVisibility(View.VISIBLE);
		} else {
			upload_area.setVisibility(View.GONE);
		}
		TableRow.LayoutParams rowParams = null;
		ImageView img = null;
		for (String url : images) {
			rowParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rowParams.setMargins(10, 0, 10, 0);
			img = new ImageView(this);
			// Each thumbnail is 160 by 240 dp converted to pixels, with 10-pixel side margins;
			// FIT_XY stretches the bitmap to fill that box.
			rowParams.width = this.convertDpToPixel(160);
			img.setScaleType(ScaleType.FIT_XY);
			rowParams.height = this.convertDpToPixel(240);
			img.setLayoutParams(rowParams);
			// The red background shows until the loader fills the view.
			img.setBackgroundResource(R.color.red);
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage("file://" + url, img, options);
			imgRow.addView(img);
		}
	}

	public void init() {
		// For the in-review, passed and refused states, the submitted images are requested and
		// shown in the upload area; of these, only refused shows the pick and submit controls. For
		// any other status the controls keep their layout visibility and the upload area stays
		// hidden as onCreate left it.
		if (task.getStatus() == ScreenOrderStatus.AUDIT_INIT.getStatus()) {
			title_right.setVisibility(View.GONE);
			btn_upload.setVisibility(View.GONE);
			upload_area.setVisibility(View.VISIBLE);
			upload_area_title.setText("您的任务正在审核中，请等待！");
			// 加载上传图
			application.getAdService().loadImage(task.getTaskId(), 1, this);
		} else if (task.getStatus() == ScreenOrderStatus.AUDIT_PASS.getStatus()) {
			title_right.setVisibility(View.GONE);
			btn_upload.setVisibility(View.GONE);
			upload_area.setVisibility(View.VISIBLE);
			upload_area_title.setText("棒棒哒，已经完成了任务！");
			// 加载上传图
			application.getAdService().loadImage(task.getTaskId(), 1, this);
		} else if (task.getStatus() == ScreenOrderStatus.AUDIT_REFUSED.getStatus()) {
			title_right.setVisibility(View.VISIBLE);
			btn_upload.setVisibility(View.VISIBLE);
			upload_area.setVisibility(View.VISIBLE);
			upload_area_title.setText("ˊ_>ˋ，审核未通过，请按照示例截图重新上传！");
			// 加载上传图
			application.getAdService().loadImage(task.getTaskId(), 1, this);
		} else if (task.getStatus() == ScreenOrderStatus.AUDIT_REFUSED.getStatus()) {
			title_right.setVisibility(View.VISIBLE);
			btn_upload.setVisibility(View.VISIBLE);
		}
		// Examples are remote URLs and go straight to the loader, unlike picked paths; an empty
		// list hides the example section.
		List<String> imgUrls = task.getExamples();
		LayoutParams imgLayoutParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TableRow imgRow = new TableRow(this);
		imgRow.setLayoutParams(imgLayoutParams);
		if (!imgUrls.isEmpty()) {
			table_img_list.addView(imgRow);
			app_screen_img.setVisibility(View.VISIBLE);
		} else {
			app_screen_img.setVisibility(View.GONE);
		}
		TableRow.LayoutParams rowParams = null;
		ImageView img = null;
		for (String url : imgUrls) {
			rowParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rowParams.setMargins(10, 0, 10, 0);
			img = new ImageView(this);
			rowParams.width = this.convertDpToPixel(160);
			img.setScaleType(ScaleType.FIT_XY);
			rowParams.height = this.convertDpToPixel(240);
			img.setLayoutParams(rowParams);
			img.setBackgroundResource(R.color.red);
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(url, img, options);
			imgRow.addView(img);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Runs when the upload fails at the HTTP level; it restores submit and pick so the user
		// can retry with the same list.
		System.out.println("onFailure  .....");
		Toast t = Toast.makeText(this, "上传失败", Toast.LENGTH_LONG);
		t.setGravity(Gravity.TOP, 0, 80);
		t.show();
		// 允许重新上传
		btn_upload.setEnabled(true);
		title_right.setVisibility(View.VISIBLE);
		mProgressDialog.dismiss();
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		System.out.println("onProgress  .....");
		// Shows raw byte counts, for example 51200/204800 once a quarter of the data has been
		// sent.
		mProgressDialog.setMessage(bytesWritten + "/" + totalSize);
	}

	@Override
	public void onRetry(int retryNo) {
		// Retries are only logged; the dialog stays up.
		System.out.println("onRetry  .....");
	}

	@Override
	public void onSuccess(UploadFileResp resp) {
		System.out.println("onSuccess  .....");
		// The dialog is closed before the result is checked, so it goes away whatever the outcome.
		mProgressDialog.dismiss();
		// Only an error code equal to the SUCCESS code counts as success; in that case both
		// controls stay hidden, so this screen offers no further upload.
		if (resp.getErrorCode().equals(ErrorEnum.SUCCESS.getErrorCode())) {
			title_right.setVisibility(View.GONE);
			btn_upload.setVisibility(View.GONE);
			Toast t = Toast.makeText(this, "棒棒哒,上传成功。", Toast.LENGTH_LONG);
			t.setGravity(Gravity.TOP, 0, 80);
			t.show();
		} else {
			btn_upload.setEnabled(true);
			title_right.setVisibility(View.VISIBLE);
			System.out.println("onFailure  .....");
			Toast t = Toast.makeText(this, "上传失败", Toast.LENGTH_LONG);
			t.setGravity(Gravity.TOP, 0, 80);
			t.show();
		}
	}

	@Override
	public void loadImageResult(final LoadImageResp resp) {

		// Responses without the success code are ignored and leave the upload area as init set it.
		if (resp.getErrorCode().equals(ErrorEnum.SUCCESS.getErrorCode())) {
			// View changes are posted through handler so that they run on the main thread,
			// whatever thread delivers this callback.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// For a refused task, the server's remark is appended to the title on a second
					// line.
					if (resp.getStatus() == ScreenOrderStatus.AUDIT_REFUSED.getStatus()) {
						upload_area_title.setText("ˊ_>ˋ，很遗憾，您的审核未通过。\n"+resp.getRemark());
					}
					// Shows the server's list without replacing any picked paths, so submitting
					// only ever sends the user's own picks.
					List<String> images = resp.getImages();
					table_upload_img_list.removeAllViews();
					LayoutParams imgLayoutParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					TableRow imgRow = new TableRow(ScreenTaskActivity.this);
					imgRow.setLayoutParams(imgLayoutParams);
					if (null != images && !images.isEmpty()) {
						table_upload_img_list.addView(imgRow);
						upload_area.setVisibility(View.VISIBLE);
					} else {
						upload_area.setVisibility(View.GONE);
					}
					// A null list hides the area and stops here; an empty list also hides it, and
					// the loop below then draws nothing.
					if (null == images) {
						return;
					}
					TableRow.LayoutParams rowParams = null;
					ImageView img = null;
					for (String url : images) {
						rowParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						rowParams.setMargins(10, 0, 10, 0);
						img = new ImageView(ScreenTaskActivity.this);
						rowParams.width = ScreenTaskActivity.this.convertDpToPixel(160);
						img.setScaleType(ScaleType.FIT_XY);
						rowParams.height = ScreenTaskActivity.this.convertDpToPixel(240);
						img.setLayoutParams(rowParams);
						img.setBackgroundResource(R.color.red);
						DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build();
						ImageLoader.getInstance().displayImage(url, img, options);
						imgRow.addView(img);
					}
				}
			});
		}

	}

}
