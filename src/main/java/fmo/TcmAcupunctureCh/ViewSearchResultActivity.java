/*
 * Lists the points passed in as search results, with a heading chosen by the kind of search that
 * produced them, and opens ViewPointActivity for a tapped point. Only custom points are opened for
 * a result. On return under request code 100, the point is reread from CustomPointDatabase and its
 * entry is removed, replaced or left as is, and the adapter is refreshed only on a change.
 * selectedPoint links the tap to that result and is saved across recreation.
 */
package fmo.TcmAcupunctureCh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CustomPointDatabase;
import app.ui.PointSearchAdapter;

import java.util.ArrayList;

public class ViewSearchResultActivity extends AppCompatActivity {
    public Context context;
    public ArrayList<Point> results;
    public ArrayAdapter<Point> adapter;
    public Point selectedPoint;
    public String keywords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_search_result);
        context = this;

        Intent intent = getIntent();
        results = (ArrayList<Point>)intent.getSerializableExtra("point_list");
        keywords = intent.getStringExtra("keywords");
        // The flags are checked in the order advanced, quick, custom; when none is set the text
        // view is left as the layout sets it and titleText goes unused.
        boolean isQuickSearch = intent.getBooleanExtra("is_quick_search", false);
        boolean isAdvancedSearch = intent.getBooleanExtra("is_advanced_search", false);
        boolean isCustomPoint = intent.getBooleanExtra("is_custom_point", false);

        //确认查询的状态
        DynamicTextView tv_search_result = findViewById(R.id.tv_search_result);
        String titleText = getString(R.string.text_search_result_2);
        tv_search_result.setCustomTextSize(3);

        //根据参数设置结果数据以及状态信息
        if (isAdvancedSearch) {
            // For keywords k this gives text_search_result_1, then k in quotes, then
            // text_search_result_2.
            titleText = getResources().getString(R.string.text_search_result_1) +
                        "\"" + keywords + "\"" + getString(R.string.text_search_result_2);
            tv_search_result.setText(titleText);
        }
        else if (isQuickSearch) {
            titleText = getResources().getString(R.string.text_search_result_3) +
                        "\"" + keywords + "\"" +  getString(R.string.text_search_result_4);
            tv_search_result.setText(titleText);
        }
        else if (isCustomPoint) {
            titleText = getString(R.string.action_show_custom_point);
            // For the custom point list the text view is hidden and the text goes to the window
            // title instead.
            tv_search_result.setVisibility(View.GONE);
            setTitle(titleText);
        }

        // A recreated activity takes the tapped point back from its list.
        if (savedInstanceState != null) {
            selectedPoint = (Point) savedInstanceState.getSerializable("selected_point");
            for (Point point : results) {
                // Matching on id and custom swaps the restored copy for the list's own object,
                // which results.remove later looks for.
                if (selectedPoint != null && point.id == selectedPoint.id && point.custom == selectedPoint.custom) {
                    selectedPoint = point;
                }
            }
        }

        //如果有查询结果，则展示列表
        if (results.size() > 0) {
            ListView lv_search_result = findViewById(R.id.lv_search_result);
            adapter = new PointSearchAdapter(context, results);
            lv_search_result.setAdapter(adapter);

            //点击条目后跳转到经穴详细显示页面
            lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ViewPointActivity.class);
                    selectedPoint = results.get(position);

                    //传递名称信息给详细显示Activity
                    //如果是用户自定义穴位，则等待
                    intent.putExtra("point_name", selectedPoint.name);
					// System points are opened without a result, so onActivityResult only sees
					// custom points and reads CustomPointDatabase alone.
					if (selectedPoint.custom == 1) {
						startActivityForResult(intent, 100);
                    }
                    else {
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tapped point is kept, so that a recreated activity can still handle the result.
        outState.putSerializable("selected_point", selectedPoint);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode and data are not read, so the point is reread whatever the detail screen
        // returned.
        switch (requestCode) {
            case 100: {
                boolean refreshList = false;
                Point point = CustomPointDatabase.getInstance(context).getCustomPoint(selectedPoint.id);

                //如果已删除，则将该项展示项删除
                if (point == null) {
                    // A null lookup means the custom point is gone from the database, so it leaves
                    // the list.
                    results.remove(selectedPoint);
                    refreshList = true;
                }
                //如果发生变更，则刷新数据
                else if (!selectedPoint.isSameAs(point)) {
                    // An edited point moves to the end: [A, B, C] with B edited becomes [A, C,
                    // B'].
                    results.remove(selectedPoint);
                    results.add(point);
                    refreshList = true;
                }

                //如果已完成更新，则刷新显示列表
                if (refreshList) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }
}
