/*
 * Keeps the app's single SQLite file APP_DB. getInstance records the file's directory and builds
 * one shared helper, whose constructor deletes the file when the schema version stored in
 * appconfig is older than DATABASE_VERSION. It then recreates and opens the file and runs CREATE
 * TABLE IF NOT EXISTS for the seven tables, adding one default appconfig row. Most other methods
 * either read rows into the bo objects by parsing cursor strings, or merge lists of those objects
 * in. For stories, categories, filters and characters, status 3 deletes an existing row, a known
 * id updates it, and an unknown id inserts it with status forced to 1. Stored version counters and
 * the footer text live in the appconfig row.
 */
package com.torriza.telugumoralstories.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torriza.telugumoralstories.bo.CategoryBo;
import com.torriza.telugumoralstories.bo.CategoryVersions;
import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.bo.CharecterBo;
import com.torriza.telugumoralstories.bo.FilterBo;
import com.torriza.telugumoralstories.bo.GoodWordsBo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper is used here mostly for its getReadableDatabase and getWritableDatabase
 * handles; the schema version is checked by hand in createDataBase.
 */
public class DataBaseHelper extends SQLiteOpenHelper{
	String TAG = DataBaseHelper.class.toString();
	/**
	 * Directory of the database file, with a trailing slash, set by getInstance. Every file path
	 * here is DATABASE_PATH + DATABASE_NAME, so it must be set before the constructor runs.
	 */
	public static String DATABASE_PATH = "";
	/**
	 * Schema version this code expects. A fresh appconfig row gets it as the column default, and
	 * createDataBase deletes any file whose stored value is lower.
	 */
	public static final int DATABASE_VERSION = 3;
	/**
	 * Version handed to SQLiteOpenHelper. Because it stays 1, the framework's upgrade callback is
	 * not driven by DATABASE_VERSION; the stored appconfig value is compared instead.
	 */
	public static final int DATABASE_VERSION_BASE = 1;
	
	private static final String DATABASE_NAME = "APP_DB";
	
	// App Config table name
	public static final String TABLE_APPCONFIG = "appconfig";
	// Stories table name
	public static final String TABLE_STORIES = "stories";
	//Charecter Table name
	public static final String TABLE_CHARECTERS = "charecters";
	//goodwords table 
	public static final String TABLE_GOODWORDS = "goodwords";
	//main categories table
	public static final String TABLE_MAINCATEGORIES = "maincategories";
	//categoires versions
	public static final String TABLE_MAINCATEGORIES_VERSIONS = "maincatversions";
	//filters table
	public static final String TABLE_FILTERS = "filters";
		
	// Common column names
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE_ID = "titleid";
	public static final String KEY_TITLE = "title";
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_VERSION = "version";
	public static final String KEY_ENABLED = "enabled";
	
	//goodwords columns
	public static final String KEY_GID = "gid";
	public static final String KEY_DATETIME = "datetime";
		
	public static final String KEY_ICONPATH = "iconpath";
	public static final String KEY_STATUS = "status";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_AUDIOPATH = "audiopath";
	public static final String KEY_FOOTERTEXT = "footertext";
	public static final String KEY_CATID = "catid";
	public static final String KEY_FAVORITE = "favorite";
	public static final String KEY_FILTERS = "filters_list";
	
	// app config table column names
	public static final String KEY_CURRENT_DB_VERSION = "current_db_version";
	public static final String KEY_CURRENT_CHARECTER_VERSION = "current_charecter_version";
	public static final String KEY_CURRENT_CATEGORIES_VERSION = "current_categories_version";
	public static final String KEY_CURRENT_FILTERS_VERSION = "current_filters_version";
	public static final String KEY_CURRENT_GOODWORDS_VERSION = "current_goodwords_version";
	
	//categories versions column names
	public static final String KEY_DATA_VERSION = "data_version";
		
	//charecters table column names
	public static final String KEY_CHARID = "charid";
	public static final String KEY_STORYID = "storyid";
	public static final String KEY_IMGPATH = "imgpath";
	public static final String KEY_NAME1 = "name1";
	public static final String KEY_NAME2 = "name2";
	
	// Table Create Statements

	// appconfig table create statement
	public static final String CREATE_TABLE_APPCONFIG = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_APPCONFIG + " (" + KEY_CURRENT_DB_VERSION + " NUMERIC DEFAULT " + DATABASE_VERSION + ", " + KEY_CURRENT_CHARECTER_VERSION + " NUMERIC DEFAULT 0," +
					KEY_CURRENT_CATEGORIES_VERSION + " NUMERIC DEFAULT 0," +
					KEY_CURRENT_FILTERS_VERSION + " NUMERIC DEFAULT 0," +
					KEY_CURRENT_GOODWORDS_VERSION + " NUMERIC DEFAULT 0," +
					KEY_FOOTERTEXT + " TEXT)";
	
	// stories table create statement
	public static final String CREATE_TABLE_STORIES = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_STORIES + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_TITLE_ID + " NUMERIC, " + KEY_TITLE + " TEXT, " + KEY_WEIGHT
			+ " NUMERIC, " + KEY_CONTENT + " TEXT, " + KEY_ICONPATH + " TEXT, "
			+ KEY_STATUS + " NUMERIC, " + KEY_AUDIOPATH + " TEXT," + KEY_VERSION + " NUMERIC DEFAULT 0, " + KEY_CATID + " NUMERIC DEFAULT 0," +
					KEY_FAVORITE + " NUMERIC DEFAULT 0," + KEY_FILTERS + " NUMERIC DEFAULT 0" + ")";
	
	// charecter table create statement
	public static final String CREATE_TABLE_CHARECTERS = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_CHARECTERS + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_CHARID + " NUMERIC, " + KEY_STORYID + " NUMERIC, " + KEY_IMGPATH
			+ " TEXT, " + KEY_NAME1 + " TEXT, "
			+ KEY_NAME2 + " TEXT, " + KEY_AUDIOPATH + " TEXT, " + KEY_STATUS + " NUMERIC" + ")";
	
	// goodworde table create statement
	public static final String CREATE_TABLE_GOODWORDS = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_GOODWORDS + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_GID + " NUMERIC, " + KEY_CONTENT + " TEXT, " + KEY_DATETIME
			+ " NUMERIC" + ")";
	
	// main categories create statement 
	public static final String CREATE_TABLE_MAINCATEGORIES = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_MAINCATEGORIES + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_TITLE_ID + " NUMERIC, " + KEY_TITLE + " TEXT, " + KEY_WEIGHT
			+ " NUMERIC, " + KEY_ICONPATH + " TEXT, " + KEY_STATUS + " NUMERIC, "
			+ KEY_VERSION + " NUMERIC  DEFAULT 0"
			+ ")";
	
	// category versions create statement 
	public static final String CREATE_TABLE_MAINCATEGORIES_VERSIONS = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_MAINCATEGORIES_VERSIONS + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_CATID + " NUMERIC, " + KEY_DATA_VERSION + " NUMERIC  DEFAULT 0" + " )";

