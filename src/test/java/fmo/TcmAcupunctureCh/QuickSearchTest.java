/*
 * Tests quick search from MainActivity. It covers the menu's switch into search mode, the result
 * list started for a submitted query, opening a point from that list, and closing search again. It
 * also checks that DBHelper's SQL clauses match both simplified and traditional forms of a name.
 */
package fmo.TcmAcupunctureCh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Quick search from the main menu. */
public class QuickSearchTest extends AppTest {

    /** Traditional input finds built-in and custom points; a tapped result opens; returning closes the search. */
    @Test
    public void quickSearchListsMatchesAndOpensPoint() {
        // A custom point containing 泽 on meridian 4 must appear after the built-in matches, marked
        // 自定义.
        insertCustomPoint(4, "泽新");
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_quick_search);
        assertTrue(main.quickSearchMenuItem.isVisible());
        assertFalse(main.searchMenuItem.isVisible());
        assertFalse(main.searchView.isIconified());

        // Submitting the traditional 澤 starts the result screen for a result with request code 1;
        // the rows still show simplified names.
        main.searchView.setQuery("澤", true);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        // The started activity is only recorded, so the test launches it from the recorded intent.
        ViewSearchResultActivity results = start(ViewSearchResultActivity.class, started.intent);
        ListView list = results.findViewById(R.id.lv_search_result);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        assertEquals(Arrays.asList("尺泽", "(手太阴肺经)", "曲泽", "(手厥阴心包经)", "泽新", "(足太阴脾经) (自定义)"), rows);

        // Position 1 is 曲泽. The opened point's title is the name, three spaces, then its code.
        list.performItemClick(null, 1, 1);
        assertEquals("曲泽   PC3", next(results, ViewPointActivity.class).getTitle().toString());

        // A cancelled result clears the query and swaps the search menu items back.
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("", main.searchView.getQuery().toString());
        assertFalse(main.quickSearchMenuItem.isVisible());
        assertTrue(main.searchMenuItem.isVisible());
    }

    /** A query matching nothing toasts text_not_found and opens nothing. */
    @Test
    public void unmatchedQueryToastsNotFound() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_quick_search);
        // 无此 matches no point, so a toast is shown and no activity starts.
        main.searchView.setQuery("无此", true);
        assertEquals(text(main, R.string.text_not_found), toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** buildLikeClause's fuzzy and exact forms with both Chinese forms and escaped quotes; lookup by traditional name. */
    @Test
    public void likeClauseFormsAndTraditionalNameLookup() {
        // The fuzzy form wraps the term in % and ORs both spellings, the given form first: 泽 gives
        // 泽 then 澤, while 澤 below gives 澤 then 泽.
        assertEquals("(Point like '%泽%' OR Point like '%澤%')", DBHelper.buildLikeClause("Point", "泽", true));
        assertEquals("(Point = '澤' OR Point = '泽')", DBHelper.buildLikeClause("Point", "澤", false));
        // A single quote is doubled for SQL, and a term with no other form yields one comparison.
        assertEquals("(Notes = 'O''K')", DBHelper.buildLikeClause("Notes", "O'K", false));
        // The lookup takes a traditional full name; "尺" alone matches nothing, so the lookup is
        // exact rather than fuzzy.
        assertEquals(1, DBHelper.getInstance(app()).getPointByName("尺澤").id);
        assertNull(DBHelper.getInstance(app()).getPointByName("尺"));
    }
}
