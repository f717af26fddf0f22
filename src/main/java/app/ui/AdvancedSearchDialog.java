/*
 * Builds and runs an advanced keyword search dialog over acupuncture points. The constructor sets
 * the layout, title and two buttons. show() creates the dialog and then wires the buttons, so that
 * the positive one checks the input, searches the built-in Points table, the CustomPoints table
 * and bookmark notes, and opens ViewSearchResultActivity with the merged list. Results are
 * collected in that order, and the notes step skips points already found. Select-all and
 * unselect-all toggle the six column checkboxes.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import fmo.TcmAcupunctureCh.DBHelper;
import fmo.TcmAcupunctureCh.Point;
import fmo.TcmAcupunctureCh.R;
import fmo.TcmAcupunctureCh.ViewSearchResultActivity;

import java.util.ArrayList;

public class AdvancedSearchDialog extends AlertDialog.Builder {

    /**
     * Used for toasts, the database singletons and starting the result activity from the click
     * handlers.
     */
    public Context context;

    public AdvancedSearchDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);

        this.context = context;

        setView(R.layout.dialog_advanced_search);
        setTitle(R.string.action_advanced_search);
        // Both buttons get null listeners here; show() sets its own click listeners on them, so a
        // failed check leaves the dialog open instead of dismissing it.
        setPositiveButton(context.getString(R.string.text_start_to_search),null);
        setNegativeButton(context.getString(R.string.button_cancel),null);

    }

    /**
     * The views are looked up only after dialog.show(), because the layout given to setView is
     * installed in the dialog when it is shown.
     */
    @Override
    public AlertDialog show() {

        final AlertDialog dialog = create();
        dialog.show();

        final CheckBox cbLocation = (CheckBox) dialog.findViewById(R.id.cb_location);
        final CheckBox cbFunction = (CheckBox) dialog.findViewById(R.id.cb_function);
        final CheckBox cbAppliedTo = (CheckBox) dialog.findViewById(R.id.cb_applied_to);
        final CheckBox cbOperation = (CheckBox) dialog.findViewById(R.id.cb_operation);
        final CheckBox cbNotes = (CheckBox) dialog.findViewById(R.id.cb_notes);
        final CheckBox cbUserNotes = (CheckBox) dialog.findViewById(R.id.cb_user_notes);

        // getButton returns the button only once the dialog is shown. A listener set on the button
        // itself replaces the dialog's dismiss-on-click, so the toasts below appear over the open
        // dialog.
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText etKeywords = (EditText) dialog.findViewById(R.id.et_keywords);
                CheckBox cbFullMatch = (CheckBox) dialog.findViewById(R.id.cb_full_match);

                // Trimming first means outer spaces cannot produce an empty term when the keywords
                // are split; input of only spaces becomes empty and is rejected below.
                String keywords = etKeywords.getText().toString().trim();
                // When checked, every term must match (groups joined by AND); otherwise any term
                // may match (OR).
                boolean fullMatch = cbFullMatch.isChecked();

                // Holds only the five point-detail columns; user notes are tracked apart because
                // they are searched in the Bookmarks table.
                ArrayList<PointDetailField> searchFields = new ArrayList<PointDetailField>();

                if ( cbLocation.isChecked() )
                    searchFields.add(PointDetailField.Location);
                if ( cbFunction.isChecked() )
                    searchFields.add(PointDetailField.Function);
                if ( cbAppliedTo.isChecked() )
                    searchFields.add(PointDetailField.AppliedTo);
                if ( cbOperation.isChecked() )
                    searchFields.add(PointDetailField.Operation);
                if ( cbNotes.isChecked() )
                    searchFields.add(PointDetailField.Notes);

                boolean searchUserNotes = cbUserNotes.isChecked();

                // Empty keywords are checked first, so with no keywords and no columns only the
                // keyword message shows; a search needs at least one point column or the
                // user-notes box.
                if ( keywords.isEmpty() ) {
                    Toast.makeText(context,context.getText(R.string.text_please_input_keywords), Toast.LENGTH_SHORT).show();
                } else if ( searchFields.isEmpty() && !searchUserNotes ) {
                    Toast.makeText(context,context.getText(R.string.text_please_select_columns), Toast.LENGTH_SHORT).show();
                } else {

                    // Collects matches in the order the sources are searched; the notes step scans
                    // it to avoid adding a point twice.
                    ArrayList<Point> result = new ArrayList<Point>();

                    // The built-in table is queried only when a point column is chosen, so a
                    // search on user notes alone skips it.
                    if (!searchFields.isEmpty()) {

                        DBHelper dbHelper = DBHelper.getInstance(context);
                        assert dbHelper != null;

                        // Keywords are split on runs of spaces, so no term is empty.
                        String[] keywordsSet = keywords.split(" +");
                        // Example: "heat   pain" with Location and Notes checked gives terms heat
                        // and pain and the clause (L1 OR N1) OR (L2 OR N2), where each item is
                        // what buildLikeClause returns for that column and term; with full match
                        // the groups are joined by AND.
                        StringBuilder whereClauseBuilder = new StringBuilder();
                        for (String kw : keywordsSet) {
                            // An empty builder marks the first term, which gets no connector
                            // before its group.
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
                                if (!firstItem) {
                                    whereClauseBuilder.append(" OR ");
                                } else {
                                    firstItem = false;
                                }

                                String columnName;
                                // Maps each field to the same-named column of the Points table.
                                switch (field) {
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
                                    case UserNotes:
                                        // the Points table has no user notes column
                                        firstItem = true;
                                        continue;
                                    default:
                                        continue;
                                }

                                whereClauseBuilder.append(DBHelper.buildLikeClause(columnName, kw, true));
                            }
                            whereClauseBuilder.append(")");
                        }

                        // querying database
                        String whereClause = whereClauseBuilder.toString();

                        ArrayList<Point> points = new ArrayList<Point>();

                        DBHelper helper = DBHelper.getInstance(context);
                        assert helper != null;
                        String selectQuery = "SELECT * FROM Points"
                                + " WHERE (" + whereClause + ") ORDER BY MeridianId";

                        Cursor cursor = helper.database.rawQuery(selectQuery, null);

                        // looping through all rows and adding to list
                        if (cursor != null) {
                            // moveToFirst is false on an empty result, so no row is read; each row
                            // becomes a Point through the helper's readPoint.
                            if (cursor.moveToFirst()) {
                                do {
                                    Point point = helper.readPoint(cursor);
                                    points.add(point);
                                } while (cursor.moveToNext());
                            }

                            cursor.close();
                        }

                        result.addAll(points);
                    }

                    // Custom points use the same clause shape, built by buildWhereClause from the
                    // same keywords, mode and fields; their matches follow the built-in ones.
                    if ( !searchFields.isEmpty() ) {

                        CustomPointDatabase pointDb = CustomPointDatabase.getInstance(context);

                        String whereClause = pointDb.buildWhereClause(keywords,fullMatch, searchFields);

                        // querying database
                        CustomPointDatabase db = CustomPointDatabase.getInstance(context);
                        assert db != null;

                        ArrayList<Point> points = new ArrayList<Point>();

                        String selectQuery = "SELECT * FROM "
                                + CustomPointDatabase.TABLE_CUSTOM_POINTS
                                + " WHERE (" + whereClause + ")"
                                + " ORDER BY MeridianId, Point";

                        Cursor cursor = db.database.rawQuery(selectQuery, null);

                        // looping through all rows and adding to list
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                do {
                                    // cursorToPoint reads columns by position and marks each point
                                    // as custom, which the notes step relies on when comparing
                                    // flags.
                                    Point point = db.cursorToPoint(cursor);
                                    points.add(point);
                                } while (cursor.moveToNext());
                            }

                            cursor.close();
                        }

                        result.addAll(points);

                    }

                    // User notes live in Bookmarks, so this finds bookmarks whose notes match and
                    // then loads the points they point to.
                    if ( searchUserNotes ) {
                        // The list is reused: only UserNotes remains, which buildWhereClause maps
                        // to the Bookmarks NOTES column.
                        searchFields.clear();
                        searchFields.add(PointDetailField.UserNotes);
                        CustomPointDatabase pointDb = CustomPointDatabase.getInstance(context);

                        String whereClause = pointDb.buildWhereClause(keywords,fullMatch, searchFields);

                        CustomPointDatabase db = CustomPointDatabase.getInstance(context);
                        assert db != null;

                        // Bookmarks are read in ID order, so points found here are appended in the
                        // order their bookmarks were created.
                        String selectQuery = "SELECT * FROM "
                                + CustomPointDatabase.TABLE_BOOKMARKS
                                + " WHERE (" + whereClause + ")"
                                + " ORDER BY ID";

                        Cursor cursor = db.database.rawQuery(selectQuery, null);

                        // looping through all rows and adding to list
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                do {
                                    // Positions follow the Bookmarks layout from onCreate: column
                                    // 1 is POINT_ID, column 4 is IS_CUSTOM_POINT.
                                    int pointId = cursor.getInt(1);
                                    int isCustomPoint = cursor.getInt(4);

                                    boolean foundInResult = false;
                                    // Linear scan of results so far; a point counts as found only
                                    // when both its id and its custom flag match, since built-in
                                    // and custom points are told apart by the flag.
                                    for (Point p : result) {
                                        if (p.id == pointId && p.custom == isCustomPoint) {
                                            foundInResult = true;
                                            break;
                                        }
                                    }

                                    if (!foundInResult) {

                                        Point point;
                                        // A flag of 0 loads a built-in point through DBHelper; any
                                        // other value loads from CustomPoints.
                                        if (isCustomPoint == 0)
                                            point = DBHelper.getInstance(context).getPointById(pointId);
                                        else
                                            point = db.getCustomPoint(pointId);

                                        // A null point, for example when getCustomPoint finds no
                                        // row with that ID, is skipped.
                                        if (point != null)
                                            result.add(point);
                                    }
                                } while (cursor.moveToNext());
                            }

                            cursor.close();
                        }
                    }

                    // An empty list only shows a not-found toast, and the dialog stays open.
                    if ( result.isEmpty() ) {
                        Toast.makeText(context,context.getText(R.string.text_not_found), Toast.LENGTH_SHORT).show();
                    } else {
                        // The list travels as a Serializable extra, with the trimmed keywords and
                        // a flag marking the search as advanced.
                        Intent intent = new Intent(context, ViewSearchResultActivity.class);
                        intent.putExtra("point_list",result);
                        intent.putExtra("keywords",keywords);
                        intent.putExtra("is_advanced_search",true);
                        context.startActivity(intent);
                    }
                }
            }
        });


        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Checks all six column boxes, user notes included; the full-match box is left unchanged.
        Button btnSelectAll = (Button) dialog.findViewById(R.id.b_select_all);
        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbLocation.setChecked(true);

                cbFunction.setChecked(true);

                cbAppliedTo.setChecked(true);

                cbOperation.setChecked(true);

                cbNotes.setChecked(true);

                cbUserNotes.setChecked(true);
            }
        });

        Button btnUnselectAll = (Button) dialog.findViewById(R.id.b_unselect_all);
        btnUnselectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbLocation.setChecked(false);

                cbFunction.setChecked(false);

                cbAppliedTo.setChecked(false);

                cbOperation.setChecked(false);

                cbNotes.setChecked(false);

                cbUserNotes.setChecked(false);
            }
        });

        return dialog;
    }
}
