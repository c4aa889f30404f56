/*
 * Keeps the phrasebook and the app settings in one SQLite database, reached through a single
 * process-wide instance. getInstance builds that instance on first use with the application
 * context. The nested helper creates three tables and fills them from a tab-separated asset the
 * first time the database is opened. Each setting getter or setter reads or writes one column of
 * the settings row picked by id. Phrase queries turn matching rows into Phrase objects in id
 * order, and the two update methods write one column back to a phrase row by its index.
 */
package app.dictionary.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.dictionary.Phrase;

/**
 * The app's SQLite storage: phrases, sections and the settings row. Every setting takes the
 * settings row id (1). Languages are 0 Turkmen, 1 Russian, 2 English; sound is 1 on, 0 off.
 */
public class AppPreferences {

    /**
     * These names are used both by the queries below and by Helper.onCreate, so any rename must
     * change both.
     */
    private static final String PHRASES = "turkmen_english_phrasebook_db_table";
    private static final String SETTINGS = "settings_db_table";

    /**
     * Set once by getInstance; the test base clears it by reflection so that each test behaves
     * like a new process.
     */
    private static AppPreferences instance;

    /**
     * Public so callers can run their own statements on the same database, as the tests do on the
     * settings table.
     */
    public final SQLiteOpenHelper helper;

    private AppPreferences(Context context) {
        helper = new Helper(context);
    }

    /**
     * Synchronized so two threads cannot each build a helper. Only the application context is
     * kept, so the static field never holds an activity.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null)
            instance = new AppPreferences(context.getApplicationContext());
        return instance;
    }

    public int getAppLanguage(int id) {
        return getSetting("app_language", id);
    }

    public int getMode(int id) {
        return getSetting("dictionary_mode", id);
    }

    public void setMode(int id, int value) {
        setSetting("dictionary_mode", id, value);
    }

    public int getPhraseLanguage(int id) {
        return getSetting("phrase_language", id);
    }

    public void setPhraseLanguage(int id, int value) {
        setSetting("phrase_language", id, value);
    }

    public int getFlipCardsLanguage(int id) {
        return getSetting("flip_cards_language", id);
    }

    public void setFlipCardsLanguage(int id, int value) {
        setSetting("flip_cards_language", id, value);
    }

    public int getTestLanguage(int id) {
        return getSetting("test_language", id);
    }

    public void setTestLanguage(int id, int value) {
        setSetting("test_language", id, value);
    }

    public int getSoundState(int id) {
        return getSetting("sound_state", id);
    }

    public void setSoundState(int id, int value) {
        setSetting("sound_state", id, value);
    }

    /** The section's phrases in id order. */
    public List<Phrase> getPhrases(int sectionNumber) {
        // The number is bound as text. SQLite applies the column's INTEGER affinity to it, so "2"
        // matches section_number 2.
        return getPhraseList("section_number=?", String.valueOf(sectionNumber));
    }

    public List<Phrase> getLikedPhrases() {
        // A phrase counts as liked only when like_image holds exactly "pic_like"; rows are
        // inserted with "pic_unlike".
        return getPhraseList("like_image=?", "pic_like");
    }

    public List<Phrase> getViewedPhrases() {
        // viewed_phrase is 0 on insert and becomes 1 through updateViewed.
        return getPhraseList("viewed_phrase=?", "1");
    }

    public void updateLiked(Phrase phrase) {
        ContentValues values = new ContentValues();
        // Only like_image is written, and the row is matched by phrase.index. The Phrase must
        // therefore come from this table; an index with no row changes nothing and raises no
        // error.
        values.put("like_image", phrase.likeImageName);
        helper.getWritableDatabase().update(PHRASES, values, "id=?", new String[]{String.valueOf(phrase.index)});
    }

    public void updateViewed(Phrase phrase) {
        ContentValues values = new ContentValues();
        // learnedFlag is stored as viewed_phrase, and only the value 1 puts the phrase in
        // getViewedPhrases.
        values.put("viewed_phrase", phrase.learnedFlag);
        helper.getWritableDatabase().update(PHRASES, values, "id=?", new String[]{String.valueOf(phrase.index)});
    }

