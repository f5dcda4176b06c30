/*
 * Turns the quote server's JSON replies into the beans the screens and the SQLite cache use: a
 * list of quotes, a list of exchanges each carrying its products, and a map from rate names to
 * values. Each public method is static, builds its result step by step and empties it in a
 * catch-all handler, so a reply is taken whole or not at all. The quote parser alone passes its
 * price and change fields through scale, which trims extra decimals with half-up rounding and
 * otherwise returns the server's text untouched.
 */
package com.obdaro.petroleum.util.http;

import com.obdaro.petroleum.mvp.model.bean.BourseVO;
import com.obdaro.petroleum.mvp.model.bean.MyStockVO;
import com.obdaro.petroleum.mvp.model.bean.StockVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 解析行情服务器的回复。空的或坏的回复得到空列表/空表。
 */
public class HTTPResponseParser {

    /**
     * {"data":[{"stockId","name","sellPrice","margin","marginPercent","bourseCode"},...]}。
     *
     * @param decimals 卖价和涨跌最多保留的小数位数：小数更多时四舍五入到这么多位，不足的保持原样；
     *                 0（或负数）表示不限，原样保留服务器给的文字
     */
    public static List<StockVO> parseGetBatchFutures(String response, int decimals) {
        List<StockVO> list = new ArrayList<StockVO>();
        try {
            // new JSONObject throws on empty or non-JSON text, and getJSONArray throws when data
            // is missing or is not an array; both land in the catch below.
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.getJSONObject(i);
                StockVO item = new StockVO();
                // getString throws when stockId is absent, which drops the whole reply; the other
                // fields use optString and become an empty string when absent, as for an item sent
                // without a name.
                item.setStockId(jo.getString("stockId"));
                item.setName(jo.optString("name"));
                item.setSellPrice(scale(jo.optString("sellPrice"), decimals));
                item.setMargin(scale(jo.optString("margin"), decimals));
                // The percent change is stored as sent and is never scaled.
                item.setMarginPercent(jo.optString("marginPercent"));
                item.setBourseCode(jo.optString("bourseCode"));
                list.add(item);
            }
        } catch (Exception e) {
            // Items added before the failure are removed, so callers never get part of a reply.
            list.clear();
        }
        return list;
    }

    /**
     * Returns the text unchanged when decimals is 0 or less, when it already has no more than that
     * many decimals, or when it is not a number; only longer decimals are rounded.
     */
    private static String scale(String value, int decimals) {
        if (decimals <= 0) {
            return value;
        }
        try {
            BigDecimal number = new BigDecimal(value);
            // Scale counts digits after the point, so "6398" has scale 0 and with 4 decimals stays
            // "6398" rather than gaining trailing zeros.
            if (number.scale() <= decimals) {
                return value;
            }
            // With 4 decimals, "1.08536" (scale 5) rounds half up to "1.0854" and "-0.00121" to
            // "-0.0012"; toPlainString keeps the result out of exponent notation.
            return number.setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            // Non-numeric text, including the empty string optString gives for a missing field,
            // makes BigDecimal throw and is passed through as is.
            return value;
        }
    }

    /** {"data":[{"bourseCode","bourseName","products":[{"stockId","stockName"},...]},...]}。 */
    public static List<BourseVO> parseGetBourseList(String response) {
        List<BourseVO> list = new ArrayList<BourseVO>();
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.getJSONObject(i);
                BourseVO bourse = new BourseVO();
                bourse.setBourseCode(jo.getString("bourseCode"));
                bourse.setBourseName(jo.optString("bourseName"));
                // optJSONArray gives null when products is absent, and the loop guard turns that
                // into an exchange with no products.
                JSONArray products = jo.optJSONArray("products");
                for (int j = 0; products != null && j < products.length(); j++) {
                    JSONObject p = products.getJSONObject(j);
                    MyStockVO stock = new MyStockVO();
                    stock.setStockId(p.getString("stockId"));
                    stock.setStockName(p.optString("stockName"));
                    // Each product copies its parent's code, and its seqNo is its position in the
                    // products array, starting at 0.
                    stock.setBourseCode(bourse.getBourseCode());
                    stock.setSeqNo(j);
                    bourse.getStockList().add(stock);
                }
                list.add(bourse);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /** {"data":{"HLUSDCNY":6.9,"XHAU":...,"XHAG":...,"JYBJ":...,"HJTD":...,"BYTD":...}}。 */
    public static Map<String, Float> parseGetExchangeRate(String response) {
        Map<String, Float> map = new HashMap<String, Float>();
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getDouble accepts JSON numbers and numeric strings such as "2300.5", then
                // narrows to float; a value such as "n/a" throws and empties the whole map.
                map.put(key, (float) data.getDouble(key));
            }
        } catch (Exception e) {
            map.clear();
        }
        return map;
    }
}
