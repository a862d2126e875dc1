/*
 * Turns a list of IssueGoods into grid cells for issues that are counting down: the first goods
 * image, the title, the issue number and the remaining time formatted by DateUtil.getTimeFromInt.
 * It uses the same holder pattern as the other grid adapters: the views are looked up once per
 * inflated cell and kept in the tag. HotIssueFragment owns the list. Every second it lowers each
 * remainingTime by 1000 and calls notifyDataSetChanged, so getView runs again and the countdown
 * text moves.
 */
package com.welvivel.play.duobao;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.play.R;
import com.welvivel.play.util.DateUtil;

import java.math.BigDecimal;
import java.util.List;

public class GridOpenAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<IssueGoods> mData;
    private int list_item;
 
    /**
     * list_item must contain img_goods, tv_goods_title, tv_issue_number and tv_time_down_value.
     */
    public GridOpenAdapter(Context c, List<IssueGoods> mData,int list_item) {
        mInflater = LayoutInflater.from(c);
        this.mData = mData;
        this.list_item = list_item;
    }


    /**
     * Reads the shared list on each call, so rows that the countdown removes vanish at the next
     * notifyDataSetChanged.
     */
    public int getCount() {
        return mData.size();
    }

    /**
     * Always null. HotIssueFragment's click listener reads its own mData by position instead.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when no recycled view is supplied, with a null parent.
            convertView = mInflater.inflate(list_item, null);
            holder.goodsImg = (ImageView) convertView.findViewById(R.id.img_goods);
            holder.goodsTitle = (TextView) convertView.findViewById(R.id.tv_goods_title);
            holder.tv_issue_number = (TextView) convertView.findViewById(R.id.tv_issue_number);
            holder.tv_time_down_value = (TextView) convertView.findViewById(R.id.tv_time_down_value);

            // The holder stored here is fetched again in the else branch whenever this cell is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IssueGoods issue = mData.get(position);

        // The options are rebuilt per bind. They give a placeholder image for loading and failure,
        // memory and disk caching, and a rounded displayer with radius 50.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.biz_account_login_way_qq) //默认背景图片
                .showImageOnFail(R.drawable.biz_account_login_way_qq) //加载失败后默认显示的图片
                .cacheInMemory(true) //开启内存缓存
                .cacheOnDisk(true) //开启磁盘缓存
                .imageScaleType(ImageScaleType.NONE) //缩放类型
                .displayer(new RoundedBitmapDisplayer(50)) //设置图片圆角
                .bitmapConfig(Bitmap.Config.RGB_565) //图片的解码类型
                .build();

        // Expects at least one image on the goods, since get(0) throws on an empty list.
        ImageLoader.getInstance().displayImage(issue.getGoods().getImages().get(0).getUrl(), holder.goodsImg, options);

        holder.goodsTitle.setText(issue.getGoods().getTitle());

        holder.tv_issue_number.setText("第 " + issue.getIssueNumber() + " 期");
        // Formats the current remainingTime, which the fragment's timer has lowered by 1000 for
        // each second since the data arrived.
        holder.tv_time_down_value.setText(DateUtil.getTimeFromInt(issue.getRemainingTime()));
        return convertView;
    }

    /**
     * Caches the four child views of one cell.
     */
    public final class ViewHolder {
        public ImageView goodsImg;
        public TextView goodsTitle;
        public TextView tv_issue_number;
        public TextView tv_time_down_value;
    }

    /**
     * Converts a Long to double through BigDecimal at scale 2. Whole numbers come out unchanged,
     * and a null argument throws.
     */
    public static double longToDouble(Long src){
        BigDecimal big = new BigDecimal(src.longValue());
        return big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Rounds half-up to two decimal places, taking the exact binary value of the double as its
     * input.
     */
    public double   scale(double   v){
        BigDecimal b   =   new BigDecimal(v);
        return   b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
