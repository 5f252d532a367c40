/*
 * Lets the user pick a phone contact and returns the chosen name and number to the caller. On
 * every resume it checks READ_CONTACTS with request code 16. When that check passes, or the
 * permission callback reports a grant, it reads the phone entries, sorts them by pinyin and hands
 * them to ShareContactsAdapter. The search box filters that adapter, and the side bar jumps to the
 * first shown contact whose pinyin starts with the touched letter. Choosing a contact puts "name"
 * and "phone" into the launching intent, sets result code 1 and finishes.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.orderarrival.widget.SideBar;
import com.qualatra.gwead.tools.PermissionUtils;
import com.qualatra.gwead.tools.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人选择页面
 */
public class ShareContactsActivity extends BaseActivity {

	/**
	 * Column order matters because getVersionCode reads these by index: 0 is the name, 1 the
	 * number, 2 the photo id and 3 the contact id.
	 */
	private static final String[] CONTACT_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER,
			Phone.PHOTO_ID, Phone.CONTACT_ID, };

	private RecyclerView contactsList;
	/**
	 * Replaced by a fresh list on each load. Whenever the side bar is used, it is replaced again
	 * by the adapter's currently shown list.
	 */
	private List<Person> persons;
	private ShareContactsAdapter contactsAdapter;
	private LinearLayoutManager linearLayoutManager;

	private EditText searchEdit;
	// 顶部提示框
	private TextView letterHintText;

	/**
	 * CustomTitleView
	 */
	private CustomTitleView titleView;

	/**
	 * Only one of these two is made visible at a time: the no-permission notice, or the contact
	 * list with its search box and side bar.
	 */
	private LinearLayout noPermissionLayout;
	private LinearLayout contactsLayout;

	/**
	 * Created on the activity's thread while the activity is built, and used to hide the letter
	 * hint after a delay.
	 */
	private Handler handler = new Handler();
	/**
	 * SideBar 右侧字母表
	 */
	private SideBar sideBar;

	@Override
	protected int getLayoutId() {
		return R.id.custom_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_share_contacts_alayout);
		titleView = (CustomTitleView) findViewById(R.id.custom_title);
		titleView.setLeftViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noPermissionLayout = (LinearLayout) findViewById(R.id.ll_car_share_contacts_permition_no);
		contactsLayout = (LinearLayout) findViewById(R.id.lly_car_share_contacts_data);
		searchEdit = (EditText) findViewById(R.id.et_car_share_contacts_search);
		contactsList = (RecyclerView) findViewById(R.id.rcv_car_share_contacts_listview);

		letterHintText = (TextView) findViewById(R.id.tv_car_share_contacts_first);
		sideBar = (SideBar) findViewById(R.id.IW_car_share_contacts_first);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Scrolls first, then shows the touched letter in the hint view. Each letter
				// change posts its own hide 2000 ms later.
				applyTspFramework(s);
				letterHintText.setVisibility(View.VISIBLE);
				letterHintText.setText(s);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						letterHintText.setVisibility(View.GONE);
					}
				}, 2000);
			}
		});
	}

	/**
	 * Opens this app's system settings page and then closes this screen. On Gingerbread and later
	 * it uses the app details settings action; on Froyo and earlier it uses the installed app
	 * details screen.
	 */
	private void checkAppVersion() {
		Intent itIntent = new Intent();
		itIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			itIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			itIntent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			itIntent.setAction(Intent.ACTION_VIEW);
			itIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			itIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivity(itIntent);
		finish();
	}

	/**
	 * Builds one Person for each phone row with a non-empty number. A contact with two numbers
	 * therefore appears twice, and a contact with no number does not appear.
	 */
	private void getVersionCode() {
		persons = new ArrayList<>();
		String name;
		Long contactId;
		Long photoId;
		String tel;
		Person person;

		// 得到ContentResolver对象
		ContentResolver contentResolver = context.getContentResolver();
		// 取得电话本中开始一项的光标
		Cursor cursor = contentResolver.query(Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// 取得电话号码
				tel = cursor.getString(1);
				if (!StringUtils.isEmpty(tel)) {
					name = cursor.getString(0);
					contactId = cursor.getLong(3);
					photoId = cursor.getLong(2);
					Bitmap contactPhoto = null;

					// A positive photo id means the contact has a photo, which is read from its
					// contact URI by contact id; otherwise the R.drawable.icon image is used.
					if (photoId > 0) {
						InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver,
								ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
						contactPhoto = BitmapFactory.decodeStream(input);
						// Close is attempted only for a non-null stream, and a close failure is
						// ignored because decoding has already finished.
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
							}
						}
					} else {
						contactPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
					}
					person = new Person(name);
					person.setTel(tel);
					person.setContactPhoto(contactPhoto);
					persons.add(person);
				}
			}
			cursor.close();
		}

		// Sorting by pinyin puts each initial in one run. Both the adapter's letter headers and
		// the side bar lookup rely on that.
		Collections.sort(persons, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				Person upc0 = (Person) arg0;
				Person upc1 = (Person) arg1;
				return upc0.getPinyin().compareTo(upc1.getPinyin());
			}
		});
		initAdapter();
	}

	/**
	 * Loads contacts from the raw_contacts provider instead, one Person per raw contact, using
	 * data1 of the phone and name mimetype rows. Unlike getVersionCode, it keeps contacts with no
	 * number and sets no photo.
	 */
	private void handleForceQuit() {
		// 得到ContentResolver对象
		ContentResolver cr = getContentResolver();
		persons = new ArrayList<>();

		Cursor cursor_Contacts = cr.query(Uri.parse("content://com.android.contacts/raw_contacts"), null, null, null,
				null);
		while (cursor_Contacts.moveToNext()) {
			String name = "";
			String tel = "";
			int raw_contact_id = cursor_Contacts.getInt(cursor_Contacts.getColumnIndex("_id"));
			Cursor cursor_data = cr.query(Uri.parse("content://com.android.contacts/raw_contacts/" + raw_contact_id
					+ "/data"), null, null, null, null);
			while (cursor_data.moveToNext()) {
				String mimetype = cursor_data.getString(cursor_data.getColumnIndex("mimetype"));
				if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {
					// Only the first phone row is kept; later numbers of the same raw contact are
					// skipped.
					if (StringUtils.isEmpty(tel))
						// 获取手机号
						tel = cursor_data.getString(cursor_data.getColumnIndex("data1"));
				} else if ("vnd.android.cursor.item/name".equals(mimetype))
					// 获取姓名
					name = cursor_data.getString(cursor_data.getColumnIndex("data1"));
			}
			Person person = new Person(name);
			person.setTel(tel);
			persons.add(person);
		}

		Collections.sort(persons, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				Person upc0 = (Person) arg0;
				Person upc1 = (Person) arg1;
				return upc0.getPinyin().compareTo(upc1.getPinyin());
			}
		});
		initAdapter();
	}

	/**
	 * Null or empty text reaches the filter as null, which the adapter's filter treats as empty
	 * and answers with the full list. Before the adapter exists, the instanceof test fails and the
	 * text is ignored.
	 */
	public void setFilter(CharSequence text) {
		if (contactsAdapter instanceof Filterable) {
			Filter filter = ((Filterable) contactsAdapter).getFilter();
			if (text == null || text.length() == 0) {
				filter.filter(null);
			} else {
				filter.filter(text);
			}
		}
	}

	private void initAdapter() {
		// Each keystroke refilters the adapter through setFilter.
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setFilter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		contactsList.setLayoutManager(linearLayoutManager);
		contactsAdapter = new ShareContactsAdapter(this, persons);
		// After every filter run the list goes back to the top, whether or not anything matched.
		contactsAdapter.setOnFilterChangeListener(new ShareContactsAdapter.OnFilterChangeListener() {
			@Override
			public void onFilterChanged(boolean hasData) {
				contactsList.scrollToPosition(0);// 回到顶部
			}
		});

		contactsAdapter.setOnContactsInviteListener(new ShareContactsAdapter.OnContactsInviteListener() {
			@Override
			public void onInvite(Person person) {
				// The result is written into the intent that started this screen, under "name" and
				// "phone", and is returned with result code 1.
				Intent intent = getIntent();
				intent.putExtra("name", person.getName());
				intent.putExtra("phone", person.getTel());
				setResult(1, intent);
				finish();
			}
		});

		contactsList.setAdapter(contactsAdapter);
	}

	/**
	 * 右侧字母栏选中字母后，滚动到该字母开头的第一个联系人
	 */

	private void applyTspFramework(String arg0) {
		// Reads the adapter's current list, which is the filtered one while a search is active, so
		// positions match the rows on screen. A person with empty pinyin counts under "#".
		// Example: with pinyin an, li, liu, touching "L" scrolls to position 1. A letter with no
		// match leaves the list where it is.
		persons = contactsAdapter.getPersons();
		if (persons != null) {
			for (int position = 0; position < persons.size(); position++) {
				String pinyin = persons.get(position).getPinyin();
				String init = StringUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1);
				if (init.toUpperCase().equals(arg0)) {
					if (persons.size() >= position) {
						contactsList.getChildAt(position);
						scrollToPosition(linearLayoutManager, contactsList, position);
					}
					return;
				}
			}
		}
	}

	/**
	 * Chooses by where the target lies among the visible rows. At or above the first visible row,
	 * or beyond the last, scrollToPosition brings it into view. Between them, the list scrolls by
	 * the target child's top so it lands at the top edge. Example: with first 10 and last 18,
	 * target 14 uses child index 4.
	 */
	private void scrollToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int scrollToPosition) {
		int firstItem = manager.findFirstVisibleItemPosition();
		int lastItem = manager.findLastVisibleItemPosition();
		if (scrollToPosition <= firstItem) {
			recyclerView.scrollToPosition(scrollToPosition);
		} else if (scrollToPosition <= lastItem) {
			int moveToY = recyclerView.getChildAt(scrollToPosition - firstItem).getTop();
			recyclerView.scrollBy(0, moveToY);
		} else {
			recyclerView.scrollToPosition(scrollToPosition);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the contacts are reloaded each time the screen comes back.
		// Request code 16 matches the case handled in onRequestPermissionsResult.
		if (Boolean.valueOf(PermissionUtils.checkPermissions(this,
				new String[] { Manifest.permission.READ_CONTACTS }, 16))) {
			noPermissionLayout.setVisibility(View.GONE);
			contactsLayout.setVisibility(View.VISIBLE);
			getVersionCode();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case 16:
			// A grant shows the list and loads it; a denial shows the no-permission notice
			// instead.
			if (PermissionUtils.verifyPermissions(grantResults)) {
				noPermissionLayout.setVisibility(View.GONE);
				contactsLayout.setVisibility(View.VISIBLE);
				getVersionCode();
			} else {
				noPermissionLayout.setVisibility(View.VISIBLE);
				contactsLayout.setVisibility(View.GONE);
			}
			break;
		default:
			// Any other request code goes to the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		}
	}
}
