package com.sydatec.kpp_test;

import java.util.HashMap;
import java.util.Map;

/**
 * Column names of the question table, the chapter titles and the names of the sign pictures.
 */
public class Const {

	/**
	 * Maps the key names used across the app to the column names of the questions table. Lookups
	 * go by key, so a key not put here yields null.
	 */
	private static final Map<String, String> DB_COLUMNS = new HashMap<String, String>();

	static {
		DB_COLUMNS.put("KEY_ROWID", "_id");
		DB_COLUMNS.put("KEY_CHAPTER", "chapter");
		DB_COLUMNS.put("KEY_BOX", "box");
		DB_COLUMNS.put("KEY_CODE", "code");
		DB_COLUMNS.put("KEY_POINTS", "points");
		DB_COLUMNS.put("KEY_QUESTION", "question");
		DB_COLUMNS.put("KEY_HEADER", "header");
		DB_COLUMNS.put("KEY_IMAGE", "image");
		DB_COLUMNS.put("KEY_NOTE", "note");
		DB_COLUMNS.put("KEY_MARKED", "marked");
		// There are four answer slots, giving KEY_ANSWER1 to KEY_ANSWER4 and KEY_CORRECT1 to
		// KEY_CORRECT4.
		for (int i = 1; i <= 4; i++) {
			DB_COLUMNS.put("KEY_ANSWER" + i, "answer" + i);
			DB_COLUMNS.put("KEY_CORRECT" + i, "correct" + i);
		}
	}

	/** Position 0 stands for all chapters (key "0"), position n for chapter n. */
	public static final String[] CHAPTER_TITLE = { "Alle Kapitel",
			"1. Rechtsvorschriften", "2. Verkehrssicherheit",
			"3. Technik und Fahrzeug", "4. Ladung und Sicherung",
			"5. Umwelt und Wirtschaftlichkeit", "6. Verhalten und Service" };

	/** Picture files that show a traffic sign. */
	public static final String[] signImages = { "1.png" };

	/**
	 * Returns the map itself, so a put by any caller is seen by every reader.
	 */
	public static Map<String, String> getDBColumns() {
		return DB_COLUMNS;
	}
}
