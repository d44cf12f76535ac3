/*
 * Runs the search screen under Robolectric against a local backend on port 8080, the port Urls
 * points at. Helpers open the activity with a platform type and keyword, pump the main looper
 * while replies arrive, and find goods rows by the keyword in their text. The tests cover the
 * first page and sorting, paging with the coupon switch, the filter popup per platform, the
 * banner, and failure toasts.
 */
package com.talvonex.hry.ui.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import backend.Backend;
import com.sun.net.httpserver.HttpServer;
import com.talvonex.hry.R;
import com.talvonex.hry.network.NetResult;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class SearchGoodsActivityTest {

    private HttpServer server;
    private Activity activity;

    /**
     * Each test gets a fresh server. Tests that stop and restart it reassign the field, so
     * stopServer stops whichever instance is current.
     */
    @Before
    public void startServer() throws Exception {
        server = Backend.start(8080);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Passes a null cid as a key with a null value; only the banner test passes a real one.
     */
    private void open(String type, String cid) {
        activity = Robolectric.buildActivity(SearchGoodsActivity.class, new Intent()
                .putExtra("type", type).putExtra("keyword", "连衣裙").putExtra("cid", cid)).setup().get();
        idle();
    }

    // Lets the server's replies reach the main thread.
    private static void idle() {
        // Forty rounds of 25 ms, about one second in all, give the server threads time to answer
        // while the looper runs the callbacks they post.
        for (int i = 0; i < 40; i++) {
            LockSupport.parkNanos(25_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void scroll(int y) {
        activity.findViewById(R.id.recycler).scrollTo(0, y);
        idle();
    }

    private <V extends View> V click(V view) {
        view.performClick();
        idle();
        return view;
    }

    /**
     * Gathers views in the list whose text contains the keyword; the tests count each match as one
     * goods row.
     */
    private ArrayList<View> goods() {
        ArrayList<View> views = new ArrayList<>();
        activity.findViewById(R.id.recycler).findViewsWithText(views, "连衣裙", View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    /**
     * Tabs are ll_sort's children in order. The tests use 1 for sales sort, 3 for the filter and 4
     * for the column switch.
     */
    private TextView tab(int position) {
        return (TextView) ((ViewGroup) activity.findViewById(R.id.ll_sort)).getChildAt(position);
    }

    /**
     * Clicks tab 3 and returns the popup window the app showed most recently.
     */
    private PopupWindow filter() {
        click(tab(3));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void opensFirstPageThenSortsAndSwitchesColumns() {
        open("buy_taobao", null);
        assertEquals(7, goods().size());
        assertEquals("销量", click(tab(1)).getText());
        assertEquals("长款连衣裙", ((TextView) goods().get(0)).getText());
        // No idle here, so the column switch must take effect without waiting for any reply.
        tab(4).performClick();
        // The name's third ancestor holding one child is read as a single goods item per row.
        assertEquals(1, ((ViewGroup) goods().get(0).getParent().getParent().getParent()).getChildCount());
    }

    @Test
    public void couponOffLoadsMorePagesAndCouponOnReloads() throws Exception {
        // Set before open, since the first page expected here (10) differs from the 7 in the other
        // tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("hry", 0).edit().putString("dgapp_yhq_onoff", "1").commit();
        open("buy_taobao", null);
        assertEquals(10, goods().size());
        // With the server down, the first load-more fails and the list stays at 10.
        server.stop(0);
        scroll(100000);
        server = Backend.start(8080);
        // Scrolling back up first is needed so that the next scroll changes position and fires the
        // load-more listener again.
        scroll(0);
        scroll(100000);
        // The retry after the restart adds one more item, giving 11.
        assertEquals(11, goods().size());
        click(activity.findViewById(R.id.search_cb_yhq));
        // Switching the coupon check reloads from the first page, back to 7 items.
        assertEquals(7, goods().size());
    }

    @Test
    public void filterAppliesAndFollowsThePlatform() {
        open("buy_taobao", null);
        PopupWindow pop = filter();
        View form = pop.getContentView();
        ((EditText) form.findViewById(R.id.price1)).setText("36");
        ((EditText) form.findViewById(R.id.price2)).setText("100");
        ((CheckBox) form.findViewById(R.id.only_tmall)).setChecked(true);
        // A price range of 36 to 100 plus the only_tmall check leaves 2 goods.
        click(form.findViewById(R.id.btn_commit));
        assertEquals(2, goods().size());
        filter();
        form.findViewById(R.id.ll).performClick();
        assertFalse(pop.isShowing());
        // Reopening with JD as the type relabels the same checkbox.
        open("buy_jingdong", null);
        assertEquals("只看自营", ((TextView) filter().getContentView().findViewById(R.id.only_tmall)).getText());
        open("buy_pinduoduo", null);
        click(tab(3));
        // For Pinduoduo, tab 3 gives a toast instead of the filter.
        assertEquals("拼多多商品暂不支持筛选", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerTurnsAndOpensItsTargets() {
        open("buy_taobao", "5");
        // click returns the banner, whose first image must already hold a loaded drawable.
        ViewGroup banner = (ViewGroup) click(activity.findViewById(R.id.banner));
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        // The first banner entry has a keyword, so JumpMethod opens the search screen with it.
        assertEquals("耳机", shadowOf(activity).getNextStartedActivity().getStringExtra("keyword"));
        // Moves the looper clock past the banner's turn delay so the next image becomes current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        banner.performClick();
        // The second entry has no keyword, so its url is opened as a view Intent.
        assertEquals("https://example.com/sale", shadowOf(activity).getNextStartedActivity().getDataString());
        open("buy_taobao", "9");
        // A cid with no banner entries hides the banner.
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void failedRepliesLeaveTheList() {
        open("buy_taobao", null);
        server.stop(0);
        // The reload fails because the server is stopped, so a network-failure toast appears.
        click(activity.findViewById(R.id.search_cb_yhq));
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // The failed reload leaves the earlier 7 goods in place.
        assertEquals(7, goods().size());
        // Feeds NetResult a reply whose success field is "0"; it must return false and toast that
        // reply's msg.
        assertFalse(NetResult.isSuccess(activity, true, "{\"success\":\"0\",\"msg\":\"参数错误\"}", null));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}
