/*
 * Keeps at most one group of the meridian list expanded. expandedGroup records the open group,
 * with -1 meaning none. Each expansion also clears the child selection and redraws the adapter.
 */
package app.ui;

import android.widget.ExpandableListView;

import fmo.TcmAcupunctureCh.MainActivity;

/**
 * Custom OnGroupExpandListener for the meridian list in MainActivity.
 */
public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final MainActivity.MeridianListSetup owner;
    public int expandedGroup;

    @Override
    public void onGroupExpand(int groupPosition) {
        // For example, with group 2 open, expanding group 5 collapses 2. Expanding group 2 again
        // collapses nothing.
        if ((expandedGroup != -1) && (expandedGroup != groupPosition)) {
            this.owner.activity.meridianList.collapseGroup(expandedGroup);
        }
        expandedGroup = groupPosition;
        // -1 clears the child highlight so that only the group stays selected.
        this.owner.activity.meridianAdapter.selectedChild = -1;
        this.owner.activity.meridianAdapter.selectedGroup = groupPosition;
        this.owner.activity.meridianAdapter.notifyDataSetChanged();
    }

    public GroupExpandListener(MainActivity.MeridianListSetup owner) {
        this.owner = owner;
        this.expandedGroup = -1;
    }

}
