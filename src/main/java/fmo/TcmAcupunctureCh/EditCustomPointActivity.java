/*
 * Edits an existing custom point passed in the intent extra "point", using the same layout and
 * fragment as the add screen. onCreate copies the stored fields into the fragment's views, selects
 * the spinner entry whose name matches the stored meridian id, and previews the stored image. On
 * OK, the fragment's Point is checked for a name clash only when the name has changed, and it is
 * then written over the CustomPoints row with the original id. A save sets the application's
 * dataChanged flag and returns RESULT_OK.
 */
package fmo.TcmAcupunctureCh;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import d.b.b.c.s.d_2;

import app.ui.CustomPointDatabase;

/**
 * 自定义腧穴界面
 * 本活动仅用于编辑腧穴
 * 如需新建腧穴,参见AddCustomPointActivity类
 */

public class EditCustomPointActivity extends AppCompatActivity {

    public CustomPointFragment fragment;
    public Point originalPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_point);
        setTitle(getString(R.string.action_update_custom_point));

        // Reading the fragment's views below relies on the layout fragment having run onCreateView
        // during setContentView.
        fragment = (CustomPointFragment) getSupportFragmentManager().findFragmentById(R.id.frag_custom_point);

        Intent intent = getIntent();
        // Without a "point" extra the form stays blank, and OK saves nothing because saving needs
        // originalPoint.
        originalPoint = (Point) intent.getParcelableExtra("point");
        if (originalPoint != null) {
            fragment.pointNameEdit.setText(originalPoint.name);
            fragment.pointNumEdit.setText(originalPoint.pointNum);
            fragment.aliasEdit.setText(originalPoint.alias);
            fragment.locationEdit.setText(originalPoint.location);
            fragment.functionEdit.setText(originalPoint.function);
            fragment.appliedToEdit.setText(originalPoint.appliedTo);
            fragment.operationEdit.setText(originalPoint.operation);
            fragment.notesEdit.setText(originalPoint.notes);
            // Setting the path directly keeps the stored image for viewFigure and getPoint unless
            // a new image is picked.
            fragment.figurePath = originalPoint.figure;
            fragment.meridianId = originalPoint.meridianId;
            // The id is turned back into a name and matched as text, because the spinner holds
            // names in display order rather than ids.
            String meridianName = DBHelper.getInstance(fragment.context)
                    .getMeridianName(fragment.meridianId);
            ArrayAdapter<String> adapter = fragment.meridianAdapter;
            Spinner spinner= fragment.meridianSpinner;
            // A linear search over the adapter; if no name matches, no selection is made here.
            for (int i = 0; i < adapter.getCount(); ++i) {
                if (meridianName.equals(adapter.getItem(i))) {
                    spinner.setSelection(i);
                    break;
                }
            }
            Bitmap bitmap = d_2.decodeBitmap(fragment.figurePath);
            if (bitmap != null)
                fragment.figureView.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_point, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean commit = false;

        switch (id) {
            case R.id.action_ok:
                Point point = fragment.getPoint();
                if (point != null && originalPoint != null) {
                    // When the name is unchanged the duplicate check is skipped, so saving without
                    // renaming never clashes with the point itself.
                    if (!point.name.equals(originalPoint.name)
                            && (DBHelper.getInstance(this).getPointByName(point.name) != null
                            || CustomPointDatabase.getInstance(this).getCustomPointByName(point.name) != null)) {
                        Toast.makeText(this, getText(R.string.text_point_exists), Toast.LENGTH_SHORT)
                                .show();
                    }
                    else {
                        CustomPointDatabase customPointDatabase = CustomPointDatabase.getInstance(this);
                        int pointId = originalPoint.id;
                        ContentValues values = customPointDatabase.pointToValues(point);
                        // The row is found by the original id, so a renamed point is updated in
                        // place rather than inserted as a new row.
                        String whereClause = "ID = " + pointId;
                        customPointDatabase.database.update("CustomPoints", values, whereClause, null);
                        MyApplication application = MyApplication.getInstance();
                        commit = true;
                        application.dataChanged = true;
                    }
                }
                if (commit) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                break;
            case R.id.action_cancel:
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        fragment.onActivityResult(requestCode, resultCode, data);
    }

}
