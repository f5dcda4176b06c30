/*
 * Shows a tabbed quote screen: page 0 lists the user's own stocks, each later page lists one
 * bourse's stocks, and a row of notification banners sits above them. Each refresh first fills the
 * page from the local SQLite cache through DatabaseHelper. An AsyncTask then fetches quotes over
 * HTTP, copies each stock's last shown sell price into its previous sell price, writes the rows
 * back to the database and swaps them into the shared list on the UI thread before notifying the
 * pager adapter. onResume starts the sequence, and updatePosition reloads the current page and,
 * when REFRESH_DURATION is positive, reposts itself on a Handler until onDetach removes it. Pager
 * page p above 0 maps to bourse index p-1, which is both the position in bourseVOlist and the
 * string key in othersMap.
 */
package com.obdaro.petroleum.mvp.views.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obdaro.petroleum.Base.BaseFragment;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.BourseVO;
import com.obdaro.petroleum.mvp.model.bean.MyStockVO;
import com.obdaro.petroleum.mvp.model.bean.StockVO;
import com.obdaro.petroleum.mvp.model.bean.dao.DatabaseHelper;
import com.obdaro.petroleum.mvp.views.activity.ChartActivity;
import com.obdaro.petroleum.mvp.views.adapter.TabLayoutViewPagerAdapter;
import com.obdaro.petroleum.util.CommonUtils;
import com.obdaro.petroleum.util.Constants;
import com.obdaro.petroleum.util.http.HTTPRequestHelper;
import com.obdaro.petroleum.util.http.HTTPResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOptional extends BaseFragment {

	private TextView title1;
	private TextView price1;
	private TextView margin1;
	private TextView mp1;

	private TextView title2;
	private TextView price2;
	private TextView margin2;
	private TextView mp2;

	private TextView title3;
	private TextView price3;
	private TextView margin3;
	private TextView mp3;

	private TextView title4;
	private TextView price4;
	private TextView margin4;
	private TextView mp4;


	private LinearLayout notification_layout;

	/**
	 * Each task field holds the last started request of its kind, so the next call can cancel it
	 * first; a cancelled AsyncTask does not run onPostExecute, so a superseded reply never reaches
	 * the lists.
	 */
	private AsyncTask receiveBourseTask;
	private AsyncTask receiveHeaderDataTask;
	private AsyncTask receiveHomeDataTask;
	private AsyncTask receiveNotificationTask;
	private AsyncTask receiveOthersDataTask;

	/**
	 * Static, so the titles outlive one fragment instance; rebuilt as the home tab label followed
	 * by each bourse name, so three bourses give four titles.
	 */
	private static ArrayList<String> titleList = new ArrayList<String>();//tab标题
	private TabLayout tablayout_optional;
	private ViewPager viewpager_optional;
	private TabLayoutViewPagerAdapter tabLayoutViewPagerAdapter;

	/**
	 * Static and public; entry i pairs with othersMap key "i" and pager page i+1.
	 */
	public static List<BourseVO> bourseVOlist = new ArrayList<BourseVO>();//市场
	List<String> mTitle = new ArrayList<String>();
	private Context mContext;

	/**
	 * Keyed by the four stock ids that initLocalHeader matches among the rows cached under bourse
	 * code "-1".
	 */
	private Map<String, StockVO> headItems = new HashMap<String, StockVO>();//头部的list数据
	private List<StockVO> homeFutureVOs = new ArrayList<StockVO>();//首页的数据
	/**
	 * Keys are bourse indexes as strings ("0", "1", ...); each entry starts empty when the bourse
	 * list is set and is then cleared and refilled in place by initLocalOhterData and
	 * initOthersData.
	 */
	private Map<String, ArrayList<StockVO>> othersMap = new HashMap<String, ArrayList<StockVO>>();//市场的数据

	/**
	 * When true at onResume, the home list is reloaded from the database once and the flag is
	 * reset to false.
	 */
	public static boolean isFromAdd = false;
	/**
	 * Carries the periodic updatePositionRunnable posts.
	 */
	private Handler handler = new Handler();
	SharedPreferences sp = null;
	/**
	 * Read once in initView; selects which saved stocks initHomeData asks quotes for.
	 */
	String account = "";

	@Override
	protected int getLayout() {
		return R.layout.fragment_optional;
	}

	@Override
	protected void initListener() {
		// Takes the clicked view's tag as the page index, so that tag must hold an Integer.
		tablayout_optional.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				viewpager_optional.setCurrentItem(pos);
			}
		});
	}

	@Override
	public void initView(View view) {
		// These ten labels are passed to the adapter as mTitle; initLocalData later appends one
		// "i" entry per bourse index.
		mTitle.add("自选");
		mTitle.add("外汇");
		mTitle.add("环球指数");
		mTitle.add("COMEX");
		mTitle.add("贵金属");
		mTitle.add("纽约原油");
		mTitle.add("纸黄金");
		mTitle.add("上金所");
		mTitle.add("天通");
		mTitle.add("粤贵");
		mContext = getActivity();
		// The same preferences file also holds USER_LEVEL, USER_AGENT_CODE and the cached
		// notification reply.
		sp = mContext.getSharedPreferences("sp_ifuture.sp", Context.MODE_PRIVATE);
		account = sp.getString("ACCOUNT", "");

		tablayout_optional = view.findViewById(R.id.tablayout_optional);
		viewpager_optional = view.findViewById(R.id.viewpager_optional);
		notification_layout = view.findViewById(R.id.notification_layout);

		homeFutureVOs.clear();
		viewpager_optional.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int pos) {
				// Page 0 is the user's list; page p loads bourse p-1, so page 3 reads bourse index
				// 2 and othersMap key "2". Both paths show cached rows at once and then start a
				// network refresh.
				if (pos == 0) {
					initLocalHomeData();
				} else {
					initLocalOhterData(pos - 1);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void initData() {
		// The adapter gets the same list and map objects that the refresh methods later clear,
		// refill and follow with notifyDataSetChanged.
		tabLayoutViewPagerAdapter = new TabLayoutViewPagerAdapter(mTitle, mContext,
				homeFutureVOs, othersMap, titleList);
		tabLayoutViewPagerAdapter.notifyDataSetChanged();
		viewpager_optional.setAdapter(tabLayoutViewPagerAdapter);
		tablayout_optional.setupWithViewPager(viewpager_optional);
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * 得到主页数据（商品）/和第二个页面的处理
	 */
	private void initLocalHomeData() {
		// Rows cached under bourse code "0" are the ones initHomeData stores for the home list.
		List<StockVO> tempHomeFutureVOs = DatabaseHelper.getHomeItemByBourseCode(DatabaseHelper.open(mContext), "0");
		// Carries prices forward: for each stock now shown, the first cached row with the same
		// stock id gets the shown sell price as its previous sell price. If stock A is shown at
		// 10.5, the reloaded A keeps 10.5 as previous; rows with no match are left as read.
		for (int i = 0; i < homeFutureVOs.size(); i++) {
			StockVO pre = homeFutureVOs.get(i);
			for (int j = 0; j < tempHomeFutureVOs.size(); j++) {
				StockVO item = tempHomeFutureVOs.get(j);
				item.setBourseCode("0");
				if (pre.getStockId().equals(item.getStockId())) {
					item.setPreviousSellPrice(pre.getSellPrice());
					break;
				}
			}
		}
		// Replaces the contents rather than the field, so homeFutureVOs stays the list object that
		// was handed to the adapter.
		homeFutureVOs.clear();
		homeFutureVOs.addAll(tempHomeFutureVOs);
		tabLayoutViewPagerAdapter.notifyDataSetChanged();

		initHomeData();
	}

	private void initHomeData() {
		// Cancels an unfinished earlier request before starting a new one, so only the latest
		// reply is applied.
		if (receiveHomeDataTask != null && !receiveHomeDataTask.isCancelled()) {
			receiveHomeDataTask.cancel(true);
			receiveHomeDataTask = null;
		}
		receiveHomeDataTask = new AsyncTask<Void, Void, String>() {
			// Swapped into homeFutureVOs on the UI thread, so the list never changes under its
			// adapter. The background reads the previous prices from a copy taken here.
			List<StockVO> shown = new ArrayList<StockVO>(homeFutureVOs);
			List<StockVO> fresh = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... paramArrayOfParams) {
				SQLiteDatabase db = DatabaseHelper.open(mContext);
				List<MyStockVO> myStockVOs = DatabaseHelper.getMyStockList(db, account);

				// Joins the saved stock ids with commas, adding a comma only after the first id,
				// so ids A, B and C give "A,B,C". No saved stocks give an empty string.
				StringBuffer ids = new StringBuffer();
				for (int i = 0; i < myStockVOs.size(); i++) {
					if(ids.length()>0) ids.append(",");
					ids.append(myStockVOs.get(i).getStockId());
				}
				List<StockVO> tempHomeFutureVOs = HTTPResponseParser.parseGetBatchFutures(HTTPRequestHelper.getBatchFutures(ids.toString(), ""),
						4);
				// An empty reply leaves both the cache and the shown list untouched, though the
				// adapter is still notified below.
				if (tempHomeFutureVOs.size() > 0) {
					for (int i = 0; i < shown.size(); i++) {
						StockVO pre = shown.get(i);
						for (int j = 0; j < tempHomeFutureVOs.size(); j++) {
							StockVO item = tempHomeFutureVOs.get(j);
							item.setBourseCode("0");
							if (pre.getStockId().equals(item.getStockId())) {
								item.setPreviousSellPrice(pre.getSellPrice());
								break;
							}
						}
					}

					// Stored under code "0" so the next initLocalHomeData reads these rows back.
					DatabaseHelper.insertHome(db, tempHomeFutureVOs, "0");
					fresh = tempHomeFutureVOs;
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// fresh stays null when nothing came back, so an empty reply never clears the
				// list.
				if (fresh != null) {
					homeFutureVOs.clear();
					homeFutureVOs.addAll(fresh);
				}
				tabLayoutViewPagerAdapter.notifyDataSetChanged();
			}
		}.execute(null, null, null);
	}


	private void initLocalOhterData(int pos) {
		SQLiteDatabase db = DatabaseHelper.open(mContext);
		// pos must be a valid index into bourseVOlist, and othersMap must already hold key pos as
		// a string, because the entry is used without a check.
		List<StockVO> tempList = DatabaseHelper.getHomeItemByBourseCode(db, bourseVOlist.get(pos).getBourseCode());

		othersMap.get(pos + "").clear();
		othersMap.get(pos + "").addAll(tempList);
		tabLayoutViewPagerAdapter.notifyDataSetChanged();

		initOthersData(pos);
	}

	/**
	 * 得到各市场列表数据
	 */
	private void initOthersData(int position) {
		if (receiveOthersDataTask != null && !receiveOthersDataTask.isCancelled()) {
			receiveOthersDataTask.cancel(true);
			receiveOthersDataTask = null;
		}
		receiveOthersDataTask = new AsyncTask<Integer, Integer, Integer>() {
			// Swapped into the bourse's list on the UI thread, as for the home list.
			List<StockVO> shown = new ArrayList<StockVO>(othersMap.get(position + ""));
			List<StockVO> fresh = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Integer... paramArrayOfParams) {
				SQLiteDatabase db = DatabaseHelper.open(mContext);
				// The index comes from the execute argument; one outside bourseVOlist skips the
				// request, leaving fresh null and the list unchanged.
				int position = paramArrayOfParams[0];
				if (position >= 0 && bourseVOlist.size() > position) {
					List<StockVO> tempList = HTTPResponseParser.parseGetBatchFutures(HTTPRequestHelper.getBatchFutures("",
							bourseVOlist.get(position).getBourseCode()), 4);
					if (tempList.size() > 0) {
						for (int i = 0; i < shown.size(); i++) {
							StockVO pre = shown.get(i);
							for (int j = 0; j < tempList.size(); j++) {
								StockVO item = tempList.get(j);
								// Unlike the home list, the bourse code is not set on each item
								// here; insertHome receives the bourse's code instead.
								if (pre.getStockId().equals(item.getStockId())) {
									item.setPreviousSellPrice(pre.getSellPrice());
									break;
								}
							}
						}
						fresh = tempList;
						// Saved under this bourse's code, which initLocalOhterData reads on the
						// next page load.
						DatabaseHelper.insertHome(db, tempList, bourseVOlist.get(position).getBourseCode());
					}
				}
				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (fresh != null) {
					// Uses the method parameter, which holds the same value that execute passed to
					// doInBackground.
					othersMap.get(position + "").clear();
					othersMap.get(position + "").addAll(fresh);
				}
				if (null != tabLayoutViewPagerAdapter)
					tabLayoutViewPagerAdapter.notifyDataSetChanged();
			}
		}.execute(position, null, null);


	}

	/**
	 * 得到市场的基础数据
	 */
	private void initBourseData() {
		if (receiveBourseTask != null && !receiveBourseTask.isCancelled()) {
			receiveBourseTask.cancel(true);
			receiveBourseTask = null;
		}
		receiveBourseTask = new AsyncTask<Void, Void, String>() {
			// Filled here and swapped into titleList, bourseVOlist and othersMap on the UI thread, so
			// the pager and the page listener never read a half-filled list.
			ArrayList<String> titles = new ArrayList<String>();
			List<BourseVO> bourses = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... paramArrayOfParams) {
				String response = HTTPRequestHelper.getBourseList(mContext);
				List<BourseVO> templist = HTTPResponseParser.parseGetBourseList(response);
				// An empty parse leaves titles empty, so onPostExecute keeps the old lists and
				// only refreshes the adapter and calls updatePosition.
				if (templist.size() > 0) {
					bourses = templist;
					titles.add(mContext.getResources().getString(R.string.tab_home));
					List<MyStockVO> productions = new ArrayList<MyStockVO>();
					for (int i = 0; i < templist.size(); i++) {
						titles.add(templist.get(i).getBourseName());

						// Collects every bourse's products for one insertProduct call, which is
						// skipped when there are none.
						productions.addAll(templist.get(i).getStockList());
					}
					SQLiteDatabase db = DatabaseHelper.open(mContext);
					DatabaseHelper.insertBourseList(db, templist);
					if (productions.size() > 0)
						DatabaseHelper.insertProduct(db, productions);
				}
				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A reply with three bourses gives titles [home label, name1, name2, name3], a
				// three-entry bourseVOlist and fresh empty lists at keys "0" to "2";
				// updatePosition below then refills the current page.
				if (titles.size() > 0) {
					titleList.clear();
					titleList.addAll(titles);
					bourseVOlist.clear();
					bourseVOlist.addAll(bourses);
					for (int i = 0; i < bourses.size(); i++)
						othersMap.put(i + "", new ArrayList<StockVO>());
				}
				// Creates and attaches an adapter only when none exists yet; otherwise the
				// existing one is just notified.
				if (tabLayoutViewPagerAdapter != null) {
					tabLayoutViewPagerAdapter.notifyDataSetChanged();
				} else {
					tabLayoutViewPagerAdapter = new TabLayoutViewPagerAdapter(mTitle, mContext,
							homeFutureVOs, othersMap, titleList);
					viewpager_optional.setAdapter(tabLayoutViewPagerAdapter);
					tablayout_optional.setupWithViewPager(viewpager_optional);
				}
				// Runs even after an empty reply, so the current page is still reloaded and the
				// timer rescheduled.
				updatePosition();
			}
		}.execute(null, null, null);
	}

	/**
	 * 得到本地市场数据
	 */
	private void initLocalData() {
		SQLiteDatabase db = DatabaseHelper.open(mContext);
		List<BourseVO> localbourseList = DatabaseHelper.getBourseList(db);
		try {

			// Renders the reply cached by initNotificationData: an object with a "data" array
			// whose items give "content" as banner text. Only items with a "url" key are added. A
			// parse error is caught, and the banners stay as far as they got.
			String notification = sp.getString("notification", "");
			if (!"".equals(notification)) {
				JSONObject jobj = new JSONObject(notification);
				JSONArray data = jobj.getJSONArray("data");
				notification_layout.removeAllViews();
				for (int i = 0; i < data.length(); i++) {

					StockVO item = new StockVO();
					JSONObject joItem = (JSONObject) data.get(i);
					final TextView notification_item = new TextView(mContext);
					// Full width and 50dp tall, converted to pixels by CommonUtils.dip2px.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(mContext, 50));
					params.gravity = Gravity.CENTER_VERTICAL;
					// 设置字体大小为16sp
					notification_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					notification_item.setTextColor(mContext.getResources().getColor(R.color.white));
					notification_item.setGravity(Gravity.CENTER_VERTICAL);
					// Marquee ellipsizing on a single line lets long text scroll instead of
					// wrapping.
					notification_item.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
					notification_item.setSingleLine(true);

					notification_item.setText(joItem.getString("content"));
					if (joItem.has("url")) {
						notification_layout.addView(notification_item, params);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With nothing cached (as on a first run) this setup is skipped; the reply handled by
		// initBourseData builds it instead.
		if (localbourseList.size() > 0) {
			bourseVOlist.clear();
			bourseVOlist.addAll(localbourseList);
			titleList.clear();
			titleList.add(mContext.getResources().getString(R.string.tab_home));
			for (int i = 0; i < localbourseList.size(); i++) {
				titleList.add(localbourseList.get(i).getBourseName());
				othersMap.put(i + "", new ArrayList<StockVO>());
				// Adds one mTitle entry per bourse index, once.
				if (!mTitle.contains(i + ""))
					mTitle.add(i + "");
			}

			// A new adapter is attached on each resume that finds cached bourses, so it sees the
			// rebuilt titles and map.
			tabLayoutViewPagerAdapter = new TabLayoutViewPagerAdapter(mTitle, mContext,
					homeFutureVOs, othersMap, titleList);
			tabLayoutViewPagerAdapter.notifyDataSetChanged();
			viewpager_optional.setAdapter(tabLayoutViewPagerAdapter);
			tablayout_optional.setupWithViewPager(viewpager_optional);
			updatePosition();
		}

		// Both network requests always start, after the cached state has been shown.
		initNotificationData();

		initBourseData();
	}

	private void updatePosition() {
		// With a non-positive REFRESH_DURATION only the home list is refreshed. Otherwise any
		// pending runnable is removed first, so at most one stays queued, and it is posted again
		// REFRESH_DURATION seconds later.
		if (Constants.REFRESH_DURATION > 0) {
			handler.removeCallbacks(updatePositionRunnable);
			// The delay is in milliseconds, so a REFRESH_DURATION of 5 posts the next refresh 5000
			// ms later.
			handler.postDelayed(updatePositionRunnable, Constants.REFRESH_DURATION * 1000);
			if(viewpager_optional!=null) {
				// Uses the same page-to-bourse mapping as onPageSelected, so only the visible page
				// is reloaded and fetched.
				int pos = viewpager_optional.getCurrentItem();
				if (pos == 0) {
					initLocalHomeData();
				} else {
					initLocalOhterData(pos - 1);
				}
				// Rereads the header rows cached under "-1" on each timed refresh.
				initLocalHeader();
			}else{
				// Before the pager exists, only the home list can be refreshed.
				initLocalHomeData();
			}
		} else {
			initLocalHomeData();
		}
	}

	/**
	 * Final, so removeCallbacks gets the same instance that postDelayed queued and can drop the
	 * pending post.
	 */
	private final Runnable updatePositionRunnable = new Runnable() {

		@Override
		public void run() {
			updatePosition();
		}
	};

	private void initHeader() {
		if (receiveHeaderDataTask != null && !receiveHeaderDataTask.isCancelled()) {
			receiveHeaderDataTask.cancel(true);
			receiveHeaderDataTask = null;
		}
		receiveHeaderDataTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... paramArrayOfParams) {
				List<StockVO> tempHomeFutureVOs = HTTPResponseParser.parseGetBatchFutures(HTTPRequestHelper.getBatchFutures("", ""),
						0);
				for (int i = 0; i < 4 && i < tempHomeFutureVOs.size(); i++) {
					StockVO item = tempHomeFutureVOs.get(i);
					if (item.getStockId().equals("XHAG"))
						headItems.put("XHAG", item);
					else if (item.getStockId().equals("XHAU"))
						headItems.put("XHAU", item);
					else if (item.getStockId().equals("ZSUSD"))
						headItems.put("ZSUSD", item);
					else if (item.getStockId().equals("ZSYYJG"))
						headItems.put("ZSYYJG", item);
				}
				DatabaseHelper.insertHome(DatabaseHelper.open(mContext), tempHomeFutureVOs, "-1");
				return null;
			}

			@Override
			protected void onPostExecute(String response) {
				super.onPostExecute(response);
			}
		}.execute(null, null, null);
	}

	/**
	 * 获取公告
	 */
	private void initNotificationData() {
		if (receiveNotificationTask != null && !receiveNotificationTask.isCancelled()) {
			receiveNotificationTask.cancel(true);
			receiveNotificationTask = null;
		}
		receiveNotificationTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... paramArrayOfParams) {
				// Both values default to an empty string when they are absent from the
				// preferences.
				String customerlevel = sp.getString("USER_LEVEL", "");
				return HTTPRequestHelper.getNotification(sp.getString("USER_AGENT_CODE", ""), customerlevel);
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null or empty reply leaves the banners shown from the cache.
				if(result!=null) {
					try {
						if (!"".equals(result)) {
							// The raw reply is saved before parsing, so initLocalData renders the
							// same text on the next resume; commit writes synchronously.
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("notification", result);
							edit.commit();
							JSONObject jobj = new JSONObject(result);
							JSONArray data = jobj.getJSONArray("data");
							// Rebuilds the banners from scratch, with the same layout and "url"
							// filter as initLocalData.
							notification_layout.removeAllViews();
							for (int i = 0; i < data.length(); i++) {
								StockVO item = new StockVO();
								JSONObject joItem = (JSONObject) data.get(i);
								final TextView notification_item = new TextView(mContext);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(mContext, 50));
								params.gravity = Gravity.CENTER_VERTICAL;
								// 设置字体大小为16sp
								notification_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
								notification_item.setTextColor(mContext.getResources().getColor(R.color.white));
								notification_item.setGravity(Gravity.CENTER_VERTICAL);
								notification_item.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
								notification_item.setSingleLine(true);

								notification_item.setText(joItem.getString("content"));
								if (joItem.has("url")) {
									notification_layout.addView(notification_item, params);
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute(null, null, null);
	}


	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the pending runnable ends the self-reposting refresh cycle.
		if(handler!=null) {
			handler.removeCallbacks(updatePositionRunnable);
		}
		// A bourse reply arriving later would queue the refresh again.
		if (receiveBourseTask != null)
			receiveBourseTask.cancel(true);
	}


	private void initLocalHeader(){
		// Rows under bourse code "-1" are the header quotes.
		List<StockVO> tempHomeFutureVOs = DatabaseHelper.getHomeItemByBourseCode(DatabaseHelper.open(mContext), "-1");

		// Looks at no more than the first four rows; each row whose id is one of the four known
		// ids is stored under that id, and a later row with the same id replaces an earlier one.
		for (int i = 0; i < 4&&i< tempHomeFutureVOs.size(); i++) {
			StockVO item = tempHomeFutureVOs.get(i);
			if (item.getStockId().equals("XHAG"))
				headItems.put("XHAG", item);
			else if (item.getStockId().equals("XHAU"))
				headItems.put("XHAU", item);
			else if (item.getStockId().equals("ZSUSD"))
				headItems.put("ZSUSD", item);
			else if (item.getStockId().equals("ZSYYJG"))
				headItems.put("ZSYYJG", item);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Checked before initLocalData, so a reload asked for here happens on top of the regular
		// resume load.
		if (isFromAdd) {
			initLocalHomeData();
			isFromAdd = false;
		}
		// Each resume restarts the whole chain: cached bourses and banners, then network
		// notifications and the bourse list.
		initLocalData();
		// Starts Umeng analytics page tracking under this page name.
		MobclickAgent.onPageStart("自选界面");

	}

	private class MyClickListener implements View.OnClickListener {
		private String stockId;
		private String stockName;

		public MyClickListener(String stockId, String stockName) {
			this.stockId = stockId;
			this.stockName = stockName;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("stockId", stockId);
			intent.putExtra("stockName", stockName);
			intent.setClass(mContext, ChartActivity.class);
			mContext.startActivity(intent);
			getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
}
