/*
 * Shows Point items as rows of the list_search_result layout. Each row shows the point name,
 * passed through TextConverter.convertText. Below it is the meridian name from DBHelper in
 * parentheses, with a custom label added for custom points.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import fmo.TcmAcupunctureCh.DBHelper;
import fmo.TcmAcupunctureCh.DynamicTextView;
import fmo.TcmAcupunctureCh.Point;
import fmo.TcmAcupunctureCh.R;

import java.util.ArrayList;

/**
 * Custom List Adapter for SearchView items display.
 */
public class PointSearchAdapter extends ArrayAdapter<Point> {
    public Context context;
    
    public PointSearchAdapter(Context context, ArrayList<Point> pointList) {
        // The resource id is 0 because getView inflates its own layout and never uses the default
        // one.
        super(context, 0, pointList);
        this.context = context;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        if (convertView == null) {
            // Rows are inflated only when no recycled view is offered, and recycled rows are
            // filled again below.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_search_result, parent, false);
        }
        Point point = getItem(position);
        // A null item leaves a recycled row showing its earlier text.
        if (point != null) {
            DynamicTextView point_name = convertView.findViewById(R.id.tv_search_result_point);
            point_name.setText(TextConverter.convertText(context, point.name));
            point_name.setCustomTextSize(3);
            DynamicTextView meridian_name = convertView.findViewById(R.id.tv_search_result_meridian);
            // Builds the meridian text, for example "(Lung)" for a built-in point, or "(Lung)
            // (<custom label>)" when custom is 1.
            String meridian_str = "(" + DBHelper.getInstance(this.context).getMeridianName(point.meridianId) + ")";
            if (point.custom == 1) { // custom point
                meridian_str += (" (" + context.getResources().getString(R.string.text_custom_point) + ")");
            }
            meridian_name.setText(TextConverter.convertText(context, meridian_str));
            meridian_name.setCustomTextSize(1);
        }
        return convertView;
    }
}
