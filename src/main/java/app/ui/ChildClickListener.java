/*
 * Handles a tap on a point in the meridian list. It first marks the tapped group and child as
 * selected on the activity's meridianAdapter and redraws the list. It then looks up that
 * meridian's point list by name and opens ViewPointActivity for the tapped point.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import fmo.TcmAcupunctureCh.MainActivity;
import fmo.TcmAcupunctureCh.Point;
import fmo.TcmAcupunctureCh.ViewPointActivity;

import java.util.ArrayList;

/**
 * Custom OnChildClickListener for the meridian list in MainActivity.
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {
    public final MainActivity.MeridianListSetup owner;

    public ChildClickListener(MainActivity.MeridianListSetup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                int childPosition, long id) {
        this.owner.activity.meridianAdapter.selectedChild = childPosition;
        this.owner.activity.meridianAdapter.selectedGroup = groupPosition;
        // The selection is stored and redrawn before the lookup, so it is updated even when no
        // screen opens.
        this.owner.activity.meridianAdapter.notifyDataSetChanged();
        Intent ptGotoIntent = new Intent(this.owner.activity.context, ViewPointActivity.class);
        String meridianName = this.owner.activity.meridianNames.get(groupPosition);
        ArrayList<Point> pArr = this.owner.activity.meridianPoints.get(meridianName);
        // When meridianPoints has no list for this meridian name, nothing opens.
        if (pArr != null) {
            ptGotoIntent.putExtra("point_name", pArr.get(childPosition).name);
            this.owner.activity.startActivity(ptGotoIntent);
        }
        // Returning false reports the click as not consumed.
        return false;
    }

}
