/*
 * Reads and updates question rows in one table whose name is given to the constructor, on top of
 * the generic queries in BaseDbAdapter. Id lookups filter by chapter, box, points, tested flag,
 * marked flag or note, and each array variant turns the id cursor into a long[] and closes it.
 * Count methods compile single-value SQL statements on this class's database handle. The update
 * methods change a row's note, box or marked flag, or put chapters back into box 1. In
 * getCountByChapter, getCountByChapterAndBox, getIdsByChapterAndBox, getIdsByChapter and
 * resetBoxByChapter, chapter "0" drops the chapter filter.
 */
package com.sydatec.kpp_test.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import com.sydatec.kpp_test.Const;

public class QuestionsDbAdapter extends BaseDbAdapter {

    private DatabaseHelper dbHelper;
    /**
     * Instance handle that hides the static database field of BaseDbAdapter; the count methods
     * compile their statements on it, while inherited fetch and update calls use the base field.
     */
    private SQLiteDatabase database;
    private Context context;
    
	
    public QuestionsDbAdapter(Context context, SQLiteDatabase database, String table) {
    	
    	super(context, database);
    	this.context = context;
    	// The table name must be set before any call, since every inherited query and update
    	// targets it.
    	this.setTableName(table); 
    	this.database = database;

    }
    
    public boolean updateNote(long rowId, String note) {
	    
    	ContentValues values = new ContentValues();
	    values.put(Const.getDBColumns().get("KEY_NOTE"), note);
	    // Returns true only when a row with this id was changed.
	    return super.update(rowId, values);
	    
    }
    
    public boolean changeBox(long rowId, int newBox) {
	    
    	boolean changed = false;
    	String[] boxColumn = new String[] { Const.getDBColumns().get("KEY_BOX") };
    	// fetch returns null when no row has this id, so a missing question is reported as false
    	// without attempting the update.
    	Cursor cursor = fetch(rowId, boxColumn);
    	if(null!= cursor) {
    		ContentValues values = new ContentValues();
    		// The box number is stored as its decimal string.
    		values.put(Const.getDBColumns().get("KEY_BOX"), Integer.toString(newBox));
    		changed = super.update(rowId, values);
    		cursor.close();
    	}
    	
    	return changed;
    	
    }
    
    public boolean changeMarked(long rowId, int marked) {
	    
    	ContentValues values = new ContentValues();
	    // getIdsByMarked selects marked=1, so 1 marks a question for that list.
	    values.put(Const.getDBColumns().get("KEY_MARKED"), marked);
	    
	    return super.update(rowId, values);
	    
    }
    
    public long[] getMarkedQuestionIDs() {
    	
	    Cursor cursor = getIdsByMarked();

	    long[] result = null;
	    // A zero-row cursor yields null rather than an empty array, as does a cursor without the
	    // row id column; callers must check for null.
	    if ((cursor != null) && (cursor.getCount() > 0)) {
		
		result = new long[cursor.getCount()];
		
		int index = 0;
		int i = cursor.getColumnIndex(Const.getDBColumns().get("KEY_ROWID"));
		if (i > -1) {			
		    // A fresh query cursor sits before the first row, so moveToNext visits each row from
		    // the first; rows with ids 4 and 9 give {4, 9}.
		    while (cursor.moveToNext()) {
			result[index++] = cursor.getLong(i);
		    }
		} else {
		    result = null;
		}
	    }
	    if (cursor != null) {
	    	cursor.close();
	    }

	    return result;
	}
    

	public Cursor getIdsByMarked() {
		
		String[] columns = new String[] { Const.getDBColumns().get("KEY_ROWID") };
		
		// The selection uses the literal column name marked rather than a Const lookup.
		String selection = "marked=1";
		String[] selectionArgs = null;
		
		return fetchAll(columns, selection, selectionArgs, null, null, null, null);
		
	}
	
	public long[] getNotesQuestionIDs() {
    	
	    Cursor cursor = getIdsByNotes();

	    long[] result = null;
	    if ((cursor != null) && (cursor.getCount() > 0)) {
		
		result = new long[cursor.getCount()];
		
		int index = 0;
		int i = cursor.getColumnIndex(Const.getDBColumns().get("KEY_ROWID"));
		if (i > -1) {			
		    while (cursor.moveToNext()) {
			result[index++] = cursor.getLong(i);
		    }
		} else {
		    result = null;
		}
	    }
	    if (cursor != null) {
	    	cursor.close();
	    }

	    return result;
	}
    

