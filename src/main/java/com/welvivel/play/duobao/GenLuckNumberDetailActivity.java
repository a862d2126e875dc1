package com.welvivel.play.duobao;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.guess.protocol.entity.vo.SaleGoods;
import com.welvivel.guess.protocol.enums.IssueStatus;
import com.welvivel.play.R;
import com.welvivel.play.util.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 计算详情: how the lucky number of the "issue" extra came about. The issue's sales are the last
 * joins before it was full; each join time read as the number HHmmssSSS is summed into totalTimes
 * (A), and the lucky number is A mod the total places + 10000001.
 */
public class GenLuckNumberDetailActivity extends Activity {

	private IssueGoods issue;
	private TextView tv_rule, tv_total_times, tv_total_count, tv_luck_number;
	private ListView lv_inputs;

	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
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
		setContentView(R.layout.activity_gen_luck_detail);
		test();
		issue = (IssueGoods) getIntent().getSerializableExtra("issue");
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		tv_total_times = (TextView) findViewById(R.id.tv_total_times);
		tv_total_count = (TextView) findViewById(R.id.tv_total_count);
		tv_luck_number = (TextView) findViewById(R.id.tv_luck_number);
		lv_inputs = (ListView) findViewById(R.id.lv_inputs);
		initData();
	}

	public void initData() {
		long total = issue.getSalePrice().longValue() / issue.getDevideUnit().longValue();
		tv_rule.setText("取本期满员前最后" + issue.getSales().size()
				+ "条参与记录的时间，按时分秒毫秒记为数值（如 12:05:09.042 记为 120509042）求和得数值A；"
				+ "幸运号码 = 数值A ÷ 总需人次 取余数 + 10000001");
		tv_total_times.setText("数值A：" + issue.getTotalTimes());
		tv_total_count.setText("总需人次：" + total);
		if (IssueStatus.END.getStatus() == issue.getStatus()) {
			tv_luck_number.setText("幸运号码：" + issue.getTotalTimes() + " % " + total + " + 10000001 = "
					+ issue.getLuckNumber());
		} else {
			tv_luck_number.setText("幸运号码：等待揭晓");
		}
		lv_inputs.setAdapter(new InputAdapter(issue.getSales()));
	}

	/**
	 * One row per join read by the draw: its time, the number taken from it and the buyer.
	 */
	private class InputAdapter extends BaseAdapter {
		private List<SaleGoods> mData;
		private SimpleDateFormat value = new SimpleDateFormat("HHmmssSSS");

		InputAdapter(List<SaleGoods> mData) {
			this.mData = mData;
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(GenLuckNumberDetailActivity.this).inflate(
						R.layout.listview_gen_luck_item, parent, false);
			}
			SaleGoods sale = mData.get(position);
			((TextView) convertView.findViewById(R.id.tv_gen_time)).setText(sale.getShowTime());
			((TextView) convertView.findViewById(R.id.tv_time_value)).setText(value.format(sale.getSaleTime()));
			((TextView) convertView.findViewById(R.id.tv_nickname)).setText(sale.getBuyer().getNickName());
			return convertView;
		}
	}
}
