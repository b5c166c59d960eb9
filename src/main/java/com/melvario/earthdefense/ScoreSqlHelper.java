/*
 * Stores high scores in a SQLite table of name, wave and score, and reads them back. saveScore
 * inserts a row and then removes the row ranked sixth by score. getHighScores renders up to five
 * rows, best first, as dot-padded text. getLowestScore reports the smallest stored score.
 */
package com.melvario.earthdefense;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ScoreSqlHelper extends SQLiteOpenHelper {
	
	private static final int VERSION = 1;
	
	public ScoreSqlHelper(Context context) {
		super(context, "HIGH_SCORES", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; the database file and its table share
		// the name HIGH_SCORES.
		db.execSQL("CREATE TABLE HIGH_SCORES (name TEXT, wave INTEGER, score INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	public void saveScore(String name, long score, int wave){
		SQLiteDatabase sql = getWritableDatabase();
		
		ContentValues cv = new ContentValues(1);
		cv.put("name", name);
		cv.put("wave", wave);
		cv.put("score", score);
		sql.insert("HIGH_SCORES", "NULL", cv);
		
		// keep only the top five scores
		Cursor cursor = sql.query("HIGH_SCORES", new String[]{"rowid"}, null, 
				null, null, null, "score desc");
		// In the descending order, position 5 is the sixth-best row, which this insert may have
		// pushed out of the top five; only that one row is deleted.
		if(cursor.getCount() > 5){
			cursor.moveToPosition(5);
			sql.execSQL("DELETE FROM HIGH_SCORES where rowid = ('" + 
					cursor.getInt(cursor.getColumnIndex("rowid")) + "')");
		}
		cursor.close();
	}
	
	/**
	 * Formats the high scores
	 */
	public String getHighScores(){
		StringBuilder result = new StringBuilder();
		
		SQLiteDatabase sql = getReadableDatabase();
		Cursor cursor = sql.query("HIGH_SCORES", new String[]{"name", "wave", "score"}, 
				null, null, null, null, "score desc");
		
		// score column plus its dot padding
		int totalScoreLen = 12;
		
		result.append("NAM...SCORE......WW\n");
		
		if(cursor.moveToFirst()){
			for (int i = 0; i < 5; i++) {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				long score = cursor.getLong(cursor.getColumnIndex("score"));
				int wave = cursor.getInt(cursor.getColumnIndex("wave"));
				result.append(name + "...");
				String scoreStr = String.valueOf(score);
				result.append(scoreStr);
				
				// Pads the score to a fixed width so the wave values line up, e.g. score 1500
				// gives 12 - 4 = 8 dots; a score longer than 12 digits gives a negative count and
				// no dots.
				int padding = totalScoreLen - scoreStr.length();
				for (int j = 0; j < padding; j++) {
					result.append(".");
				}
				
				result.append(wave + "\n");	
				
				if(!cursor.moveToNext()){
					break;
				}
			}
		}
		cursor.close();

		return result.toString();
	}
	
	public long getLowestScore(){
		// Stays 0 when the table is empty.
		long result = 0;
		
		SQLiteDatabase sql = getReadableDatabase();
		Cursor cursor = sql.query("HIGH_SCORES", new String[]{"score"},
				null, null, null, null, "score asc");
		
		if(cursor.moveToFirst()){
			result =  cursor.getLong(cursor.getColumnIndex("score"));
		}
		cursor.close();
		
		return result;
	}

}
