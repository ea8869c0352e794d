/*
 * Reads the app's learning content from a prebuilt SQLite file and turns it into lists of data
 * objects. openDataBase copies the file out of the assets only when it is absent. openToRead or
 * openToWrite then builds the inner SQLiteQueryHelper, and each get method runs one SELECT through
 * that helper and maps every row into a new object in a fresh list. The outer class and the inner
 * helper open the same file name, but only the inner one creates missing tables and drops them on
 * a version change. The query methods dereference queryHelper, so openToRead or openToWrite must
 * run first, and close releases both helpers.
 */
package com.quaranor.daily.english.sikhe.vs.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quaranor.daily.english.sikhe.vs.AppConstants;
import com.quaranor.daily.english.sikhe.vs.classes.DailySentencesData;
import com.quaranor.daily.english.sikhe.vs.classes.DailyWordsData;
import com.quaranor.daily.english.sikhe.vs.classes.EtiquetteData;
import com.quaranor.daily.english.sikhe.vs.classes.GeneralTalkCategoryData;
import com.quaranor.daily.english.sikhe.vs.classes.GeneralTalkData;
import com.quaranor.daily.english.sikhe.vs.classes.IAmSentencesData;
import com.quaranor.daily.english.sikhe.vs.classes.IdiomsProverbsData;
import com.quaranor.daily.english.sikhe.vs.classes.UsableSentencesData;
import com.quaranor.daily.english.sikhe.vs.classes.VocabularyCategoryData;
import com.quaranor.daily.english.sikhe.vs.classes.VocabularyData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SQLiteDBQueries extends SQLiteOpenHelper {
	/**
	 * Appended to the app's data directory to build the path the asset copy is written to.
	 */
	private static final String DB_PATH_SUFFIX = "/databases/";
	String logTag = "SqlLiteDbHelper";
	
	/**
	 * Both helpers pass this version. If it is raised, whichever helper opens the file first runs
	 * its own onUpgrade: the inner one drops and recreates all six tables empty, losing the copied
	 * content, while the outer one changes nothing.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Static, so it is shared by every instance, and each constructor overwrites it; the static
	 * path and copy methods read it.
	 */
	static Context appContext;
	
	/**
	 * Null until openToRead or openToWrite runs; every get method calls it without a null check.
	 */
	SQLiteQueryHelper queryHelper;
	/**
	 * Reassigned by the open methods and again by each get method, so it holds whichever
	 * connection was fetched last.
	 */
	SQLiteDatabase database;
	
	
	/**
	 * These names must match the tables in the asset file. The inner onCreate uses IF NOT EXISTS,
	 * so a copied file keeps its own tables and data.
	 */
	public static final String DAILY_LEARNING_TABLE 	= "daily_learning";
	public static final String VOCABULARY_TABLE 		= "vocabulary_category"; 
	public static final String VOCABULARY_DATA_TABLE 	= "vocabulary_data";
	public static final String GENERAL_TALK_TABLE 		= "general_talk";
	public static final String GENERAL_TALK_DATA_TABLE 	= "general_talk_data";
	public static final String CATEGORY_TABLE 			= "category_data";
	
	public static final String KEY_ROW_ID 				= "id";
	public static final String KEY_CATEGORY_NAME 		= "cat_name";
	public static final String KEY_ENGLISH_WORD 		= "english_word";
	public static final String KEY_HINDI_WORD 			= "hindi_word";
	public static final String KEY_RULES 				= "rules";
	
	/**
	 * The column is "name" in every table except daily_learning, whose category column is
	 * KEY_CATEGORY_NAME ("cat_name"); the get methods pick the key by table.
	 */
	public static final String KEY_CAT_NAME 			= "name";
	public static final String KEY_TALK_WORD_1 			= "word1";
	public static final String KEY_TALK_WORD_2 			= "word2";
	
	
    public SQLiteDBQueries(Context context) {
    	super(context, AppConstants.DATABASE_NAME, null, DATABASE_VERSION);
    	appContext = context;
    }
    
    /**
     * The context, name and version parameters are ignored. The helper is built on appContext with
     * the fixed name and version, and appContext also replaces the shared static.
     */
    public SQLiteDBQueries(Context context, String name, Context appContext, int version) {
        super(appContext, AppConstants.DATABASE_NAME, null, DATABASE_VERSION);
        SQLiteDBQueries.appContext = appContext;
    }

	/**
	 * Left empty, so if this helper is the first to open a missing file, it creates a file with no
	 * tables. openDataBase then finds the file and skips the asset copy.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	//======================================================
	// Opens the database and creates if it does not exist.
	//======================================================
	public SQLiteDBQueries open() {
			// Does not create queryHelper, so the get methods still need openToRead or openToWrite
			// afterwards.
			this.database = this.getWritableDatabase();
			return this;
	}
	
	//======================================================
	// Opens the database and creates if it does not exist.
	//======================================================
	public SQLiteDBQueries openToWrite() {
		// Builds a new helper on each call. The connection kept in database comes from the outer
		// helper, not from queryHelper.
		queryHelper = new SQLiteQueryHelper(appContext, AppConstants.DATABASE_NAME, null, DATABASE_VERSION);
		this.database = this.getWritableDatabase();
		return this;
	}
	
	//======================================================
	// Opens the database and creates if it does not exist.
	//======================================================
	public SQLiteDBQueries openToRead() {
		queryHelper = new SQLiteQueryHelper(appContext, AppConstants.DATABASE_NAME, null, DATABASE_VERSION);
		// getReadableDatabase may still return a writable connection. If the file is missing at
		// this point, the inner onCreate fills it with empty tables.
		this.database = this.queryHelper.getReadableDatabase();
		return this;
	}
	
	//======================================================
	// Closes the connection that openToRead or openToWrite opened through queryHelper, then this
	// helper's own.
	//======================================================
	@Override
	public synchronized void close() {
		// The null check covers a close with no earlier openToRead or openToWrite.
		if (queryHelper != null) queryHelper.close();
		super.close();
	}
	
	//===========================================================================================
	// This is a helper class for the SQLite queries and makes it easy to create a database
	// using the onCreate, onUpgrade and constructor from Inherited SQLiteOpenHelper class.
	//===========================================================================================	
	public class SQLiteQueryHelper extends SQLiteOpenHelper{

		public SQLiteQueryHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
            // The name, factory and version arguments are ignored in favour of the fixed database
            // name and DATABASE_VERSION.
            super(context, AppConstants.DATABASE_NAME, null, DATABASE_VERSION);
            
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs for a file with no tables or no version, and again after onUpgrade drops them;
			// IF NOT EXISTS keeps tables that such a file already holds.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + CATEGORY_TABLE + " (" + KEY_ROW_ID + " INTEGER PRIMARY KEY, " + KEY_CAT_NAME + " TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + DAILY_LEARNING_TABLE + " (" + KEY_ROW_ID + " INTEGER PRIMARY KEY, " + KEY_CATEGORY_NAME + " TEXT, " + KEY_ENGLISH_WORD + " TEXT, " + KEY_HINDI_WORD + " TEXT, " + KEY_RULES + " TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + GENERAL_TALK_TABLE + " (" + KEY_ROW_ID + " INTEGER PRIMARY KEY, " + KEY_CAT_NAME + " TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + GENERAL_TALK_DATA_TABLE + " (" + KEY_ROW_ID + " INTEGER PRIMARY KEY, " + KEY_CAT_NAME + " TEXT, " + KEY_TALK_WORD_1 + " TEXT, " + KEY_TALK_WORD_2 + " TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + VOCABULARY_TABLE + " (" + KEY_ROW_ID + " INTEGER PRIMARY KEY, " + KEY_CAT_NAME + " TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + VOCABULARY_DATA_TABLE + " (" + KEY_ROW_ID + " INTEGER PRIMARY KEY, " + KEY_CAT_NAME + " TEXT, " + KEY_ENGLISH_WORD + " TEXT, " + KEY_HINDI_WORD + " TEXT)");
		}

		/**
		 * Runs when the stored version is lower than DATABASE_VERSION. Every table, including any
		 * rows copied from the assets, is dropped before onCreate builds them again empty.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Log the version upgrade.
			Log.w(logTag, "Upgrading database from version " + oldVersion + " to "
	                + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + CATEGORY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DAILY_LEARNING_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + GENERAL_TALK_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + GENERAL_TALK_DATA_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + VOCABULARY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + VOCABULARY_DATA_TABLE);
			// Creating tables again
			onCreate(db);
		
		}
	}

	public List getDailyWords(){
		
		List<DailyWordsData> dailyWordsList = new ArrayList<>();
		// The helper hands back its cached connection if one is already open.
		database = this.queryHelper.getReadableDatabase();
		// The header is inlined as a quoted literal. For a header value H the query becomes SELECT
		// * FROM daily_learning WHERE cat_name = 'H'. The trim acts on the quoted text, so spaces
		// inside H remain part of the match.
		String strQuery = "SELECT * FROM " +DAILY_LEARNING_TABLE 
				+ " WHERE " +KEY_CATEGORY_NAME
				+ " = " + ("'"+ AppConstants.daily_small_word_header +"'").trim();
		
		Cursor cursorDailyWords = database.rawQuery(strQuery, null);
		if (cursorDailyWords != null) {
			// The else branch runs for a result with zero rows, despite its log text, and the
			// method then returns an empty list.
			if (cursorDailyWords.getCount() > 0) {
				if(cursorDailyWords.moveToFirst())
				{
						do {
							DailyWordsData data = new DailyWordsData();
							// getColumnIndex gives -1 for a column the table lacks, and reading
							// index -1 throws. All four columns must exist in daily_learning.
							data.row_ID = cursorDailyWords.getInt(cursorDailyWords.getColumnIndex(KEY_ROW_ID));
							data.word_category_name = cursorDailyWords.getString(cursorDailyWords.getColumnIndex(KEY_CATEGORY_NAME));
							data.word_english = cursorDailyWords.getString(cursorDailyWords.getColumnIndex(KEY_ENGLISH_WORD));
							data.word_hindi = cursorDailyWords.getString(cursorDailyWords.getColumnIndex(KEY_HINDI_WORD));

							dailyWordsList.add(data);
						} while (cursorDailyWords.moveToNext());
				} 
			} else {
				Log.e("Cursor ::", "Cursor null...");
			}
			// Closed whether or not rows were found, releasing the cursor before the list is
			// returned.
			cursorDailyWords.close();
		}	
		return dailyWordsList;
	}
	
	public List getDailySentences() {
		
		List<DailySentencesData> dailySentencesList = new ArrayList<>();
		database = this.queryHelper.getReadableDatabase();
		String strQuery = "SELECT * FROM " +DAILY_LEARNING_TABLE 
				+ " WHERE " +KEY_CATEGORY_NAME
				+ " = " + ("'"+ AppConstants.daily_small_sentences_header +"'").trim();
		
		Cursor cursorDailySentences = database.rawQuery(strQuery, null);
		if (cursorDailySentences != null) {
			if (cursorDailySentences.getCount() > 0) {
				if(cursorDailySentences.moveToFirst())
				{
						do {
							DailySentencesData data = new DailySentencesData();
							data.row_ID = cursorDailySentences.getInt(cursorDailySentences.getColumnIndex(KEY_ROW_ID));
							data.sentence_category_name = cursorDailySentences.getString(cursorDailySentences.getColumnIndex(KEY_CATEGORY_NAME));
							data.sentence_english = cursorDailySentences.getString(cursorDailySentences.getColumnIndex(KEY_ENGLISH_WORD));
							data.sentence_hindi = cursorDailySentences.getString(cursorDailySentences.getColumnIndex(KEY_HINDI_WORD));

							dailySentencesList.add(data);
						} while (cursorDailySentences.moveToNext());
				}
			} else {
				Log.e("Cursor ::", "Cursor null...");
			}
			cursorDailySentences.close();
		}	
		return dailySentencesList;
	}

	public List getIdiomsProverbs() {
		
		List<IdiomsProverbsData> idiomsProverbsList = new ArrayList<>();
		database = this.queryHelper.getReadableDatabase();
		String strQuery = "SELECT * FROM " +DAILY_LEARNING_TABLE 
				+ " WHERE " +KEY_CATEGORY_NAME
				+ " = " + ("'"+ AppConstants.idioms_proverbs_header +"'").trim();
		
		Cursor cursorIdiomsProverbs = database.rawQuery(strQuery, null);
		if (cursorIdiomsProverbs != null) {
			if (cursorIdiomsProverbs.getCount() > 0) {
				if(cursorIdiomsProverbs.moveToFirst())
				{
						do {
							IdiomsProverbsData data = new IdiomsProverbsData();
							data.row_ID = cursorIdiomsProverbs.getInt(cursorIdiomsProverbs.getColumnIndex(KEY_ROW_ID));
							data.word_category_name = cursorIdiomsProverbs.getString(cursorIdiomsProverbs.getColumnIndex(KEY_CATEGORY_NAME));
							data.word_english = cursorIdiomsProverbs.getString(cursorIdiomsProverbs.getColumnIndex(KEY_ENGLISH_WORD));
							data.word_hindi = cursorIdiomsProverbs.getString(cursorIdiomsProverbs.getColumnIndex(KEY_HINDI_WORD));

							idiomsProverbsList.add(data);
						} while (cursorIdiomsProverbs.moveToNext());
				} 
			} else {
				Log.e("Cursor ::", "Cursor null...");
			}
			cursorIdiomsProverbs.close();
		}	
		return idiomsProverbsList;
	}

	public List getIAmSentences(){
		
		List<IAmSentencesData> iAmList = new ArrayList<>();
		database = this.queryHelper.getReadableDatabase();
		String strQuery = "SELECT * FROM " +DAILY_LEARNING_TABLE 
				+ " WHERE " +KEY_CATEGORY_NAME
				+ " = " + ("'"+ AppConstants.i_am_sentences_header +"'").trim();
		
		Cursor cursorIAm = database.rawQuery(strQuery, null);
		if (cursorIAm != null) {
			if (cursorIAm.getCount() > 0) {
				if(cursorIAm.moveToFirst())
				{
						do {
							IAmSentencesData data = new IAmSentencesData();
							data.row_ID = cursorIAm.getInt(cursorIAm.getColumnIndex(KEY_ROW_ID));
							data.word_category_name = cursorIAm.getString(cursorIAm.getColumnIndex(KEY_CATEGORY_NAME));
							data.word_english = cursorIAm.getString(cursorIAm.getColumnIndex(KEY_ENGLISH_WORD));
							data.word_hindi = cursorIAm.getString(cursorIAm.getColumnIndex(KEY_HINDI_WORD));

							iAmList.add(data);
						} while (cursorIAm.moveToNext());
				} 
			} else {
				Log.e("Cursor ::", "Cursor null...");
			}
			cursorIAm.close();
		}	
		return iAmList;
	}
	
	public List getEtiquetteData(){
		
		List<EtiquetteData> etiquetteList = new ArrayList<>();
		database = this.queryHelper.getReadableDatabase();
		String strQuery = "SELECT * FROM " +DAILY_LEARNING_TABLE 
				+ " WHERE " +KEY_CATEGORY_NAME
				+ " = " + ("'"+ AppConstants.rules_of_etiquette_header +"'").trim();
		
		Cursor cursorEtiquette = database.rawQuery(strQuery, null);
		if (cursorEtiquette != null) {
			if (cursorEtiquette.getCount() > 0) {
				if(cursorEtiquette.moveToFirst())
				{
						do {
							EtiquetteData data = new EtiquetteData();
							
							data.row_ID = cursorEtiquette.getInt(cursorEtiquette.getColumnIndex(KEY_ROW_ID));
							data.word_category_name = cursorEtiquette.getString(cursorEtiquette.getColumnIndex(KEY_CATEGORY_NAME));
							// Etiquette rows are read from the rules column only; the English and
							// Hindi columns are not read here.
							data.word_rules = cursorEtiquette.getString(cursorEtiquette.getColumnIndex(KEY_RULES));

							etiquetteList.add(data);
						} while (cursorEtiquette.moveToNext());
				} 
			} else {
				Log.e("Cursor ::", "Cursor null...");
			}
			cursorEtiquette.close();
		}	
		return etiquetteList;
	}

	public List getUsableSentencesData(){
		
		List<UsableSentencesData> usableSentenceList = new ArrayList<>();
		database = this.queryHelper.getReadableDatabase();
		String cat_1 = ("'"+ AppConstants.daily_sentence_part_1_header +"'");
		String cat_2 = ("'"+ AppConstants.daily_sentence_part_2_header +"'");
		String cat_3 = ("'"+ AppConstants.daily_sentence_part_3_header +"'");
		String cat_4 = ("'"+ AppConstants.daily_sentence_part_4_header +"'");
		String cat_5 = ("'"+ AppConstants.daily_sentence_part_5_header +"'");
		
		// Matches any of the five part headers in one query. With headers A to E the WHERE clause
		// becomes cat_name IN ('A' , 'B' , 'C' , 'D' , 'E'). There is no ORDER BY, so rows from
		// the parts come back in SQLite's order, and each object keeps its category name to tell
		// the parts apart.
		String strQuery = "SELECT * FROM " +DAILY_LEARNING_TABLE 
				+ " WHERE " +KEY_CATEGORY_NAME
				+ " IN " + "(" + cat_1.trim() + " , " + cat_2.trim() + " , " + cat_3.trim() + " , " + cat_4.trim() + " , " + cat_5.trim() +")";
		
		Cursor cursorUsableSentences = database.rawQuery(strQuery, null);
		if (cursorUsableSentences != null) {
			if (cursorUsableSentences.getCount() > 0) {
				if(cursorUsableSentences.moveToFirst())
				{
						do {
							UsableSentencesData data = new UsableSentencesData();
							
							data.row_ID = cursorUsableSentences.getInt(cursorUsableSentences.getColumnIndex(KEY_ROW_ID));
							data.word_category_name = cursorUsableSentences.getString(cursorUsableSentences.getColumnIndex(KEY_CATEGORY_NAME));
							data.word_english = cursorUsableSentences.getString(cursorUsableSentences.getColumnIndex(KEY_ENGLISH_WORD));
							data.word_hindi = cursorUsableSentences.getString(cursorUsableSentences.getColumnIndex(KEY_HINDI_WORD));

							usableSentenceList.add(data);
						} while (cursorUsableSentences.moveToNext());
				} 
			} else {
				Log.e("Cursor ::", "Cursor null...");
			}
			cursorUsableSentences.close();
		}	
		return usableSentenceList;
	}

	public List getVocabularyCategory(){
		
		List<VocabularyCategoryData> vocabularyCategoryList = new ArrayList<>();
		database = this.queryHelper.getReadableDatabase();
		// No WHERE clause: every row of vocabulary_category becomes one VocabularyCategoryData.
		Cursor cursorVocabulary = database.rawQuery("SELECT * FROM " + VOCABULARY_TABLE, null);
		if (cursorVocabulary != null) {
			if (cursorVocabulary.getCount() > 0) {
				if(cursorVocabulary.moveToFirst())
				{
						do {
							VocabularyCategoryData data = new VocabularyCategoryData();
							
							data.row_ID = cursorVocabulary.getInt(cursorVocabulary.getColumnIndex(KEY_ROW_ID));
							data.vocabulary_category_name = cursorVocabulary.getString(cursorVocabulary.getColumnIndex(KEY_CAT_NAME));

							vocabularyCategoryList.add(data);
						} while (cursorVocabulary.moveToNext());
				} 
			} else {
				Log.e("Cursor ::", "Cursor null...");
			}
			cursorVocabulary.close();
		}	
		return vocabularyCategoryList;
	}

	public List getVocabularyData(String cat_name){
		
		List<VocabularyData> vocabularyList = new ArrayList<>();
		database = this.queryHelper.getReadableDatabase();
		String strQuery = "SELECT * FROM " + VOCABULARY_DATA_TABLE 
				+ " WHERE " +KEY_CAT_NAME
				+ " = ?";
		// The category is bound as a parameter rather than inlined. String.valueOf turns a null
		// argument into the text "null", which then matches only rows whose name is literally
		// "null".
		Cursor cursorVocabularyData = database.rawQuery(strQuery, new String[]{String.valueOf(cat_name)});
		if (cursorVocabularyData != null) {
			if (cursorVocabularyData.getCount() > 0) {
				if(cursorVocabularyData.moveToFirst())
				{
						do {
							VocabularyData data = new VocabularyData();
							
							data.row_ID = cursorVocabularyData.getInt(cursorVocabularyData.getColumnIndex(KEY_ROW_ID));
							data.vocabulary_name = cursorVocabularyData.getString(cursorVocabularyData.getColumnIndex(KEY_CAT_NAME));
							data.vocabulary_english_word = cursorVocabularyData.getString(cursorVocabularyData.getColumnIndex(KEY_ENGLISH_WORD));
							data.vocabulary_hindi_word = cursorVocabularyData.getString(cursorVocabularyData.getColumnIndex(KEY_HINDI_WORD));

							vocabularyList.add(data);
						} while (cursorVocabularyData.moveToNext());
				} 
			} else {
				Log.e("Cursor ::", "Cursor null...");
			}
			cursorVocabularyData.close();
		}	
		return vocabularyList;
	}

	public List getGeneralTalkCategory(){
		
		List<GeneralTalkCategoryData> talkCategoryList = new ArrayList<>();
		database = this.queryHelper.getReadableDatabase();
		// Reads every general talk category, mapping only the id and name columns.
		Cursor cursorTalk = database.rawQuery("SELECT * FROM " + GENERAL_TALK_TABLE, null);
		if (cursorTalk != null) {
			if (cursorTalk.getCount() > 0) {
				if(cursorTalk.moveToFirst())
				{
						do {
							GeneralTalkCategoryData data = new GeneralTalkCategoryData();
							
							data.row_ID = cursorTalk.getInt(cursorTalk.getColumnIndex(KEY_ROW_ID));
							data.talk_category_name = cursorTalk.getString(cursorTalk.getColumnIndex(KEY_CAT_NAME));

							talkCategoryList.add(data);
						} while (cursorTalk.moveToNext());
				} 
			} else {
				Log.e("Cursor ::", "Cursor null...");
			}
			cursorTalk.close();
		}	
		return talkCategoryList;
	}
	
	public List getGeneralTalkData(String name){
		
		List<GeneralTalkData> talkDataList = new ArrayList<>();
		database = this.queryHelper.getReadableDatabase();
		String strQuery = "SELECT * FROM " + GENERAL_TALK_DATA_TABLE 
				+ " WHERE " +KEY_CAT_NAME
				+ " = ?";
		// Bound like getVocabularyData, so a null name is sent as the text "null".
		Cursor cursorTalkData = database.rawQuery(strQuery, new String[]{String.valueOf(name)});
		if (cursorTalkData != null) {
			if (cursorTalkData.getCount() > 0) {
				if(cursorTalkData.moveToFirst())
				{
						do {
							GeneralTalkData data = new GeneralTalkData();
							
							data.row_ID = cursorTalkData.getInt(cursorTalkData.getColumnIndex(KEY_ROW_ID));
							data.talk_name = cursorTalkData.getString(cursorTalkData.getColumnIndex(KEY_CAT_NAME));
							// word1 fills the English field and word2 the Hindi field.
							data.talk_english_word = cursorTalkData.getString(cursorTalkData.getColumnIndex(KEY_TALK_WORD_1));
							data.talk_hindi_word = cursorTalkData.getString(cursorTalkData.getColumnIndex(KEY_TALK_WORD_2));

							talkDataList.add(data);
						} while (cursorTalkData.moveToNext());
				} 
			} else {
				Log.e("Cursor ::", "Cursor null...");
			}
			cursorTalkData.close();
		}	
		return talkDataList;
	}

	
	// =======================================
	// Copies your database from your local assets-folder to the just created empty database in the system folder, 
	// from where it can be accessed and handled.This is done by transferring ByteStream.
	// =======================================
	public void CopyDataBaseFromAsset() throws IOException{

	    // The asset must carry exactly the database file name.
	    InputStream myInput = appContext.getAssets().open(AppConstants.DATABASE_NAME);
	    String outFileName = getDatabasePath();

	    // mkdir creates one level only; this relies on the app data directory already existing.
	    File databaseFolder =  new File(appContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
	    if(!databaseFolder.exists()){
	    	databaseFolder.mkdir();
	    }

	    // FileOutputStream replaces any existing file at this path.
	    OutputStream myOutput = new FileOutputStream(outFileName);
	    byte[] buffer = new byte[1024];
	    int length;
	    // read returns -1 at the end of the stream, and the loop also stops on 0. Data is copied
	    // in chunks of up to 1024 bytes; for example, a 2500-byte file goes over in writes of
	    // 1024, 1024 and 452.
	    while ((length = myInput.read(buffer))>0){
	    	myOutput.write(buffer, 0, length);
	    }

	    //Close the streams
	    myOutput.flush();
	    // The streams are closed only on the success path; an IOException thrown above leaves them
	    // open.
	    myOutput.close();
	    myInput.close();

	}
	
	/**
	 * Static because it only needs the static appContext. The existence check in openDataBase uses
	 * Context.getDatabasePath instead, so both must name the same file for later calls to skip the
	 * copy.
	 */
	private static String getDatabasePath() {
		return appContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX + AppConstants.DATABASE_NAME;
	}
	
	public SQLiteDatabase openDataBase() {
		File database = appContext.getDatabasePath(AppConstants.DATABASE_NAME);

	    // Copies only when the file is missing. A file already made by either helper, even one
	    // without content, prevents the copy.
	    if (false == database.exists()) {
	        try {
				CopyDataBaseFromAsset();
		    	System.out.println("Copying Success from Assets folder");
			} catch (IOException e) {
	            // The IOException is rethrown unchecked, so callers do not have to declare it.
	            throw new RuntimeException("Error creating source database", e);
			}
	        
	    }

	    // Opens a separate connection that is not stored in the database field, so the caller owns
	    // it and must close it. NO_LOCALIZED_COLLATORS skips the locale setup step, and
	    // CREATE_IF_NECESSARY only matters if the copy left no file.
	    return SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
	}

}
