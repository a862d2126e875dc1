/*
 * Turns SaleGoods records into list rows: the buyer's head image and nickname, the buy time, the
 * lucky number, the count, the issue number and the open time, with both times formatted by
 * DateUtil.getTime. It uses the holder pattern, so child views are looked up only when a row is
 * inflated and are reused through the view tag. HistoryOpenActivity owns the list, fills it from
 * its load tasks and calls notifyDataSetChanged.
 */
package com.welvivel.play.duobao;

import android.app.Activity;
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
import com.welvivel.guess.protocol.entity.vo.SaleGoods;
import com.welvivel.play.R;
import com.welvivel.play.util.DateUtil;

import java.util.List;

public class HistoryOpenAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SaleGoods> mData;
    private Activity context;
    private int list_item;
 
    /**
     * The list is kept as passed, so the rows follow the activity's clears and appends.
     */
    public HistoryOpenAdapter(Activity c, List<SaleGoods> mData, int list_item) {
        mInflater = LayoutInflater.from(c);
        this.mData = mData;
        this.list_item = list_item;
        this.context = c;
    }


    public int getCount() {
        return mData.size();
    }

    /**
     * Always null. The activity's click handler reads its own list instead, minus the header
     * offset.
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

            // A row is inflated with a null parent only when there is no recycled view to reuse.
            convertView = mInflater.inflate(list_item, null);
            holder.head_img = (ImageView) convertView.findViewById(R.id.head_img);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_buy_time = (TextView) convertView.findViewById(R.id.tv_buy_time);
            holder.tv_luck_number = (TextView) convertView.findViewById(R.id.tv_luck_number);
            holder.tv_join_count = (TextView) convertView.findViewById(R.id.tv_join_count);
            holder.tv_issue_number = (TextView) convertView.findViewById(R.id.tv_issue_number);
            holder.tv_open_time = (TextView) convertView.findViewById(R.id.tv_open_time);
            // Stored so that the else branch can get the holder back when the row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The options are rebuilt per bind. They use one placeholder for loading and failure,
        // caching in memory and on disk, and rounded corners with radius 50.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.biz_account_login_way_qq) //默认背景图片
                .showImageOnFail(R.drawable.biz_account_login_way_qq) //加载失败后默认显示的图片
                .cacheInMemory(true) //开启内存缓存
                .cacheOnDisk(true) //开启磁盘缓存
                .imageScaleType(ImageScaleType.NONE) //缩放类型
                .displayer(new RoundedBitmapDisplayer(50)) //设置图片圆角
                .bitmapConfig(Bitmap.Config.RGB_565) //图片的解码类型
                .build();

        SaleGoods sale = mData.get(position);

        // The buyer must not be null, since its head image URL and nickname are read without a
        // check.
        ImageLoader.getInstance().displayImage(sale.getBuyer().getHeadImageUrl(), holder.head_img, options);

        holder.tv_buy_time.setText("参与时间：" + DateUtil.getTime(sale.getSaleTime()));
        // Concatenating with "" makes this the CharSequence form of setText. TextView.setText(int)
        // would treat a number as a resource id.
        holder.tv_join_count.setText("" + sale.getCount());
        holder.tv_luck_number.setText("" + sale.getNumber());
        holder.tv_nickname.setText("用户昵称：" + sale.getBuyer().getNickName());
        holder.tv_issue_number.setText("期号：" + sale.getIssueNumber());
        holder.tv_open_time.setText("揭晓时间：" + DateUtil.getTime(sale.getOpenTime()));
        return convertView;
    }

    /**
     * Caches the seven child views of one row.
     */
    public final class ViewHolder {
        public ImageView head_img;
        public TextView tv_nickname;
        public TextView tv_buy_time;
        public TextView tv_luck_number;
        public TextView tv_join_count;
        public TextView tv_issue_number;
        public TextView tv_open_time;
    }

}