	public Cursor getIdsByNotes() {
		
		String[] columns = new String[] { Const.getDBColumns().get("KEY_ROWID") };
		
		// Any non-null note counts, an empty string included, since SQL tests only for NULL.
		String selection = "note is not null";
		String[] selectionArgs = null;
		
		return fetchAll(columns, selection, selectionArgs, null, null, null, null);
		
	}

    
	public long getCountByChapter(String chapter) {
	
		// -1 is what callers get when anything fails, since every exception in the block is
		// swallowed; a null chapter ends the same way.
		long count = -1;

		try {
				
		    SQLiteStatement stmt;
		    
		    if(chapter.equals("0")) {
		    	// Chapter "0" counts all rows of the table.
		    	stmt = database.compileStatement("SELECT count(*) FROM " + getTableName());
		    }
		    else {
		    	stmt = database.compileStatement("SELECT count(*) FROM " + getTableName() + 
				    " WHERE " + Const.getDBColumns().get("KEY_CHAPTER") + "= ?");
		    	stmt.bindString(1, chapter);
		    
		    }
		     
		    count = stmt.simpleQueryForLong();
		    stmt.close();
		} 
		catch (Exception e) {
		    // do nothing
		}
	
		return count;
	}
	
	public long getCountByChapterAndBox(String chapter, int box) {
		
        String strStmt = null;
        long count = -1;
        if(chapter.equals("0"))
        {
        	try {
				// The box is written into the SQL text, quoted as a string literal in this branch,
				// while the branch below binds the chapter and leaves the box unquoted; for
				// chapter "3" and box 2 it compares the chapter column with the bound "3" and the
				// box column with 2.
				strStmt = String.format("SELECT count(*) FROM %s  WHERE %s='%s'", getTableName(),
				Const.getDBColumns().get("KEY_BOX"), box);
				SQLiteStatement stmt = database.compileStatement(strStmt);
				count = stmt.simpleQueryForLong();
				stmt.close();
			} 
			catch (SQLiteDoneException e) {
				// empty result: -1 is returned
			}
        } 
        else {
        
        	try {
			    strStmt = String.format("SELECT count(*) FROM %s  WHERE %s=? AND %s=%s",  getTableName(),
			    									Const.getDBColumns().get("KEY_CHAPTER"), 
			    									Const.getDBColumns().get("KEY_BOX"), box);
                SQLiteStatement stmt = database.compileStatement(strStmt);
                stmt.bindString(1, chapter);
                count = stmt.simpleQueryForLong();
                stmt.close();
			} 
			catch (SQLiteDoneException e) {
			    // empty result: -1 is returned
			}
        
        }
		
        return count;
	}
	
	public long getCountByBox(int box) {
		
        String strStmt = null;
        long count = -1;
        
        try {
		    // Counts rows in the given box over all chapters; only SQLiteDoneException is caught,
		    // so other errors propagate.
		    strStmt = String.format("SELECT count(*) FROM %s  WHERE %s=%s",  getTableName(),
		    									Const.getDBColumns().get("KEY_BOX"), box);
            
            SQLiteStatement stmt = database.compileStatement(strStmt);
            count = stmt.simpleQueryForLong();
            stmt.close();
		} 
		catch (SQLiteDoneException e) {
		    // empty result: -1 is returned
		}
    
        return count;
	}
	

