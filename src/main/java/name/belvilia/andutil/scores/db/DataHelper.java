package name.belvilia.andutil.scores.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Local high score storage in SQLite. When maxScoresPerLevel is positive, each game and level is
 * trimmed after every insert.
 */
public class DataHelper {

	private static final String DATABASE_NAME = "andutil.db";
	private static final int DATABASE_VERSION = 2;
	private static final String TABLE_NAME = "andutil_scores";

	private SQLiteDatabase mDB;

	private SQLiteStatement mInsert;

	private int mMaxScoresPerLevel;

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + "(id INTEGER PRIMARY KEY"
					+ ", game TEXT NOT NULL" + ", level TEXT NOT NULL"
					+ ", player TEXT NOT NULL" + ", email TEXT" + ", version TEXT"
					+ ", time INTEGER" + ", score INTEGER NOT NULL"
					+ ", upload_later INTEGER NOT NULL DEFAULT 0"
					+ " )");
			
			prepopulateScores();
		}

		/* Called right after the scores table has been created, while it is still empty.
		 * Override to insert initial high score values.
		 */
		protected void prepopulateScores() {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change discards all stored scores instead of migrating them.
			Log.w("Example", "Upgrading database, this will drop tables and recreate.");
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

	private static final String INSERT = "insert into " + TABLE_NAME
			+ "(game, level, player, email, time, score, upload_later, version ) values (?, ?, ?, ?, ?, ?, ?, ?)";

	public DataHelper(Context context, int maxScoresPerLevel) {
		mMaxScoresPerLevel = maxScoresPerLevel;
		OpenHelper openHelper = new OpenHelper(context);
		mDB = openHelper.getWritableDatabase();
		// One compiled statement is reused by every insert call. All eight parameters are rebound
		// each time, so no value carries over from the previous insert.
		mInsert = mDB.compileStatement(INSERT);
	}
	
	private static void bindNullableString(SQLiteStatement insert, String s, int i) {
		if (s == null) {
			insert.bindNull(i);
		} else {
			insert.bindString(i, s);
		}
	}

	public void insert(HighScore score) {
		mInsert.bindString(1, score.getGame());
		mInsert.bindString(2, score.getLevel());
		mInsert.bindString(3, score.getPlayer());
		
		bindNullableString(mInsert, score.getEmail(), 4);
		
		if (score.getTime() == null) {
			mInsert.bindNull(5);
		} else {
			mInsert.bindLong(5, score.getTime().getTime());
		}
		mInsert.bindLong(6, score.getScore());
		mInsert.bindLong(7, score.isUploadLater() ? 1 : 0);
		bindNullableString(mInsert, score.getVersion(), 8);


		long rowId = mInsert.executeInsert();
		score.setRowId(rowId);
		// Zero or a negative max disables trimming. getScores orders by score desc, then id desc.
		// The last entry kept, at index max - 1, is the reference: rows with a lower score, or the
		// same score and a smaller id, are deleted. For example, with max 3 and scores 90, 80, 70,
		// 70, 60, the reference is the later 70 at index 2, and the earlier 70 and 60 go.
		if (mMaxScoresPerLevel > 0) {
			List<HighScore> scores = getScores(score.getGame(), score.getLevel());
			if (scores.size() > mMaxScoresPerLevel) {
				HighScore lastScore = scores.get(mMaxScoresPerLevel - 1);
				mDB.delete(TABLE_NAME,
						"game = ? AND level = ? AND ( (score < ?) OR ( score = ? AND id < ?) )",
						new String[] { lastScore.getGame(), lastScore.getLevel(),
								Long.toString(lastScore.getScore()),
								Long.toString(lastScore.getScore()),
								Long.toString(lastScore.getRowId()) });
			}
		}
	}

	/**
	 * Erase all scores from the database.
	 */
	public void eraseScores() {
		mDB.delete(TABLE_NAME, null, null);
	}

	public List<HighScore> getScores(String game, String level) {
		Cursor cursor = mDB.query(TABLE_NAME, new String[] { "id", "player", "email", "time", "score", "upload_later", "version" },
				"game = ? AND level = ?", new String[] { game, level }, null,
				null, "score desc, id desc");
		List<HighScore> list = new ArrayList<HighScore>(cursor.getCount());
		while (cursor.moveToNext()) {
			long rowId = cursor.getLong(0);
			String player = cursor.getString(1);
			String email = cursor.getString(2);
			// A NULL time stored by insert reads back as a null Date.
			Date time = cursor.isNull(3) ? null : new Date(cursor.getLong(3));
			long score = cursor.getLong(4);
			// Only exactly 1 counts as upload-later, matching the 1/0 that insert writes.
			boolean uploadLater = cursor.getInt(5) == 1;
			String version = cursor.getString(6);
			HighScore highScore = new HighScore(rowId, game, level, player, email, time, score, version, uploadLater);
			list.add(highScore);
		}
		cursor.close();
		return list;
	}

	public void close() {
		mDB.close();
		// The helper cannot be used after close; later calls fail on the null database.
		mDB = null;
	}

}