    private int getSetting(String column, int id) {
        // The column name goes straight into the generated SQL, so it must be one of the settings
        // columns created in onCreate.
        try (Cursor cursor = helper.getReadableDatabase().query(SETTINGS, new String[]{column}, "id=?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // The id must name an existing row: if it does not, moveToFirst returns false and
            // getInt throws. Try-with-resources still closes the cursor in that case.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private void setSetting(String column, int id, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        helper.getWritableDatabase().update(SETTINGS, values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Shared by the three phrase queries; each passes a selection with exactly one placeholder.
     */
    private List<Phrase> getPhraseList(String selection, String arg) {
        List<Phrase> phrases = new ArrayList<>();
        // A null column list returns every column in creation order, which the positional getters
        // rely on: 0 id, 1 section_number, 2 to 4 the three texts, 5 note, 6 like_image, 7
        // viewed_phrase. Sorting by id keeps the asset file's order.
        try (Cursor cursor = helper.getReadableDatabase().query(PHRASES, null, selection,
                new String[]{arg}, null, null, "id")) {
            while (cursor.moveToNext())
                phrases.add(new Phrase(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getInt(7)));
        }
        // When no row matches, the result is an empty list, not null.
        return phrases;
    }

    /**
     * Creates the tables on first open and fills them from assets/phrasebook.tsv: a line
     * "#, Turkmen, Russian, English, image name" starts a section, every other line is a phrase of
     * it, "Turkmen, Russian, English, note" (tab-separated). Ids follow the file order.
     */
    private static class Helper extends SQLiteOpenHelper {

        /**
         * Kept only so onCreate can open the asset.
         */
        private final Context context;

        Helper(Context context) {
            // Version 1 with an empty onUpgrade, so the tables are built and filled once per
            // database file.
            super(context, "phrasebook.db", null, 1);
            this.context = context;
        }

        // SQLiteOpenHelper runs onCreate inside one transaction.
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + PHRASES + " (id INTEGER PRIMARY KEY, section_number INTEGER,"
                    + " turkmen TEXT, russian TEXT, english TEXT, note TEXT, like_image TEXT, viewed_phrase INTEGER)");
            db.execSQL("CREATE TABLE sections_db_table (id INTEGER PRIMARY KEY, turkmen TEXT, russian TEXT,"
                    + " english TEXT, image_name TEXT)");
            db.execSQL("CREATE TABLE " + SETTINGS + " (id INTEGER PRIMARY KEY, app_language INTEGER,"
                    + " dictionary_mode INTEGER, phrase_language INTEGER, flip_cards_language INTEGER,"
                    + " test_language INTEGER, sound_state INTEGER)");
            // Creates the single settings row: id 1, all languages and the mode 0, sound 1.
            db.execSQL("INSERT INTO " + SETTINGS + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{1, 0, 0, 0, 0, 0, 1});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("phrasebook.tsv"), StandardCharsets.UTF_8))) {
                // Counts "#" lines, so the first section is 1 and matches the section's
                // auto-assigned id in the fresh table. A phrase line before any "#" would get
                // section 0.
                int section = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    // String.split drops trailing empty strings. Every line must therefore end in
                    // a non-empty field, or f[3] or f[4] is past the end of the array.
                    String[] f = line.split("\t");
                    if (f[0].equals("#")) {
                        section++;
                        db.execSQL("INSERT INTO sections_db_table (turkmen, russian, english, image_name)"
                                + " VALUES (?, ?, ?, ?)", new Object[]{f[1], f[2], f[3], f[4]});
                    } else {
                        // New phrases start unliked and unviewed.
                        db.execSQL("INSERT INTO " + PHRASES + " (section_number, turkmen, russian, english, note,"
                                + " like_image, viewed_phrase) VALUES (?, ?, ?, ?, ?, ?, ?)",
                                new Object[]{section, f[0], f[1], f[2], f[3], "pic_unlike", 0});
                    }
                }
            } catch (IOException e) {
                // onCreate cannot throw IOException, so it is wrapped. The helper's transaction
                // then ends without being marked successful, and the next open runs onCreate
                // again.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
