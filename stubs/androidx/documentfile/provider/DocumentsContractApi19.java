// Stand-in for the documentfile library's DocumentsContractApi19: reads one column of a document.
package androidx.documentfile.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DocumentsContractApi19 {

    // The column's value for the document, or defaultValue when it is missing or the query fails.
    public static String queryForString(Context context, Uri uri, String column, String defaultValue) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // fall through to the default
        }
        return defaultValue;
    }
}