	// filters  create statement 
	public static final String CREATE_TABLE_FILTERS = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_FILTERS + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_TITLE_ID + " NUMERIC, " + KEY_TITLE + " TEXT, " + KEY_WEIGHT
			+ " NUMERIC, " + KEY_STATUS + " NUMERIC, " 
			+ KEY_VERSION + " NUMERIC DEFAULT 0, " + KEY_ENABLED + " NUMERIC DEFAULT 0"
			+ ")";
	
	/**
	 * Shared instance returned by getInstance; null until the first call.
	 */
	public static DataBaseHelper dbHelper;
	
	/**
	 * Raw handle opened by createDBAfterDelete and openDataBase, separate from the handles
	 * SQLiteOpenHelper gives the query methods; it is closed by openDataBase before reopening and
	 * by closeDataBase.
	 */
	private SQLiteDatabase myDataBase;
	
	private final Context myContext;
	
	/**
	 * Returns the cached helper if there is one. Otherwise it derives DATABASE_PATH from the
	 * context's database path and constructs the helper, which runs the whole create/open sequence
	 * once.
	 */
	public static DataBaseHelper getInstance(Context ctx){
		if(dbHelper != null){
			return dbHelper;
		}
		else{
			// directory of the database file, without the database name
			String databasePath = ctx.getDatabasePath(DATABASE_NAME).toString();
			// Keeps everything up to and including the last '/': '.../databases/APP_DB' gives
			// '.../databases/'.
			DATABASE_PATH = databasePath.substring(0,databasePath.lastIndexOf("/")+1);
			dbHelper = new DataBaseHelper(ctx);
			return dbHelper;
		}
	}
	
	public DataBaseHelper(Context context) {
		// Passes DATABASE_VERSION_BASE rather than DATABASE_VERSION, so the schema check happens
		// in createDataBase and not through the helper's version number.
		super(context, DATABASE_NAME, null, DATABASE_VERSION_BASE);
		this.myContext = context;

		try {

			// Order matters here. createDataBase may delete and recreate the file, then
			// openDataBase replaces myDataBase with a read-write handle on the file as it now
			// stands, and createTables runs last to fill in any missing tables.
			createDataBase();
		} catch (IOException e) {
			Log.d(TAG, e.getMessage());
			throw new Error("Unable to create database");
		}
		try {
			openDataBase();
		} catch (SQLException sqle) {
			Log.d(TAG, sqle.getMessage());
			throw sqle;
		}
		
		// Runs even when the file was just created empty, so a new install ends up with all tables
		// and one appconfig row.
		createTables();
	}
	/**
	 * Deletes an outdated database file and creates an empty database
	 * if none exists.
	 */
	public void createDataBase() throws IOException {

		// If a file is present, its stored version is read (0 when appconfig is missing) and
		// onUpgrade deletes the file when that is below DATABASE_VERSION. Example: stored 1
		// against 3 deletes the file, while stored 3 keeps it.
		boolean dbExist = checkDataBase();
		int dbVersion = 0;
		if (dbExist) {
			dbVersion = getDbVersion();

			onUpgrade(myDataBase, dbVersion, DATABASE_VERSION);
		}

		// Existence is checked again because onUpgrade may just have removed the file.
		dbExist = checkDataBase();
		if (!dbExist) {
			// Opening through the helper creates an empty file at the context's database path,
			// which is the same file that DATABASE_PATH + DATABASE_NAME names.
			this.getReadableDatabase();
			try {
				// The helper's handle is closed before the file is reopened directly with
				// CREATE_IF_NECESSARY; any failure in these steps becomes an Error.
				close();
				createDBAfterDelete();
			} catch (Exception e) {
				throw new Error("Error creating database");
			}
		}
	}

	/**
	 * Check if the database file already exists.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {
		try {
			String myPath = DATABASE_PATH + DATABASE_NAME;
			File fp = new File(myPath);
			return fp.exists();
		} catch (SQLiteException e) {
			throw new Error(e.getMessage());
		}
	}

	/**
	 * Opens the database file, creating it if necessary.
	 * */
	public void createDBAfterDelete() {

		String fullpath = DATABASE_PATH + DATABASE_NAME;
		// The handle is kept in myDataBase. openDataBase closes and replaces it afterwards in the
		// constructor.
		myDataBase = SQLiteDatabase.openDatabase(fullpath, null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring ByteStream.
	 * */
	public void copyDataBase() throws IOException {

		// Streams the asset files/APP_DB over the database file, replacing whatever bytes the file
		// held.
		String outFileName = DATABASE_PATH + DATABASE_NAME;
		// Open the empty db as the output stream
		OutputStream output = new FileOutputStream(outFileName);
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open("files/" + DATABASE_NAME);

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
		// actually read into the 1024-byte buffer.
		while ((length = myInput.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}

		// Close the streams
		myInput.close();
		output.flush();
		output.close();
	}

	/**
	 * Removes the database file if it is present; the boolean result of delete is ignored.
	 */
	public void db_delete() {
		File file = new File(DATABASE_PATH + DATABASE_NAME);
		if (file.exists()) {

			file.delete();

		}

	}

	/**
	 * Open the database, so we can query it
	 * */
	public void openDataBase() throws SQLException {

		// Open the database
		String fullpath = DATABASE_PATH + DATABASE_NAME;
		// Closes the earlier raw handle first so that only one stays open. OPEN_READWRITE throws
		// if the file does not exist, unlike CREATE_IF_NECESSARY.
		if (myDataBase != null) {
			myDataBase.close();
		}
		myDataBase = SQLiteDatabase.openDatabase(fullpath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Closes both the raw handle and, through super.close, the helper's own handle.
	 */
	public synchronized void closeDataBase() throws SQLException {
		if (myDataBase != null) {

			myDataBase.close();
		}
		super.close();
		
	}
	
	/**
	 * Left empty because tables are created by createTables from the constructor with IF NOT
	 * EXISTS, which also covers files that already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The db argument is not used. Any rise in version deletes the whole file, so every stored
		// row, local favorites included, is lost and createDataBase rebuilds the file.
		if (newVersion > oldVersion) {
	
		  db_delete();
		}
	}
	
	
	
	/**
	 * Returns the title ids of stories in one category whose version is strictly above the given
	 * one. Example: version 2 and category 5 match rows with catid 5 and version 3 or 4, but not
	 * version 2.
	 */
	public List<Integer> getStoryIDsFitlerWithVersion(int version, int category){
		List<Integer> ids = new ArrayList<Integer>();
		
		String selectQuery = "SELECT " + KEY_TITLE_ID + " FROM " + TABLE_STORIES + " WHERE " + KEY_CATID + " = " + category + " AND " +
				KEY_VERSION +" > " +  version ;
		
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		Cursor c = db.rawQuery(selectQuery,null);
		
		// moveToFirst is false on an empty result, so the loop is skipped and an empty list is
		// returned; the read methods below use the same pattern.
		if(c.moveToFirst()){
			do {
				// Numeric columns are read as strings and parsed, so a NULL in a parsed column
				// throws NumberFormatException; the same holds for every parseInt and parseLong
				// read below.
				ids.add(Integer.parseInt(c.getString(c.getColumnIndex(KEY_TITLE_ID))));//titleid
			} while (c.moveToNext());
		}
		c.close();
		
		return ids;
	}
	
	/**
	 * get list of stories
	 * */
	public List<ChapterBo> getStoriesListExceptFullStory(int category) {

		// Builds ChapterBo objects without the content column, ordered by weight ascending; rows
		// with weight 0 or less are left out in both branches.
		List<ChapterBo> stories = new ArrayList<ChapterBo>();
		
		String selectQueryFirst = "SELECT " + KEY_TITLE_ID + ","
				+ KEY_TITLE + "," + KEY_WEIGHT + ","
				+ KEY_ICONPATH + "," + KEY_STATUS + "," + KEY_AUDIOPATH + "," + KEY_VERSION + "," +
				KEY_CATID +  "," + KEY_FAVORITE + "," + KEY_FILTERS + " FROM " + TABLE_STORIES;
		String selectQuery = "";
		// A category of 0 or below means no category filter; a positive value restricts the list
		// to stories with that catid.
		if(category>0){
			selectQuery = selectQueryFirst + " WHERE " + KEY_CATID + " = " + category + " AND " + KEY_WEIGHT +" > 0 ORDER BY " + KEY_WEIGHT;
		}else{
			selectQuery = selectQueryFirst + " WHERE " + KEY_WEIGHT +" > 0 ORDER BY " + KEY_WEIGHT;
		}

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				ChapterBo chapter = new ChapterBo();
				chapter.setId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_TITLE_ID))));
				chapter.setTitle(c.getString(c.getColumnIndex(KEY_TITLE)));
				chapter.setWeight(Integer.parseInt(c.getString(c.getColumnIndex(KEY_WEIGHT))));
				chapter.setIconPath(c.getString(c.getColumnIndex(KEY_ICONPATH)));
				chapter.setStatus(Integer.parseInt(c.getString(c.getColumnIndex(KEY_STATUS))));
				chapter.setAudioPath(c.getString(c.getColumnIndex(KEY_AUDIOPATH)));
				chapter.setVersion(Integer.parseInt(c.getString(c.getColumnIndex(KEY_VERSION))));
				chapter.setCid(Integer.parseInt(c.getString(c.getColumnIndex(KEY_CATID))));
				chapter.setFavorite(Long.parseLong(c.getString(c.getColumnIndex(KEY_FAVORITE))));
				chapter.setFilters(c.getString(c.getColumnIndex(KEY_FILTERS)));
				// adding to list
				stories.add(chapter);
			} while (c.moveToNext());
		}
		c.close();
		
