package app.ui;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fmo.TcmAcupunctureCh.R;

public final class PrintWebViewClient extends WebViewClient  {
    public final Context context;

    public PrintWebViewClient(Context context)
    {
        super();
        this.context = context;
    }

    /*
     * This method is executed when the page is finished loading;
     * the loaded page is then sent to the print service.
    */
    @Override
    public void onPageFinished(WebView webView, String url)
    {
        // A print job starts every time a page in this WebView finishes loading.
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

        // The job name is the app name followed by " Document".
        String jobName = context.getString(R.string.app_name) + " Document";
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
        // Default attributes are used, so the user picks paper and layout in the print dialog.
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        printManager.print(jobName, printAdapter, builder.build());
    }

    /*
     * Lets the WebView load every URL itself.
    */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        return false;
    }
}
