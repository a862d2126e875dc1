package com.welvivel.play.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Banner images for a ViewFlow, loaded from imageUrlList. With infinite loop on it reports a very
 * large count and repeats the images. When links are given, a tap opens the image's link in
 * BaseWebActivity; titles, when given, describe the images.
 */
public class ImagePagerAdapter extends BaseAdapter {

	private Context context;
	private List<String> imageUrlList;
	private List<String> linkUrlList;
	private List<String> titleList;
	private boolean isInfiniteLoop = false;

	public ImagePagerAdapter(Context context, List<String> imageUrlList, List<String> linkUrlList, List<String> titleList) {
		this.context = context;
		this.imageUrlList = imageUrlList;
		this.linkUrlList = linkUrlList;
		this.titleList = titleList;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	private int getPosition(int position) {
		return isInfiniteLoop ? position % imageUrlList.size() : position;
	}

	@Override
	public int getCount() {
		if (imageUrlList.isEmpty()) {
			return 0;
		}
		return isInfiniteLoop ? Integer.MAX_VALUE : imageUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrlList.get(getPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		final int index = getPosition(position);
		imageView.setContentDescription(titleList == null ? null : titleList.get(index));
		ImageLoader.getInstance().displayImage(imageUrlList.get(index), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linkUrlList == null) {
					return;
				}
				Intent intent = new Intent(context, BaseWebActivity.class);
				intent.putExtra("url", linkUrlList.get(index));
				context.startActivity(intent);
			}
		});
		return imageView;
	}
}
