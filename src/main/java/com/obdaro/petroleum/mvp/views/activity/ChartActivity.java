/*
 * Shows the latest quote for one instrument. initPresenter stores the "stockId" extra, and
 * initView shows the name and id, then starts a background task. That task fetches quotes, picks
 * the entry whose id matches, and paints price, margin and percent on the main thread. The task is
 * kept in a field so onDestroy can cancel it.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obdaro.petroleum.Base.BaseYuanDanActivity;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.StockVO;
import com.obdaro.petroleum.util.http.HTTPRequestHelper;
import com.obdaro.petroleum.util.http.HTTPResponseParser;

import java.util.List;

/**
 * 行情：显示 "stockId" 的最新报价，涨为红色，否则绿色。
 */
public class ChartActivity extends BaseYuanDanActivity {

    private String stockId;
    private TextView price, margin, percent;
    /**
     * Held only so onDestroy can cancel a request still in flight.
     */
    private AsyncTask quoteTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chart;
    }

    @Override
    public void initPresenter() {
        // Must be set here before initView shows it and before the background task compares
        // against it.
        stockId = getIntent().getStringExtra("stockId");
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.activity_chart_toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.chart_name)).setText(getIntent().getStringExtra("stockName"));
        ((TextView) findViewById(R.id.chart_id)).setText(stockId);
        price = findViewById(R.id.chart_price);
        margin = findViewById(R.id.chart_margin);
        percent = findViewById(R.id.chart_percent);
        initQuote();
    }

    @Override
    public void addListener() {
    }

    private void initQuote() {
        // doInBackground runs off the main thread and only does the network call and parsing.
        // onPostExecute runs on the main thread and is the only part that touches views.
        quoteTask = new AsyncTask<Void, Void, StockVO>() {
            @Override
            protected StockVO doInBackground(Void... params) {
                String response = HTTPRequestHelper.getBatchFutures(stockId, "");
                List<StockVO> list = HTTPResponseParser.parseGetBatchFutures(response, 0);
                // Returns the first entry whose stock id equals stockId, or null when the list
                // holds none.
                for (StockVO item : list) {
                    if (item.getStockId().equals(stockId)) {
                        return item;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(StockVO stock) {
                // With no matching quote, the price shows "--" while margin and percent keep their
                // layout text and colours.
                if (stock == null) {
                    price.setText("--");
                    return;
                }
                price.setText(stock.getSellPrice());
                margin.setText(stock.getMargin());
                // For example, a margin percent of "1.25" is shown as "1.25%".
                percent.setText(stock.getMarginPercent() + "%");
                // Red only when isRise is true, otherwise green; the same colour goes to all three
                // values.
                int color = getResources().getColor(stock.isRise() ? R.color.red : R.color.green);
                price.setTextColor(color);
                margin.setTextColor(color);
                percent.setTextColor(color);
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        if (quoteTask != null) {
            // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the views
            // of a destroyed screen are not updated.
            quoteTask.cancel(true);
        }
        super.onDestroy();
    }
}
