/*
 * Keeps one SQLite file in the data folder under the app root path, copying it from the asset
 * font/data.db when it cannot be opened. Every query and write goes through the single connection
 * held in myDataBase. The constructor sets the static DB_PATH, creates the folder and then runs
 * createDataBase, so once it returns, openDataBase has run. Reads return raw Cursors that callers
 * must close, and most return null instead of throwing when SQLite rejects the statement.
 */
package zalvitro.Reader.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static and reset by each constructor call, so all instances share the path built last; it
     * ends with a slash so DB_NAME can be appended directly.
     */
    private static String DB_PATH = "";
    private static String DB_PATH_IN_ASSETS = "font/";

    private static String DB_NAME = "data.db";
    private static String DB_NAME_ZIP = "zalvitro.zip";

    /**
     * The connection every method uses; only openDataBase assigns it, so it is null until that has
     * run.
     */
    private SQLiteDatabase myDataBase;

    private final Context myContext;


    public DatabaseHelper(Activity context) {
        super(context.getApplicationContext(), DB_NAME, null, 1);
        Utility utility = new Utility(context);
        DB_PATH = utility.get_root_path() + "/data/";
        File dbFile = new File(DB_PATH + DB_NAME);
        File dbFolder = new File(DB_PATH);
        if (!dbFile.exists() && !dbFolder.exists()) {// neither data.db nor its folder exists yet
            // mkdirs also creates any missing parent folders of the data folder.
            dbFolder.mkdirs();
        }
        this.myContext = context.getApplicationContext();
        try {
            this.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();

        if (dbExist) {
            this.openDataBase();
        } else {
            // Opens the helper's own database under DB_NAME through SQLiteOpenHelper before the
            // copy; the returned object is not kept.
            this.getReadableDatabase();

            try {
                copyDataBase();

            } catch (IOException e) {
                // Turns the failure into an unchecked Error, which the constructor's IOException
                // catch does not stop.
                throw new Error("Error copying database");
            }
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            // Any SQLiteException, for a missing or unreadable file, leaves checkDB null, so the
            // method reports false and the asset gets copied.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        } catch (SQLiteException e) {

            //database does't exist yet.

        }

        if (checkDB != null) {

            // The probe connection is closed at once; openDataBase opens the one that is kept.
            checkDB.close();

        }

        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_PATH_IN_ASSETS + DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        try {
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // bytes is written with its real length, so a short last chunk adds no padding.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            //Close the streams, also when the copy fails
            myOutput.close();
            myInput.close();
        }
        this.openDataBase();
    }

    public void openDataBase() {
        String myPath = DB_PATH + DB_NAME;
        this.getReadableDatabase();
        try {
            // The flags hold NO_LOCALIZED_COLLATORS without OPEN_READONLY, so the connection opens
            // read-write, which the write methods rely on.
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }catch (Exception e){
            // A failed first open is retried once with the same arguments; a second failure
            // propagates to the caller.
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }

    }


    @Override
    public synchronized void close() {

        // super.close runs only once openDataBase has assigned myDataBase.
        if (myDataBase != null)
            super.close();

    }

    /**
     * Left empty because the tables read here come from the copied file, not from schema creation.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }

    public void Insert(String TABLE_NAME, ContentValues cv) {
        // The returned database is discarded; the row is written through myDataBase.
        this.getWritableDatabase();
        myDataBase.insert(TABLE_NAME, null, cv);
    }

    public void Update(String TABLE_NAME, ContentValues cv, String WHERE) {
        this.getWritableDatabase();
        myDataBase.update(TABLE_NAME, cv, WHERE, null);
    }

    public void Delete(String TABLE_NAME, String WHERE) {
        this.getWritableDatabase();
        myDataBase.delete(TABLE_NAME, WHERE, null);
    }

    public Cursor Select(String TABLE_NAME, String fields, String WHERE) {
        // The pieces are joined as given, so WHERE must be a full condition: Select("about", "*",
        // "key=3") builds SELECT * FROM about WHERE key=3, which is the form dashboard4's go_about
        // passes.
        String Query = "SELECT " + fields + " FROM " + TABLE_NAME + " WHERE " + WHERE;
        Cursor c = myDataBase.rawQuery(Query, null);
        return c;
    }

    public Cursor MyQuery(String QU) {
        Cursor c = myDataBase.rawQuery(QU, null);
        return c;
    }

    public Cursor getDashboardItems2() {
        Cursor c = null;
        try {
            String Query = "SELECT key,parent,text,dsc,link,showtype FROM export where 1=1";
            c = myDataBase.rawQuery(Query, null);
        } catch (SQLiteException e) {
        }
        return c;
    }

    /**
     * @return the top-level items of the export table (idpart=0)
     */
    public Cursor getDashboardItems() {
        Cursor c = null;
        try {
            String Query = "SELECT * FROM export WHERE idpart=0";
            // A rejected statement leaves c null, so callers get null rather than an exception;
            // the other reads below follow the same pattern.
            c = myDataBase.rawQuery(Query, null);
        } catch (SQLiteException e) {
        }
        return c;
    }

    public void UpdateDatabase(String tbname, ContentValues cv) {
        myDataBase.insert(tbname, null, cv);
    }

    public Cursor getFav() {
        Cursor c = null;
        try {
            String Query = "SELECT * FROM fav WHERE 1=1";
            c = myDataBase.rawQuery(Query, null);
        } catch (SQLiteException e) {
        }
        return c;
    }

    public Cursor getRecentPlace() {
        Cursor c = null;
        try {
            // The key = -2 row holds the last reading place: dsc is the id and link is the part,
            // as written by updateRecentPlace.
            String Query = "SELECT * FROM export WHERE KEY=-2";
            c = myDataBase.rawQuery(Query, null);
        } catch (SQLiteException e) {
        }
        return c;
    }

    public void updateRecentPlace(String id, String part) {
        ContentValues cv = new ContentValues();
        cv.put("dsc", id);
        cv.put("link", part);
        this.getWritableDatabase();
        // When no key = -2 row exists, the update matches nothing and the place is not stored.
        myDataBase.update("export", cv, "key=-2", null);
    }

    public Cursor getChildsOfParent(String TABLE_NAME, int parent){
        Cursor c = null;
        try {
            // Returns the rows of one service other than its top-level row, the idpart 0 row that
            // getDashboardItems lists.
            String Query = "SELECT * FROM " + TABLE_NAME + " WHERE idservis=" + parent + " and idpart !=0";
            c = myDataBase.rawQuery(Query, null);
        } catch (SQLiteException e) {
        }
        return c;
    }

    public Cursor getCountChildsOfParent(String TABLE_NAME, int parent) {
        Cursor c = null;
        try {
            // Returns only the key column; the child count is the cursor's row count.
            String Query = "SELECT key FROM " + TABLE_NAME + " WHERE PARENT='" + parent + "'";
            c = myDataBase.rawQuery(Query, null);
        } catch (SQLiteException e) {
        }
        return c;
    }

    /**
     * Downloaded library records under the given parent.
     */
    public Cursor getChildsOfParentlibrary(int parent) {
        Cursor c = null;
        try {
            String Query = "SELECT * FROM library WHERE PARENT=" + parent + " and isdownload='1'";
            c = myDataBase.rawQuery(Query, null);
        } catch (SQLiteException e) {
        }
        return c;
    }

    public Integer DeleteChildsOfParent(String TABLE_NAME, int parent) {
        Integer c = null;
        try {
            this.getWritableDatabase();
            // Holds the number of deleted rows, or stays null when SQLite throws.
            c = myDataBase.delete(TABLE_NAME, "PARENT=" + parent, null);
        } catch (SQLiteException e) {
        }
        return c;
    }

    public void DeleteFavItem(int Favid, String TABLE_NAME) {
        this.getWritableDatabase();
        // The TABLE_NAME argument is not used; the row is always removed from fav by its id.
        myDataBase.delete("fav", "id=" + Favid, null);
    }

    /**
     * begirim bar assasse key
     */
    public Cursor getRecord(String TABLE_NAME, int id) {
        Cursor c = null;
        try {
            // Finds one row by its KEY column; the cursor is empty when no row has that key.
            String Query = "SELECT * FROM " + TABLE_NAME + " WHERE KEY=" + id;
            c = myDataBase.rawQuery(Query, null);
        } catch (SQLiteException e) {
        }
        return c;
    }

    /**
     * Searches the dsc column of export for the given word.
     */
    public Cursor search(String word) {
        Cursor c = null;
        try {
            String Query = "SELECT * FROM export WHERE dsc LIKE ?";
            // The word is bound as a parameter wrapped in %, so it matches anywhere in dsc: "ab"
            // becomes %ab%. A % or _ inside the word still acts as a wildcard.
            c = myDataBase.rawQuery(Query, new String[]{"%" + word + "%"});
        } catch (SQLiteException e) {
        }
        return c;
    }

    /**
     * Searches a field of the given table within one service, skipping its top-level row.
     */
    public Cursor find(String word, String field, int segment, String tbname) {
        Cursor c = null;
        try {
            // Only the word is bound; tbname, field and segment are joined into the text, so field
            // must name a column of tbname.
            String Query = "SELECT * FROM " + tbname + " WHERE " + field + " LIKE ? AND idservis=" + segment + " and idpart!=0";
            c = myDataBase.rawQuery(Query, new String[]{"%" + word + "%"});
        } catch (SQLiteException e) {
        }
        return c;
    }

    public Cursor findInLib(String word, String field, int segment, String tbname) {
        Cursor c = null;
        try {
            // Works like find, but within one library parent and only over rows marked downloaded.
            String Query = "SELECT * FROM " + tbname + " WHERE " + field + " LIKE ? AND PARENT='" + segment + "' AND isdownload='1'";
            c = myDataBase.rawQuery(Query, new String[]{"%" + word + "%"});
        } catch (SQLiteException e) {
        }
        return c;
    }

    public Cursor GetDays() {
        Cursor C = null;
        try {
            // Keeps the rows whose _id modulo widget_title compares equal to '1'.
            String q="SELECT * FROM Data WHERE _id%widget_title = '1'";
            C = myDataBase.rawQuery(q,null);
        } catch (SQLiteException e) {
        }
        return C;
    }

    public Cursor GetItems(String Title) {
        Cursor C = null;
        try {
            String q="SELECT * FROM Data WHERE Title=?";
            // String.valueOf turns a null Title into the text "null", so a null argument searches
            // for that word instead of failing.
            C = myDataBase.rawQuery(q,new String[]{String.valueOf(Title)});
        } catch (SQLiteException e) {
        }
        return C;
    }
}
