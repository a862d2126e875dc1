/*
 * Runs a number-guessing round for one order inside a dialog. A 12-cell grid offers the digits
 * 0–9, a cell that opens PointWallActivity and an exit cell. On creation the dialog shows the
 * sender's avatar, nickname and formatted amount, then asks the play service for the order's guess
 * records. queryResult and guessResult arrive as listener callbacks and post their view changes
 * through the handler. Each cell's map carries an "oper" state that the adapter draws: 0 idle, 1 a
 * guess in flight, 2 a recorded guess not equal to the red token, 3 the guess equal to it.
 * redStatus decides whether digit taps send guesses.
 */
package com.welvivel.play.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.GuessRedEnvelopeListener;
import com.welvivel.guess.protocol.entity.GuessRedEnvelopeResp;
import com.welvivel.guess.protocol.entity.QueryGuessRecordResp;
import com.welvivel.guess.protocol.entity.vo.GuessRedRecord;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.QueryGuessRecordListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.PointWallActivity;
import com.welvivel.play.R;
import com.welvivel.play.util.GuessSimpleAdapter;
import com.welvivel.play.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessDialog extends Dialog implements
        GuessRedEnvelopeListener, QueryGuessRecordListener {
    private GridView numberGridView;
    private GuessSimpleAdapter guessAdapter;
    /**
     * Labels for cells 0–11. initData renames the two empty entries, so for cells 0–9 the position
     * equals the guessed digit.
     */
    private String[] numbers = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", ""};
    private View bottom_devide ;
    private View top_devide;
    private TextView dialog_guess_status;
    private TextView show_msg;
    /**
     * Position of the most recently guessed cell; -1 until the first guess.
     */
    private int current = -1;
    private TextView tokenTextView;
    private Context mContext;
    private TextView dialog_guess_nickname;
    private TextView dialog_guess_amount;

    private ImageView img_icon;
    private ImageView winner_img_icon;
    private TextView winner_nickname;

    private List<Map<String, Object>> data;
    /**
     * Created with the dialog, so it posts to the looper of the thread that built it. The
     * callbacks use it before touching views.
     */
    private Handler handler = new Handler();
    private View dialog_bottom_title;
    private String token;
    private String orderId;
    private String nickname;
    private String figureurl;
    private String amount;
    /**
     * Avatar options: one placeholder both while loading and on failure, memory and disk caching,
     * no scaling, corners rounded with radius 20 and RGB_565 bitmaps.
     */
    final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.biz_account_login_way_qq)
            .showImageOnFail(R.drawable.biz_account_login_way_qq)
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.NONE)
            .displayer(new RoundedBitmapDisplayer(20))
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private int redStatus = 0;//0未开奖,1开奖了,2查询失败

    /**
     * amount and token are dereferenced in onCreate and in the click handler, so neither may be
     * null. token needs at least three characters to build a guess string.
     */
    public GuessDialog(Context context, String nickname, String figureurl, String amount, String token, String orderId) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.token = token;
        this.orderId = orderId;
        this.nickname = nickname;
        this.figureurl = figureurl;
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ww_guess, null);
        setContentView(view);
        this.dialog_bottom_title = view.findViewById(R.id.dialog_bottom_title);
        numberGridView = (GridView) view.findViewById(R.id.gview);
        top_devide = view.findViewById(R.id.top_devide);
        bottom_devide = view.findViewById(R.id.bottom_devide);
        dialog_guess_status = (TextView) view.findViewById(R.id.dialog_guess_status);
        // These lookups go through the dialog rather than view; this works because setContentView
        // has already run.
        img_icon = (ImageView) findViewById(R.id.img_icon);
        winner_img_icon = (ImageView) findViewById(R.id.winner_img_icon);
        winner_nickname = (TextView) findViewById(R.id.winner_nickname);
        show_msg = (TextView) view.findViewById(R.id.show_msg);

        // View.post queues the load on the UI thread and runs it once the avatar view is attached.
        img_icon.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(figureurl, img_icon, options);
            }
        });

        dialog_guess_nickname = (TextView) findViewById(R.id.dialog_guess_nickname);
        dialog_guess_nickname.setText(nickname);
        dialog_guess_amount = (TextView) findViewById(R.id.dialog_guess_amount);
        // An amount with no decimal point that starts with 0 loses that digit and gains ".00",
        // e.g. "05" becomes "5.00". "12" and "0.50" are shown as given.
        if(!amount.contains(".")){
            if(amount.startsWith("0")){
                amount=amount.substring(1)+".00";
            }
        }
        dialog_guess_amount.setText(amount + " 元");

        // The grid data and adapter are in place before the query is sent, so its callback finds
        // both ready.
        this.data = new ArrayList<Map<String, Object>>();
        initData();
        this.tokenTextView = (TextView) view.findViewById(R.id.dialog_guess_token);
        tokenTextView.setText(token);
        this.guessAdapter = new GuessSimpleAdapter(mContext, numberGridView, data, R.layout.dialog_ww_guess_item);
        numberGridView.setAdapter(guessAdapter);
        PlayApplication.getInstance().getPlayService().queryGuess(orderId, this);

        numberGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onItemClick(AdapterView<?> arg0, View v, int positon,
                                    long id) {
                // Position 11 is the exit cell and position 10 the earn cell. Both act whatever
                // the round state is.
                if (positon == 11) {
                    dismiss();
                    return;
                }
                if (positon == 10) {//去赚钱
                    // When the label of cell 10 contains 签到, two share strings are read from
                    // preferences with their defaults. Otherwise PointWallActivity is started from
                    // the dialog's context.
                    String bgMoney = ((String) data.get(10).get("number"));
                    if (bgMoney.contains("签到")) {
                        String shareTitle = PreferencesUtils.getStringPreference(mContext, "10035", "中国最好玩的红包应用");
                        String shareSummary = PreferencesUtils.getStringPreference(mContext, "10016", "每天上万个红包,摇到你手软");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, PointWallActivity.class);
                        mContext.startActivity(intent);
                    }
                    return;
                }
                // A finished round ignores digit taps. A failed initial query shows a no-network
                // message instead.
                if (redStatus == 1 ) {//已开奖
                    return;
                } else if (redStatus == 2) {//连接错误
                    show_msg.setText("没网络啦...");
                    return;
                }
                // Only one guess may be in flight. A cell still in state 1 blocks new guesses
                // until guessResult resets or replaces its state.
                boolean guessOper = false;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).get("oper").equals("1")) {//猜单条
                        guessOper = true;
                        break;
                    }
                }
                if (!guessOper) {
                    current = positon;
                    arg0.getAdapter();
                    show_msg.setText("正在猜 [" + current + "] ...");
                    // The guess string is the token's first three characters plus the digit. For
                    // example, token "ABCXYZ" and cell 7 give "ABC7", and the record parsing reads
                    // the digit back with substring(3).
                    PlayApplication.getInstance().getPlayService()
                            .guessRedEnvelope(token.substring(0, 3) + current, orderId, GuessDialog.this);
                    // The cell is marked pending right after sending, so the adapter shows it at
                    // once.
                    changeData(current);
                }
            }
        });
    }

    /**
     * Puts the cell into the in-flight state 1 and redraws the grid. index must lie in 0–11.
     */
    public void changeData(int index) {
        this.data.get(index).put("oper", "1");
        this.guessAdapter.notifyDataSetChanged();
    }

    /**
     * 生成菜单数据
     */
    public void initData() {
        // Builds one map per label with the keys number, msg and oper. Cells 10 and 11 get their
        // action labels, and every cell starts in state 0.
        for (int i = 0; i < numbers.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("number", numbers[i]);
            if (!numbers[i].equals("")) {
                map.put("msg", "");
            }else{
                map.put("msg", "");
            }
            if (i == 11) {
                map.put("number", "退出");
            }
            if (i == 10) {
                map.put("number", "去赚钱");
            }
            map.put("oper", "0");
            data.add(map);
        }
    }

    /**
     * Posts the text through the handler, so callers on another thread can use it.
     */
    public void showMsg(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                show_msg.setText(msg);
            }
        });
    }


    @Override
    public void guessResult(final GuessRedEnvelopeResp resp) {
        // Non-success replies clear the pending cell, so another guess can be made.
        if (resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
            // On success, a closed round reveals the winner and stores redStatus 1 so later digit
            // taps are ignored. The reply message is then shown, the wallet balance is toasted
            // when present, and each returned record recolours its cell.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println(resp.getRedStatus());
                    if (resp.getRedStatus() == 1) {
                        dialog_bottom_title.setVisibility(View.VISIBLE);
                        GuessDialog.this.redStatus = resp.getRedStatus();
                        dialog_guess_status.setText("已结束 被猜 " + resp.getGuessTimes() + " 次");
                        dialog_guess_status.setVisibility(View.VISIBLE);
                        tokenTextView.setText(resp.getRedToken());
                        winner_img_icon.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.getInstance().displayImage(resp.getWinnerHeadImg(), winner_img_icon, options);
                            }
                        });
                        winner_nickname.setText(resp.getWinnerNickname());
                    }
                    show_msg.setText(resp.getRespMsg());
                    // A failure while formatting or showing the balance is printed and does not
                    // stop the grid update below.
                    try {
                        if (resp.getBalance() != null) {
                            DialogToast.toast.show(mContext, "钱包可用余额:" + AmountUtils.changeF2Y(resp.getBalance()) + "元");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<GuessRedRecord> records = resp.getRecords();
                    for (GuessRedRecord r : records) {
                        // The digit after the three-character prefix picks the cell, e.g. "ABC7"
                        // updates cell 7. A record equal to the red token gets state 3; any other
                        // record gets state 2.
                        int index = Integer.parseInt(r.getGuessToken().substring(3));
                        if (r.getRedToken() != null && r.getGuessToken().equals(r.getRedToken())) {
                            data.get(index).put("oper", "3");
                        } else {
                            data.get(index).put("oper", "2");
                        }
                    }
                    guessAdapter.notifyDataSetChanged();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show_msg.setText(resp.getErrorDescr());
                    for (Map<String, Object> map : data) {
                        if ("1".equals(map.get("oper"))) {
                            map.put("oper", "0");
                        }
                    }
                    guessAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void queryResult(final QueryGuessRecordResp resp) {
        // A failed query sets redStatus 2 directly, without the handler, so digit taps then only
        // show the no-network message.
        if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
            redStatus = 2;
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<GuessRedRecord> records = resp.getRecords();
                    // This local shadows the field. The field is assigned only when the round is
                    // over.
                    int redStatus = resp.getRedStatus();
                    if (redStatus == 1) {//已开结果
                        dialog_bottom_title.setVisibility(View.VISIBLE);
                        GuessDialog.this.redStatus = redStatus;
                        tokenTextView.setText(resp.getRedToken());
                        dialog_guess_status.setText("已结束 被猜 " + resp.getGuessTimes() + " 次");
                        dialog_guess_status.setVisibility(View.VISIBLE);
                        // The finished-round branch shows the winner and token but leaves cell
                        // states untouched. An open round instead marks every recorded guess and
                        // shows the message line.
                        setGridVisibility(View.GONE);
                        winner_img_icon.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.getInstance().displayImage(resp.getWinnerHeadImg(), winner_img_icon, options);
                            }
                        });
                        winner_nickname.setText(resp.getWinnerNickname());
                        guessAdapter.notifyDataSetChanged();
                    } else {
                        for (GuessRedRecord r : records) {
                            int index = Integer.parseInt(r.getGuessToken().substring(3));
                            if (r.getRedToken() != null && r.getGuessToken().equals(r.getRedToken())) {
                                data.get(index).put("oper", "3");
                            } else {
                                data.get(index).put("oper", "2");
                            }
                        }
                        guessAdapter.notifyDataSetChanged();
                        setGridVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    /**
     * VISIBLE hides the status line and shows the message line. INVISIBLE hides both dividers and
     * the grid while keeping their space.
     */
    public void setGridVisibility(int i) {
        if (i == View.VISIBLE) {
            this.dialog_guess_status.setVisibility(View.GONE);
            this.show_msg.setVisibility(View.VISIBLE);
        } else if (i == View.INVISIBLE) {
            this.top_devide.setVisibility(View.INVISIBLE);
            this.bottom_devide.setVisibility(View.INVISIBLE);
            this.numberGridView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Multiplies by the screen density and truncates, e.g. 15 dp at density 1.5 gives 22 px.
     */
    public int convertDpToPixel(int dp) {
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * (metrics.density));
        return px;
    }

    /**
     * Divides by the screen density and truncates, e.g. 45 px at density 1.5 gives 30 dp.
     */
    public int convertPixelToDp(int px) {
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int dp = (int) (px / (metrics.density));
        return dp;
    }
}
