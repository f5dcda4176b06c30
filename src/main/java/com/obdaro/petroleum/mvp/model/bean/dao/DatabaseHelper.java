/*
 * SQLite cache reached through one shared connection: open builds or reuses the helper and hands
 * out a writable database, and the static insert and get methods take that database and move value
 * objects into and out of five tables. Each insert method deletes the rows it replaces and writes
 * new ones inside one transaction, storing the list index as seq_no, and each reader orders by
 * that column so lists come back in the order they were saved. News rows are only read here,
 * ordered by their time text.
 */
package com.obdaro.petroleum.mvp.model.bean.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdaro.petroleum.mvp.model.bean.BourseVO;
import com.obdaro.petroleum.mvp.model.bean.MyStockVO;
import com.obdaro.petroleum.mvp.model.bean.StockVO;
import com.obdaro.petroleum.mvp.model.bean.VIPNewsVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存库 ifuture.db：自选（按账户）、市场、商品、行情缓存（按市场代码，"-1" 是首页头部，"0" 是自选）、新闻。
 * 表在第一次 open 时建立。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ifuture.db";
    private static final int DB_VERSION = 1;

    /**
     * Cached across calls to open and replaced whenever a different application context is passed
     * in.
     */
    private static DatabaseHelper helper;

    /**
     * open compares this by reference to decide whether the cached helper still belongs to the
     * current Application.
     */
    private final Context appContext;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Has no key, so insertMyStockVO removes an account's rows itself before writing the new
        // list.
        db.execSQL("CREATE TABLE my_stock (account TEXT NOT NULL, stock_id TEXT NOT NULL, stock_name TEXT,"
                + " bourse_code TEXT, seq_no INTEGER)");
        // bourse_code is the key, so when insertBourseList meets a repeated code the later row
        // replaces the earlier one, together with its later seq_no.
        db.execSQL("CREATE TABLE bourse (bourse_code TEXT PRIMARY KEY, bourse_name TEXT, seq_no INTEGER)");
        // Keyed by market and product, so a product listed twice for one market keeps only its
        // last row.
        db.execSQL("CREATE TABLE product (bourse_code TEXT NOT NULL, stock_id TEXT NOT NULL, stock_name TEXT,"
                + " seq_no INTEGER, PRIMARY KEY (bourse_code, stock_id))");
        // cache_code groups the snapshots; bourse_code is the product's own market, stored apart
        // from the group the row is cached under.
        db.execSQL("CREATE TABLE home (cache_code TEXT NOT NULL, seq_no INTEGER, stock_id TEXT, name TEXT,"
                + " sell_price TEXT, previous_sell_price TEXT, margin TEXT, margin_percent TEXT, bourse_code TEXT)");
        db.execSQL("CREATE TABLE news (type TEXT, agent TEXT, time TEXT, content TEXT, tag TEXT, level TEXT,"
                + " previous_value TEXT, forecast_value TEXT, publish_value TEXT, category TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 应用共用的一个连接（换了 Application 时重新打开）。 */
    public static synchronized SQLiteDatabase open(Context context) {
        // Falls back to the given context when getApplicationContext returns null, rather than
        // storing null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper == null || helper.appContext != app) {
            helper = new DatabaseHelper(app);
        }
        // On the first use of the file, getWritableDatabase creates the tables through onCreate.
        return helper.getWritableDatabase();
    }

    /** 账户的自选，按表格顺序。 */
    public static List<MyStockVO> getMyStockList(SQLiteDatabase db, String account) {
        List<MyStockVO> list = new ArrayList<MyStockVO>();
        // The bound argument keeps the account out of the SQL text; an account with no rows yields
        // an empty list.
        Cursor c = db.rawQuery("SELECT stock_id, stock_name, bourse_code, seq_no FROM my_stock"
                + " WHERE account = ? ORDER BY seq_no", new String[]{account});
        try {
            while (c.moveToNext()) {
                MyStockVO vo = new MyStockVO();
                vo.setAccount(account);
                vo.setStockId(c.getString(0));
                vo.setStockName(c.getString(1));
                vo.setBourseCode(c.getString(2));
                vo.setSeqNo(c.getInt(3));
                list.add(vo);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            c.close();
        }
        return list;
    }

    /** 以 list 替换账户的自选，seqNo 为在 list 中的位置。 */
    public static void insertMyStockVO(SQLiteDatabase db, List<MyStockVO> list, String account) {
        // The delete and the inserts share one transaction, so a failure leaves the previous
        // favorites in place instead of a half-written list.
        db.beginTransaction();
        try {
            db.delete("my_stock", "account = ?", new String[]{account});
            for (int i = 0; i < list.size(); i++) {
                MyStockVO vo = list.get(i);
                // Changes the caller's objects: after saving, each MyStockVO's seqNo matches its
                // list position, so the third entry gets 2.
                vo.setSeqNo(i);
                ContentValues cv = new ContentValues();
                cv.put("account", account);
                cv.put("stock_id", vo.getStockId());
                cv.put("stock_name", vo.getStockName());
                cv.put("bourse_code", vo.getBourseCode());
                cv.put("seq_no", i);
                db.insert("my_stock", null, cv);
            }
            // Without this flag endTransaction rolls back, so any exception before it also undoes
            // the delete.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 以 list 替换全部市场，顺序即 list 的顺序。 */
    public static void insertBourseList(SQLiteDatabase db, List<BourseVO> list) {
        db.beginTransaction();
        try {
            // Clears every market first, so an empty list leaves the table empty.
            db.delete("bourse", null, null);
            for (int i = 0; i < list.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("bourse_code", list.get(i).getBourseCode());
                cv.put("bourse_name", list.get(i).getBourseName());
                cv.put("seq_no", i);
                db.insertWithOnConflict("bourse", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 以 list 替换其中出现的各市场的商品。 */
    public static void insertProduct(SQLiteDatabase db, List<MyStockVO> list) {
        db.beginTransaction();
        try {
            // A market is cleared once for each product it has in list, and the repeat deletes
            // find nothing; markets absent from list keep their products.
            for (MyStockVO vo : list) {
                db.delete("product", "bourse_code = ?", new String[]{vo.getBourseCode()});
            }
            for (int i = 0; i < list.size(); i++) {
                MyStockVO vo = list.get(i);
                ContentValues cv = new ContentValues();
                cv.put("bourse_code", vo.getBourseCode());
                cv.put("stock_id", vo.getStockId());
                cv.put("stock_name", vo.getStockName());
                // seq_no is the index in the whole list, not within the market; products at
                // positions 0, 3 and 5 for one market read back in that relative order.
                cv.put("seq_no", i);
                db.insertWithOnConflict("product", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 全部市场（按顺序），每个带它的商品。 */
    public static List<BourseVO> getBourseList(SQLiteDatabase db) {
        List<BourseVO> list = new ArrayList<BourseVO>();
        // Markets are read in full and the cursor closed before any product query, so only one
        // cursor is open at a time.
        Cursor c = db.rawQuery("SELECT bourse_code, bourse_name FROM bourse ORDER BY seq_no", null);
        try {
            while (c.moveToNext()) {
                BourseVO bourse = new BourseVO();
                bourse.setBourseCode(c.getString(0));
                bourse.setBourseName(c.getString(1));
                list.add(bourse);
            }
        } finally {
            c.close();
        }
        // One product query runs per market; a market with no products keeps an empty stockList.
        for (BourseVO bourse : list) {
            Cursor p = db.rawQuery("SELECT stock_id, stock_name, seq_no FROM product WHERE bourse_code = ?"
                    + " ORDER BY seq_no", new String[]{bourse.getBourseCode()});
            try {
                while (p.moveToNext()) {
                    MyStockVO vo = new MyStockVO();
                    vo.setStockId(p.getString(0));
                    vo.setStockName(p.getString(1));
                    vo.setBourseCode(bourse.getBourseCode());
                    vo.setSeqNo(p.getInt(2));
                    bourse.getStockList().add(vo);
                }
            } finally {
                p.close();
            }
        }
        return list;
    }

    /** 以 list 替换缓存代码 bourseCode 下的行情。 */
    public static void insertHome(SQLiteDatabase db, List<StockVO> list, String bourseCode) {
        db.beginTransaction();
        try {
            // Only rows under this cache code are replaced, so saving under "0" leaves the "-1"
            // snapshot alone.
            db.delete("home", "cache_code = ?", new String[]{bourseCode});
            for (int i = 0; i < list.size(); i++) {
                StockVO vo = list.get(i);
                ContentValues cv = new ContentValues();
                cv.put("cache_code", bourseCode);
                cv.put("seq_no", i);
                cv.put("stock_id", vo.getStockId());
                cv.put("name", vo.getName());
                cv.put("sell_price", vo.getSellPrice());
                cv.put("previous_sell_price", vo.getPreviousSellPrice());
                cv.put("margin", vo.getMargin());
                cv.put("margin_percent", vo.getMarginPercent());
                cv.put("bourse_code", vo.getBourseCode());
                db.insert("home", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 缓存代码 bourseCode 下的行情，按写入顺序。 */
    public static List<StockVO> getHomeItemByBourseCode(SQLiteDatabase db, String bourseCode) {
        List<StockVO> list = new ArrayList<StockVO>();
        Cursor c = db.rawQuery("SELECT stock_id, name, sell_price, previous_sell_price, margin, margin_percent,"
                + " bourse_code FROM home WHERE cache_code = ? ORDER BY seq_no", new String[]{bourseCode});
        try {
            while (c.moveToNext()) {
                StockVO vo = new StockVO();
                vo.setStockId(c.getString(0));
                vo.setName(c.getString(1));
                vo.setSellPrice(c.getString(2));
                vo.setPreviousSellPrice(c.getString(3));
                vo.setMargin(c.getString(4));
                vo.setMarginPercent(c.getString(5));
                vo.setBourseCode(c.getString(6));
                list.add(vo);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** 类型 type、时间在 [from, to] 内的新闻，最新在前。 */
    public static List<VIPNewsVO> getNewsVOList(SQLiteDatabase db, String type, String from, String to) {
        // time is compared as text, so from and to must use the same zero-padded yyyy-MM-dd
        // HH:mm:ss layout for text order to match time order.
        return queryNews(db, "type = ? AND time >= ? AND time <= ?", new String[]{type, from, to});
    }

    /** 类型 type、代理 agent、时间在 [from, to] 内的新闻，最新在前。 */
    public static List<VIPNewsVO> getVIPNewsVOList(SQLiteDatabase db, String type, String agent, String from, String to) {
        return queryNews(db, "type = ? AND agent = ? AND time >= ? AND time <= ?", new String[]{type, agent, from, to});
    }

    private static List<VIPNewsVO> queryNews(SQLiteDatabase db, String where, String[] args) {
        List<VIPNewsVO> list = new ArrayList<VIPNewsVO>();
        // where comes only from the two fixed clauses above and the values go through bound args;
        // ORDER BY time DESC relies on the same text ordering.
        Cursor c = db.rawQuery("SELECT time, content, tag, level, previous_value, forecast_value, publish_value,"
                + " category FROM news WHERE " + where + " ORDER BY time DESC", args);
        try {
            while (c.moveToNext()) {
                VIPNewsVO vo = new VIPNewsVO();
                vo.setTime(c.getString(0));
                vo.setContent(c.getString(1));
                vo.setTag(c.getString(2));
                vo.setLevel(c.getString(3));
                vo.setPrevious_value(c.getString(4));
                vo.setForecast_value(c.getString(5));
                vo.setPublish_value(c.getString(6));
                vo.setCategory(c.getString(7));
                list.add(vo);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