	public long[] getIdArrayByChapterAndBox(String chapter, Long box) {

		Cursor cursor = getIdsByChapterAndBox(chapter, box);

		long[] result = null;
		if ((cursor != null) && (cursor.getCount() > 0)) {
		
			result = new long[cursor.getCount()];
			
			int index = 0;
			int i = cursor.getColumnIndex(Const.getDBColumns().get("KEY_ROWID"));
			if (i > -1) {			
			    while (cursor.moveToNext()) {
				result[index++] = cursor.getLong(i);
			    }
			} else {
			    result = null;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	
		return result;
	
	}

	
	public Cursor getIdsByChapterAndBox(String chapter, Long box) {
		
		String[] columns = new String[] { Const.getDBColumns().get("KEY_ROWID") };
		
		String selection = null;
		
		// Chapter "0" filters by box alone with no arguments; chapter "2" and box 3 give
		// "chapter=? AND box=3" with {"2"} bound.
		if(chapter.equals("0"))
		{
			selection = String.format("box=%d", box);
		}
		else 
		{
			selection = String.format("chapter=? AND box=%d", box);
		}
		String[] selectionArgs = chapter.equals("0") ? null : new String[] { chapter };
		
		return fetchAll(columns, selection, selectionArgs, null, null, null, null);
		
	}
	
	
	public long[] getAllQuestions() {
    	
	    // Collects every row id in the table, with the same null result as the other array helpers
	    // when the table is empty.
	    Cursor cursor = getAllIds();

	    long[] result = null;
	    if ((cursor != null) && (cursor.getCount() > 0)) {
		
		result = new long[cursor.getCount()];
		
		int index = 0;
		int i = cursor.getColumnIndex(Const.getDBColumns().get("KEY_ROWID"));
		if (i > -1) {			
		    while (cursor.moveToNext()) {
			result[index++] = cursor.getLong(i);
		    }
		} else {
		    result = null;
		}
	    }
	    if (cursor != null) {
	    	cursor.close();
	    }

	    return result;
	}
    

	public Cursor getAllIds() {
		
		String[] columns = new String[] { Const.getDBColumns().get("KEY_ROWID") };
		
		String selection = null;
		String[] selectionArgs = null;
		
		return fetchAll(columns, selection, selectionArgs, null, null, null, null);
		
	}

	
	public long[] getIdArrayByChapter(String chapter) {

		Cursor cursor = getIdsByChapter(chapter);

		long[] result = null;
		if ((cursor != null) && (cursor.getCount() > 0)) {
		
			result = new long[cursor.getCount()];
			
			int index = 0;
			int i = cursor.getColumnIndex(Const.getDBColumns().get("KEY_ROWID"));
			if (i > -1) {			
			    while (cursor.moveToNext()) {
				result[index++] = cursor.getLong(i);
			    }
			} else {
			    result = null;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	
		return result;
	
	}

	
	public Cursor getIdsByChapter(String chapter) {
		
		String[] columns = new String[] { Const.getDBColumns().get("KEY_ROWID") };
		
		String selection = null;
		// With chapter "0", a null selection makes the query return every row.
		if(chapter.equals("0"))
		{
			selection = null;
		}
		else
		{
			selection = "chapter=?";
		}
		String[] selectionArgs = chapter.equals("0") ? null : new String[] { chapter };
		
		return fetchAll(columns, selection, selectionArgs, null, null, null, null);
		
	}
	
	
	public long[] getIdArrayByChapterAndTested(String chapter, Long tested) {

		Cursor cursor = getIdsByChapterAndTested(chapter, tested);

		long[] result = null;
		if ((cursor != null) && (cursor.getCount() > 0)) {
		
			result = new long[cursor.getCount()];
			
			int index = 0;
			int i = cursor.getColumnIndex(Const.getDBColumns().get("KEY_ROWID"));
			if (i > -1) {			
			    while (cursor.moveToNext()) {
				result[index++] = cursor.getLong(i);
			    }
			} else {
			    result = null;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	
		return result;
	
	}

	
	public long[] getTestQuestionsIds(String chapter, int points, boolean image) {

		Cursor cursor = getTestQuestions(chapter, points, image);

		long[] result = null;
		if ((cursor != null) && (cursor.getCount() > 0)) {
		
			result = new long[cursor.getCount()];
			
			int index = 0;
			int i = cursor.getColumnIndex(Const.getDBColumns().get("KEY_ROWID"));
			if (i > -1) {			
			    while (cursor.moveToNext()) {
				result[index++] = cursor.getLong(i);
			    }
			} else {
			    result = null;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	
		return result;
	
	}
	
	
	public Cursor getTestQuestions(String chapter, int points, boolean image) {
		
		String[] columns = new String[] { Const.getDBColumns().get("KEY_ROWID") };
		// The chapter is always bound here, so "0" matches rows with that chapter value rather
		// than all chapters; points is formatted into the text.
		String selection = String.format("chapter=? AND points=%d", points);
		
		String[] selectionArgs = new String[] { chapter };
		
		return fetchAll(columns, selection, selectionArgs, null, null, null, null);
		
	}
	
	
	public Cursor getIdsByChapterAndTested(String chapter, Long tested) {
		
		String[] columns = new String[] { Const.getDBColumns().get("KEY_ROWID") };
		
		// tested is formatted with %d into the text and chapter is bound, again without the "0"
		// shortcut.
		String selection = String.format("chapter=? AND tested=%d", tested);
		String[] selectionArgs = new String[] { chapter };
		
		return fetchAll(columns, selection, selectionArgs, null, null, null, null);
		
	}



	public boolean resetBoxByChapter(String chapter) {

		String condition = null;

		// Chapter "0" leaves the condition null, so updateAll sets box 1 on every row; chapter "4"
		// gives the condition <chapter column>=4, with the value inserted unquoted.
		if(!chapter.equals("0")) {
			condition = String.format(Const.getDBColumns().get("KEY_CHAPTER")+"=%s", chapter);
		}

		ContentValues values = new ContentValues();
		values.put(Const.getDBColumns().get("KEY_BOX"), Integer.toString(1));

		// Returns true when at least one row changed.
		return updateAll(values, condition);

	}

	/**
	 * Same effect as resetBoxByChapter("0"): every row goes back to box 1.
	 */
	public boolean resetAllBoxes() {

		ContentValues values = new ContentValues();
		values.put(Const.getDBColumns().get("KEY_BOX"), Integer.toString(1));

		return updateAll(values, null);

	}
    
	public boolean getAnswers(long id) {
		return true;  
	
	}

}
