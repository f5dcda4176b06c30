/*
 * Wraps HttpURLConnection for the quote server. Each public method builds a path with URL-encoded
 * parameters and hands it to get or post, which both lead to request, the one place that opens the
 * connection, sends any form body and reads the reply. getBourseList also parses its reply and
 * stores the markets and their products through DatabaseHelper. Because failures become empty
 * strings, callers see a failed call and an empty body the same way.
 */
package com.obdaro.petroleum.util.http;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdaro.petroleum.mvp.model.bean.BourseVO;
import com.obdaro.petroleum.mvp.model.bean.MyStockVO;
import com.obdaro.petroleum.mvp.model.bean.dao.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情服务器的请求。每个方法返回回复正文；出错（连不上、非 200）时返回 ""。
 * 在后台线程调用。
 */
public class HTTPRequestHelper {

    public static final String BASE_URL = "http://api.service.example";

    /**
     * Used as both the connect and the read timeout in milliseconds; the read timeout applies to
     * each read, not to the whole download.
     */
    private static final int TIMEOUT = 8000;

    /** 批量行情：ids 为逗号分隔的商品代码，bourseCode 为市场代码；两者都为空时是默认列表（前四个是首页头部商品）。 */
    public static String getBatchFutures(String ids, String bourseCode) {
        return get("/quote/batch?ids=" + enc(ids) + "&bourse=" + enc(bourseCode));
    }

    /** 市场列表及各市场的商品；取到时顺便写入本地库，供只读库的调用方使用。 */
    public static String getBourseList(Context context) {
        String response = get("/quote/bourses");
        List<BourseVO> bourses = HTTPResponseParser.parseGetBourseList(response);
        // Nothing is written unless at least one market was parsed; the raw reply is returned
        // either way.
        if (bourses.size() > 0) {
            // The products of all markets are gathered into one list, so they are inserted in a
            // single call after the markets.
            List<MyStockVO> products = new ArrayList<MyStockVO>();
            for (BourseVO bourse : bourses) {
                products.addAll(bourse.getStockList());
            }
            SQLiteDatabase db = DatabaseHelper.open(context);
            DatabaseHelper.insertBourseList(db, bourses);
            DatabaseHelper.insertProduct(db, products);
        }
        return response;
    }

    /** 通知：{"data":[{"content":"...","url":"http://..."},...]}。 */
    public static String getNotification(String agentCode, String level) {
        return get("/notification?agentCode=" + enc(agentCode) + "&level=" + enc(level));
    }

    /** 汇率与金银价：{"data":{"HLUSDCNY":...,"XHAU":...,...}}。 */
    public static String getExchangeRate() {
        return get("/quote/rates");
    }

    /** 保存账户的自选（逗号分隔的商品代码）。 */
    public static String setFocusFuture(String account, String ids) {
        return post("/focus/set", "account=" + enc(account) + "&ids=" + enc(ids));
    }

    /** 某时刻之后的新闻条数：{"data":{"N":"..","O":".."}}。 */
    public static String getNewsCount(String agentCode, String level, String nt01Time, String nt02Time) {
        return get("/news/count?agentCode=" + enc(agentCode) + "&level=" + enc(level)
                + "&nt01Time=" + enc(nt01Time) + "&nt02Time=" + enc(nt02Time));
    }

    private static String enc(String s) {
        try {
            // A null value becomes an empty parameter; UTF-8 encoding turns "a,b c" into
            // "a%2Cb+c".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String get(String path) {
        return request(path, null);
    }

    private static String post(String path, String form) {
        return request(path, form);
    }

    private static String request(String path, String form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A null form leaves the default GET; a non-null one, even an empty one, makes the
            // request a POST.
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Only status 200 counts; any other code, even another 2xx, returns "" without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the server declares.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            // This runs on every path, the early returns and exceptions included.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
