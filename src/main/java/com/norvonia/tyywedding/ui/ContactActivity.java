/*
 * Lists the member's contacts from the server and opens screens to add or edit one. getdata fills
 * contacts and replaces the adapter, and the click handler reads from that same list. Any
 * returning screen that answers with result code 1 triggers a fresh getdata.
 */
package com.norvonia.tyywedding.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.adapter.ContactListAdapter;
import com.norvonia.tyywedding.model.ContactMel;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.Constants_server;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * The member's contacts (the receiver list). A tap edits a contact in UpdateContactActivity, the
 * add button opens AddContactActivity; both answer result code 1, which reloads the list.
 */
public class ContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(id = R.id.contact_list)
	ListView contact_list;
	private List<ContactMel> contacts;

	public ContactActivity() {
		super(R.layout.activity_contact);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contact_list.setOnItemClickListener(this);
		getdata();
	}

	private void getdata() {
		String url = Constants_server.serverpath + "/app/member/receiver/list.action";
		// The token header is added to the shared finalHttp before each request.
		finalHttp.addHeader("token", wApplication.getToken());
		finalHttp.get(url, new ToothAjaxCallBack("", context, true, url) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o);
					// Both "0" and "true" count as success.
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						contacts = JSON.parseArray(js.getString("res"), ContactMel.class);
						contact_list.setAdapter(new ContactListAdapter(context, contacts));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// contacts is the list the adapter was built from, so position matches the tapped row.
		ContactMel contact = contacts.get(position);
		Intent intent = new Intent(this, UpdateContactActivity.class);
		intent.putExtra("id", contact.getId());
		intent.putExtra("name", contact.getConsignee());
		intent.putExtra("phone", contact.getPhone());
		// Request code 2, but onActivityResult only looks at the result code.
		startActivityForResult(intent, 2);
	}

	public void add(View v) {
		startActivityForResult(new Intent(this, AddContactActivity.class), 1);
	}

	public void backfinish(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for result 1 from either screen, whatever the request code.
		if (resultCode == 1) {
			getdata();
		}
	}
}
