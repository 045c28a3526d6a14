package com.welbelor.activity.login;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The phone's address book for a test: the contacts provider answering phone-number queries. */
public class TestContacts extends ContentProvider {
	private static final List<String[]> ROWS = new ArrayList<String[]>();

	/** Installs the provider with these contacts: name, number, name, number, … */
	public static void install(String... nameNumber) {
		ROWS.clear();
		for (int i = 0; i + 1 < nameNumber.length; i += 2) {
			ROWS.add(new String[] { nameNumber[i], nameNumber[i + 1] });
		}
		Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(projection);
		for (int i = 0; i < ROWS.size(); i++) {
			Object[] row = new Object[projection.length];
			for (int j = 0; j < projection.length; j++) {
				String col = projection[j];
				if (col.equals(ContactsContract.CommonDataKinds.Phone._ID)) {
					row[j] = i + 1;
				} else if (col.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
					row[j] = ROWS.get(i)[0];
				} else if (col.equals(ContactsContract.CommonDataKinds.Phone.NUMBER)) {
					row[j] = ROWS.get(i)[1];
				} else if (col.equals("sort_key")) {
					row[j] = ROWS.get(i)[0];
				}
			}
			c.addRow(row);
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
