/*
 * Shows the points passed in as favorites, each reloaded from the system DBHelper store or from
 * the custom point database, and opens ViewPointActivity when one is tapped. The tapped point is
 * held in selectedPoint, saved across recreation, and read back in onActivityResult under request
 * code 100. On return the point is reloaded and its Bookmarks row is checked, so the list keeps
 * it, swaps in its new data, or drops it. The adapter is refreshed only when the list changed.
 */
package fmo.TcmAcupunctureCh;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CustomPointDatabase;
import app.ui.PointSearchAdapter;

import java.util.ArrayList;

public class ViewFavoritesActivity extends AppCompatActivity {
    public Context context;
    public ArrayList<Point> favorites;
    public ArrayAdapter<Point> adapter;
    public Point selectedPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_favorites);
        context = this;

        // Each entry only supplies an id and custom; the displayed point is reloaded from
        // its own database so the list shows current data.
        ArrayList<Point> favoriteIds = (ArrayList<Point>)getIntent().getSerializableExtra("point_list");
        // favorites is the list the adapter wraps, so later edits to it in onActivityResult show
        // up after notifyDataSetChanged.
        favorites = new ArrayList<Point>();

        //获取由入口传递进来的列表数据
        if (favoriteIds != null) {
            for(int i = 0; i < favoriteIds.size(); i++)
			{
                Point point = null;

				//如果是系统经穴
				if (favoriteIds.get(i).custom == 0) {
					point = DBHelper.getInstance(context).getPointById(favoriteIds.get(i).id);
                }
				//如果是用户自定义经穴
				else {
					point = CustomPointDatabase.getInstance(context).getCustomPoint(favoriteIds.get(i).id);
                }

                // A point whose lookup returns null is left out, so favorites can be shorter than
                // the passed list.
                if (point != null) {
                    favorites.add(point);
                }
            }
        }

        // A recreated activity takes the tapped point back from its list, or as saved when the
        // list no longer holds it.
        if (savedInstanceState != null) {
            selectedPoint = (Point) savedInstanceState.getSerializable("selected_point");
            for (Point point : favorites) {
                // Matching needs both id and custom, since ids come from two separate stores; a
                // match swaps the restored copy for the list's own object, which favorites.remove
                // later looks for.
                if (selectedPoint != null && point.id == selectedPoint.id && point.custom == selectedPoint.custom) {
                    selectedPoint = point;
                }
            }
        }

        //如果有收藏的穴位，则展示列表
        if (favorites.size() > 0) {
            ListView lv_favorites = findViewById(R.id.lv_favorites);
            adapter = new PointSearchAdapter(context, favorites);
            lv_favorites.setAdapter(adapter);

            //点击条目后跳转到经穴详细显示页面
            lv_favorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ViewPointActivity.class);
                    selectedPoint = favorites.get(position);

                    //传递名称信息给详细显示Activity，并等待返回
                    intent.putExtra("point_name", selectedPoint.name);
                    // Request code 100 is the only code onActivityResult handles.
                    startActivityForResult(intent, 100);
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

        // resultCode and data are not read, so the point is looked up again whatever the detail
        // screen returned.
        switch (requestCode) {
            case 100: {
                Point point = null;
                // refreshList starts true and is cleared only when the point is still a favorite
                // with unchanged data.
                boolean refreshList = true;

				//重新读取用户自定义穴位
				if (selectedPoint.custom == 1) {
					point = CustomPointDatabase.getInstance(context).getCustomPoint(selectedPoint.id);
                }
				//重新读取系统经穴
				else {
					point = DBHelper.getInstance(context).getPointById(selectedPoint.id);
                }

                //如果穴位仍然存在，则检查其收藏状态
                if (point != null) {
                    CustomPointDatabase customPointDB = CustomPointDatabase.getInstance(context);
                    // The point counts as a favorite when any row matches; for example id 12 with
                    // custom 0 gives "... POINT_ID = 12 AND IS_CUSTOM_POINT = 0".
                    String sql = "SELECT * FROM Bookmarks WHERE FAVORITE = 1  AND POINT_ID = " + point.id
                            + " AND IS_CUSTOM_POINT = " + point.custom;
                    Cursor cursor = customPointDB.database.rawQuery(sql, null);
                    boolean isFavorite = false;
                    if (cursor != null) {
                        isFavorite = cursor.moveToFirst();
                        cursor.close();
                    }

                    //如果仍为收藏穴位且数据有变化，则替换列表数据；如果已取消收藏，则从列表中移除
                    if (isFavorite) {
                        // A changed point is moved to the end: for [A, B, C] with B edited the
                        // list becomes [A, C, B'].
                        if (!selectedPoint.isSameAs(point)) {
                            favorites.remove(selectedPoint);
                            favorites.add(point);
                        }
                        else {
                            refreshList = false;
                        }
                    }
                    else {
                        favorites.remove(selectedPoint);
                    }
                }
                else {
                    // A point that no longer exists in its store is dropped in the same way as one
                    // that is no longer a favorite.
                    favorites.remove(selectedPoint);
                }

                //如果穴位数据有更新，则更新显示列表
                if (refreshList && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