		return stories;
	}
	
	/**
	 * Loads one story, content included, by title id. With no match the returned ChapterBo is
	 * freshly constructed and unfilled; with several matches the loop overwrites the fields, so
	 * the last row wins.
	 */
	public ChapterBo getStory(int titleid){
		String selectQuery = "SELECT * FROM " + TABLE_STORIES + " WHERE " + KEY_TITLE_ID + " = " + titleid;
		ChapterBo chapter = new ChapterBo();
		 SQLiteDatabase db = this.getWritableDatabase();

		    Cursor c = db.rawQuery(selectQuery, null);

		    // looping through all rows and adding to list
		    if (c.moveToFirst()) {
		        do {
		        	chapter.setId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_TITLE_ID))));  
		        	chapter.setTitle(c.getString(c.getColumnIndex(KEY_TITLE)));  
		        	chapter.setWeight(Integer.parseInt(c.getString(c.getColumnIndex(KEY_WEIGHT))));
		        	chapter.setContent(c.getString(c.getColumnIndex(KEY_CONTENT)));
		        	chapter.setIconPath(c.getString(c.getColumnIndex(KEY_ICONPATH)));
		        	chapter.setStatus(Integer.parseInt(c.getString(c.getColumnIndex(KEY_STATUS))));
		        	chapter.setAudioPath(c.getString(c.getColumnIndex(KEY_AUDIOPATH)));
		        	 chapter.setVersion(Integer.parseInt(c.getString(c.getColumnIndex(KEY_VERSION))));
		        	  chapter.setCid(Integer.parseInt(c.getString(c.getColumnIndex(KEY_CATID))));
		        	  chapter.setFavorite(Long.parseLong(c.getString(c.getColumnIndex(KEY_FAVORITE))));
		        	  chapter.setFilters(c.getString(c.getColumnIndex(KEY_FILTERS)));
		          
		        } while (c.moveToNext());
		    }
		    c.close();
		    
		return chapter;
	}
	/**
	 * update list of stories
	 * */
	public long updateStoriesList(List<ChapterBo> storiesList) {

		// Merges a list of stories by title id and skips null entries. The return value is the
		// result of the last database call made: rows affected for an update or delete, the new
		// row id (or -1) for an insert, 0 when nothing ran, and 1234 for an empty list.
		ContentValues cv;
		long retval = 0;
		for (ChapterBo chapter : storiesList) {
			if (chapter != null) {
				// favorite is not put into these values, so updating an existing story keeps its
				// locally stored favorite value.
				cv = new ContentValues();
				cv.put(KEY_TITLE, chapter.getTitle());
				cv.put(KEY_WEIGHT, chapter.getWeight());
				cv.put(KEY_CONTENT, chapter.getContent());
				cv.put(KEY_ICONPATH, chapter.getIconPath());
				cv.put(KEY_STATUS, chapter.getStatus());
				cv.put(KEY_AUDIOPATH, chapter.getAudioPath());
				cv.put(KEY_VERSION, chapter.getVersion());
				cv.put(KEY_CATID, chapter.getCid());
				cv.put(KEY_FILTERS, chapter.getFilters());
				
				
				// status 3 marks a deleted story
				if(chapter.getStatus() == 3) {
					
					if(isStoryExists(chapter.getId())){
						retval = deleteStory(chapter.getId());
					}
					
					continue;
				}
				else if (isStoryExists(chapter.getId())) {
					retval = updateStory(chapter.getId(), cv);
				} else {
					// Only new rows get the title id, since updates match on it. Status is then
					// overwritten to 1 whatever the incoming value was; for example, a new story
					// sent with status 2 is stored with status 1.
					cv.put(KEY_TITLE_ID, chapter.getId());
					cv.put(KEY_STATUS, 1);
					retval = this.getWritableDatabase()
							.insert(TABLE_STORIES, null, cv);
				}
			}

		}
		
		// The fixed 1234 tells an empty input list apart from the 0 of a non-empty list that
		// caused no writes.
		if(storiesList.size()==0)
			retval = 1234;


		return retval;
	}
	
	
	
	/**
	 * get list of main categories
	 * */
	public List<CategoryBo> getCategoriesList() {

		// Lists categories with weight above 0 that at least one story points to through catid.
		// DISTINCT collapses the one row per story that the join produces; for example, category 4
		// with three stories yields one entry, and a category with no stories yields none.
		List<CategoryBo> categories = new ArrayList<CategoryBo>();
		
		String selectQuery = "SELECT DISTINCT " + "t1."+KEY_TITLE_ID + ","
				+ "t1."+KEY_TITLE + "," + "t1."+KEY_WEIGHT + "," + "t1."+KEY_ICONPATH + ","
				+ "t1."+KEY_STATUS + "," + "t1."+KEY_VERSION + " FROM " + TABLE_MAINCATEGORIES + " AS t1 " + " INNER JOIN " + TABLE_STORIES + " AS t2 " +
				" ON " + "t1."+KEY_TITLE_ID+"="+"t2."+KEY_CATID + " WHERE " + "t1."+KEY_WEIGHT +" > 0 ORDER BY " + "t1."+KEY_WEIGHT;

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				CategoryBo category = new CategoryBo();
				category.setId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_TITLE_ID))));
				category.setTitle(c.getString(c.getColumnIndex(KEY_TITLE)));
				category.setWeight(Integer.parseInt(c.getString(c.getColumnIndex(KEY_WEIGHT))));
				category.setIconPath(c.getString(c.getColumnIndex(KEY_ICONPATH)));
				category.setStatus(Integer.parseInt(c.getString(c.getColumnIndex(KEY_STATUS))));
				category.setVersion(Integer.parseInt(c.getString(c.getColumnIndex(KEY_VERSION))));
				// Runs one extra COUNT query per category to fill in the unread count.
				category.setNoOfUnreadStroies(getNoOfUnreadStroiesInCategory(Integer.parseInt(c.getString(c.getColumnIndex(KEY_TITLE_ID)))));
				// adding to list
				categories.add(category);
			} while (c.moveToNext());
		}
		c.close();
		return categories;
	}

	public List<Integer> getCategoriesIDList() {

		// Returns the title ids of categories with weight above 0, highest weight first. There is
		// no join on stories here, so categories without stories are included.
		List<Integer> categories = new ArrayList<Integer>();
                                                
	String	selectQuery = "SELECT " + KEY_TITLE_ID 
				 + " FROM " + TABLE_MAINCATEGORIES + " WHERE " + KEY_WEIGHT +" > 0 ORDER BY " + KEY_WEIGHT + " DESC";
                


		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				categories.add(Integer.parseInt(c.getString(c.getColumnIndex(KEY_TITLE_ID))));

			} while (c.moveToNext());
		}

		return categories;
	}
	
	
	/**
	 * get list of filters
	 * */
	public List<FilterBo> getFiltersList() {

		// Reads filters with weight above 0, ordered by weight ascending.
		List<FilterBo> filters = new ArrayList<FilterBo>();

	 String selectQuery = "SELECT " + KEY_TITLE_ID + ","
				+ KEY_TITLE + "," + KEY_WEIGHT + "," + KEY_STATUS + "," + KEY_VERSION + "," + KEY_ENABLED
								+ " FROM " + TABLE_FILTERS + " WHERE " + KEY_WEIGHT +" > 0 ORDER BY " + KEY_WEIGHT;

	SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				FilterBo filter = new FilterBo();
				filter.setId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_TITLE_ID))));
				filter.setTitle(c.getString(c.getColumnIndex(KEY_TITLE)));
				filter.setWeight(Integer.parseInt(c.getString(c.getColumnIndex(KEY_WEIGHT))));
				filter.setStatus(Integer.parseInt(c.getString(c.getColumnIndex(KEY_STATUS))));
				filter.setVersion(Integer.parseInt(c.getString(c.getColumnIndex(KEY_VERSION))));
				// enabled is true only when the stored value is exactly 1.
				filter.setEnabled(c.getInt(c.getColumnIndex(KEY_ENABLED)) == 1);
				// adding to list
				filters.add(filter);
			} while (c.moveToNext());
		}

		return filters;
	}

	
	/**
	 * update list of filters
	 * */
	public long updateFiltersList(List<FilterBo> filtersList) {

		// Uses the same delete/update/insert rules as updateStoriesList, through the generic
		// helpers keyed on titleid, but an empty list returns 0.
		ContentValues cv;
		long retval = 0;
		for (FilterBo filter: filtersList) {
			if (filter != null) {
				cv = new ContentValues();
				cv.put(KEY_TITLE, filter.getTitle());
				cv.put(KEY_WEIGHT, filter.getWeight());
				cv.put(KEY_STATUS, filter.getStatus());
				cv.put(KEY_VERSION, filter.getVersion());
				// A Boolean put into ContentValues is stored by SQLite as 1 or 0, which matches
				// the == 1 test in getFiltersList.
				cv.put(KEY_ENABLED, filter.isEnabled());
				
				// Status 3 removes the filter if it is stored and skips the update/insert path
				// entirely.
				if(filter.getStatus() == 3) {
					if(isItemExists(TABLE_FILTERS, KEY_TITLE_ID, filter.getId())){
						// delete filter
						retval = deleteItem(TABLE_FILTERS, KEY_TITLE_ID, filter.getId());
					}
					continue;
				}
				else if (isItemExists(TABLE_FILTERS, KEY_TITLE_ID, filter.getId())) {
					retval = updateTable(TABLE_FILTERS, KEY_TITLE_ID, filter.getId(), cv);
				} else {
					cv.put(KEY_TITLE_ID, filter.getId());
					cv.put(KEY_STATUS, 1);
					retval = this.getWritableDatabase()
							.insert(TABLE_FILTERS, null, cv);
				}
			}

		}


		return retval;
	}
	
	
	/**
	 * update list of categories
	 * */
	public long updateCategoriesList(List<CategoryBo> categoires) {

		// Merges categories by title id with the same rules: status 3 deletes, a known id
		// overwrites title, weight, icon path, status and version, and an unknown id is inserted
		// with status 1.
		ContentValues cv;
		long retval = 0;
		for (CategoryBo category : categoires) {
			if (category != null) {
				cv = new ContentValues();
				cv.put(KEY_TITLE, category.getTitle());
				cv.put(KEY_WEIGHT, category.getWeight());
				cv.put(KEY_ICONPATH, category.getIconPath());
				cv.put(KEY_STATUS, category.getStatus());
				cv.put(KEY_VERSION, category.getVersion());
				
				if(category.getStatus() == 3) {
					if(isCategoryExists(category.getId())){
						// delete cat
						retval = deleteCategory(category.getId());
					}
					continue;
				}
				else if (isCategoryExists(category.getId())) {
					retval = updateCategory(category.getId(), cv);
				} else {
					cv.put(KEY_TITLE_ID, category.getId());
					cv.put(KEY_STATUS, 1);
					retval = this.getWritableDatabase()
							.insert(TABLE_MAINCATEGORIES, null, cv);
				}
			}

		}


		return retval;
	}
	
	
	/**
	 * update category versions from server
	 * */
	public long updateCategoryVersions(List<CategoryVersions> list){
		// Upserts rows keyed by catid and writes data_version from the list; there is no
		// status-based delete here. Returns the last update count or insert row id.
		long retval = 0;
		ContentValues cv;
		for(CategoryVersions catversion : list){
			if(catversion != null){
					cv = new ContentValues();
					cv.put(KEY_CATID, catversion.getId());
					cv.put(KEY_DATA_VERSION, catversion.getVersion());
					if (isCategoryVersionExists(catversion.getId())) {
							retval = updateCatVersion(catversion.getId(), cv);
					} else {
						retval = this.getWritableDatabase()
								.insert(TABLE_MAINCATEGORIES_VERSIONS, null, cv);	
					}
			}
		}
		

		return retval;
	}
	
	/**
	 * create category versions
	 * */
	public long createCategoryVersions(List<CategoryVersions> list){
		// Inserts a row for each category id not yet present, leaving data_version at its default
		// of 0; existing rows keep their version. Returns 0 if nothing was inserted.
		long retval = 0;
		ContentValues cv;
		for(CategoryVersions catversion : list){
			if(catversion != null){
					cv = new ContentValues();
					cv.put(KEY_CATID, catversion.getId());
					if (!isCategoryVersionExists(catversion.getId())) {
						retval = this.getWritableDatabase()
								.insert(TABLE_MAINCATEGORIES_VERSIONS, null, cv);	
					}
			}
		}
		

		return retval;
	}
	
	
	/**
	 * get list of favorites
	 * */
	public List<ChapterBo> getFavoriteListExceptFullStory() {

		// Lists stories with favorite above 0 and weight above 0, without content. They are
		// ordered by favorite ascending, so the smallest favorite value comes first.
		List<ChapterBo> stories = new ArrayList<ChapterBo>();
		
		String selectQueryFirst = "SELECT " + KEY_TITLE_ID + ","
				+ KEY_TITLE + "," + KEY_WEIGHT + ","
				+ KEY_ICONPATH + "," + KEY_STATUS + "," + KEY_AUDIOPATH + "," + KEY_VERSION + ","
				+ KEY_CATID +  "," + KEY_FAVORITE + "," + KEY_FILTERS + 
				" FROM " + TABLE_STORIES;
		String selectQuery = "";
		
		selectQuery = selectQueryFirst + " WHERE " + KEY_FAVORITE +" > 0 "  + " AND " + KEY_WEIGHT +" > 0 ORDER BY " + KEY_FAVORITE;
		

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				ChapterBo chapter = new ChapterBo();
				chapter.setId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_TITLE_ID))));
				chapter.setTitle(c.getString(c.getColumnIndex(KEY_TITLE)));
				chapter.setWeight(Integer.parseInt(c.getString(c.getColumnIndex(KEY_WEIGHT))));
				chapter.setIconPath(c.getString(c.getColumnIndex(KEY_ICONPATH)));
				chapter.setStatus(Integer.parseInt(c.getString(c.getColumnIndex(KEY_STATUS))));
				chapter.setAudioPath(c.getString(c.getColumnIndex(KEY_AUDIOPATH)));
				chapter.setVersion(Integer.parseInt(c.getString(c.getColumnIndex(KEY_VERSION))));
				chapter.setCid(Integer.parseInt(c.getString(c.getColumnIndex(KEY_CATID))));
				chapter.setFavorite(Long.parseLong(c.getString(c.getColumnIndex(KEY_FAVORITE))));
				chapter.setFilters(c.getString(c.getColumnIndex(KEY_FILTERS)));
				// adding to list
				stories.add(chapter);
			} while (c.moveToNext());
		}
		c.close();
		
		return stories;
	}
	
	
	/**
	 * get list of charecters
	 * */
	public List<CharecterBo> getCharectersList(int storyid) {

		// Returns every character row for one story id; the list is empty when none match.
		List<CharecterBo> characters = new ArrayList<CharecterBo>();
		
		 String selectQuery = "SELECT *"
				
		+ " FROM " + TABLE_CHARECTERS + " WHERE " +  KEY_STORYID + " = " + storyid;

	SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				CharecterBo character = new CharecterBo();
				character.setCharid(Integer.parseInt(c.getString(c.getColumnIndex(KEY_CHARID))));
				character.setStoryid(Integer.parseInt(c.getString(c.getColumnIndex(KEY_STORYID))));
				character.setImgPath(c.getString(c.getColumnIndex(KEY_IMGPATH)));
				character.setName1(c.getString(c.getColumnIndex(KEY_NAME1)));
				character.setName2(c.getString(c.getColumnIndex(KEY_NAME2)));
				character.setAudioPath(c.getString(c.getColumnIndex(KEY_AUDIOPATH)));
				character.setStatus(Integer.parseInt(c.getString(c.getColumnIndex(KEY_STATUS))));
				// adding to list
				characters.add(character);
			} while (c.moveToNext());
		}
		
		return characters;
	}
	
	/**
	 * update list of charecters
	 * */
	public long updateCharectersList(List<CharecterBo> charectersList) {

		// Merges characters keyed by the pair (charid, storyid), so one charid can exist under
		// several stories. Status 3 deletes the matching pair; otherwise the pair is updated, or
		// inserted with both ids and status 1.
		ContentValues cv;
		long retval = 0;
		for (CharecterBo charecter : charectersList) {
			if (charecter != null) {
				cv = new ContentValues();
				cv.put(KEY_IMGPATH, charecter.getImgPath());
				cv.put(KEY_NAME1, charecter.getName1());
				cv.put(KEY_NAME2, charecter.getName2());
				cv.put(KEY_AUDIOPATH, charecter.getAudioPath());
				cv.put(KEY_STATUS, charecter.getStatus());
				if(charecter.getStatus()==3){
					if(isCharecterExists(charecter.getCharid(), charecter.getStoryid())){
						retval = deleteCharecter(charecter.getCharid(), charecter.getStoryid());
					}
					
					continue;
				}
				if (isCharecterExists(charecter.getCharid(), charecter.getStoryid())) {
					retval = updateCharecter(charecter.getCharid(), charecter.getStoryid(), cv);
				} else {
					cv.put(KEY_CHARID, charecter.getCharid());
					cv.put(KEY_STORYID, charecter.getStoryid());
					cv.put(KEY_STATUS, 1);
					retval = this.getWritableDatabase()
							.insert(TABLE_CHARECTERS, null, cv);
				}
			}

		}
		

		return retval;
	}
	

	/**
	 * Returns no of unread stories in category
	 * */
	public int getNoOfUnreadStroiesInCategory(int id) {

		// Counts the stories in category id whose status is above 0; '==' is equality in SQLite.
		String	selectQuery = "SELECT COUNT(*) AS ccount FROM "  + TABLE_STORIES + " WHERE " + KEY_CATID + "==" + id  +
				" AND " + KEY_STATUS + " > 0";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// The finally block closes the cursor even on the early return.
		try {
			if (c.moveToFirst()) {
				return Integer.parseInt(c.getString(c.getColumnIndex("ccount")));
			}
		} finally {
			c.close();
		}

		return 0;
	}
	
	
	/**
	 * get list of goodwords
	 * */
	public List<GoodWordsBo> getGoodWordsList() {

		// Returns all good words, highest gid first.
		List<GoodWordsBo> words = new ArrayList<GoodWordsBo>();
		
		String selectQuery = "SELECT * FROM " + TABLE_GOODWORDS + " ORDER BY  " + KEY_GID + " DESC";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				GoodWordsBo word = new GoodWordsBo();
				word.setGid(Integer.parseInt(c.getString(c.getColumnIndex(KEY_GID))));
				word.setContent(c.getString(c.getColumnIndex(KEY_CONTENT)));
				word.setDatetime(Long.parseLong(c.getString(c.getColumnIndex(KEY_DATETIME))));
				// adding to list
				words.add(word);
			} while (c.moveToNext());
		}
		
		return words;
	}
	
	
	 /**
	  * COUNT(*) yields one row even on an empty table, so an empty table gives 0.
	  */
	 public int getGoodWordsCount(){
	 	
		 
		 String	selectQuery = "SELECT COUNT(*) AS ccount FROM "  + TABLE_GOODWORDS;

         SQLiteDatabase db = this.getWritableDatabase();

         Cursor c = db.rawQuery(selectQuery, null);

         if (c.moveToFirst()) {
             return Integer.parseInt(c.getString(c.getColumnIndex("ccount")));
         }

         return 0;
	 }

	/**
	 * Pages good words 20 at a time, highest gid first. An offset of 0 or less takes rows whose
	 * datetime is below Utils.getEndOfDayInMillis(). A positive offset instead takes rows with gid
	 * below it, without that datetime bound; for example, passing 81 returns gids 80 and lower.
	 */
	public List<GoodWordsBo> getGoodWordsListOffSet(int offset) {

		List<GoodWordsBo> words = new ArrayList<GoodWordsBo>();
		String selectQuery;
		if(offset > 0){
			selectQuery = "SELECT * FROM " + TABLE_GOODWORDS + " WHERE "+ KEY_GID + " < " + offset;
		}else{
			selectQuery = "SELECT * FROM " + TABLE_GOODWORDS + " WHERE "+ KEY_DATETIME + " < " + Utils.getEndOfDayInMillis() ;
		}
        // The ORDER BY and LIMIT are appended to whichever WHERE clause was chosen.
        selectQuery = selectQuery + " ORDER BY  " + KEY_GID + " DESC LIMIT 20";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				GoodWordsBo word = new GoodWordsBo();
				word.setGid(Integer.parseInt(c.getString(c.getColumnIndex(KEY_GID))));
				word.setContent(c.getString(c.getColumnIndex(KEY_CONTENT)));
				word.setDatetime(Long.parseLong(c.getString(c.getColumnIndex(KEY_DATETIME))));
				// adding to list
				words.add(word);
			} while (c.moveToNext());
		}

		return words;
	}

	
	/**
	 * update list of goodwords
	 * */
	public long updateGoodWordsList(List<GoodWordsBo> goodwords) {

		// Upserts good words keyed by gid. Content and datetime are overwritten on update, and
		// there is no status-based delete.
		ContentValues cv;
		long retval = 0;
		for (GoodWordsBo goodword : goodwords) {
			cv = new ContentValues();
			if (goodword != null) {
				
				cv.put(KEY_CONTENT, goodword.getContent());
				cv.put(KEY_DATETIME, goodword.getDatetime());
				if (isGoodWordExists(goodword.getGid())) {
					retval = updateGoodWord(goodword.getGid(), cv);
				} else {
						cv.put(KEY_GID, goodword.getGid());
						retval = this.getWritableDatabase().insert(TABLE_GOODWORDS, null, cv);
				}
			}

		}
		

		return retval;
	}
	
	
	/**
	 * Checking whether a story already existed
	 * */
	public boolean isStoryExists(int id) {

		// Checks for a story with this title id. A SQLiteException is logged and counts as not
		// found, which sends updateStoriesList down its insert path; the other is*Exists methods
		// below follow the same pattern.
		String selectQuery = "SELECT " + KEY_TITLE_ID + " FROM "
				+ TABLE_STORIES + " WHERE " + KEY_TITLE_ID + "=" + id;

		boolean isExists = false;

		SQLiteDatabase db = this.getReadableDatabase();

		try {

			Cursor c = db.rawQuery(selectQuery, null);

			if (c.moveToFirst()) {
				isExists = true;
			}
			c.close();
		} catch (SQLiteException ex) {
			Log.d(TAG, ex.getMessage());
		}
		return isExists;
	}

	/**
	 * Checking whether a category already existed
	 * */
	public boolean isCategoryExists(int id) {

		String selectQuery = "SELECT " + KEY_TITLE_ID + " FROM "
				+ TABLE_MAINCATEGORIES + " WHERE " + KEY_TITLE_ID + "=" + id;

		boolean isExists = false;

		SQLiteDatabase db = this.getReadableDatabase();

		try {

			Cursor c = db.rawQuery(selectQuery, null);

			if (c.moveToFirst()) {
				isExists = true;
			}
			c.close();
		} catch (SQLiteException ex) {
			Log.d(TAG, ex.getMessage());
		}
		return isExists;
	}
	
	/**
	 * Checking whether a category version already existed
	 * */
	public boolean isCategoryVersionExists(int id) {

		String selectQuery = "SELECT " + KEY_CATID + " FROM "
				+ TABLE_MAINCATEGORIES_VERSIONS + " WHERE " + KEY_CATID + "=" + id;

		boolean isExists = false;

		SQLiteDatabase db = this.getReadableDatabase();

		try {

			Cursor c = db.rawQuery(selectQuery, null);

			if (c.moveToFirst()) {
				isExists = true;
			}
			c.close();
		} catch (SQLiteException ex) {
			Log.d(TAG, ex.getMessage());
		}
		return isExists;
	}

	/**
	 * Checking whether a charecter already existed
	 * */
	public boolean isCharecterExists(int charid, int storyid) {

		String selectQuery = "SELECT " + KEY_CHARID + " FROM "
				+ TABLE_CHARECTERS + " WHERE " + KEY_CHARID + "=" + charid + " AND " + KEY_STORYID + "=" + storyid;

		boolean isExists = false;

		SQLiteDatabase db = this.getReadableDatabase();

		try {

			Cursor c = db.rawQuery(selectQuery, null);

			if (c.moveToFirst()) {
				isExists = true;
			}
			c.close();
		} catch (SQLiteException ex) {
			Log.d(TAG, ex.getMessage());
		}
		return isExists;
	}
	
	/**
	 * Checking whether a good word already existed
	 * */
	public boolean isGoodWordExists(int gid) {

		String selectQuery = "SELECT " + KEY_GID + " FROM "
				+ TABLE_GOODWORDS + " WHERE " + KEY_GID + "=" + gid;

		boolean isExists = false;

		SQLiteDatabase db = this.getReadableDatabase();

		try {

			Cursor c = db.rawQuery(selectQuery, null);

			if (c.moveToFirst()) {
				isExists = true;
			}
			c.close();
		} catch (SQLiteException ex) {
			Log.d(TAG, ex.getMessage());
		}
		return isExists;
	}

	// updating single story
	public long updateStory(int id, ContentValues cv) {
		// Rewrites the columns in cv for rows with this title id, binding the id as an argument,
		// and returns the number of rows changed.
		long retval = this.getWritableDatabase().update(TABLE_STORIES, cv,
				KEY_TITLE_ID + "= ? ", new String[] { id + "" });

		return retval;
	}

	// updating single category
	public long updateCategory(int id, ContentValues cv) {
		long retval = this.getWritableDatabase().update(TABLE_MAINCATEGORIES, cv,
				KEY_TITLE_ID + "= ? ", new String[] { id + "" });

		return retval;
	}

	// updating single filter
	public long updateFilter(int id, ContentValues cv) {
		long retval = this.getWritableDatabase().update(TABLE_FILTERS, cv,
				KEY_TITLE_ID + "= ? ", new String[] { id + "" });

		return retval;
	}
	
	
	// updating single table column values
	public long updateTable(String tableName, String whereColumn, int id, ContentValues cv) {
		// Generic form of the per-table updates: tableName and whereColumn go directly into the
		// SQL text, and only id is bound.
		long retval = this.getWritableDatabase().update(tableName, cv,
				whereColumn + "= ? ", new String[] { id + "" });

		return retval;
	}
	
	
	// getting Column Value from any table
	public int getColumnValue(String table, String column, String whereColumn, int id){
		// Returns the named column of the last matching row, parsed as an int. It returns 0 when
		// no row matches or the query throws SQLiteException.
		int resultId = 0;
		String selectQuery = "SELECT * FROM " + table + " WHERE " + whereColumn + " = " + id;
		
		SQLiteDatabase db = this.getWritableDatabase();

		try{
			Cursor c = db.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
		        do {				                 
		        	resultId = Integer.parseInt(c.getString(c.getColumnIndex(column)));
		           
		        } while (c.moveToNext());
		    }
		}catch (SQLiteException ex) {
			Log.d(TAG,  ex.getMessage());
		}
	 
		return resultId;
	}
	
	
	//Check weather the row is exists or not 
	public boolean isItemExists(String table, String whereColumn, int id) {
		// Generic existence check used by updateFiltersList. The table and column names are placed
		// into the SQL text, so they must be real identifiers.
		boolean isExists = false;
		String selectQuery = "SELECT * FROM " + table + " WHERE " + whereColumn + " = " + id;

		SQLiteDatabase db = this.getWritableDatabase();

		try {
			Cursor c = db.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				isExists = true;
			}
			c.close();
		} catch (SQLiteException ex) {
			Log.d(TAG, ex.getMessage());
		}
		
		return isExists;
	}
	
	// delete the item
	public long deleteItem(String table, String whereColumn, int id){	
		// Returns the number of rows deleted, 0 when no row has this id.
		long retval = this.getWritableDatabase().delete(table, whereColumn + "= ? ", new String[] { id + "" });
		return retval;
	}
	
	// updating single charecter
	public long updateCharecter(int charid, int storyid, ContentValues cv) {
		// Both ids must match; returns the number of rows changed.
		long retval = this.getWritableDatabase().update(TABLE_CHARECTERS, cv,
				KEY_CHARID + "= ? AND " + KEY_STORYID + "= ? ", new String[] { charid + "", storyid + ""});
		return retval;
	}
	
	// updating single category version
	public long updateCatVersion(int id, ContentValues cv) {
		long retval = this.getWritableDatabase().update(TABLE_MAINCATEGORIES_VERSIONS, cv,
				KEY_CATID + "= ? ", new String[] { id + "" });
		return retval;
	}
	
	// updating single goodword
	public long updateGoodWord(int gid, ContentValues cv) {
		long retval = this.getWritableDatabase().update(TABLE_GOODWORDS, cv,
				KEY_GID + "= ? ", new String[] { gid + "" });
		return retval;
	}
	
	
	//delete the story
	public long deleteStory(int id){
		// Returns the number of rows deleted, 0 when the title id is absent.
		long retval = this.getWritableDatabase().delete(TABLE_STORIES, KEY_TITLE_ID + "= ? ", new String[] { id + "" });
		return retval;
	}
	
	//delete the Category
	public long deleteCategory(int id){
		long retval = this.getWritableDatabase().delete(TABLE_MAINCATEGORIES, KEY_TITLE_ID + "= ? ", new String[] { id + "" });
		return retval;
	}
	
	//delete the charecter
	public long deleteCharecter(int charid, int storyid){
		long retval = this.getWritableDatabase().delete(TABLE_CHARECTERS, KEY_CHARID + "= ? AND " + KEY_STORYID + "= ? ", new String[] { charid + "", storyid + "" });
		return retval;
	}
	
	//update the app config
	public void	updateAppConfig(ContentValues cv){
		// There is no where clause, so cv applies to every appconfig row; insertDefaultRecords
		// adds a row only when the table is empty.
		this.getWritableDatabase().update(TABLE_APPCONFIG, cv, null, null);
	}
	
	// get the local db version
	public int getDbVersion() {
		// Returns the stored schema version, or 0 when the file has no appconfig table, the table
		// has no row, or the query fails. createDataBase treats 0 as older than DATABASE_VERSION.
		int currentVersion = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// get count
			String countQuery = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"
					+ TABLE_APPCONFIG + "'";
			Cursor cursor_count = db.rawQuery(countQuery, null);
			if (cursor_count.moveToFirst()) {
				// table exists
				int count = Integer.parseInt(cursor_count.getString(0));
				// count is 1 when sqlite_master lists appconfig and 0 otherwise.
				if (count > 0) {
					String	selectQuery = "SELECT " + KEY_CURRENT_DB_VERSION + " FROM "
							+ TABLE_APPCONFIG;
					Cursor c = db.rawQuery(selectQuery, null);
					if (c.moveToFirst()) {
						currentVersion = Integer.parseInt(c.getString(c
								.getColumnIndex(KEY_CURRENT_DB_VERSION)));					
					}
				}
			}
		} catch (SQLiteException e) {
			Log.d(TAG, e.getMessage());
		}

		return currentVersion;
	}

	// get the charecter version
	public int getCharecterVersion() {
		// Reads the character version from the first appconfig row; 0 if there is no row.
		int currentVersion = 0;
		SQLiteDatabase db = this.getWritableDatabase();

		String	selectQuery = "SELECT " + KEY_CURRENT_CHARECTER_VERSION
				+ " FROM " + TABLE_APPCONFIG;
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			currentVersion = Integer.parseInt(c.getString(c
					.getColumnIndex(KEY_CURRENT_CHARECTER_VERSION)));
		}
		return currentVersion;
	}
		
	public int getLocalVersion(String column) {
		// Works like getCharecterVersion for any appconfig column, such as the KEY_CURRENT_*
		// constants; the column name is placed directly into the SQL.
		int currentVersion = 0;
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT " + column + " FROM " + TABLE_APPCONFIG;
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			currentVersion = Integer.parseInt(c.getString(c
					.getColumnIndex(column)));
		}
		return currentVersion;
	}
	
	
	/**
	 * get last added goodword id
	 * */
	public int getLatestGoodWordId() {
		// MAX over an empty table returns one row holding NULL, and parsing that throws; the catch
		// turns it into 0. Example: gids 3, 9 and 12 give 12, and no rows give 0.
		int goodwordId = 0;

		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "SELECT MAX(" + KEY_GID + ") AS " + KEY_GID + " FROM " + TABLE_GOODWORDS;

		Log.d(TAG,  selectQuery);

		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			try {
				goodwordId = Integer.parseInt(c.getString(c
						.getColumnIndexOrThrow(KEY_GID)));
			} catch (Exception e) {
				goodwordId = 0;
			}
		}

		return goodwordId;
	}
	
	
	/**
	 * get footertext from db
	 * */
	public String getFootertext() {
		// Returns null when there is no appconfig row, the column is NULL, or the query fails.
		String footertext = null;

		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "SELECT " + KEY_FOOTERTEXT + " FROM " + TABLE_APPCONFIG;

		try {

			Cursor c = db.rawQuery(selectQuery, null);

			if (c.moveToFirst()) {
				footertext = c.getString(c
						.getColumnIndex(KEY_FOOTERTEXT));
			}
		} catch (SQLiteException ex) {
			Log.d(TAG,  ex.getMessage());
		}

		return footertext;
	}
	
	/**
	 * Update the footertext send from server
	 * */
	public void updateFootertext(String footertext) {

		// Writes the footer text into every appconfig row.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues c = new ContentValues();
		c.put(KEY_FOOTERTEXT, footertext);
		db.update(TABLE_APPCONFIG, c, null, null);
	}
	
	
	// creating tables if does't exists
	private void createTables() {
		// Every statement uses IF NOT EXISTS, so this is harmless on an existing file and only
		// adds missing tables. Adding columns to older tables is what alterDB does.
		SQLiteDatabase db = this.getWritableDatabase();
		try {

			db.execSQL(CREATE_TABLE_APPCONFIG);
			db.execSQL(CREATE_TABLE_STORIES);
			db.execSQL(CREATE_TABLE_CHARECTERS);
			db.execSQL(CREATE_TABLE_GOODWORDS);
			db.execSQL(CREATE_TABLE_MAINCATEGORIES);
			db.execSQL(CREATE_TABLE_MAINCATEGORIES_VERSIONS);
			db.execSQL(CREATE_TABLE_FILTERS);
			
			// Any exception is logged and swallowed, so the constructor completes even if setup
			// fails part-way.
			insertDefaultRecords();

		} catch (SQLiteException e) {
			Log.d(TAG, "Exception while creating data store "
					+ e.getMessage());
		} catch (Exception e) {
			Log.d(TAG, "Exception while creating data store "
					+ e.getMessage());
		}

	}
	
	/**
	 * Inserts the single appconfig row when the table is empty. Columns not given take their
	 * defaults: current_db_version becomes DATABASE_VERSION, the other counters 0, and footertext
	 * NULL.
	 */
	private void insertDefaultRecords(){
		ContentValues c = new ContentValues();
		// At least one value is needed, because insert with empty values and no nullColumnHack
		// cannot build a valid statement.
		c.put(KEY_CURRENT_CATEGORIES_VERSION, "0");
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ TABLE_APPCONFIG, null);
		if (cursor != null) {
			// An existing row is left untouched, so stored versions and footer text survive
			// repeated construction.
			if (cursor.getCount() <= 0)
				db.insert(TABLE_APPCONFIG, null, c);
			cursor.close();
		} else {
			db.insert(TABLE_APPCONFIG, null, c);
		}
	}
	
	
	/**
	 * Brings an older schema up to date. Each missing column is added with ALTER TABLE, counters
	 * and ids as NUMERIC DEFAULT 0 and the footer and filters_list columns as TEXT; then the later
	 * tables are created if absent.
	 */
	private void alterDB() {
		
				
		if(!checkColumn(KEY_CURRENT_CHARECTER_VERSION, TABLE_APPCONFIG)){
			alterTable(KEY_CURRENT_CHARECTER_VERSION, TABLE_APPCONFIG, true);
		}
		
		if(!checkColumn(KEY_CURRENT_CATEGORIES_VERSION, TABLE_APPCONFIG)){
			alterTable(KEY_CURRENT_CATEGORIES_VERSION, TABLE_APPCONFIG, true);
		}
		
		if(!checkColumn(KEY_CURRENT_FILTERS_VERSION, TABLE_APPCONFIG)){
			alterTable(KEY_CURRENT_FILTERS_VERSION, TABLE_APPCONFIG, true);
		}
		
		if(!checkColumn(KEY_CURRENT_GOODWORDS_VERSION, TABLE_APPCONFIG)){
			alterTable(KEY_CURRENT_GOODWORDS_VERSION, TABLE_APPCONFIG, true);
		}

		if(!checkColumn(KEY_FOOTERTEXT, TABLE_APPCONFIG)){
			alterTable(KEY_FOOTERTEXT, TABLE_APPCONFIG, false);
		}
		
		// add category id 
		if(!checkColumn(KEY_CATID, TABLE_STORIES)){
			alterTable(KEY_CATID, TABLE_STORIES, true);
		}
		// add favorite 
		if(!checkColumn(KEY_FAVORITE, TABLE_STORIES)){
			alterTable(KEY_FAVORITE, TABLE_STORIES, true);
		}
		
		// add filters 
			if(!checkColumn(KEY_FILTERS, TABLE_STORIES)){
				alterTable(KEY_FILTERS, TABLE_STORIES, false);
			}
			
		// These CREATE statements use IF NOT EXISTS, so tables already present are kept as they
		// are.
		SQLiteDatabase db = this.getWritableDatabase();
		
		try{
			 	db.execSQL(CREATE_TABLE_CHARECTERS);
			 	db.execSQL(CREATE_TABLE_GOODWORDS);
				db.execSQL(CREATE_TABLE_MAINCATEGORIES);
				db.execSQL(CREATE_TABLE_MAINCATEGORIES_VERSIONS);
				db.execSQL(CREATE_TABLE_FILTERS);
		}catch (SQLiteException e) {
			Log.d(TAG, "Exception while creating data store "
					+ e.getMessage());
			
		} catch (Exception e) {
			Log.d(TAG, "Exception while creating data store "
					+ e.getMessage());
			
		}
		
	}
	
        /**
         * Runs the given count query and returns 1 if its first column is above 0. Otherwise it
         * returns 0, including on SQLiteException.
         */
        private int isTableExists(String query) {
		
		try {
			
			Cursor cursor_count = this.getWritableDatabase().rawQuery(query, null);
			if (cursor_count.moveToFirst()) {
				// table exists
				int count = Integer.parseInt(cursor_count.getString(0));
				if(count >0){
					return 1;
				}
				
			}
			
		} catch (SQLiteException e) {

			Log.d(TAG, e.getMessage());

		}

		return 0;
	}
	
        
        /**
         * Probes a column by selecting it: SQLite rejects an unknown column or table, and either
         * case is reported as false.
         */
        public boolean checkColumn(String column, String table){
        	
        	String selectQuery = "SELECT " + column + " FROM " + table;
			
			try {
				
				this.getReadableDatabase().rawQuery(selectQuery, null).close();
				
			} catch (SQLException e) {
				Log.d(TAG,"checkColumn SQLException:" + e.getMessage());
				return false;
			} catch (Exception e) {
				Log.d(TAG,  "checkColumn Exception:" + e.getMessage());
				
				return false;
			}

			return true;
			
        }
	
	/**
	 * Adds one column, with isDefaultReq choosing NUMERIC DEFAULT 0 over TEXT. Returns false if
	 * the ALTER fails, for example when the column already exists.
	 */
	public boolean alterTable(String column, String table, boolean isDefaultReq){

		String queryStr = "ALTER TABLE " + table + " ADD COLUMN " + column;
		if(isDefaultReq){
		 queryStr = queryStr + " NUMERIC DEFAULT 0";
		}else{
			queryStr = queryStr + " TEXT ";
		}
		SQLiteDatabase db = this.getWritableDatabase();
		
		try {

			db.execSQL(queryStr);
			
		} catch (SQLException e) {
			Log.d(TAG,  "alterTable  SQLException:" + e.getMessage());
			return false;
		} catch (Exception e) {
			Log.d(TAG, "alterTable  Exception:" + e.getMessage());
			
			return false;
		}

		try {
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}
