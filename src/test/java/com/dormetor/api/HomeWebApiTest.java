/*
 * Calls HomeWebApi methods against the local ShopServer that Backend starts, and checks the parsed
 * results. The calls cover banners from two slots, bazaar pages merged into HomeManager's list,
 * community money, notices, unread messages, order counts and mall orders. Each test first sets a
 * master with fixed ids and empties the bazaar list. call then waits for the listener's result by
 * idling the main looper.
 */
package com.dormetor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;

import com.dormetor.Backend;
import com.dormetor.common.interfaces.OnRequestListener;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;
import com.dormetor.home.manager.HomeManager;
import com.dormetor.home.model.ADContentMsg;
import com.dormetor.home.model.BazaarInfo;
import com.dormetor.home.model.OrderStatus;
import com.dormetor.home.model.orderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The calls no screen makes yet, against the backend stand-in (see stubs/server/seed.txt). */
@RunWith(RobolectricTestRunner.class)
public class HomeWebApiTest {

    @Before
    public void setUp() throws Exception {
        // Backend.start runs the server only once per JVM, but selects server entry 1 before every
        // test.
        Backend.start();
        Master master = new Master();
        master.setUserId("13800000001");
        master.setBussionId("V01");
        master.setBussionName("V01");
        MasterManager.setMaster(master);
        // HomeManager keeps the bazaar list across tests, so it is emptied to keep one test's
        // pages out of the next.
        HomeManager.clearBazaarInfoList();
    }

    /**
     * Hands the API a listener that stores the result in a box, then idles the main looper until
     * the box is filled. A null result never ends the wait and times out after 10 s.
     */
    static <T> T call(Consumer<OnRequestListener<T>> api) throws InterruptedException {
        AtomicReference<T> box = new AtomicReference<>();
        api.accept(box::set);
        Backend.waitFor(() -> box.get() != null);
        return box.get();
    }

    /**
     * Image names in list order, used to compare banners by title.
     */
    private static List<String> titles(List<ADImageInfo> banners) {
        List<String> titles = new ArrayList<>();
        for (ADImageInfo banner : banners) {
            titles.add(banner.getImageName());
        }
        return titles;
    }

    @Test
    public void bannersOfBothSlots() throws Exception {
        RequestResult<List<ADImageInfo>> first = call(HomeWebApi::getMainBanner);
        assertTrue(first.isSuccess());
        assertEquals(Arrays.asList("开业大酬宾", "会员日双倍积分"), titles(first.getData()));
        assertEquals("http://mall.shop-bj.example/activity/1.html", first.getData().get(0).getlinkUrl());
        RequestResult<List<ADImageInfo>> second = call(HomeWebApi::getMainBanner2);
        assertEquals(Arrays.asList("新品上架"), titles(second.getData()));
    }

    @Test
    public void bazaarPagesGoIntoHomeManagersListWhichIsHandedBack() throws Exception {
        RequestResult page = call(l -> HomeWebApi.getBazaarList(true, "1", "", l));
        assertTrue(page.isSuccess());
        List<BazaarInfo> list = HomeManager.getBazaarInfoList();
        // The result hands back HomeManager's own list object, so later pages change what earlier
        // results point to.
        assertSame(list, page.getData());
        assertEquals(2, list.size());
        assertEquals("出售二手收银机", list.get(0).getTitle());
        assertEquals("王强", list.get(0).getUserName());
        assertEquals(Arrays.asList("/upload/s/1.jpg", "/upload/s/2.jpg"), list.get(0).getImg());
        // An entry with no images has a null image list, not an empty one.
        assertNull(list.get(1).getImg());

        // Worked sequence: page 2 is empty and the 2 entries stay. Page 1 with the third argument
        // set and no refresh adds one, giving 3. The same call with refresh true replaces the
        // list, leaving 1.
        RequestResult past = call(l -> HomeWebApi.getBazaarList(false, "2", "", l));
        assertNull(past.getData()); // an empty page leaves the list alone
        RequestResult more = call(l -> HomeWebApi.getBazaarList(false, "1", "冷柜", l));
        assertEquals(3, ((List<?>) more.getData()).size());
        RequestResult refreshed = call(l -> HomeWebApi.getBazaarList(true, "1", "冷柜", l));
        assertEquals(1, ((List<?>) refreshed.getData()).size());
    }

    @Test
    public void villageFundNoticesAndUnreadMessages() throws Exception {
        RequestResult fund = call(HomeWebApi::getCommunityMoney);
        // The amount arrives as a Double and is compared within 0.001.
        assertEquals(12500.0, (Double) fund.getData(), 0.001);

        RequestResult content = call(HomeWebApi::getContentMs);
        List<String> notices = new ArrayList<>();
        for (Object msg : (List<?>) content.getData()) {
            notices.add(((ADContentMsg) msg).getTitle());
        }
        assertEquals(Arrays.asList("系统升级通知", "积分规则调整", "小区停水通知"), notices);

        RequestResult unread = call(HomeWebApi::getMeCenterMessage);
        // assertEquals compares objects here, so the data must be an Integer; a Long 2 would not
        // match.
        assertEquals(2, unread.getData());
    }

    @Test
    public void orderCountsAndMallOrdersOfTheMaster() throws Exception {
        RequestResult<OrderStatus> counts = call(HomeWebApi::getMeOrderStatusWebApi);
        assertEquals(1, counts.getData().getOrderOne());
        assertEquals(1, counts.getData().getOrderTwo());
        assertEquals(0, counts.getData().getOrderThree());

        RequestResult orders = call(HomeWebApi::getMyOrder);
        assertTrue(orders.isSuccess());
        List<?> list = (List<?>) orders.getData();
        assertEquals(2, list.size());
        orderInfo newest = (orderInfo) list.get(0);
        assertEquals("90001", newest.getZbid());
        // BigDecimal equality also compares scale, so the amount must keep exactly two decimals.
        assertEquals(new BigDecimal("148.80"), newest.getZongjine());
        assertEquals(2, newest.getDetailInfos().size());
        assertEquals("顺丰速运", newest.getKdyname());
    }
}
