package com.obdaro.petroleum.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obdaro.petroleum.mvp.model.bean.BourseVO;
import com.obdaro.petroleum.mvp.model.bean.StockVO;
import com.obdaro.petroleum.mvp.model.bean.dao.DatabaseHelper;
import com.obdaro.petroleum.retrofit.bean.BeanAccountContent;
import com.obdaro.petroleum.retrofit.bean.BeanBannerContent;
import com.obdaro.petroleum.retrofit.bean.BeanLookBack;
import com.obdaro.petroleum.retrofit.bean.BeanTeacherList;
import com.obdaro.petroleum.retrofit.bean.FragmentNewsTheRightBean;
import com.obdaro.petroleum.retrofit.interfaces.InterfacesRetrofit;
import com.obdaro.petroleum.stubserver.StubServer;
import com.obdaro.petroleum.util.TimeCountUtil;
import com.obdaro.petroleum.util.http.HTTPRequestHelper;
import com.obdaro.petroleum.util.http.HTTPResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Each call of the data layer against the stub server, once. */
@RunWith(RobolectricTestRunner.class)
public class DataServerTest {

    private InterfacesRetrofit api;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        api = new Retrofit.Builder().baseUrl("http://api.app-host.example")
                .addConverterFactory(GsonConverterFactory.create()).build().create(InterfacesRetrofit.class);
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return c.getContentType() + "\n" + (s.hasNext() ? s.next() : "");
        }
    }

    private static List<String> ids(List<StockVO> list) {
        List<String> out = new ArrayList<>();
        for (StockVO s : list) out.add(s.getStockId());
        return out;
    }

    @Test
    public void quotesAreFilteredByIdsOrBourse() {
        List<StockVO> header = HTTPResponseParser.parseGetBatchFutures(HTTPRequestHelper.getBatchFutures("", ""), 0);
        assertEquals(Arrays.asList("XHAU", "XHAG", "ZSUSD", "ZSYYJG"), ids(header).subList(0, 4));
        assertFalse(header.get(0).getSellPrice().isEmpty());

        assertEquals(Arrays.asList("NYCL", "XHAG"),
                ids(HTTPResponseParser.parseGetBatchFutures(HTTPRequestHelper.getBatchFutures("NYCL,NOPE,XHAG", ""), 4)));
        List<StockVO> tj = HTTPResponseParser.parseGetBatchFutures(HTTPRequestHelper.getBatchFutures("", "TJ"), 4);
        assertFalse(tj.isEmpty());
        for (StockVO s : tj) assertEquals("TJ", s.getBourseCode());
    }

    @Test
    public void bourseListIsReturnedAndCachedWithProducts() {
        Context context = RuntimeEnvironment.getApplication();
        List<BourseVO> parsed = HTTPResponseParser.parseGetBourseList(HTTPRequestHelper.getBourseList(context));
        assertEquals(9, parsed.size());
        List<BourseVO> cached = DatabaseHelper.getBourseList(DatabaseHelper.open(context));
        assertEquals(parsed.size(), cached.size());
        assertEquals("外汇", cached.get(0).getBourseName());
        assertEquals(parsed.get(3).getStockList().size(), cached.get(3).getStockList().size());
        assertFalse(cached.get(3).getStockList().isEmpty());
    }

    @Test
    public void notificationsRatesFocusAndNewsCount() throws Exception {
        JSONArray notes = new JSONObject(HTTPRequestHelper.getNotification("", "")).getJSONArray("data");
        int withUrl = 0;
        for (int i = 0; i < notes.length(); i++) {
            assertFalse(notes.getJSONObject(i).getString("content").isEmpty());
            if (notes.getJSONObject(i).has("url")) withUrl++;
        }
        assertTrue(withUrl > 0 && withUrl < notes.length());

        Map<String, Float> rates = HTTPResponseParser.parseGetExchangeRate(HTTPRequestHelper.getExchangeRate());
        assertTrue(rates.keySet().containsAll(Arrays.asList("HLUSDCNY", "XHAU", "XHAG", "JYBJ", "HJTD", "BYTD")));

        String account = "data-test-" + System.nanoTime();
        HTTPRequestHelper.setFocusFuture(account, "XHAU,NYCL");
        assertTrue(fetch("http://api.service.example/focus/get?account=" + account).endsWith("\"data\":\"XHAU,NYCL\"}"));
        assertTrue(fetch("http://api.service.example/focus/get?account=other-" + account).endsWith("\"data\":\"\"}"));

        JSONObject count = new JSONObject(HTTPRequestHelper.getNewsCount("*", "?", "2000-01-01 00:00:00", "2999-01-01 00:00:00"))
                .getJSONObject("data");
        assertTrue(Integer.parseInt(count.getString("N")) > 0);
        assertEquals("0", count.getString("O"));
    }

    @Test
    public void noticeListsByKeyAndTheirImages() throws Exception {
        List<BeanBannerContent.DataBean> banner = api.getNoticeListContentCall("Banner").execute().body().getData();
        assertTrue(fetch(banner.get(0).getImageUrl()).startsWith("image/png"));
        List<BeanBannerContent.DataBean> content = api.getNoticeListContentCall("BannerContent").execute().body().getData();
        boolean http = false, qq = false, weChat = false;
        for (BeanBannerContent.DataBean d : content) {
            String a = d.getActionUrlNative();
            http |= a.startsWith("http");
            qq |= !a.startsWith("http") && a.length() > 20;
            weChat |= a.length() < 20;
        }
        assertTrue(http && qq && weChat);
        assertEquals("tel:4000000000", api.getNoticeListContentCall("HomeBottomPhone").execute().body().getData().get(0).getActionUrlNative());
        assertFalse(api.getNoticeListContentCall("MineBottomAD").execute().body().getData().get(0).getTitle().isEmpty());
        assertFalse(api.getNoticeListContentCall("NoSuchKey").execute().body().isSuccess());
        assertTrue(fetch("http://web.sample.example/Mobile/app/LessonList").contains("/Mobile/app/LessonList"));
    }

    @Test
    public void teachersStarsOrdersAndNews() throws Exception {
        List<BeanTeacherList.DataBean> teachers = api.getTeacherListCall("CalendarSY").execute().body().getData();
        assertEquals("20594a54-6406-4465-8e2d-94f79eb39bf2", teachers.get(0).getInsID());
        assertEquals("丁分析师", teachers.get(3).getNickName());
        assertFalse(api.getBigStarCall("CalendarSY").execute().body().getData().isEmpty());
        assertFalse(api.getPresentData("YOUR_APP_ID").execute().body().getData().get(0).getLosePrice().isEmpty());
        List<BeanLookBack.DataBean> review = api.getLookBackData("CalendarSY").execute().body().getData();
        assertEquals("乙分析师", review.get(1).getAdmin());
        assertTrue(api.getTheNewsLeftCall().execute().body().getData().get(0).getDt().startsWith(TimeCountUtil.getOldDate(0).substring(0, 4)));

        int emptyDays = 0;
        for (int i = -3; i < 4; i++) {
            FragmentNewsTheRightBean day = api.getTheNewsRightCall(TimeCountUtil.getOldDate(i)).execute().body();
            assertTrue(day.isSuccess());
            for (FragmentNewsTheRightBean.DataBean d : day.getData()) assertTrue(d.getDt().startsWith(TimeCountUtil.getOldDate(i)));
            if (day.getData().isEmpty()) emptyDays++;
        }
        assertTrue(emptyDays > 0 && emptyDays < 7);
        assertFalse(api.getTheNewsRightCall(TimeCountUtil.getOldDate(0)).execute().body().getData().isEmpty());
    }

    @Test
    public void loginTokensExpireRefreshAndRegister() throws Exception {
        assertFalse(api.getLoginCall("13800000000", "wrong").execute().body().isSuccess());
        BeanAccountContent.DataBean login = api.getLoginCall("13800000000", "123456").execute().body().getData();
        assertEquals("U1001", login.getUserID());
        BeanAccountContent info = api.getAccountContentCall(login.getUserID(), login.getToken()).execute().body();
        assertTrue(info.isSuccess());
        assertEquals("VIP", info.getData().getLevel());

        StubServer.expireToken(login.getToken());
        assertEquals("EXPIRED", api.getAccountContentCall(login.getUserID(), login.getToken()).execute().body().getMessage());
        assertEquals("INVALID", api.getAccountContentCall(login.getUserID(), "no-such-token").execute().body().getMessage());

        String fresh = api.getAccountNewContentCall(login.getRefrenshToken()).execute().body().getData().getToken();
        assertNotEquals(login.getToken(), fresh);
        assertTrue(api.getAccountContentCall(login.getUserID(), fresh).execute().body().isSuccess());
        // the app keeps the new token as its refresh token too, so that must refresh again
        assertTrue(api.getAccountNewContentCall(fresh).execute().body().isSuccess());
        assertFalse(api.getAccountNewContentCall("no-such-token").execute().body().isSuccess());

        String mobile = "15" + (System.nanoTime() % 1000000000L);
        BeanAccountContent reg = api.getRegisterCall(mobile, "pw", "新人").execute().body();
        assertTrue(reg.isSuccess());
        assertEquals("新人", reg.getData().getNickName());
        assertFalse(api.getRegisterCall(mobile, "pw", "again").execute().body().isSuccess());
        assertTrue(api.getLoginCall(mobile, "pw").execute().body().isSuccess());
        assertTrue(api.getAskQuestionCall(mobile, "黄金怎么看？").execute().body().isSuccess());
        assertFalse(api.getAskQuestionCall(mobile, " ").execute().body().isSuccess());
    }
}
