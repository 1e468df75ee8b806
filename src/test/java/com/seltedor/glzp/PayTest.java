/*
 * Drives the pay flow end to end: a pay call from LKSDK or AppSdk opens a pay screen for result, a
 * tap on WeChat pay creates an order on the local platform server, and a PayResp fed through
 * WXPayEntryActivity closes the screen. The closed screen's result is then handed back to App, and
 * the answer printed for the Lua function is read. screen() stores the request that the later
 * receiveResult calls reuse, so it must run first in each test.
 */
package com.seltedor.glzp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.seltedor.glzp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaltaro.activity.AppPayActivity;
import com.zaltaro.activity.AppSdk;
import com.zaltaro.activity.ShopAppPayActivity;
import com.zaltaro.bean.AppPay;
import com.zaltaro.common.Utils;
import com.zaltaro.server.PlatformServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** From LKSDK.lkPay through the pay screens, WeChat's answer and App.onActivityResult to Lua. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends LuaBridgeTestSupport {
	/**
	 * The start request of the last pay screen opened; its intent goes back to App together with
	 * that screen's result.
	 */
	private ShadowActivity.IntentForResult request;

	private <T extends Activity> T screen(Class<T> type) {
		// Takes the next activity App started for result, requires PAY_RESULT_CODE and the
		// expected class, then creates the screen from that same intent.
		request = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(AppSdk.PAY_RESULT_CODE, request.requestCode);
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, request.intent).setup().get();
	}

	private String text(Activity screen, String name) {
		return ((TextView) screen.findViewById(Utils.getResourceIdByName("com.seltedor.glzp", "id", name))).getText().toString();
	}

	/** Taps WeChat pay; with no WeChat app here, the screen says so once the order is made. */
	private void payWithWechat(Activity screen, String expectedToast) throws Exception {
		screen.findViewById(Utils.getResourceIdByName("com.seltedor.glzp", "id", "lk_pay_wechat")).performClick();
		// The order request answers on its own thread, so the main queue is run for up to 400
		// rounds of 25 ms until the expected toast shows.
		waitUntil(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}

	private void wechatAnswers(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
	}

	private String result(Activity screen) {
		return shadowOf(screen).getResultIntent().getStringExtra("result");
	}

	@Test
	public void paidOrderReachesLua() throws Exception {
		logInAs("payer");
		LKSDK.lkPay("60元宝", false, "6", "金币", 100000, 201);
		AppPayActivity pay = screen(AppPayActivity.class);
		assertSame(pay, AppPayActivity.instance);
		assertEquals("60元宝", text(pay, "lk_pay_subject"));
		// The goods line is the amount times the multiple, 6 × 100000 = 600000, followed by the
		// currency name.
		assertEquals("获得：600000金币", text(pay, "lk_pay_goods"));
		payWithWechat(pay, "请先安装微信");
		// The newest order on the server is the one this tap made; its amount is the string given
		// to lkPay.
		JSONObject order = PlatformServer.orders().get(PlatformServer.orders().size() - 1);
		assertEquals("6", order.getString("amount"));

		// errCode 0 toasts success and the screen finishes by itself; its result code and intent
		// are then passed to App as if Android returned them.
		wechatAnswers(0);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		waitUntil(pay::isFinishing);
		shadowOf(app).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("{\"result\":\"success\"}", answer(201));
	}

	@Test
	public void shopItemIsOrderedAsAShopPayment() throws Exception {
		logInAs("shopper");
		AppPay item = new AppPay();
		item.setSubject("礼包");
		item.setAmount("30");
		item.setBillNo("bill-shop-1");
		// Type "1" routes AppPayInterface to the shop screen; count and desc make the goods line,
		// and desc and gameId travel with the order, gameId as a string.
		item.setType("{\"type\":\"1\",\"count\":3,\"desc\":\"gem pack\",\"gameId\":7}");
		AppSdk.AppPayInterface(app, item);
		ShopAppPayActivity shop = screen(ShopAppPayActivity.class);
		assertSame(shop, ShopAppPayActivity.instance);
		assertNull(AppPayActivity.instance);
		assertEquals("获得：3 × gem pack", text(shop, "lk_pay_goods"));
		payWithWechat(shop, "请先安装微信");
		JSONObject order = PlatformServer.orders().get(PlatformServer.orders().size() - 1);
		assertEquals("gem pack", order.getString("desc"));
		assertEquals("7", order.getString("gameId"));
		// An error code of -1 still finishes the shop screen, with "close" as its result.
		wechatAnswers(-1);
		waitUntil(shop::isFinishing);
		assertEquals("close", result(shop));
	}

	@Test
	public void anAmountThatIsNoNumberIsLeftToTheServer() throws Exception {
		logInAs("wrong-amount");
		// An empty amount leaves only the currency name on the goods line, and the server's amount
		// error is toasted.
		LKSDK.lkPay("月卡", false, "", "钻石", 10, 45);
		AppPayActivity pay = screen(AppPayActivity.class);
		assertEquals("获得：钻石", text(pay, "lk_pay_goods"));
		payWithWechat(pay, "金额错误");
		pay.findViewById(Utils.getResourceIdByName("com.seltedor.glzp", "id", "lk_pay_close")).performClick();
		shadowOf(app).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("{\"result\":\"close\"}", answer(45));
	}

	@Test
	public void cancelAndRefusal() throws Exception {
		// Nobody is logged in and the server starts only after the screen is open, so the tap gets
		// the log-in toast; 6 × 10 gives "60K币".
		LKSDK.lkPay("60元宝", true, "6", "K币", 10, 202);
		AppPayActivity pay = screen(AppPayActivity.class);
		assertEquals("获得：60K币", text(pay, "lk_pay_goods"));
		startPlatformServer();
		payWithWechat(pay, "请先登录");
		// errCode -2 is toasted as a cancel and sets "close" as the screen's result.
		wechatAnswers(-2);
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		assertEquals("close", result(pay));
	}
}
