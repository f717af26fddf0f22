/*
 * Hosts the shared point-entry fragment to create a new custom point. When OK is chosen, the
 * fragment builds a Point from its fields. The name is checked against both the built-in Points
 * table and the custom point store, and only a name found in neither is inserted into the
 * CustomPoints table. A successful insert sets the application-wide dataChanged flag and returns
 * RESULT_OK, and cancel returns RESULT_CANCELED. A rejected or empty name keeps the screen open.
 */
package fmo.TcmAcupunctureCh;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CustomPointDatabase;

/**
 * 自定义腧穴界面
 * 本活动仅用于新建腧穴
 * 如需编辑腧穴,参见EditCustomPointActivity类
 */

public class AddCustomPointActivity extends AppCompatActivity {

    public CustomPointFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_point);
        setTitle(getText(R.string.action_add_custom_point));

        // The fragment is declared in the layout, so it is looked up by id here and then reused by
        // the menu handler and onActivityResult.
        fragment = (CustomPointFragment) getSupportFragmentManager().findFragmentById(R.id.frag_custom_point);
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
                if (point != null) {
                    // getPoint returns null and shows its own toast when the name is empty, so
                    // nothing further happens in that case.
                    if (DBHelper.getInstance(this).getPointByName(point.name) != null
                            || CustomPointDatabase.getInstance(this).getCustomPointByName(point.name) != null) {
                        Toast.makeText(this, getText(R.string.text_point_exists), Toast.LENGTH_SHORT)
                                .show();
                    }
                    else {
                        CustomPointDatabase customPointDatabase = CustomPointDatabase.getInstance(this);
                        ContentValues values = customPointDatabase.pointToValues(point);
                        customPointDatabase.database.insert("CustomPoints", null, values);
                        MyApplication application = MyApplication.getInstance();
                        // commit stays false on a duplicate name, so the activity stays open and
                        // the user can rename the point.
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

        // Every result is passed on to the fragment, whose handler acts only on request code 100
        // with RESULT_OK.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

}
