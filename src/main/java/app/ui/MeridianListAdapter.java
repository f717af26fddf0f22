/*
 * Feeds an expandable list in which each group is a meridian name and its children are the points
 * stored under that name in pointsByMeridian. Child lookups always go from group position to name
 * to map entry, so the meridians list and the map must share the same names. Other code writes
 * selectedGroup and selectedChild, and both row builders read them to decide which row gets the
 * highlight colour. Rows reuse convertView when the list passes one in, and all text goes through
 * TextConverter.convertText before it is shown.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import fmo.TcmAcupunctureCh.DynamicTextView;
import fmo.TcmAcupunctureCh.Point;
import fmo.TcmAcupunctureCh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MeridianListAdapter extends BaseExpandableListAdapter {

	public Context context;
	public ArrayList<String> meridians;
	public HashMap<String, ArrayList<Point>> pointsByMeridian;
	/**
	 * -1 means nothing is selected. A group row is highlighted only while selectedChild is -1, so
	 * selecting a whole meridian means setting the group and clearing the child.
	 */
	public int selectedGroup;
	public int selectedChild;

	public MeridianListAdapter(Context context, ArrayList<String> meridians,
	                           HashMap<String, ArrayList<Point>> pointsByMeridian) {
		this.context = context;
		this.meridians = meridians;
		this.pointsByMeridian = pointsByMeridian;
		selectedGroup = -1;
		selectedChild = -1;
	}

	@Override
	public int getGroupCount() {
		return this.meridians.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String s = meridians.get(groupPosition);
		// A meridian name with no entry in the map reports 0 children instead of throwing.
		ArrayList<Point> pp = pointsByMeridian.get(s);
		if (pp != null) {
			return pp.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return meridians.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String s = meridians.get(groupPosition);
		ArrayList<Point> pp = pointsByMeridian.get(s);
		if (pp != null) {
			return pp.get(childPosition);
		}
		// The list only asks for child positions below getChildrenCount, which is 0 when the map
		// has no entry, so this null is not passed to getChildView.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String s = this.meridians.get(groupPosition);
		// A view is inflated only when there is none to reuse.
		if (convertView == null) {
			LayoutInflater infalInflater = LayoutInflater.from(context);
			convertView = infalInflater.inflate(R.layout.list_meridians, parent, false);
		}
		DynamicTextView tv = (DynamicTextView) convertView.findViewById(R.id.tv_meridian);
		tv.setTypeface(null, Typeface.BOLD);
		tv.setText(TextConverter.convertText(context, s));
		tv.setCustomTextSize(4);
		// For example, with selectedGroup 2 and selectedChild -1, group 2 is highlighted. With
		// selectedChild 0, the group is not highlighted and its first child is.
		if (groupPosition == selectedGroup && selectedChild == -1) {
			tv.setBackgroundColor(context.getResources().getColor(R.color.colorListSelector));
		} else {
			// A reused view may still carry an earlier highlight, so every row that is not
			// selected has its background cleared.
			tv.setBackground(null);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
	                         View convertView, ViewGroup parent) {
		Point pp = (Point) this.getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.list_points, parent, false);
		}
		DynamicTextView tv = (DynamicTextView) convertView.findViewById(R.id.tv_point);
		// For example, a point with pointNum "7" becomes bullet, space, name, three spaces, "7". A
		// null or empty pointNum adds nothing.
		String name = context.getResources().getString(R.string.text_bullet) + " " + pp.name;
		String description = pp.pointNum;
		if (description != null && !description.equals("")) {
			name = name + "   " + description;
		}
		// When custom is 1, the custom-point label is appended in parentheses.
		if (pp.custom == 1) {
			name = name + " (" + context.getResources().getString(R.string.text_custom_point) + ")";
		}
		tv.setText(TextConverter.convertText(context, name));
		tv.setCustomTextSize(3);
		if (groupPosition == selectedGroup && childPosition == selectedChild) {
			tv.setBackgroundColor(context.getResources().getColor(R.color.colorListSelector));
		} else {
			tv.setBackground(null);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
