/*
 * Checks that the main screen's expandable list shows the meridians in display order, each
 * followed by its points. A custom point carries the 自定义 mark, and points that also belong to a
 * vessel are listed again under it. shownList flattens the list into the texts a user would read,
 * and StartExample reuses it.
 */
package fmo.TcmAcupunctureCh;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The app starts and lists the meridians with their points. */
public class StartTest extends AppTest {

    /** What the main screen shows: each meridian, then its points as their rows read. */
    public static List<String> shownList(MainActivity activity) {
        // Builds every group and child view through the adapter and reads its text view, so rows
        // match what the list displays.
        ExpandableListAdapter adapter = activity.meridianList.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            rows.add(((TextView) adapter.getGroupView(g, false, null, activity.meridianList)
                    .findViewById(R.id.tv_meridian)).getText().toString());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                rows.add(((TextView) adapter.getChildView(g, c, false, null, activity.meridianList)
                        .findViewById(R.id.tv_point)).getText().toString());
            }
        }
        return rows;
    }

    /**
     * Points 府舍, 大横 and 腹哀 appear under both 足太阴脾经 and 阴维脉. The custom point on meridian 3 lands
     * under 手厥阴心包经 and, having no code, shows only its name and 自定义.
     */
    @Test
    public void listsMeridiansInDisplayOrderWithBuiltInVesselAndCustomPoints() {
        insertCustomPoint(3, "新穴");

        MainActivity activity = startMain();

        assertEquals(Arrays.asList(
                "手太阴肺经", "• 尺泽   LU5", "• 列缺   LU7", "• 太渊   LU9", "• 鱼际   LU10",
                "手阳明大肠经", "• 合谷   LI4", "• 阳溪   LI5", "• 曲池   LI11",
                "足太阴脾经", "• 府舍   SP13", "• 大横   SP15", "• 腹哀   SP16",
                "手厥阴心包经", "• 曲泽   PC3", "• 内关   PC6", "• 劳宫   PC8", "• 新穴 (自定义)",
                "阴维脉", "• 府舍   SP13", "• 大横   SP15", "• 腹哀   SP16"), shownList(activity));
    }
}
