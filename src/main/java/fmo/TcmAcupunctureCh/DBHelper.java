/*
 * Opens the acupuncture database through SQLCipher and serves point and meridian lookups. The
 * constructor loads the SQLCipher libraries and opens the file with a passphrase from a native
 * method. If opening throws, or if onCreate or onUpgrade runs because the file is new or older
 * than version 30, needsCopy is set. getInstance then overwrites the file with the bundled asset
 * AcupunctureCh.db and reopens it. Queries are raw SQL built by concatenation, with single quotes
 * doubled in string values.
 */
package fmo.TcmAcupunctureCh;

import android.content.Context;
import android.database.Cursor;

import app.ui.TextConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * 针灸数据库封装类
 */

public class DBHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public String databasePath = "";
    /**
     * Marks that the on-disk file must be replaced by the bundled asset; it is checked only once,
     * in getInstance, when the instance is first built.
     */
    public boolean needsCopy;

    public native String getDatabasePass();

    public DBHelper(Context context) {
        super(context, "AcupunctureCh.db", null, 30);

        // The asset is copied to this path, which must match where SQLiteOpenHelper keeps the file
        // named in the super call.
        databasePath = context.getApplicationInfo().dataDir + "/databases/AcupunctureCh.db";
        needsCopy = false;

        SQLiteDatabase.loadLibs(context);
        try {
            // getWritableDatabase can trigger onCreate or onUpgrade, which may set needsCopy even
            // when this call succeeds.
            database = getWritableDatabase(getDatabasePass());
        } catch (Exception e) {
            database = null;
            needsCopy = true;
        }
    }

    public static DBHelper instance = null;
    public static DBHelper getInstance(Context context) {
        if (instance == null)
        {
            instance = new DBHelper(context);
            if (instance.needsCopy)
            {
                try {
                    // The connection opened by the constructor is closed before its file is
                    // overwritten.
                    if (instance.database != null) {
                        instance.database.close();
                        instance.database = null;
                    }

                    OutputStream os = new FileOutputStream(instance.databasePath);
                    InputStream is = context.getAssets().open("AcupunctureCh.db");
                    byte[] bys = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns a non-positive count, which
                    // happens at end of stream.
                    while ((len = is.read(bys)) > 0) {
                        os.write(bys, 0, len);
                    }
                    is.close();
                    os.flush();
                    os.close();

                    instance.database = instance.getWritableDatabase(instance.getDatabasePass());

                } catch (IOException e) {
                    // Any I/O failure during the copy becomes an Error, so obtaining the instance
                    // fails as well.
                    throw new Error("Error copying database");
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A brand-new file has no tables, so it is marked for replacement by the asset.
        needsCopy = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Upgrades do not migrate data: the whole file is replaced by the asset, which
            // discards any local changes to it.
            needsCopy = true;
        }
    }

    /**
     * Columns are mapped by position, so the Points table must keep this order, from ID at 0 to
     * status at 12. custom is always 0 here, marking the point as built-in.
     */
    public final Point readPoint(Cursor cursor) {
        Point point = new Point();

        point.id = cursor.getInt(0);
        point.meridianId = cursor.getInt(1);
        point.pointNum = cursor.getString(2);
        point.name = cursor.getString(3);
        point.location = cursor.getString(4);
        point.function = cursor.getString(5);
        point.alias = cursor.getString(6);
        point.appliedTo = cursor.getString(7);
        point.keywords = cursor.getString(8);
        point.operation = cursor.getString(9);
        point.figure = cursor.getString(10);
        point.notes = cursor.getString(11);
        point.status = cursor.getInt(12);
        point.custom = 0;

        return point;
    }

    public Point getPointById(int id) {
        // Returns null when no row has that ID.
        String sql = "SELECT *  FROM Points WHERE ID = " + id;
        Cursor cursor = database.rawQuery(sql, null);
        Point point = null;

        if (cursor != null) {
            if (cursor.moveToFirst())
                point = readPoint(cursor);
            cursor.close();
        }

        return point;
    }

    public Point getPointByName(String pointName) {
        // Uses an exact match (fuzzy false) against the name and its two converted forms, and the
        // first matching row is returned.
        String sql = "SELECT *  FROM Points WHERE " + DBHelper.buildLikeClause("Point", pointName, false);
        Cursor cursor = database.rawQuery(sql, null);
        Point point = null;

        if (cursor != null) {
            if (cursor.moveToFirst())
                point = readPoint(cursor);
            cursor.close();
        }

        return point;
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds a parenthesised OR of conditions on field. For example, with field "Point" and word
     * "a'b" unchanged by both conversions, fuzzyMatch false gives (Point = 'a''b') and true gives
     * (Point like '%a''b%'). The %% in the template yields a literal % wildcard. Each conversion
     * that differs from word adds " OR " with the converted text. word must be non-null, because
     * equals is called on it.
     */
    public static String buildLikeClause(String field, String word, boolean fuzzyMatch) {
        // 同时匹配原词及其两种转换形式
        String clauseTemplateLike = "%s like '%%%s%%'";
        String clauseTemplateEqual = "%s = '%s'";
        String clauseTemplate;
        if (fuzzyMatch)
            clauseTemplate = clauseTemplateLike;
        else
            clauseTemplate = clauseTemplateEqual;

        String clause = "(" + String.format(clauseTemplate, field, escapeQuotes(word));
        if (!word.equals(TextConverter.convert(word, true)))
            clause += " OR " + String.format(clauseTemplate, field, escapeQuotes(TextConverter.convert(word, true)));
        if (!word.equals(TextConverter.convert(word, false)))
            clause += " OR " + String.format(clauseTemplate, field, escapeQuotes(TextConverter.convert(word, false)));
        clause += ")";

        return clause;
    }

    public int getMeridianId(String name) {
        String sql = "SELECT ID FROM Meridians WHERE Name = '" + escapeQuotes(name) + "'";
        Cursor cursor = database.rawQuery(sql, null);
        // -1 means that no meridian has that name.
        int id = -1;
        if (cursor != null) {
            if (cursor.moveToFirst())
                id = cursor.getInt(0);
            cursor.close();
        }
        return id;
    }

    public String getMeridianName(int id) {
        String sql = "SELECT Name FROM Meridians WHERE ID = " + id;
        Cursor cursor = database.rawQuery(sql, null);
        // Stays null when the id is not found.
        String name = null;
        if (cursor != null) {
            if (cursor.moveToFirst())
                name = cursor.getString(0);
            cursor.close();
        }
        return name;
    }

    public void loadMeridianNames(ArrayList<String> meridianNames) {
        String sqlMeridianName = "SELECT Name FROM Meridians ORDER BY DisplayOrder";
        Cursor cursor = database.rawQuery(sqlMeridianName, null);
        // The list is cleared even when the query returns no rows, which leaves it empty.
        meridianNames.clear();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    meridianNames.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

}
