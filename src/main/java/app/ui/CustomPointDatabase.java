/*
 * Keeps user data in its own SQLite file: custom acupuncture points in CustomPoints, and per-point
 * bookmarks with notes, favorite flag and figure in Bookmarks. One shared instance opens the
 * database writable when constructed, and its handle serves the methods here and the search
 * dialog. A bookmark is keyed by a point id plus a flag telling built-in from custom points.
 * Objects are written by column name and read back by column position.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fmo.TcmAcupunctureCh.DBHelper;
import fmo.TcmAcupunctureCh.Point;

import java.util.ArrayList;

public class CustomPointDatabase extends SQLiteOpenHelper {
    public static CustomPointDatabase instance;
    /**
     * Created on the first call; later calls return the same instance whatever context they pass.
     */
    public static CustomPointDatabase getInstance(Context context) {
        if ( instance == null ) {
            instance = new CustomPointDatabase(context);
        }

        return instance;
    }

    /**
     * Raising this runs onUpgrade on existing installs; version 2 added the CUSTOM_FIGURE column.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String DATABASE_NAME = "CustomAcupucture.db";

    /**
     * Package-visible so the search dialog can name these tables in its own queries.
     */
    protected static final String TABLE_CUSTOM_POINTS = "CustomPoints";
    protected static final String TABLE_BOOKMARKS = "Bookmarks";

    public void insertBookmark(Bookmark bookmark) {

        // ID is not among the values, so SQLite assigns a new one, which the bookmark takes so that
        // later updates find its row.
        ContentValues values = bookmarkToValues(bookmark);

        // Inserting Row
        bookmark.id = (int) database.insert(TABLE_BOOKMARKS, null, values);
        //2nd argument is String containing nullColumnHack
    }

    /**
     * Rewrites every value column of the row whose ID equals bookmark.id, so the bookmark must
     * come from insertBookmark or getBookmark; an unknown id changes no row.
     */
    public void updateBookmark(Bookmark bookmark) {

        ContentValues values = bookmarkToValues(bookmark);

        // updating row
        database.update(TABLE_BOOKMARKS, values, "ID = " + bookmark.id,null);

    }

    /**
     * Returns the first bookmark for this point and flag, or null when none exists; positions 0 to
     * 5 follow the column order in onCreate.
     */
    public Bookmark getBookmark(int pointId,int isCustomPoint)
    {
        // selecting single row
        String selectQuery = "SELECT  * FROM " + TABLE_BOOKMARKS
                + " WHERE POINT_ID = " + pointId
                + " AND IS_CUSTOM_POINT = " + isCustomPoint;

        Bookmark pointBookmark = null;

        Cursor cursor = this.database.rawQuery(selectQuery, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                pointBookmark = new Bookmark();
                pointBookmark.id = cursor.getInt(0);
                pointBookmark.pointId = cursor.getInt(1);
                pointBookmark.notes = cursor.getString(2);
                pointBookmark.favorite = cursor.getInt(3);
                pointBookmark.customPoint = cursor.getInt(4);
                pointBookmark.customFigure = cursor.getString(5);
            }

            cursor.close();
        }

        return pointBookmark;
    }

    /**
     * ID is left out, so inserts get a fresh ID and updates never change it.
     */
    public final ContentValues bookmarkToValues(Bookmark bookmark) {
        ContentValues values = new ContentValues();

        values.put("POINT_ID", bookmark.pointId);
        values.put("NOTES", bookmark.notes);
        values.put("FAVORITE", bookmark.favorite);
        values.put("IS_CUSTOM_POINT", bookmark.customPoint);
        values.put("CUSTOM_FIGURE", bookmark.customFigure);

        return values;
    }

    public SQLiteDatabase database;

    public CustomPointDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening writable here runs onCreate or onUpgrade at construction, before any method uses
        // the handle.
        this.database = this.getWritableDatabase();
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating table Bookmarks
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(TABLE_BOOKMARKS);
        builder.append("(");
        builder.append("ID INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("POINT_ID INTEGER,");
        builder.append("NOTES TEXT,");
        builder.append("FAVORITE INTEGER,");
        builder.append("IS_CUSTOM_POINT INTEGER,");
        builder.append("CUSTOM_FIGURE TEXT");
        builder.append(")");
        db.execSQL(builder.toString());

        // creating table CustomPoints
        builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(TABLE_CUSTOM_POINTS);
        builder.append("(");
        builder.append("ID INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("MeridianId INTEGER,");
        builder.append("PointNum TEXT,");
        builder.append("Point TEXT,");
        builder.append("Alias TEXT,");
        builder.append("Location TEXT,");
        builder.append("Function TEXT,");
        builder.append("AppliedTo TEXT,");
        builder.append("Keywords TEXT,");
        builder.append("Operation TEXT,");
        builder.append("Figure TEXT,");
        builder.append("Notes TEXT");
        builder.append(")");
        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from version 1 appends CUSTOM_FIGURE as the last column, so the Bookmarks
        // positions read in getBookmark stay the same.
        if ( oldVersion < 2 ) {
            db.execSQL("ALTER TABLE " + TABLE_BOOKMARKS + " ADD COLUMN CUSTOM_FIGURE TEXT");
        }
    }

    /**
     * Fills every CustomPoints column but ID; status and the custom flag are not stored.
     */
    public final ContentValues pointToValues( Point point ) {
        ContentValues values = new ContentValues();

        values.put("MeridianId", point.meridianId);
        values.put("PointNum", point.pointNum);
        values.put("Point", point.name);
        values.put("Alias", point.alias);
        values.put("Location", point.location);
        values.put("Function", point.function);
        values.put("AppliedTo", point.appliedTo);
        values.put("Keywords", point.keywords);
        values.put("Operation", point.operation);
        values.put("Figure", point.figure);
        values.put("Notes", point.notes);

        return values;
    }

    /**
     * Same clause form the search dialog builds inline. Example: "a b" on Location with fullMatch
     * false gives (La) OR (Lb), where each item is buildLikeClause's result; fullMatch true joins
     * the groups with AND.
     */
    public String buildWhereClause(String keywords, boolean fullMatch, ArrayList<PointDetailField> searchFields)
    {
        // split into array of strings

        String[] keywordsSet = keywords.split(" +");
        StringBuilder whereClauseBuilder = new StringBuilder();
        for (String kw : keywordsSet) {
            // An empty builder marks the first term, so no connector precedes its group.
            int length = whereClauseBuilder.length();
            if (!fullMatch) {
                if (length > 0) {
                    whereClauseBuilder.append(" OR ");
                }
            } else {
                if (length > 0) {
                    whereClauseBuilder.append(" AND ");
                }
            }

            whereClauseBuilder.append("(");
            boolean firstItem = true;
            for (PointDetailField field : searchFields) {
                if ( !firstItem ) {
                    whereClauseBuilder.append(" OR ");
                } else {
                    firstItem = false;
                }

                String columnName;
                switch ( field ) {
                    case Location:
                        columnName = "Location";
                        break;
                    case Function:
                        columnName = "Function";
                        break;
                    case AppliedTo:
                        columnName = "AppliedTo";
                        break;
                    case Operation:
                        columnName = "Operation";
                        break;
                    case Notes:
                        columnName = "Notes";
                        break;
                    // Maps to the Bookmarks column, so only a list holding UserNotes alone suits a
                    // Bookmarks query; the other cases name CustomPoints columns.
                    case UserNotes:
                        columnName = "NOTES";
                        break;
                    default:
                        continue;
                }

                whereClauseBuilder.append( DBHelper.buildLikeClause(columnName,kw,true) );
            }
            whereClauseBuilder.append(")");

        }

        String whereClause = whereClauseBuilder.toString();

        return whereClause;
    }

    /**
     * Returns the point whose ID matches, or null when there is none.
     */
    public Point getCustomPoint(int id) {
        String selectQuery = "SELECT * FROM "
                + CustomPointDatabase.TABLE_CUSTOM_POINTS
                + " WHERE ID = "
                + id;

        Point point = null;

        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                point = cursorToPoint(cursor);
            }

            cursor.close();
        }

        return point;
    }

    /**
     * Returns the first CustomPoints row whose Point column satisfies the buildLikeClause
     * condition, or null when none does.
     */
    public Point getCustomPointByName(String name) {
        String selectQuery = "SELECT * FROM "
                + CustomPointDatabase.TABLE_CUSTOM_POINTS
                + " WHERE "
                + DBHelper.buildLikeClause("Point", name, false);

        Point point = null;

        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                point = cursorToPoint(cursor);
            }

            cursor.close();
        }

        return point;

    }

    /**
     * Reads by position, so the cursor must come from SELECT * on CustomPoints with the column
     * order of onCreate.
     */
    public final Point cursorToPoint(Cursor cursor) {
        Point point = new Point();
        point.id = cursor.getInt(0);
        point.meridianId = cursor.getInt(1);
        point.pointNum = cursor.getString(2);
        point.name = cursor.getString(3);
        point.alias = cursor.getString(4);
        point.location = cursor.getString(5);
        point.function = cursor.getString(6);
        point.appliedTo = cursor.getString(7);
        point.keywords = cursor.getString(8);
        point.operation = cursor.getString(9);
        point.figure = cursor.getString(10);
        point.notes = cursor.getString(11);
        point.status = 0;
        // Search results compare this flag with the IS_CUSTOM_POINT value stored in bookmarks.
        point.custom = 1;  // mark it as custom point

        return point;
    }
}
