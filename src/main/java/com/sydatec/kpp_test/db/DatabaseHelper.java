package com.sydatec.kpp_test.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the question database. On first use the table "questions" is built and filled from the
 * catalogue in the assets (questions.tsv: a header line with the column names, then one question a
 * line, tab-separated, an empty field meaning NULL); later starts keep boxes, marks and notes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "kpp_test.db";
	private static final String CATALOGUE = "questions.tsv";

	private final Context mContext;

	public DatabaseHelper(Context context) {
		// Version 1. onUpgrade does nothing, so raising the version keeps the existing table
		// unchanged.
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	/**
	 * Opening the database runs onCreate when the file does not exist yet, so the catalogue is in
	 * place before the app's own getWritableDatabase.
	 */
	public void initializeDataBase() {
		// Runs onCreate when the database file does not yet exist, so the catalogue is loaded
		// here.
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// New rows start in box 1. code is UNIQUE, so a repeated code in the catalogue makes
		// insertOrThrow throw and onCreate fail.
		db.execSQL("CREATE TABLE questions (_id INTEGER PRIMARY KEY, chapter INTEGER, "
				+ "box INTEGER DEFAULT 1, code TEXT UNIQUE, points INTEGER, question TEXT, "
				+ "header TEXT, answer1 TEXT, answer2 TEXT, answer3 TEXT, answer4 TEXT, "
				+ "correct1 INTEGER DEFAULT 0, correct2 INTEGER DEFAULT 0, "
				+ "correct3 INTEGER DEFAULT 0, correct4 INTEGER DEFAULT 0, image TEXT, "
				+ "note TEXT, marked INTEGER DEFAULT 0, tested INTEGER DEFAULT 0)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					mContext.getAssets().open(CATALOGUE), "UTF-8"));
			// The first line names the columns. An empty catalogue has no such line and fails
			// here.
			String[] columns = reader.readLine().split("\t");
			String line;
			while ((line = reader.readLine()) != null) {
				// Limit -1 keeps trailing empty fields: "a\t\t" gives ["a", "", ""]. So a line
				// still has one field per column.
				String[] fields = line.split("\t", -1);
				ContentValues values = new ContentValues();
				for (int i = 0; i < columns.length; i++) {
					// Empty fields are left out, so the column gets its DEFAULT or NULL.
					if (fields[i].length() > 0) {
						values.put(columns[i], fields[i]);
					}
				}
				db.insertOrThrow("questions", null, values);
			}
			reader.close();
		} catch (IOException e) {
			// onCreate cannot throw a checked exception, so the read error is wrapped in an
			// unchecked one.
			throw new IllegalStateException("Catalogue " + CATALOGUE + " unreadable", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
