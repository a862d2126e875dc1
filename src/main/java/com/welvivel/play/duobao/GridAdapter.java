/*
 * Turns a list of IssueGoods into grid cells that show the goods' first image, its title, the
 * issue number, and how full the issue is as a percentage, a "joined/total" count and a progress
 * bar. getView inflates the layout id passed to the constructor only when it gets no recycled
 * view, and keeps the child views in a ViewHolder stored as the view's tag. It then binds the
 * IssueGoods at that position. The list is kept as passed, so whoever owns it changes it and then
 * calls notifyDataSetChanged.
 */
package com.welvivel.play.duobao;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.play.R;

import java.math.BigDecimal;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<IssueGoods> mData;
    private int list_item;
 
    /**
     * list_item is the layout resource inflated for each new cell and must contain every id looked
     * up in getView.
     */
    public GridAdapter(Context c, List<IssueGoods> mData,int list_item) {
        mInflater = LayoutInflater.from(c);
        this.mData = mData;
        this.list_item = list_item;
    }


    /**
     * The count comes straight from the shared list, so the list must not be null.
     */
    public int getCount() {
        return mData.size();
    }

    /**
     * Always returns null, and getItemId always returns 0, so click handlers have to look rows up
     * in their own copy of the list.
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

            // A view is inflated only when there is nothing to recycle. Inflating with a null
            // parent means the root element's layout_ attributes get no parent params.
            convertView = mInflater.inflate(list_item, null);
            holder.goodsImg = (ImageView) convertView.findViewById(R.id.img_goods);
            holder.goodsTitle = (TextView) convertView.findViewById(R.id.tv_goods_title);
            holder.tv_progress_title_left = (TextView) convertView.findViewById(R.id.tv_progress_title_left);
            holder.tv_progress_right_title = (TextView) convertView.findViewById(R.id.tv_progress_right_title);
            holder.tv_progress_right_count = (TextView) convertView.findViewById(R.id.tv_progress_right_count);
            holder.tv_issue_period = (TextView) convertView.findViewById(R.id.tv_issue_period);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.goods_progressbar);

            // The tag lets the else branch below get back the same holder when this view is
            // recycled, which skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IssueGoods issue = mData.get(position);

        // The options are rebuilt on every bind. The same drawable is shown while the image loads
        // and when loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.biz_account_login_way_qq) //默认背景图片
                .showImageOnFail(R.drawable.biz_account_login_way_qq) //加载失败后默认显示的图片
                .cacheInMemory(true) //开启内存缓存
                .cacheOnDisk(true) //开启磁盘缓存
                .imageScaleType(ImageScaleType.NONE) //缩放类型
                .displayer(new RoundedBitmapDisplayer(50)) //设置图片圆角
                .bitmapConfig(Bitmap.Config.RGB_565) //图片的解码类型
                .build();

        // This assumes the goods has at least one image, since get(0) on an empty list throws.
        ImageLoader.getInstance().displayImage(issue.getGoods().getImages().get(0).getUrl(), holder.goodsImg, options);

        holder.goodsTitle.setText(issue.getGoods().getTitle());

        // The fill ratio times 100, rounded to two places. Example: joinCount 30 with 120 total
        // shares gives 0.25, which shows as "25.0%".
        String prefix = scale(longToDouble(issue.getJoinCount())/(issue.getSalePrice()/issue.getDevideUnit()) * 100) + "%";

        holder.tv_progress_title_left.setText(prefix);
        // The right title is cleared on every bind, so a recycled cell never keeps text from an
        // earlier row.
        holder.tv_progress_right_title.setText("");
        // The total uses long division, which truncates. For example, a sale price of 100 with a
        // unit of 3 and 30 joined shows "30/33".
        holder.tv_progress_right_count.setText(issue.getJoinCount()+"/"+issue.getSalePrice().longValue()/issue.getDevideUnit().longValue());
        // The bar's maximum is the total share count, cast to int.
        holder.progressBar.setMax((int)(issue.getSalePrice() / issue.getDevideUnit()));
        holder.tv_issue_period.setText("第 " + issue.getIssueNumber() + " 期");
        // Progress is the raw join count, on the same scale as the maximum, so the bar's fill
        // agrees with the percentage text.
        int p =  issue.getJoinCount().intValue();
        holder.progressBar.setProgress(p);
        return convertView;
    }

    /**
     * Holds the child views found once per inflated cell, so a recycled cell is rebound without
     * searching the view tree again.
     */
    public final class ViewHolder {
        public ImageView goodsImg;
        public TextView goodsTitle;
        public TextView tv_progress_title_left;
        public TextView tv_progress_right_title;
        public TextView tv_progress_right_count;
        public ProgressBar progressBar;

        public TextView tv_issue_period;

    }

    /**
     * Unboxes the Long, which throws on null, and goes through BigDecimal at scale 2. Because the
     * input is a whole number, rounding never changes it: 30 becomes 30.0.
     */
    public static double longToDouble(Long src){
        BigDecimal big = new BigDecimal(src.longValue());
        return big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Rounds half-up to two decimal places. new BigDecimal(double) takes the exact binary value,
     * so 1 joined out of 3 shares (33.333…) becomes 33.33.
     */
    public double   scale(double   v){
        BigDecimal b   =   new BigDecimal(v);
        return   b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
