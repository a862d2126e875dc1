package com.welvivel.play.chat;

import static com.welvivel.play.chat.Screens.lastDialogToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.vo.Goods;
import com.welvivel.guess.protocol.entity.vo.Image;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.guess.protocol.enums.IssueStatus;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.R;
import com.welvivel.play.banner.BaseWebActivity;
import com.welvivel.play.banner.CircleFlowIndicator;
import com.welvivel.play.banner.ViewFlow;
import com.welvivel.play.duobao.IssueGoodsActivity;
import com.welvivel.play.view.DialogToast;
import com.welvivel.view.itoast.ToastCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Date;

/** The banner of the draw's issue screen, the web page screen and the toasts. */
public class WidgetsTest extends PlayTestBase {

	@Test
	public void bannerCyclesItsImagesWithItsIndicator() {
		signIn();
		Goods goods = new Goods();
		for (String name : new String[] { "a.png", "b.png", "c.png" }) {
			Image image = new Image();
			image.setUrl(server.fileUrl(name));
			goods.getImages().add(image);
		}
		goods.setTitle("手机");
		IssueGoods issue = new IssueGoods();
		issue.setGoods(goods);
		issue.setCreateTime(new Date());
		issue.setSalePrice(100L);
		issue.setDevideUnit(1L);
		issue.setJoinCount(7L);
		issue.setStatus(IssueStatus.SALE.getStatus());
		IssueGoodsActivity screen = Robolectric.buildActivity(IssueGoodsActivity.class,
				new Intent(app, IssueGoodsActivity.class).putExtra("goods", issue)).setup().get();
		ViewFlow banner = (ViewFlow) screen.findViewById(R.id.viewflow);
		CircleFlowIndicator indicator = (CircleFlowIndicator) screen.findViewById(R.id.viewflowindic);
		assertEquals(0, shownCircle(indicator));
		for (int image : new int[] { 1, 2, 0 }) {
			View before = banner.getSelectedView();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
			assertNotSame(before, banner.getSelectedView());
			assertEquals(image, shownCircle(indicator));
		}
	}

	@Test
	public void webPageOpensTheAddressItIsGivenAndLeavesOnlyByItsTitle() {
		String url = server.root() + "/guess_transaction/help/share.htm";
		BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class,
				new Intent(app, BaseWebActivity.class).putExtra("url", url)).setup().get();
		WebView page = (WebView) web.findViewById(R.id.web_page);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, web.findViewById(R.id.tv_loading).getVisibility());
		assertEquals(View.VISIBLE, page.getVisibility());
		web.onBackPressed();
		assertFalse(web.isFinishing());
		web.findViewById(R.id.title_left).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void toastsShowTheirTextOnMiuiAndElsewhere() {
		ToastCompat.makeText(app, "设置为[接收口令]成功", Toast.LENGTH_SHORT).show();
		assertEquals("设置为[接收口令]成功", ShadowToast.getTextOfLatestToast());
		DialogToast.toast.show(app, "恭喜您签到成功");
		assertEquals("恭喜您签到成功", lastDialogToast());

		// MIUI may hide the system toast: both draw their own window there, for the time they are given
		ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
		ToastCompat.makeText(app, "设置为[不接收口令]成功", Toast.LENGTH_LONG).show();
		DialogToast.toast.show(app, "分享失败。");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(windowShows("设置为[不接收口令]成功") && windowShows("分享失败。"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertFalse(windowShows("设置为[不接收口令]成功"));
		assertTrue(windowShows("分享失败。"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(windowShows("分享失败。"));
	}

	/** The circle drawn in the indicator's filled colour. */
	private static int shownCircle(CircleFlowIndicator indicator) {
		indicator.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
		indicator.layout(0, 0, 300, 30);
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 30, Bitmap.Config.ARGB_8888));
		indicator.draw(canvas);
		ShadowCanvas drawn = Shadow.extract(canvas);
		assertEquals(3, drawn.getCirclePaintHistoryCount());
		for (int i = 0; i < 3; i++) {
			if (drawn.getDrawnCircle(i).paint.getColor() == Color.WHITE) {
				return i;
			}
		}
		return -1;
	}

	private static boolean windowShows(String text) {
		android.view.WindowManager wm = (android.view.WindowManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
