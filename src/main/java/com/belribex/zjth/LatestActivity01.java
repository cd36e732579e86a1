/*
 * Shows the recent-calls tab: a dial pad that types into a read-only field, the phone's call log
 * folded into one row per number, and an ad banner pager that turns on a timer. Each key press
 * sends a synthetic key event to the field, and keyboardState copies the field's text into a
 * header view. That header's text watcher can swap the banner for contact search results.
 * setListItemAdapter loads the call log into calllogList. Both item clicks and the context menu
 * resolve rows through the same filtered data the list shows. postExecute handles server replies
 * for the balance and the scrolling message, and onStart and onStop start and stop the banner
 * timer.
 */
package com.belribex.zjth;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog.Calls;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belribex.BaseActivity;
import com.belribex.CallLogData;
import com.belribex.Common;
import com.belribex.FilesUtil;
import com.belribex.MTextView;
import com.belribex.PhoneUtilsFunction;
import com.belribex.YaloeActivity;
import com.belribex.YaloeApplication;
import com.belribex.adapter.MarketHeadAdapter;
import com.belribex.config.Switchs;
import com.belribex.contacts.ContactTool;
import com.belribex.hb.R;
import com.belribex.http.Contants;
import com.belribex.parse.test.AdBean;
import com.belribex.parse.test.Help;
import com.belribex.parse.test.ParseXmlTools;
import com.belribex.parse.test.TestHander;
import com.belribex.parse.test.YECX;
import com.belribex.parse.test.YECXHander;
import com.belribex.tools.DatabaseHelper;
import com.belribex.tools.LocalTools;
import com.belribex.tools.LogUtil;
import com.belribex.tools.StringUtils;
import com.belribex.tools.Tools;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LatestActivity01 extends BaseActivity implements YaloeActivity.KeyInterface,
		View.OnClickListener, AdapterView.OnItemClickListener, YaloeActivity.OnTabReselectListener,ViewPager.OnPageChangeListener{
	/**
	 * Context menu item ids, offset from Menu.FIRST so they never collide with the platform's
	 * reserved value.
	 */
	public static final int MENU_ITEM_DELETE_CALL = Menu.FIRST + 0;
	public static final int MENU_ITEM_DELETE_ALL = Menu.FIRST + 1;
	/**
	 * Pattern for DateFormat.format: month-day, then a 12-hour clock time.
	 */
	private final String DATE_FORMAT = "MM-dd,hh:mm";
	protected String sort = "DESC";
	CalllogAdapter calllogAdapter = null;
	EditText numberTextView = null;
	ImageButton btn1 = null;
	ImageButton btn2 = null;
	ImageButton btn3 = null;
	ImageButton btn4 = null;
	ImageButton btn5 = null;
	ImageButton btn6 = null;
	ImageButton btn7 = null;
	ImageButton btn8 = null;
	ImageButton btn9 = null;
	ImageButton btn10 = null;
	ImageButton btn11 = null;
	ImageButton btn12 = null;
	ImageButton btnCall = null;
	
	ImageView btnDel = null;
	ImageButton btnAdd = null;
	ImageButton pop_key_btn_txl = null;

	/**
	 * Contacts matching the typed prefix; ContactTool.search refills it and the field is
	 * reassigned to its result.
	 */
	ArrayList<CallLogData> searchList = new ArrayList<CallLogData>();
	/**
	 * Call log rows after normalisation and merging of repeated numbers, unfiltered; getOnlyData
	 * derives what the list shows.
	 */
	ArrayList<CallLogData> calllogList = new ArrayList<CallLogData>();
	ArrayList<CallLogData> contactList = new ArrayList<CallLogData>();

	private LinearLayout vkoov_latest_btn;
	/**
	 * 0 when the list shows the call log adapter, 1 when it shows search results; onItemClick
	 * picks its source list by it.
	 */
	private int itemType = 0;

	private Drawable drawableOutgoing;
	private Drawable drawableIncoming;
	private Drawable drawableMissed;
	private TextView emptyText;

	/**
	 * False until the first onPause, so onResume reloads contacts and the call log only when
	 * returning to the tab, not on first show.
	 */
	private boolean isRequest = false;

	private SharedPreferences sp = null;

	private TestHander helpHandler = null;
	private ViewPager mViewPager;
	private int oldPosition = 0;
	private ArrayList<AdBean> data = new ArrayList<AdBean>();
	private ArrayList<AdBean> adList = new ArrayList<AdBean>();
	private MarketHeadAdapter headAdapter;
	private ViewPager vkoov_zjth_gg_tupian;
	private YECXHander balanceHandler = null;

	private TextView index_center_tx01;
	/**
	 * True while the dial field holds text; keyboardState sets it before changing the header text
	 * so the watcher sees the new state.
	 */
	private boolean inDial;
	private LinearLayout show_keyboard_state;
	private ListView zuijintonghu_list;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Banner page index, written by the timer thread and by onPageSelected and read by both
	 * handlers.
	 */
	private int currentItem;
	Handler bannerHandler;
	MTextView mMsgTextView;
	/**
	 * Binds views and listeners, then does the first call log load; it must run before setupTopAd,
	 * which uses the pager found here.
	 */
	private void init() {
		// Message cached locally under slot 7, version "1.0"; null means none has been stored yet.
		String top_ad_text = LocalTools.getLocalMsg(this, 7,"1.0");
		vkoov_zjth_gg_tupian = (ViewPager) findViewById(R.id.vkoov_zjth_gg_tupian);
		vkoov_latest_btn = (LinearLayout) findViewById(R.id.vkoov_latest_btn);
		show_keyboard_state = (LinearLayout) findViewById(R.id.show_keyboard_state);
		zuijintonghu_list = (ListView) findViewById(R.id.zuijintonghu_list);
		zuijintonghu_list.setVisibility(View.GONE);
		YaloeActivity.KeyCallback.SetKeyCallback(this);
		mMsgTextView = (MTextView) findViewById(R.id.index_center_tx);
		if (top_ad_text != null) {
			mMsgTextView.setText(top_ad_text);
		} else {
			// With no cached text a blocking progress dialog is shown; cancelling it leaves the
			// screen instead of showing it empty.
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.app_progress_tip), true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
					Common.back1(LatestActivity01.this,0);
				}
			});
		}
		// The message is always requested again; the reply arrives in postExecute's TYPE_MSG
		// branch, which stores it and updates the marquee.
		submitGetMsg(7,"1.0");
		mMsgTextView.setText(top_ad_text);
		mMsgTextView.setVisibility(View.VISIBLE);
		mMsgTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		findViewById(R.id.index_left_tx).setVisibility(View.GONE);
		FilesUtil.InitSettingsFile(this, 0);
		registerForContextMenu(zuijintonghu_list);

		PhoneUtilsFunction.getPhoneContacts(LatestActivity01.this, contactList);

		drawableIncoming = getResources().getDrawable(
				R.drawable.ic_call_log_header_incoming_call);
		drawableOutgoing = getResources().getDrawable(
				R.drawable.ic_call_log_header_outgoing_call);
		drawableMissed = getResources().getDrawable(
				R.drawable.ic_call_log_header_missed_call);
		
		index_center_tx01 = (TextView) findViewById(R.id.index_center_tx01);
		numberTextView = (EditText) findViewById(R.id.latest_sd_text);
		// TYPE_NULL keeps the soft keyboard from opening, so digits only arrive through
		// keyPressed.
		numberTextView.setInputType(InputType.TYPE_NULL);

		// Watches the header copy of the dialled text rather than the field, so it fires whenever
		// keyboardState rewrites the header.
		index_center_tx01.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() != 0 && inDial) {
					vkoov_zjth_gg_tupian.setVisibility(View.GONE);
					zuijintonghu_list.setVisibility(View.VISIBLE);
					String prefixString = s.toString().toLowerCase();
					// A search runs only for input starting with 0, 1 or +. Other prefixes leave
					// the list as it was, but the banner is still hidden.
					if ((prefixString.startsWith("0")) || 
						(prefixString.startsWith("1")) || 
						(prefixString.startsWith("+"))) {
						searchList.clear();
						// The search result replaces searchList. The adapter gets a filtered copy,
						// and onItemClick rebuilds the same copy to map a position back to an
						// entry.
						searchList = ContactTool.search(prefixString,contactList, searchList);
						CalllogAdapter adapter = new CalllogAdapter(LatestActivity01.this,
								getOnlyData(searchList));
						if (searchList.size() > 0) {
							emptyText.setVisibility(View.GONE);
							zuijintonghu_list.setAdapter(adapter);
							itemType = 1;
						} else {
							// With no matches the list is hidden and itemType keeps its old value.
							zuijintonghu_list.setVisibility(View.GONE);
							emptyText.setVisibility(View.GONE);
						}
					}
				} else {
					// Empty text or not dialling puts the banner and the call log adapter back, so
					// clicks index calllogList again.
					vkoov_zjth_gg_tupian.setVisibility(View.VISIBLE);
					zuijintonghu_list.setVisibility(View.GONE);
					zuijintonghu_list.setAdapter(calllogAdapter);
					itemType = 0;
				}
			}
		});

		initImageButton(btn1, R.id.popup_key_btn1);
		initImageButton(btn2, R.id.popup_key_btn2);
		initImageButton(btn3, R.id.popup_key_btn3);
		initImageButton(btn4, R.id.popup_key_btn4);
		initImageButton(btn5, R.id.popup_key_btn5);
		initImageButton(btn6, R.id.popup_key_btn6);
		initImageButton(btn7, R.id.popup_key_btn7);
		initImageButton(btn8, R.id.popup_key_btn8);
		initImageButton(btn9, R.id.popup_key_btn9);
		initImageButton(btn10, R.id.popup_key_btn_star);
		initImageButton(btn11, R.id.popup_key_btn0);
		initImageButton(btn12, R.id.popup_key_btn_hash);
		btnAdd = (ImageButton) findViewById(R.id.popup_key_btn_add);
		btnAdd.setOnClickListener(this);
		btnAdd.getBackground().setAlpha(240);

		btnCall = (ImageButton) findViewById(R.id.popup_key_btn_call);
		btnCall.setOnClickListener(this);
		btnCall.getBackground().setAlpha(240);

		emptyText = (TextView) findViewById(R.id.emptyText);
		emptyText.setVisibility(View.GONE);

		btnDel = (ImageButton) findViewById(R.id.latest_sd_del);
		// A long press on delete empties the whole field, while a plain click removes one
		// character via onClick.
		btnDel.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				numberTextView.setText("");
				return false;
			}
		});
		btnDel.setOnClickListener(this);

		// An empty selection string and null order load the whole call log, newest first.
		setListItemAdapter("", null);
		submitQuery(false);
		zuijintonghu_list.setOnItemClickListener(this);
	}

	/**
	 * Creates the banner adapter and the main-thread handler that moves the pager; gg_init needs
	 * headAdapter to exist, which onCreate guarantees before onResume.
	 */
	private void setupTopAd(){
		headAdapter = new MarketHeadAdapter(LatestActivity01.this, adList);
		vkoov_zjth_gg_tupian.setAdapter(headAdapter);
		vkoov_zjth_gg_tupian.setOnPageChangeListener(LatestActivity01.this);
		bannerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				vkoov_zjth_gg_tupian.setCurrentItem(currentItem);
			}
		};
	}
	/**
	 * Rebuilds adList in place from the application's shared ad data. Only entries with type "5"
	 * and stype "1" are kept, and the banner adapter is then told to redraw.
	 */
	private void gg_init() {
		data = YaloeApplication.getInstance().data;
		adList.clear();
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				if ("5".equals(data.get(i).getType()) && "1".equals(data.get(i).getStype())) {
					adList.add(data.get(i));
				}
			}
		}
		headAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latest);
		// Account and own number are copied from the "login" preferences only when non-empty, so
		// blank stored values never overwrite Common's current ones.
		sp = getSharedPreferences("login", MODE_PRIVATE);
		String account = sp.getString("iAccount", "");
		String number = sp.getString("iMyPhoneNumber", "");
		if (!account.equals("")) {
			Common.iAccount = account;
		}
		if (!number.equals("")) {
			Common.iMyPhoneNumber = number;
		}
		FilesUtil.updateSettingFile(LatestActivity01.this, 0);
		position = 1;
		isRequest = false;
		init();
		setupTopAd();
	}

	/**
	 * Looks up the key by id and sizes it to a tenth of the height from Tools.getHeight, so the
	 * pad scales with the display. The button argument is only reassigned locally.
	 */
	private void initImageButton(ImageButton button, int resId) {
		button = (ImageButton) findViewById(resId);
		button.getLayoutParams().height = Tools.getHeight(LatestActivity01.this) / 10;
		button.setOnClickListener(this);
		button.getBackground().setAlpha(240);
	}

	/**
	 * Returns a new list without entries whose number is "-2" or "-1", keeping order. An empty
	 * input gives an empty list, never null.
	 */
	private ArrayList<CallLogData> getOnlyData(ArrayList<CallLogData> list) {
		ArrayList<CallLogData> data = new ArrayList<CallLogData>();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (!list.get(i).number.equals("-2")) {
					if (!list.get(i).number.equals("-1")) {
						data.add(list.get(i));
					}
				}
			}
			return data;
		} else {
			return data;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the banner from application data each time the tab comes back.
		gg_init();
		String top_ad_text = LocalTools.getLocalMsg(this, 7,"1.0");
		if (top_ad_text != null) {
			mMsgTextView.setText(top_ad_text);
			mMsgTextView.setVisibility(View.VISIBLE);
			index_center_tx01.setText("");
		}
		show_keyboard_state.setVisibility(View.VISIBLE);
		// Another screen can request a reload by setting Switchs.isNeed to 1; it is cleared after
		// use so the query runs once.
		if (Switchs.isNeed == 1) {
			submitQuery(false);
			Switchs.isNeed = 0;
		}
		if (isRequest) {
			// Flags raised elsewhere ask for cleanup before reloading: delete rows stored as "-2",
			// and delete rows whose number equals Common.iCallIPprf when that prefix is set.
			if (Common.deleteCalllogFlag || Common.insertCalllogFlag) {
				if (Common.deleteCalllogFlag) {
					Common.deleteCalllogFlag = false;
					PhoneUtilsFunction.deleteCallLogByNumber(this, "-2");
				}
				if (Common.insertCalllogFlag) {
					Common.insertCalllogFlag = false;
					if (Common.iCallIPprf != null && Common.iCallIPprf.length() > 0) {
						PhoneUtilsFunction.deleteCallLogByNumber(this, Common.iCallIPprf);
					}
				}
			}
			PhoneUtilsFunction.getPhoneContacts(LatestActivity01.this, contactList);
			setListItemAdapter("", null);
			
			// Call settings are re-read only if the settings file already exists.
			if (FilesUtil.isExist("/data/data/com.belribex/files/callset.dat")) {
				FilesUtil.InitCallSetData(this, 0);
			}
		}
		Drawable drawable1 = this.getResources().getDrawable(R.drawable.tab_key_up);
		// Build.VERSION.SDK is a string and is parsed to compare levels. Older releases get
		// explicit 30x30 bounds, newer ones use the drawable's intrinsic size.
		if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			drawable1.setBounds(0, 0, 30, 30); 
			((RadioButton)this.getParent().findViewById(R.id.main_tab_zjth)).setCompoundDrawables(null, drawable1, null, null);
		}else{
			((RadioButton)this.getParent().findViewById(R.id.main_tab_zjth)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable1, null, null);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Marks that the next onResume should reload data, and sets the keyboard-display switch
		// read by onTabReselect to 2.
		isRequest = true;
		Switchs.SHOW_KEYBOARD = 2;
		Drawable drawable1 = this.getResources().getDrawable(R.drawable.tab_bhjp_normal);
		if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			drawable1.setBounds(0, 0, 30, 30); 
			((RadioButton)this.getParent().findViewById(R.id.main_tab_zjth)).setCompoundDrawables(null, drawable1, null, null);
		}else{
			((RadioButton)this.getParent().findViewById(R.id.main_tab_zjth)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable1, null, null);
		}
	}

	/**
	 * Rebuilds calllogList from the system call log and installs a fresh adapter. Numbers are
	 * normalised by removing dashes and spaces, and those under three characters are skipped.
	 */
	public void setListItemAdapter(String where, String order) {
		String sortOrder = (order == null) ? "date DESC" : order;
		calllogList.clear();
		Cursor cursor = getContentResolver().query(Calls.CONTENT_URI, new String[] { Calls.DATE, Calls.NUMBER, Calls.CACHED_NAME, Calls.TYPE },where, null, sortOrder);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String num = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
				num = num.replace("-","").replace(" ", "");
				if (num.length() >= 3) {
					boolean find = false;
					// Rows come in date order, so the first row seen for a number supplies the
					// name, date and type, and later rows only bump times. For example,
					// "138-0000-1111" and "13800001111" both become "13800001111" and share one
					// entry.
					for (int i = 0; i < calllogList.size(); i++) {
						if (calllogList.get(i).number.equals(num)) {
							++calllogList.get(i).times;
							find = true;
							break;
						}
					}
					if (!find) {
						CallLogData data = new CallLogData();
						data.number = num;
						data.name = cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME));
						data.date = cursor.getString(cursor.getColumnIndex(Calls.DATE));
						data.type = cursor.getString(cursor.getColumnIndex(Calls.TYPE));
						// A blank cached name marks the entry as not in the contacts; In_Phone is
						// passed on to the detail screen.
						if (data.name == null || data.name.equals("")) {
							data.In_Phone = 0;
						}
						calllogList.add(data);
					}
				}
			}
		}
		Common.closeCursor(cursor);
		// Replacing the adapter also resets itemType to 0, because the list now shows call log
		// rows.
		calllogAdapter = new CalllogAdapter(LatestActivity01.this, getOnlyData(calllogList));
		zuijintonghu_list.setAdapter(calllogAdapter);
		itemType = 0;
		if (calllogList.size() == 0) {
			emptyText.setVisibility(View.GONE);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String numberText = "";
		// the list shows the filtered entries, so the position is looked up in the filtered data
		if (itemType == 0) {
			CallLogData item = getOnlyData(calllogList).get(position);
			numberText = item.number;
			Common.iCallName = item.name;
		} else {
			CallLogData item = getOnlyData(searchList).get(position);
			numberText = item.number;
			Common.iCallName = item.name;
		}
		// Private numbers cannot be dialled, so they show a tip. Any other number becomes
		// Common.iCallNumber before the shared call flow runs.
		if(numberText != null && numberText.length() > 0){
			String privateNumber = getString(R.string.number_private);
			if(numberText.equals(privateNumber)){
				Common.showErrorInfo(LatestActivity01.this,
					getString(R.string.app_net_tip1)).show();
			}else{
				Common.iCallNumber = numberText;
				submitCall();
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, MENU_ITEM_DELETE_CALL, 0, R.string.callLog_delete_entry);
		menu.add(0, MENU_ITEM_DELETE_ALL, 0, R.string.callLog_delete_all);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo;
		try {
			menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			e.printStackTrace();
			return false;
		}
		// The list's adapter holds the filtered call log or search result, so menuInfo.position
		// indexes the same entries the user sees.
		CallLogData data = (CallLogData) zuijintonghu_list
				.getItemAtPosition(menuInfo.position);
		if (data == null) {
			return false;
		}
		switch (item.getItemId()) {
		case MENU_ITEM_DELETE_CALL: {
			String number = data.number;
			if (number != null && number.length() > 0) {
				String privateNumber = getString(R.string.number_private);
				// Private rows were stored under "-2", so that marker is what gets deleted. The
				// number is passed through formatNumber before the delete call.
				if (number.equals(privateNumber)) {
					number = "-2";
				}
				number = PhoneNumberUtils.formatNumber(number);
				boolean ret = PhoneUtilsFunction.deleteCallLogByNumber(this,
						number);
				clearCallLogTag(ret);
			}
		}
			// True tells the framework the selection was handled.
			return true;
		case MENU_ITEM_DELETE_ALL: {
			// Clearing everything asks for confirmation first; the actual clear runs only from the
			// positive button.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(R.string.callLog_delDialog_title);
			alertDialog
					.setMessage(getString(R.string.callLog_delDialog_message));
			alertDialog.setButton(getString(R.string.callLog_delDialog_yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							clearCallLog();
						}
					});
			alertDialog.setButton2(getString(R.string.callLog_delDialog_no),
					(DialogInterface.OnClickListener) null);
			try {
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		}
		return false;
	}

	private void clearCallLog() {
		boolean ret = PhoneUtilsFunction.clearCallLog(this);
		clearCallLogTag(ret);
	}

	/**
	 * On success the list is reloaded so deleted rows disappear; either way a result message is
	 * shown.
	 */
	private void clearCallLogTag(boolean ret) {
		if (ret) {
			Common.showErrorInfo(LatestActivity01.this,
					getString(R.string.callLog_delete_success)).show();
			setListItemAdapter("", null);
		} else {
			Common.showErrorInfo(LatestActivity01.this,
					getString(R.string.callLog_delete_fail)).show();
		}
	}

	/**
	 * Opens CallLogDetail for a number unless it is the private-number label. SHOW_KEYBOARD is set
	 * to 1 so reselecting the tab later shows the dial pad again.
	 */
	public void switchDetailActivity(String number, int inphone) {
		String privateNumber = getString(R.string.number_private);
		if (number.equals(privateNumber)) {
			Common.showErrorInfo(this, getString(R.string.app_net_tip1)).show();
		} else {
			Intent i = new Intent();
			i.setClass(this, CallLogDetail.class);
			i.putExtra("number", number);
			i.putExtra("inphone", inphone);
			startActivity(i);
			Common.back(this,1);
			Switchs.SHOW_KEYBOARD = 1;
		}
	}

	public void submitCall() {
		// Hands dialling to Common.submitCall, which reads the number already placed in
		// Common.iCallNumber.
		Common.submitCall(LatestActivity01.this,LatestActivity01.this, 0, -1,1);
	}

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		// Any key press hides the scrolling message so the dialled number has room.
		mMsgTextView.setVisibility(View.GONE);
		switch(view_id){
		case R.id.popup_key_btn1:
			keyPressed(KeyEvent.KEYCODE_1);
			break;

		case R.id.popup_key_btn2:
			keyPressed(KeyEvent.KEYCODE_2);
			break;

		case R.id.popup_key_btn3:
			keyPressed(KeyEvent.KEYCODE_3);
			break;

		case R.id.popup_key_btn4:
			keyPressed(KeyEvent.KEYCODE_4);
			break;

		case R.id.popup_key_btn5:
			keyPressed(KeyEvent.KEYCODE_5);
			break;

		case R.id.popup_key_btn6:
			keyPressed(KeyEvent.KEYCODE_6);
			break;

		case R.id.popup_key_btn7:
			keyPressed(KeyEvent.KEYCODE_7);
			break;

		case R.id.popup_key_btn8:
			keyPressed(KeyEvent.KEYCODE_8);
			break;

		case R.id.popup_key_btn9:
			keyPressed(KeyEvent.KEYCODE_9);
			break;

		case R.id.popup_key_btn_star:
			keyPressed(KeyEvent.KEYCODE_STAR);
			break;

		case R.id.popup_key_btn0:
			keyPressed(KeyEvent.KEYCODE_0);
			break;

		case R.id.popup_key_btn_hash:
			keyPressed(KeyEvent.KEYCODE_POUND);

			break;

		case R.id.popup_key_btn_call:
			// Dialling needs a non-empty field. The field is cleared after submitting, which
			// through keyboardState-driven views returns the screen to its idle state on the next
			// key.
			if (numberTextView.getText() == null
					|| numberTextView.getText().toString().equals("")) {
				Common.showErrorInfo(this,
						this.getString(R.string.app_msg_phone_number_1))
						.show();
			} else {
				String number = numberTextView.getText().toString();
				if (number != null) {
					Common.iCallNumber = number;
				}
				submitCall();
				numberTextView.setText("");
			}
			break;
		case R.id.latest_sd_del:
			keyPressed(KeyEvent.KEYCODE_DEL);
			break;
		}
	}

	/**
	 * getHitRect is relative to the parent, so offsetting it by the parent's screen location gives
	 * screen coordinates; a view without a View parent uses its own location.
	 */
	public Rect getRectOnScreen(View v) {
		Rect rect = new Rect();
		int[] location = new int[2];
		View parentView = v;
		if (v.getParent() instanceof View) {
			parentView = (View) v.getParent();
		}
		parentView.getLocationOnScreen(location);
		v.getHitRect(rect);
		rect.offset(location[0], location[1]);
		return rect;
	}

	/**
	 * Sends a key-down event into the read-only field so the EditText inserts or deletes the
	 * character itself, then syncs the header and layout. When Common.iCallNumber is not empty, it
	 * is also shortened by one character on every key.
	 */
	private void keyPressed(int keyCode) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		numberTextView.onKeyDown(keyCode, event);
		int len = Common.iCallNumber.length();
		if (len > 0) {
			Common.iCallNumber = Common.iCallNumber.substring(0, len - 1);
		}
		keyboardState();
	}
	
	private void keyboardState(){
		String number = numberTextView.getText().toString().trim();
		if(number.length() > 0){
			// inDial is set before setText because setText fires the header watcher, which
			// branches on it. The same order in the else branch makes the watcher restore the call
			// log.
			inDial = true;
			index_center_tx01.setVisibility(View.VISIBLE);
			index_center_tx01.setText(number);
			vkoov_latest_btn.setVisibility(View.VISIBLE);
			((YaloeActivity)getParent()).showBottomBar(false);
		}else{
			inDial = false;
			index_center_tx01.setText("");
			mMsgTextView.setVisibility(View.GONE);
			vkoov_latest_btn.setVisibility(View.GONE);
			((YaloeActivity)getParent()).showBottomBar(true);
		}
	}

	@Override
	public void popup() {

	}

	@Override
	public void postExecute(String Result) {
		LogUtil.loge("返回数据:" + Result);
		dismissDialog();
		// An empty reply is ignored after the progress dialog is dismissed.
		if ("".equals(Result) || Result.length() == 0) {
		} else {
			if (request_type == TYPE_BALANCE) {
				// The balance reply is JSON when Contants.IS9527 is set (key "banlance") and XML
				// otherwise. Only a non-empty value that is not the text "null" is kept.
				if (Contants.IS9527) {
					if (Result != null && Result.length() > 0) {
						try {
							JSONObject object = new JSONObject(Result);
							String balance = object.getString("banlance");
							if (balance != null && !"null".equals(balance) && balance.length() > 0) {
								Common.account_balance = balance;
								Common.iBALANCE = balance;
								FilesUtil.updateSettingFile(this, 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					balanceHandler = new YECXHander();
					ParseXmlTools.XmlParse(Result, balanceHandler);
					if (balanceHandler != null) {
						YECX yecx = balanceHandler.getParsedData();
						if (yecx != null && !StringUtils.isNull(yecx.getCode())) {
							if ("0".equals(yecx.getCode())) {
								Common.account_balance = yecx.getBalance();
								String yue = yecx.getBalance();
								// A balance without a decimal point is stripped to its digits,
								// e.g. "50 pts" becomes "50". One with a point is only trimmed,
								// e.g. " 3.50 " stays "3.50".
								if (!yue.contains(".")) {
									String regEx = "[^0-9]";
									Pattern p = Pattern.compile(regEx);
									Matcher m = p.matcher(yue);
									Common.iBALANCE = m.replaceAll("").trim();
								} else {
									Common.iBALANCE = yue.trim();
								}
								// The cleaned value is saved to preferences, then Common.iBALANCE
								// is set to the raw balance again before the settings file is
								// updated.
								sp.edit().putString("iBALANCE", Common.iBALANCE).commit();
								Common.iBALANCE = yecx.getBalance();
								FilesUtil.updateSettingFile(this, 0);
							}
						}
					}
				}
			} else if (request_type == TYPE_MSG) {
				String ver = "1.0";
				if (Result != null && Result.length() > 0) {
					helpHandler = new TestHander();
					ParseXmlTools.XmlParse(Result, helpHandler);
					if (helpHandler != null) {
						Help help = helpHandler.getParsedData();
						if (help != null && !StringUtils.isNull(help.getCode())) {
							// Code "0" means a new message: the row for slot 7 is replaced with
							// version "1.0" and the marquee shows the new text.
							if ("0".equals(help.getCode())) {
								LogUtil.logi("code=0,get new");
								DatabaseHelper databaseHelper = new DatabaseHelper(
										this, "msg_db", null, 1);
								databaseHelper.delete(7);
								Long i = databaseHelper.insert(7, ver, help
										.getMsg());
								LogUtil.logi("insert ok num :" + i);
								mMsgTextView.setText(help.getMsg());
								databaseHelper.close();
							}
						}
					}
				}
			} else {
				LogUtil.logi("The background can return data is wrong"); 
			}
		}
	}
	@Override
	public void onTabReselect() {
		// SHOW_KEYBOARD is 1 after opening a detail screen and 2 after onPause. Value 1 shows the
		// dial pad and banner with the key-up tab icon; anything else shows only the list with the
		// key-down icon.
		if(Switchs.SHOW_KEYBOARD == 1){
			show_keyboard_state.setVisibility(View.VISIBLE);
			zuijintonghu_list.setVisibility(View.GONE);
			vkoov_zjth_gg_tupian.setVisibility(View.VISIBLE);
			Drawable drawable = this.getResources()
					.getDrawable(R.drawable.tab_key_up);
			if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				drawable.setBounds(0, 0, 30, 30); 
				((RadioButton)this.getParent().findViewById(R.id.main_tab_zjth)).setCompoundDrawables(null, drawable, null, null);
			}else{
				((RadioButton)this.getParent().findViewById(R.id.main_tab_zjth)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
			}
		}else{
			show_keyboard_state.setVisibility(View.GONE);
			zuijintonghu_list.setVisibility(View.VISIBLE);
			vkoov_zjth_gg_tupian.setVisibility(View.GONE);
			Drawable drawable = this.getResources()
					.getDrawable(R.drawable.tab_key_down);
			if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				drawable.setBounds(0, 0, 30, 30); 
				((RadioButton)this.getParent().findViewById(R.id.main_tab_zjth)).setCompoundDrawables(null, drawable, null, null);
			}else{
				((RadioButton)this.getParent().findViewById(R.id.main_tab_zjth)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
			}
		}
	}
	
	/**
	 * Renders CallLogData rows. The list it holds is the filtered copy, so getItem positions match
	 * onItemClick and the context menu.
	 */
	class CalllogAdapter extends BaseAdapter{
		Context context;
		private ArrayList<CallLogData> arraylist;
		final int DAY = 60*24;
		public CalllogAdapter(Context context,ArrayList<CallLogData> list){
			this.context = context;
			this.arraylist = list;
		}
		@Override
		public int getCount() {
			return arraylist == null ? 0 : arraylist.size();
		}
		@Override
		public Object getItem(int position) {
			return arraylist == null ? null : arraylist.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CallLogData data = arraylist.get(position);
			viewholder holder;
			if(convertView == null){
				holder = new viewholder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.latest_list_item, null);
				holder.number = (TextView) convertView.findViewById(R.id.TextNumber);
				holder.name = (TextView) convertView.findViewById(R.id.TextName);
				holder.date = (TextView) convertView.findViewById(R.id.TextDuration);
				holder.type = (ImageView) convertView.findViewById(R.id.call_type_icon);
				convertView.setTag(holder);
			}else{
				holder = (viewholder) convertView.getTag();
			}
			// Number "-2" or an empty number is shown under the private-number label. Otherwise
			// the contact name is shown, or the number when there is no name.
			if (data.number.equals("-2")
						|| data.number == null
						|| data.number.equals("")) {
					holder.name
							.setText(context.getString(R.string.number_private));
			}else{
				if (data.name != null && !data.name.equals("")) {
						holder.name.setText(data.name);
					} else {
						holder.name.setText(data.number);
				}
			}
			if (data.date != null && data.date != "") {
					// The stored date is epoch milliseconds as text, formatted with DATE_FORMAT.
					Long date = Long.parseLong(data.date);
					holder.date.setText(DateFormat.format(DATE_FORMAT, date));
			}
			if (data.number != null && !data.number.equals("-2")
						&& !data.number.equals("")) {
					// Merged rows show their count, e.g. number "10086" with times 3 reads
					// "10086(3)".
					if (data.times > 1) {
						holder.number.setText(data.number + "(" + data.times + ")");
					} else {
						holder.number.setText(data.number);
					}
				} else {
					holder.number.setText(context.getString(R.string.number_private));
				}
				if (data.type != null && data.type != "") {
					int type = Integer.parseInt(data.type);
					// The type text is the call log's numeric type; only incoming, outgoing and
					// missed set an icon.
					if (Calls.INCOMING_TYPE == type) {
						holder.type.setImageDrawable(drawableIncoming);
					} else if (Calls.OUTGOING_TYPE == type) {
						holder.type.setImageDrawable(drawableOutgoing);
					} else if (Calls.MISSED_TYPE == type) {
						holder.type.setImageDrawable(drawableMissed);
					}
				}
				// The row's button opens the detail screen, while tapping the row itself dials
				// through onItemClick.
				convertView.findViewById(R.id.latest_btn_call).setOnClickListener(new View.OnClickListener() {@Override
					public void onClick(View v) {
						if(data.number != null){
							switchDetailActivity(data.number, data.In_Phone);
						}					
					}
				});
			
			return convertView;
		}		
	}
	public class viewholder{
		public TextView number;
		public TextView name;
		public TextView date;
		public ImageView type;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		oldPosition = position;
		// Keeps the timer's index on the page the user swiped to, so auto-advance continues from
		// there.
		currentItem = position;
	}

	/**
	 * Runs on the scheduler's thread and only changes currentItem; the pager is moved on the main
	 * thread through a handler.
	 */
	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			if(adList !=null && adList.size()>0){
				// Wraps around the ad count, e.g. with 3 ads the index goes 0, 1, 2, 0.
				currentItem = (currentItem + 1) % adList.size();
				mHandler.obtainMessage().sendToTarget();
			}else{
				// With no ads the index is reset to 0 and the banner handler is still asked to
				// move the pager.
				currentItem = 0;
				bannerHandler.sendEmptyMessage(0);
			}
		}
	}
	
	 /**
	  * Created with the activity on the main thread, so handleMessage may touch the pager that the
	  * timer thread cannot.
	  */
	 private Handler mHandler = new Handler(){

		public void handleMessage(android.os.Message msg) {
			vkoov_zjth_gg_tupian.setAnimationCacheEnabled(false);
			vkoov_zjth_gg_tupian.setCurrentItem(currentItem);
		};
	};
	
	@Override
	 protected void onStart() { 
	  super.onStart(); 
	  // Each start creates a new single-thread scheduler. It first advances after 2 seconds, then
	  // every 3 seconds after each run ends, and onStop shuts it down.
	  scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(); 
	  scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(),
	    2, 3, TimeUnit.SECONDS); 
	 } 
	 
	 @Override
	 protected void onStop() { 
	  super.onStop(); 
	  scheduledExecutorService.shutdown(); 
	 }
	
}
