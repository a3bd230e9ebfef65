/*
 * Reads every phone number from the device contacts, sorted by display name, and lists it. A tap
 * returns the name and number with result code 1. All reading happens once in onCreate.
 */
package com.norvonia.tyywedding.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The phone's contacts. A tapped one goes back to AddContactActivity as "name" and "phone" with
 * result code 1.
 */
public class ContactListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(id = R.id.phone_contacts)
	ListView phone_contacts;
	private List<Map<String, String>> contacts = new ArrayList<Map<String, String>>();

	public ContactListActivity() {
		super(R.layout.activity_contact_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One row per phone number, so a contact with two numbers appears twice. The projection
		// fixes column 0 as the name and column 1 as the number.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		// If the query returns no cursor, the list is simply empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, String> contact = new HashMap<String, String>();
				contact.put("name", cursor.getString(0));
				contact.put("phone", cursor.getString(1));
				contacts.add(contact);
			}
			// The cursor is closed once all rows are copied, so the adapter only uses the maps.
			cursor.close();
		}
		phone_contacts.setAdapter(new SimpleAdapter(this, contacts, R.layout.item_phone_contact,
				new String[] { "name", "phone" }, new int[] { R.id.name, R.id.phone }));
		phone_contacts.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("name", contacts.get(position).get("name"));
		intent.putExtra("phone", contacts.get(position).get("phone"));
		// Result 1 is what the caller checks for.
		setResult(1, intent);
		finish();
	}

	public void backfinish(View v) {
		finish();
	}
}
