/*
 * Drives the main screen: it loads each meridian with its built-in and custom acupuncture points
 * on a background task into an expandable list, and offers a menu for font size, Chinese script,
 * favorites, custom points, search, backup, restore, upgrade and exit. onCreate shows a progress
 * dialog, starts MeridianLoadTask, connects the billing client and asks the update manager for
 * update info. The task fills meridianNames and meridianPoints, the adapter is built over those
 * same collections, and refreshMeridians refills them when data changes. Backup and restore go
 * through the system folder picker, whose result in onActivityResult saves the tree Uri and then
 * calls exportData or importData. Purchase results arrive in w, which sets the shared premium flag
 * that most menu items check.
 */
package fmo.TcmAcupunctureCh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.documentfile.provider.DocumentFile;
import androidx.documentfile.provider.DocumentsContractApi19;
import androidx.documentfile.provider.TreeDocumentFile;

import com.android.billingclient.api.Purchase;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarActionListener;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;
import com.google.android.play.core.appupdate.AppUpdateComponent;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateModule;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import d.a.a.a.c_2;
import d.a.a.a.d0;
import d.a.a.a.g_2;
import d.a.a.a.i;
import d.a.a.a.i0;
import d.a.a.a.u;
import d.a.a.a.x;
import d.a.a.a.y;

import app.ui.AdvancedSearchDialog;
import app.ui.ActivityDialogClickListener;
import app.ui.CancelDialogListener;
import app.ui.ChildClickListener;
import app.ui.ConfirmDialogListener;
import app.ui.CustomPointDatabase;
import app.ui.DataBackupManager;
import app.ui.DismissDialogListener;
import app.ui.GroupExpandListener;
import app.ui.MeridianListAdapter;
import app.ui.NeutralDialogListener;
import app.ui.NoOpDialogClickListener;
import app.ui.OtherAppsDialog;
import app.ui.PickBackupListener;
import app.ui.PurchaseClickListener;
import app.ui.PurchaseResultHandler;
import app.ui.PurchaseSetupListener;
import app.ui.PurchasesQueryListener;
import app.ui.RestoreBackupListener;
import app.ui.TextConverter;
import app.ui.ThemeChoiceListener;
import app.ui.UpgradeDialogBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

/**
 * Besides being the main screen, the activity is the text listener for the quick-search SearchView
 * and, through i, receives purchase updates in w. The billing client is constructed with this
 * activity passed to it, so those callbacks land on this instance.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, i {

    public final String TAG = MainActivity.class.getSimpleName();

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set to this activity in onCreate and used for nearly all database, preference and toast
     * calls. It is still null inside attachBaseContext, which is why that method reads the
     * preference from newBase instead.
     */
    public Context context;
    /**
     * The meridian list.
     */
    public ArrayList<String> meridianNames;

     /**
     * The meridian points.
     */
    public HashMap<String, ArrayList<Point>> meridianPoints;

    /** The Billing Client. */
    public c_2 billingClient;

    /**
     * Searchview
     */
    public MenuItem searchMenuItem;
    /**
     * Holds the SearchView. It is shown while quick search is open and hidden again when the
     * results activity returns with request code 1; searchMenuItem is switched the opposite way.
     */
    public MenuItem quickSearchMenuItem;
    public SearchView searchView;

    /**
     * Assigned only in MeridianLoadTask.onPostExecute, so it stays null until loading has
     * finished.
     */
    public ExpandableListView meridianList;

    /**
     * Null until loading finishes. refreshMeridians treats that null as meaning nothing is loaded
     * yet and does nothing.
     */
    public MeridianListAdapter meridianAdapter;
    /**
     * Show progress while loading
     */
    public ProgressDialog progressDialog;

    /** Radio button to choose font size for the list items */
    public RadioGroup fontSizeGroup;
    /**
     * These radio fields are looked up each time the font-size dialog is shown, so they point at
     * the views of the dialog opened most recently.
     */
    public RadioButton largeFontButton;
    public RadioButton mediumFontButton;
    public RadioButton smallFontButton;
    public RadioButton deviceSettingsFontButton;

      /** Used to Update AppInApp in Google Play */
    public AppUpdateManager appUpdateManager;
    /**
     * Listens for in-app update install state changes.
     */
    public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            // Status 11 shows the snackbar that offers to install the downloaded update. Status 4
            // unregisters this listener, so no later state reaches it. Any other status is
            // ignored.
            if (state.installStatus() == 11) {
                showUpdateSnackbar(MainActivity.this);

            } else if (state.installStatus() == 4) {
            // Unregister the listener 
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(this);
                }
            }
        }
    };

    /**
     * The superclass method is not called, so the default Back handling does not run here. The
     * method only closes the keypad dialog and sets the shared backPressed flag, which other code
     * reads.
     */
    @Override
    public void onBackPressed() {
        KeypadDialog.close();
        MyApplication.getInstance().backPressed = true;
    }

    /**
     * The progress dialog is shown before the load task starts so that onPostExecute has a dialog
     * to dismiss. The premium flags are reset before the billing connection begins, so premium
     * stays false until a billing callback sets it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;

        meridianNames = new ArrayList<>();
        meridianPoints = new HashMap<>();

        setTitle(R.string.app_name);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.text_please_wait));
        progressDialog.show();

        // The task keeps only a weak reference to the activity. The MeridianListSetup callback it
        // carries is passed on to the list's group-expand and child-click listeners once loading
        // ends.
        MeridianLoadTask loader = new MeridianLoadTask(this);
        loader.callback = new MeridianListSetup(this);
        loader.execute();

        MyApplication.getInstance().premium = false;
        MyApplication.getInstance().premiumChecked = false;

        // Builds the billing client with this activity passed as both the second and third
        // argument. The block below starts its connection, and setupListener receives the outcome
        // either at once or later.
        d.a.a.a.d_2 client = new d.a.a.a.d_2(true, this, this);
        billingClient = client;
        PurchasesQueryListener setupListener = new PurchasesQueryListener(this);

        // Connect to the billing service
        g_2 setupResult;
        // Three states return a result at once without binding. When client.a() returns true the
        // result is u.m; when a_4 is 1 the result is u.d_4; when a_4 is 3 the result is u.n. Each
        // of these goes straight to setupListener below.
        if (client.a()) {
            int logLevel = d.b.b.b.e.e.a.a;
            setupResult = u.m;
        } else if (client.a_4 == 1) {
            int logLevel = d.b.b.b.e.e.a.a;
            setupResult = u.d_4;
        } else if (client.a_4 == 3) {
            int logLevel = d.b.b.b.e.e.a.a;
            setupResult = u.n;
        } else {
            setupResult = null;
            client.a_4 = 1;
            x broadcastManager = client.d_4;
            y purchasesReceiver = broadcastManager.b;
            Context receiverContext = broadcastManager.a;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The flag b keeps the same receiver from being registered twice when this path runs
            // again.
            if (!purchasesReceiver.b) {
                receiverContext.registerReceiver(purchasesReceiver.c.b, filter);
                purchasesReceiver.b = true;
            }
            int logLevel = d.b.b.b.e.e.a.a;
            client.h = client.new a(setupListener, null);
            // The implicit bind intent is resolved to the first matching service. Binding is
            // attempted only when that service belongs to the com.android.vending package and has
            // a class name. The explicit intent copies the action and adds client.b as the library
            // version extra.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            boolean bound = false;
            List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(serviceIntent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName componentName = new ComponentName(packageName, className);
                        Intent explicitIntent = new Intent(serviceIntent);
                        explicitIntent.setComponent(componentName);
                        explicitIntent.putExtra("playBillingLibraryVersion", client.b);
                        bound = client.f.bindService(explicitIntent, client.h, Context.BIND_AUTO_CREATE);
                    }
                }
            }
            // If no service matched, or if bindService returned false, a_4 goes back to 0 and u.c
            // is reported to the listener straight away.
            if (!bound) {
                client.a_4 = 0;
                setupResult = u.c;
            }
        }
        if (setupResult != null) {
            setupListener.a(setupResult);
        }

        AppUpdateComponent updateComponent;
        // One AppUpdateComponent is created lazily under a class-level lock, so repeated calls to
        // onCreate reuse the first one. The application context is used when it is available, and
        // this activity is used only when the application context is null.
        synchronized (d.b.b.c.s.d_2.class) {
            if (d.b.b.c.s.d_2.appUpdateComponent == null) {
                Context applicationContext = getApplicationContext();
                AppUpdateModule updateModule = new AppUpdateModule(applicationContext == null ? this
                        : applicationContext);
                d.b.b.c.s.d_2.checkBuilderRequirement(updateModule, AppUpdateModule.class);
                d.b.b.c.s.d_2.appUpdateComponent = new AppUpdateComponent(updateModule);
            }
            updateComponent = d.b.b.c.s.d_2.appUpdateComponent;
        }
        appUpdateManager = updateComponent.module.appUpdateManager();

        // Register for install state updates
        appUpdateManager.registerListener(installStateListener);

        // The listener registered just above is removed again in onDestroy, or earlier once status
        // 4 arrives.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // The success handler is posted to the main thread executor, so it runs on the UI thread.
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new PurchaseResultHandler(this));
    }

    /**
     * Every case ends with break and falls through to the superclass call, so the method returns
     * whatever the superclass returns, even for items handled here. Premium-only items show a
     * toast and stop when the shared premium flag is false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_select_font_size:
                // Change app font size
                int position = d.b.b.c.s.d_2.getFontSizeSetting(context); // Read current font setting 0 = medium, 1 = large, 2 = small, 3 = device settings

                AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
                builder.setView(R.layout.dialog_select_font_size);
                builder.setTitle(R.string.action_select_font_size);
                builder.setPositiveButton(getString(R.string.button_ok), new ThemeChoiceListener(this));
                builder.setNegativeButton(getString(R.string.button_cancel), new ConfirmDialogListener(this));

                AlertDialog dialog = builder.show();

                // The radio views exist only after show() has inflated the dialog layout, so they
                // are looked up after builder.show() rather than on the builder.
                fontSizeGroup = (RadioGroup) dialog.findViewById(R.id.rg_font_size_sel);
                largeFontButton = (RadioButton) dialog.findViewById(R.id.rb_large_font);
                mediumFontButton = (RadioButton) dialog.findViewById(R.id.rb_medium_font);
                smallFontButton = (RadioButton) dialog.findViewById(R.id.rb_small_font);
                deviceSettingsFontButton = (RadioButton) dialog.findViewById(R.id.rb_device_settings_font_size);

                // The stored setting preselects one button. For example, a value of 2 checks the
                // small-font button, while a value outside 0 to 3 leaves every button unchecked.
                switch (position) {
                    case 1:
                        largeFontButton.setChecked(true);
                        break;
                    case 0:
                        mediumFontButton.setChecked(true);
                        break;
                    case 2:
                        smallFontButton.setChecked(true);
                        break;
                    case 3:
                        deviceSettingsFontButton.setChecked(true);
                }
                break;
            case R.id.action_select_simplified_tranditional_chinese:
                SharedPreferences.Editor editor;
                // Toggle between simplified and traditional Chinese
                if (d.b.b.c.s.d_2.isSimplifiedChinese(context)) {// is simplified
                    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("__SIMPLIFIED_CHINESE__", false);
                } else {// is traditional
                    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("__SIMPLIFIED_CHINESE__", true);
                }
                // apply writes the preference asynchronously, but the in-memory value is updated
                // at once, so the restarted activity reads the new script choice.
                editor.apply();
                // Restart the app to apply selected language
                finish();
                // start the current activity again
                MainActivity.this.startActivity(MainActivity.this.getIntent());
                break;

            case R.id.action_list_favorites:
                // From each Bookmarks row only the point id and the custom flag are read, by
                // column indexes 1 and 4. These indexes therefore follow the column order that
                // SELECT * returns for that table.
                List<Point> allPoints = new ArrayList<>();
                if (!(MyApplication.getInstance().premium)) {
                    Toast.makeText(context, getText(R.string.text_premium_required), Toast.LENGTH_SHORT).show();
                    break;
                }
                CustomPointDatabase customPointDatabase = CustomPointDatabase.getInstance(context);
                allPoints.clear();
                Cursor cursor = customPointDatabase.database.rawQuery(
                        "SELECT * FROM Bookmarks WHERE FAVORITE = 1  ORDER BY POINT_ID, IS_CUSTOM_POINT", null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            Point point = new Point();
                            point.id = cursor.getInt(1);
                            point.custom = cursor.getInt(4);
                            allPoints.add(point);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                if (allPoints.size() == 0) {
                    Toast.makeText(context, getText(R.string.text_no_favorite), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentList = new Intent(MainActivity.this, ViewFavoritesActivity.class);
                    // The cast selects the Serializable overload of putExtra. It holds because
                    // allPoints was created as an ArrayList.
                    intentList.putExtra("point_list", (ArrayList<Point>) allPoints);
                    startActivity(intentList);
                }
                break;

            case R.id.action_show_custom_points:
                List<Point> customPoints = new ArrayList<>();
                if (!(MyApplication.getInstance().premium)) {
                    Toast.makeText(context, getText(R.string.text_premium_required), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Each row is turned into a Point by cursorToPoint. The list is sent with
                // is_custom_point set to true, so the results screen is opened for custom points.
                customPointDatabase = CustomPointDatabase.getInstance(context);
                cursor = customPointDatabase.database.rawQuery("SELECT * FROM CustomPoints ORDER BY MeridianId, Point",
                        null);
                customPoints.clear();
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            customPoints.add(customPointDatabase.cursorToPoint(cursor));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                if (customPoints.size() == 0) {
                    Toast.makeText(context, getText(R.string.text_no_custom_point), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentCustomList = new Intent(MainActivity.this, ViewSearchResultActivity.class);
                    intentCustomList.putExtra("point_list", (ArrayList<Point>) customPoints);
                    intentCustomList.putExtra("is_custom_point", true);
                    startActivity(intentCustomList);
                }
                break;

            case R.id.action_add_custom_point:
                if (!(MyApplication.getInstance().premium)) {
                    Toast.makeText(context, getText(R.string.text_premium_required), Toast.LENGTH_SHORT).show();
                    break;
                }

                Intent intentAdd = new Intent(MainActivity.this, AddCustomPointActivity.class);
                startActivity(intentAdd);
                break;

            case R.id.action_advanced_search:
                if (!(MyApplication.getInstance().premium)) {
                    Toast.makeText(context, getText(R.string.text_premium_required), Toast.LENGTH_SHORT).show();
                    break;
                }

                new AdvancedSearchDialog(context).show();
                break;

            case R.id.action_set_backup_folder:
                if (!(MyApplication.getInstance().premium)) {
                    Toast.makeText(context, getText(R.string.text_premium_required), Toast.LENGTH_SHORT).show();
                    break;
                }

                // Request code 3 only saves the chosen folder. onActivityResult exports with code
                // 4 and imports with code 5.
                openBackupFolderPicker(3);
                break;

            case R.id.action_backup_custom_data:
                if (!(MyApplication.getInstance().premium)) {
                    Toast.makeText(context, getText(R.string.text_premium_required), Toast.LENGTH_SHORT).show();
                    break;
                }

                // Backup and restore share one dialog layout. They differ only in the Continue and
                // Cancel listeners and in the message text, which is set after show() because the
                // TextView exists only then.
                builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
                builder.setView(R.layout.dialog_custom_data_operation);
                builder.setTitle(R.string.text_confirm);
                builder.setIconAttribute(android.R.attr.alertDialogIcon);
                builder.setPositiveButton(getText(R.string.text_continue), new RestoreBackupListener(this));
                builder.setNegativeButton(getText(R.string.text_cancel), new CancelDialogListener(this));

                dialog = builder.show();

                TextView message = (TextView) dialog.findViewById(R.id.tv_message);
                message.setText(getText(R.string.text_backup_data_description));
                break;

            case R.id.action_restore_custom_data:
                if (!(MyApplication.getInstance().premium)) {
                    Toast.makeText(context, getText(R.string.text_premium_required), Toast.LENGTH_SHORT).show();
                    break;
                }

                builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
                builder.setView(R.layout.dialog_custom_data_operation);
                builder.setTitle(R.string.text_confirm);
                builder.setIconAttribute(android.R.attr.alertDialogIcon);
                builder.setPositiveButton(getText(R.string.text_continue), new PickBackupListener(this));
                builder.setNegativeButton(getText(R.string.text_cancel), new DismissDialogListener(this));

                dialog = builder.show();

                message = (TextView) dialog.findViewById(R.id.tv_message);
                message.setText(getString(R.string.text_restore_data_description));
                break;

            case R.id.action_other_apps:
                new OtherAppsDialog(this).show();
                break;

            case R.id.action_about:
                builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
                builder.setView(R.layout.about);
                builder.setTitle(R.string.app_name);
                builder.setPositiveButton("OK", new NeutralDialogListener(this));

                dialog = builder.show();

                // If the package lookup fails, the error is printed and the version and add-on
                // fields keep whatever the layout holds.
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                    TextView tv_version = (TextView) dialog.findViewById(R.id.tv_version);
                    tv_version.setText(pInfo.versionName);

                    TextView tv_add_on = (TextView) dialog.findViewById(R.id.tv_add_on);
                    if (MyApplication.getInstance().premium) {
                        tv_add_on.setText("- " + getResources().getString(R.string.text_premium)+ " -");
                    } else {
                        tv_add_on.setText("- " + getResources().getString(R.string.text_trial)+ " -");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Even for a user without premium, the upgrade dialog opens only when
            // billingClient.a() returns true; otherwise the item does nothing visible.
            case R.id.action_upgrade:
                if (MyApplication.getInstance().premium) {
                    Toast.makeText(context, getText(R.string.text_already_premium), Toast.LENGTH_SHORT).show();
                    break;
                }

                if (billingClient.a()) {
                    UpgradeDialogBuilder dialogBuilder = new UpgradeDialogBuilder(context, billingClient);
                    dialogBuilder.show();
                }
                break;

            case R.id.action_exit:

                // Both database handles are closed and their fields set to null before the process
                // is killed. The getInstance singletons remain, but they then hold a null
                // database.
                DBHelper dbHelper = DBHelper.getInstance(context);
                SQLiteDatabase helperDatabase = dbHelper.database;
                if (helperDatabase != null) {
                    helperDatabase.close();
                    dbHelper.database = null;
                }

                customPointDatabase = CustomPointDatabase.getInstance(context);
                android.database.sqlite.SQLiteDatabase customDatabase = customPointDatabase.database;
                if (customDatabase != null) {
                    customDatabase.close();
                    customPointDatabase.database = null;
                }

                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;

            // Swaps the plain search item for the quick-search item and expands its SearchView. A
            // result with request code 1 reverses this.
            case R.id.action_quick_search:
                searchMenuItem.setVisible(false);
                quickSearchMenuItem.setVisible(true);
                searchView.setIconified(false);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This is the only place that sets searchMenuItem, quickSearchMenuItem and searchView, so the
     * quick-search menu case and onQueryTextSubmit depend on the menu having been created first.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Get the search menu.
        searchMenuItem = menu.findItem(R.id.action_search);
        // Get quick search menu
        quickSearchMenuItem = menu.findItem(R.id.widget_quick_search);

        // Get the SearchView
        searchView = (SearchView) quickSearchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.text_search_point));
        searchView.setOnQueryTextListener(this);

        // Returning true marks the close click as handled, so the SearchView skips its default
        // close behaviour.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // When close button on the view clicked
                return true; }
            }
        );
        // Default EditText options
        int valueSearch = searchView.getImeOptions();
        // Don't use the full-screen extract UI in landscape
        searchView.setImeOptions(valueSearch | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Request code 1 comes back from the quick-search results and restores the menu items. Code 2
     * is ignored. Codes 3 and 4 save a picked folder, and 4 then exports to it. Code 5 saves a
     * picked folder and restores from it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri treeUri;
        switch (requestCode) {
            case 1: // searching
                // Close app search
                if (searchView != null) {
                    searchView.setIconified(true);
                }
              // Make app search invisible
                if (quickSearchMenuItem != null) {
                    quickSearchMenuItem.setVisible(false);
                }
              // Make normal search menu visible
                if (searchMenuItem != null) {
                    searchMenuItem.setVisible(true);
                }
                break;

            case 2:
                break;

            case 3: /* Save the backup folder's Uri to the preferences */
            case 4:
                // Case 3 falls through into case 4 so they share the save logic. The requestCode
                // test further down limits the export to 4.
                if (resultCode == Activity.RESULT_OK) {
                    // Get Uri from Storage Access Framework.
                    treeUri = data.getData();
                    if (treeUri != null) {
                        // Take persistable Uri Permission for future use
                        final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        // Taking a persistable permission keeps access to the folder after a
                        // restart. The saved Uri string depends on that access when
                        // openBackupFolderPicker offers it again as the picker's starting folder.
                        getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                        // Save the url to the preferences
                        SharedPreferences defaultPrefs = PreferenceManager
                                .getDefaultSharedPreferences(context);
                        defaultPrefs.edit()
                                .putString("__PREF_BACKUP_URI_KEY__",
                                        treeUri.toString()).apply();

                        if (requestCode == 4) {
                            // Backup data to the folder specified by treeUrl
                            exportData(treeUri);
                        }
                    }
                }
                break;

            case 5:
                // Unlike the backup path, this path checks that data is non-null before reading
                // the Uri. On any other result the preference is left unchanged and nothing is
                // imported.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Get Uri from Storage Access Framework.
                    treeUri = data.getData();
                    if (treeUri != null) {
                        // Take persistable Uri Permission for future use
                        final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                        // Save the url to the preferences
                        SharedPreferences defaultPrefs = PreferenceManager
                                .getDefaultSharedPreferences(context);
                        defaultPrefs.edit()
                                .putString("__PREF_BACKUP_URI_KEY__",
                                        treeUri.toString()).apply();

                        // Restore the database from the folder specified by treeUrl
                        importData(treeUri);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The progress dialog is dismissed here because the load task may still be running.
     * onPostExecute also skips its work once the activity is finishing or destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // When we don't need it we unregister the listener.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }

    /**
     * If data changes before the first load has finished, the adapter is still null,
     * refreshMeridians does nothing, and dataChanged stays true until a later resume after
     * loading.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Meridian data changed => need to update list
        if (MyApplication.getInstance().dataChanged) {
            refreshMeridians();
        }
    }

    /**
     * Runs before onCreate, so the context field is still null and the script preference is read
     * from newBase.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // Load and set saved locale
        Locale locale;

        // The empty-language locale is used for simplified script and the tw locale for
        // traditional. Android then picks strings from the resource folders that match the chosen
        // locale.
        if (d.b.b.c.s.d_2.isSimplifiedChinese(newBase)) {
            locale = new Locale("");
        } else {
            locale = new Locale("tw");
        }

        // From API 25 onward a configuration context carrying the locale is attached. Older
        // versions attach the base first and then update its resources in place, because
        // getResources needs an attached base context.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
            Resources resources = newBase.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            super.attachBaseContext(newBase.createConfigurationContext(configuration));
        } else {
            super.attachBaseContext(newBase);

            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * The Class MeridianLoadTask.
     */
    public static class MeridianLoadTask extends AsyncTask<Void, Void, Void> {

        /*
         * Weak reference so that the task does not keep the activity alive.
         */
        public WeakReference<MainActivity> activityRef;

        /**
         * The call back.
         */
        public MeridianListSetup callback;

        /**
         * The Interface LoadCallback.
         */
        public interface LoadCallback {
        }

        /**
         * Instantiates a new meridian load task.
         *
         * @param activity the activity
         */
        public MeridianLoadTask(MainActivity activity) {
            // Only a weak reference is kept, so a task that is still running does not hold on to a
            // closed activity.
            activityRef = new WeakReference<>(activity);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        public Void doInBackground(Void... params) {
            // A null reference means the activity has already been collected, so the task ends
            // without doing any work.
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return null;
            }

            // Both databases are opened here, off the main thread, before loadMeridians reads
            // them. loadMeridians writes into the activity's lists from this background thread,
            // and the main thread reads them only after onPostExecute.
            if (!(activity.isFinishing()) && !(activity.isDestroyed())) {
                // Open the databases
                DBHelper.getInstance(activity.context);
                CustomPointDatabase.getInstance(activity.context);

                activity.loadMeridians();
            }

            return null; // Not used
        }

        /**
         * On post execute.
         *
         * @param result the result
         */
        @Override
        public void onPostExecute(Void result) {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // The adapter is created here, on the main thread, over the same names list and map
            // that loadMeridians filled. refreshMeridians later relies on this sharing when it
            // refills the map in place.
            if (!(activity.isFinishing()) && !(activity.isDestroyed())) {
                activity.meridianList = (ExpandableListView) activity.findViewById(R.id.lv_meridians);
                activity.meridianAdapter = new MeridianListAdapter(
                        activity.context, activity.meridianNames, activity.meridianPoints);
                activity.meridianList.setAdapter(activity.meridianAdapter);

                // Both listeners receive the same callback object, which holds a strong reference
                // to the activity.
                activity.meridianList.setOnGroupExpandListener(new GroupExpandListener(callback));

                // Listview child click listener
                activity.meridianList.setOnChildClickListener(new ChildClickListener(callback));

                // Dismiss waiting progress
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Hands the activity to the meridian list's listeners once the list is loaded.
     */
    public static class MeridianListSetup implements MeridianLoadTask.LoadCallback {
        /**
         * A strong reference that lives as long as the list listeners holding this object. The
         * list views keep it reachable only while the activity's views exist.
         */
        public final MainActivity activity;

        public MeridianListSetup(MainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Quick search: lists the built-in and custom points whose name holds the text, in either
     * Chinese form.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Three LIKE patterns cover the query as typed and its two TextConverter conversions. For
        // example, the query abc gives %abc% as the first pattern. The patterns are bound as
        // arguments, so quotes in the query are not parsed as SQL, but % and _ typed by the user
        // still act as wildcards.
        String[] patterns = {"%" + query + "%", "%" + TextConverter.convert(query, true) + "%",
                "%" + TextConverter.convert(query, false) + "%"};
        // The same clause and arguments run against the built-in Points table and then the
        // CustomPoints table. Built-in matches therefore come first, and each group is ordered by
        // MeridianId.
        String where = " WHERE Point LIKE ? OR Point LIKE ? OR Point LIKE ?";
        ArrayList<Point> results = new ArrayList<>();
        DBHelper dbHelper = DBHelper.getInstance(context);
        Cursor cursor = dbHelper.database.rawQuery("SELECT * FROM Points" + where + " ORDER BY MeridianId", patterns);
        while (cursor.moveToNext()) {
            results.add(dbHelper.readPoint(cursor));
        }
        cursor.close();
        CustomPointDatabase customPointDatabase = CustomPointDatabase.getInstance(context);
        cursor = customPointDatabase.database.rawQuery("SELECT * FROM CustomPoints" + where + " ORDER BY MeridianId", patterns);
        while (cursor.moveToNext()) {
            results.add(customPointDatabase.cursorToPoint(cursor));
        }
        cursor.close();

        if (results.isEmpty()) {
            Toast.makeText(context, getText(R.string.text_not_found), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ViewSearchResultActivity.class);
            intent.putExtra("point_list", results);
            intent.putExtra("keywords", query);
            intent.putExtra("is_quick_search", true);
            // Started with request code 1, so returning from the results restores the search menu
            // items in onActivityResult.
            startActivityForResult(intent, 1);
        }
        // Returning true marks the submit as handled, so the SearchView does not start its own
        // search.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the SearchView; there is no live filtering.
        return false;
    }

    /**
     * Load meridians.
     */
    public final void loadMeridians() {
        // Called on the background thread by MeridianLoadTask and on the main thread by
        // refreshMeridians. It fills meridianNames through loadMeridianNames, then builds one
        // point list per name and stores it in meridianPoints under that name.
        DBHelper dbHelper = DBHelper.getInstance(context);

        dbHelper.loadMeridianNames(meridianNames);

        for (int i = 0; i < meridianNames.size(); i++) {
            String meridianName = meridianNames.get(i);
            ArrayList<Point> acuPoints = new ArrayList<>();

            // Load acupuncture points
            DBHelper helper = DBHelper.getInstance(context);
            acuPoints.clear();
            // getMeridianId returns -1 for an unknown name. In that case the built-in points are
            // skipped, but the custom query below still runs with MeridianId = -1.
            int meridianId = helper.getMeridianId(meridianName);
            if (meridianId != -1) {
                // Vessel meridians take their points from the Vessels table
                boolean isVessel = false;
                // The Vessel column picks where the points come from. A value of 1 means the
                // meridian's points are listed by PointNum in the Vessels table; any other value,
                // or a missing row, means they are read straight from Points by MeridianId.
                Cursor vesselCursor = helper.database.rawQuery("SELECT Vessel FROM Meridians WHERE Name = ?",
                        new String[]{String.valueOf(meridianName)});
                if (vesselCursor != null) {
                    isVessel = vesselCursor.moveToFirst() && vesselCursor.getInt(0) == 1;
                    vesselCursor.close();
                }

                Cursor pointCursor;
                if (!isVessel) {
                    pointCursor = helper.database.rawQuery("SELECT * FROM Points WHERE MeridianId = " + meridianId
                            + " ORDER BY '" + "PointNum" + "'", null);
                    if (pointCursor != null && pointCursor.moveToFirst()) {
                        do {
                            acuPoints.add(helper.readPoint(pointCursor));
                        } while (pointCursor.moveToNext());
                    }
                } else {
                    // Each Vessels row triggers one lookup in Points by PointNum, in Vessels.ID
                    // order. A PointNum with no match in Points is skipped, so the list can be
                    // shorter than the number of Vessels rows.
                    pointCursor = helper.database.rawQuery("SELECT PointNum FROM Vessels WHERE MeridianId = "
                            + meridianId + " ORDER BY " + "ID", null);
                    if (pointCursor != null && pointCursor.moveToFirst()) {
                        do {
                            Cursor vesselPointCursor = helper.database.rawQuery(
                                    "SELECT * FROM Points WHERE PointNum = ?",
                                    new String[]{String.valueOf(pointCursor.getString(0))});
                            if (vesselPointCursor != null) {
                                if (vesselPointCursor.moveToFirst()) {
                                    acuPoints.add(helper.readPoint(vesselPointCursor));
                                }
                                vesselPointCursor.close();
                            }
                        } while (pointCursor.moveToNext());
                    }
                }
                if (pointCursor != null) {
                    pointCursor.close();
                }
            }

            // Load custom points
            CustomPointDatabase customPointDatabase = CustomPointDatabase.getInstance(context);
            meridianId = DBHelper.getInstance(context).getMeridianId(meridianName);

            // Custom points are appended after the built-in ones, so within each meridian group
            // the built-in points come first.
            Cursor customCursor = customPointDatabase.database.rawQuery(
                    "SELECT *  FROM CustomPoints WHERE MeridianId = " + meridianId, null);
            if (customCursor != null) {
                if (customCursor.moveToFirst()) {
                    do {
                        acuPoints.add(customPointDatabase.cursorToPoint(customCursor));
                    } while (customCursor.moveToNext());
                }
                customCursor.close();
            }

            // Add meridian to list
            meridianPoints.put(meridianName, acuPoints);
        }
    }

    /**
     * Refresh meridians.
     */
    public final void refreshMeridians() {
        // Does nothing until the load task has created the adapter. meridianPoints is cleared and
        // refilled, and the adapter's pointsByMeridian is set to that same map before
        // notifyDataSetChanged redraws the list. dataChanged is reset only after all of this.
        if (meridianAdapter != null) {
            meridianPoints.clear();
            loadMeridians();

            meridianAdapter.pointsByMeridian = meridianPoints;
            meridianAdapter.notifyDataSetChanged();
            MyApplication.getInstance().dataChanged = false;
        }
    }

    /**
     * Open the system folder picker to let user select the backup location.
     *
     * @param requestCode the request code
     */
    public final void openBackupFolderPicker(int requestCode) {
        // The request code is returned to onActivityResult, which decides whether to save the
        // folder only (3), then back up (4) or then restore (5).
        Intent intent;
        // Choose a directory using the system's file picker.
        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Optionally, specify a URI for the directory that should be opened in
        // the system file picker.
        SharedPreferences defaultPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // An empty string means no folder has been saved yet. The previous folder is offered as
        // the starting point only from API 26, the level at which EXTRA_INITIAL_URI exists.
        String uriString = defaultPrefs.getString("__PREF_BACKUP_URI_KEY__", "");
        if (uriString != null && !uriString.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(uriString));
            }
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Backup data to store folder chosen by user
     *
     * @param treeUri backup data to this location
     */
    public final void exportData(Uri treeUri) {
        // Copies the custom-point database file into the chosen folder, then copies each figure
        // image named in CustomPoints or Bookmarks into a figures subfolder. The first step that
        // fails sets result and stops later figure copies, and a single toast at the end reports
        // success or the manager's message for that result.
        DataBackupManager.BackupResult copyFailed = DataBackupManager.BackupResult.FAILED_TO_COPY_FILE;
        DataBackupManager.BackupResult success = DataBackupManager.BackupResult.SUCCESS;
        DataBackupManager dataBackupManager = DataBackupManager.getInstance(context);

        DocumentFile backupFolder = DocumentFile.fromTreeUri(context, treeUri);
        // An existing file with the backup name is overwritten in place; createFile runs only when
        // none is found.
        DocumentFile backupFile = dataBackupManager.findFileByName(backupFolder, "CustomAcupucture.db");
        if (backupFile == null) {
            backupFile = backupFolder.createFile("*/*", "CustomAcupucture.db");
        }
        Uri backupUri;
        if (backupFile != null) {
            // The cast relies on the folder coming from fromTreeUri, whose children are
            // tree-backed documents.
            backupUri = ((TreeDocumentFile) backupFile).mUri;
        } else {
            backupUri = null;
        }

        DataBackupManager.BackupResult result;
        if (backupUri == null) {
            result = DataBackupManager.BackupResult.FAILED_TO_CREATE_BACKUP_FILE;
        } else {
            File dataFile = new File(dataBackupManager.databasePath, "CustomAcupucture.db");
            // Both streams are closed by try-with-resources, including on failure. Any exception,
            // such as a missing source database, becomes FAILED_TO_COPY_FILE.
            try (FileInputStream input = new FileInputStream(dataFile);
                 OutputStream output = context.getContentResolver().openOutputStream(backupUri)) {
                if (output != null) {
                    byte[] buffer = new byte[1024];
                    int read;
                    // read returns -1 at the end of the stream, which ends the loop. Only the
                    // bytes actually read are written, so the last partial chunk is written at its
                    // true length.
                    while ((read = input.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                    result = success;
                } else {
                    result = copyFailed;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = copyFailed;
            }
        }

        /* backup data successfully => backup figures */
        if (result == success) {
            DataBackupManager figureBackupManager = DataBackupManager.getInstance(context);
            // An empty picturesPath skips the figures step completely and leaves result as
            // SUCCESS.
            if (!figureBackupManager.picturesPath.isEmpty()) {
                // Collect the figures used by custom points and bookmarks
                ArrayList<String> figures = new ArrayList<>();
                // Figure names from both tables go into one list, so a name can appear twice. The
                // findFileByName check in the copy loop skips the second copy because the first
                // one has already created the file.
                Cursor cursor = CustomPointDatabase.getInstance(context).database
                        .rawQuery("SELECT DISTINCT Figure FROM CustomPoints", null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String figure = cursor.getString(0);
                            if (figure != null && !figure.isEmpty()) {
                                figures.add(figure);
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                cursor = CustomPointDatabase.getInstance(context).database
                        .rawQuery("SELECT DISTINCT CUSTOM_FIGURE FROM Bookmarks", null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String figure = cursor.getString(0);
                            if (figure != null && !figure.isEmpty()) {
                                figures.add(figure);
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }

                if (!figures.isEmpty()) {
                    DocumentFile rootFolder = DocumentFile.fromTreeUri(context, treeUri);
                    String folderName = context.getString(R.string.backup_figures_folder_name);
                    DocumentFile figuresFolder = null;
                    // Only a directory whose name matches the localized figures folder name is
                    // reused. A plain file with that name is passed over, and a new folder is
                    // created instead.
                    for (DocumentFile file : rootFolder.listFiles()) {
                        TreeDocumentFile treeFile = (TreeDocumentFile) file;
                        if ("vnd.android.document/directory".equals(DocumentsContractApi19.queryForString(treeFile.mContext, treeFile.mUri, "mime_type", null))
                                && file.getName() != null && file.getName().equals(folderName)) {
                            figuresFolder = file;
                            break;
                        }
                    }
                    if (figuresFolder == null) {
                        // Create the figures folder
                        TreeDocumentFile treeRoot = (TreeDocumentFile) rootFolder;
                        Uri folderUri = null;
                        try {
                            // Errors while creating the folder are swallowed. A null Uri then
                            // leads to FAILED_TO_CREATE_BACKUP_FIGURES_FOLDER below.
                            folderUri = DocumentsContract.createDocument(treeRoot.mContext.getContentResolver(), treeRoot.mUri,
                                    "vnd.android.document/directory", folderName);
                        } catch (Exception ignored) {
                        }
                        figuresFolder = folderUri != null ? new TreeDocumentFile(treeRoot, treeRoot.mContext, folderUri) : null;
                    }

                    if (figuresFolder == null) {
                        result = DataBackupManager.BackupResult.FAILED_TO_CREATE_BACKUP_FIGURES_FOLDER;
                    } else {
                        for (String figure : figures) {
                            // Only the last path segment is kept. A figure stored as a/b/c.png is
                            // written as c.png and read from picturesPath/c.png.
                            String figureName = figure.substring(figure.lastIndexOf(File.separator) + 1);
                            // Figures already present in the backup folder are not copied again,
                            // so an earlier image with the same name is kept.
                            if (figureBackupManager.findFileByName(figuresFolder, figureName) != null) {
                                continue;
                            }
                            DocumentFile figureFile = figuresFolder.createFile("image/*", figureName);
                            if (figureFile == null) {
                                result = DataBackupManager.BackupResult.FAILED_TO_CREATE_BACKUP_FIGURE_FILE;
                                break;
                            }
                            File sourceFile = new File(figureBackupManager.picturesPath, figureName);
                            boolean copied = false;
                            try (FileInputStream input = new FileInputStream(sourceFile);
                                 OutputStream output = context.getContentResolver()
                                        .openOutputStream(((TreeDocumentFile) figureFile).mUri)) {
                                if (output != null) {
                                    byte[] buffer = new byte[1024];
                                    int read;
                                    while ((read = input.read(buffer)) > 0) {
                                        output.write(buffer, 0, read);
                                    }
                                    output.flush();
                                    copied = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The first figure that fails to copy ends the loop and turns the
                            // whole backup into a failure toast, although the database file was
                            // already written.
                            if (!copied) {
                                result = copyFailed;
                                break;
                            }
                        }
                    }
                }
            }
        }

        Toast toast;
        if (result == success) {
            toast = Toast.makeText(context, getText(R.string.text_backup_data_success), Toast.LENGTH_SHORT);
        } else {
            String msg = getText(R.string.text_backup_data_failed) + ":\n" + DataBackupManager.getInstance(context).getMessage(context, result);
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    /**
     * Restore data backup into database
     *
     * @param treeUri backup data from this location
     */
    public final void importData(Uri treeUri) {
        // Finds the backup database in the chosen folder and swaps it in for the app's file,
        // keeping the old file so it can be put back. It then copies figures that are missing
        // locally and reopens the custom-point database so the list shows the restored data.
        DataBackupManager.BackupResult notExist = DataBackupManager.BackupResult.BACKUP_FILE_NOT_EXIST;
        DataBackupManager.BackupResult copyFailed = DataBackupManager.BackupResult.FAILED_TO_COPY_FILE;
        DataBackupManager.BackupResult success = DataBackupManager.BackupResult.SUCCESS;
        DataBackupManager dataBackupManager = DataBackupManager.getInstance(context);

        Uri backupUri = null;
        // Only a regular file named exactly CustomAcupucture.db is accepted. If there is none,
        // result becomes BACKUP_FILE_NOT_EXIST, which gets its own toast instead of an error
        // message.
        for (DocumentFile file : DocumentFile.fromTreeUri(context, treeUri).listFiles()) {
            if (file.isFile() && file.getName() != null && file.getName().equals("CustomAcupucture.db")) {
                backupUri = ((TreeDocumentFile) file).mUri;
                break;
            }
        }

        DataBackupManager.BackupResult result;
        if (backupUri == null) {
            result = notExist;
        } else {
            File dataFile = new File(dataBackupManager.databasePath, "CustomAcupucture.db");
            // The current data is moved aside until the copy has succeeded, so a failed copy
            // puts it back.
            File oldDataFile = new File(dataBackupManager.databasePath, "CustomAcupucture.db.old");
            // When the app has no current data file, the rename is skipped and the copy goes
            // ahead, so there is nothing to roll back.
            if (dataFile.exists() && !dataFile.renameTo(oldDataFile)) {
                result = DataBackupManager.BackupResult.FAILED_TO_REMOVE_APP_DATA_FILE;
            } else {
                try (InputStream input = context.getContentResolver().openInputStream(backupUri)) {
                    // A null input stream gives FAILED_TO_COPY_FILE without creating a data file,
                    // because the output is opened only after a valid input.
                    if (input != null) {
                        try (OutputStream output = new FileOutputStream(dataFile)) {
                            byte[] buffer = new byte[1024];
                            int read;
                            while ((read = input.read(buffer)) > 0) {
                                output.write(buffer, 0, read);
                            }
                            output.flush();
                        }
                        result = success;
                    } else {
                        result = copyFailed;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = copyFailed;
                }
                if (result == success) {
                    oldDataFile.delete();
                } else {
                    oldDataFile.renameTo(dataFile);
                }
            }
        }

        /* restore data successfully => restore figures */
        if (result == success) {
            DataBackupManager figureBackupManager = DataBackupManager.getInstance(context);
            DocumentFile figuresFolder = null;
            // The figures folder is found the same way exportData finds it: a directory with the
            // localized figures folder name. Without one, the restore succeeds with the database
            // alone.
            for (DocumentFile file : DocumentFile.fromTreeUri(context, treeUri).listFiles()) {
                TreeDocumentFile treeFile = (TreeDocumentFile) file;
                if ("vnd.android.document/directory".equals(DocumentsContractApi19.queryForString(treeFile.mContext, treeFile.mUri, "mime_type", null))
                        && file.getName() != null && file.getName().equals(context.getString(R.string.backup_figures_folder_name))) {
                    figuresFolder = file;
                    break;
                }
            }
            if (figuresFolder != null) {
                for (DocumentFile figure : figuresFolder.listFiles()) {
                    if (figure.getName() != null) {
                        File targetFile = new File(figureBackupManager.picturesPath, figure.getName());
                        // Pictures that already exist locally are never overwritten; only names
                        // missing from picturesPath are copied.
                        if (!targetFile.exists()) {
                            Uri figureUri = ((TreeDocumentFile) figure).mUri;
                            boolean copied = false;
                            try (InputStream input = context.getContentResolver().openInputStream(figureUri)) {
                                if (input != null) {
                                    try (OutputStream output = new BufferedOutputStream(new FileOutputStream(targetFile))) {
                                        byte[] buffer = new byte[1024];
                                        int read;
                                        while ((read = input.read(buffer)) > 0) {
                                            output.write(buffer, 0, read);
                                        }
                                        output.flush();
                                    }
                                    copied = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The first figure that fails to copy stops the loop and reports
                            // FAILED_TO_COPY_FILE. The reopen step below is skipped, although the
                            // database file has already been replaced.
                            if (!copied) {
                                result = copyFailed;
                                break;
                            }
                        }
                    }
                }
            }
        }

        Toast toast;

        if (result == success) {
            // Close any opened database
            CustomPointDatabase.getInstance(context);
            CustomPointDatabase openedDatabase = CustomPointDatabase.instance;
            android.database.sqlite.SQLiteDatabase database = openedDatabase.database;
            if (database != null) {
                database.close();
                openedDatabase.database = null;
            }
            CustomPointDatabase.instance = null;

            // Restored database => open database again
            CustomPointDatabase.getInstance(context);

            // Reloads the list from the reopened database, so restored custom points appear
            // without a restart.
            refreshMeridians();
            toast = Toast.makeText(context, getText(R.string.text_restore_data_success), Toast.LENGTH_SHORT);
        } else if (result != notExist) {
            String msg = getText(R.string.text_restore_data_failed) + ":\n" + DataBackupManager.getInstance(context).getMessage(context, result);
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, getText(R.string.text_no_data_to_restore), Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    /**
     * Called by the billing client when purchases are updated.
     */
    public void w(g_2 billingResult, List<Purchase> purchases) {
        // Response code 0 with a purchase list walks through each purchase. Every other outcome,
        // including code 0 with a null list, goes to the toast branch below.
        int responseCode = billingResult.a;
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                String sku = purchase.a();
                // A purchase counts when its sku starts with android.test. or when d_2.Y returns
                // true for purchase.a and purchase.b. Any other purchase only produces an
                // invalid-purchase toast.
                if (sku.startsWith("android.test.") || d.b.b.c.s.d_2.Y(purchase.a, purchase.b)) {
                    // A missing purchaseState defaults to 1, and every value except 4 is folded
                    // into 1. Only state 4 therefore skips setting premium; for example, states 0
                    // and 2 both grant it.
                    int purchaseState = purchase.c.optInt("purchaseState", 1);
                    if (purchaseState != 4) {
                        purchaseState = 1;
                    }
                    if (purchaseState == 1) {// purchased
                        MyApplication.getInstance().premium = true;

                        // A missing acknowledged field counts as true, so only purchases that
                        // explicitly say acknowledged false are acknowledged here.
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            // Acknowledge the purchase
                            JSONObject purchaseJson = purchase.c;
                            // The token is read from token, falling back to purchaseToken. An
                            // empty result reaches the u.k branch below.
                            String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            d.a.a.a.a acknowledgeParams = new d.a.a.a.a(null);
                            acknowledgeParams.a = purchaseToken;
                            c_2 client = billingClient;
                            PurchaseSetupListener listener = new PurchaseSetupListener(this);
                            d.a.a.a.d_2 clientImpl = (d.a.a.a.d_2) client;
                            g_2 acknowledgeResult;
                            // Three checks send an immediate result to the listener: u.n when
                            // clientImpl.a() is false, u.k for an empty token, and u.b when m is
                            // false.
                            if (!clientImpl.a()) {
                                acknowledgeResult = u.n;
                            } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
                                int logLevel = d.b.b.b.e.e.a.a;
                                acknowledgeResult = u.k;
                            } else if (!clientImpl.m) {
                                acknowledgeResult = u.b;
                            } else {
                                // When c returns non-null, the acknowledgement has been handed off
                                // with a 30000 millisecond value and the listener is left to that
                                // work, so the loop moves on to the next purchase. A null return
                                // sends clientImpl.e() to the listener at once.
                                if (clientImpl.c(new d0(clientImpl, acknowledgeParams, listener), 30000L,
                                        new i0(listener)) != null) {
                                    continue;
                                }
                                acknowledgeResult = clientImpl.e();
                            }
                            listener.a(acknowledgeResult);
                        }
                    }
                } else {
                    String message = "Got a purchase: " + purchase + "; but signature is bad. Skipping...";
                    Toast.makeText(context, context.getText(R.string.text_purchase_invalid),
                            Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }
        int resource;
        // A code of 7 also sets premium before the toast; codes 1 and 7 each get their own
        // message, and every other code gets the generic purchase error.
        if (responseCode == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            resource = R.string.text_purchase_cancelled;
        } else if (responseCode == 7) {
            // "Item already owned"
            MyApplication.getInstance().premium = true;
            resource = R.string.text_already_premium;
        } else {
            resource = R.string.text_purchase_error;
        }

        Toast.makeText(context, context.getText(resource), Toast.LENGTH_SHORT).show();
    }

    /**
     * Ask the user to confirm before selecting the backup folder
     *
     * @param activity             the Activity
     */
    public static void showConfirmDialog(MainActivity activity, final int purchaseType) {
        AlertDialog dialog;

        // The purchaseType given is passed on unchanged to the Continue listener. Cancel gets a
        // listener that takes only the activity. The message is set after show() because the
        // TextView exists only then.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity.context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
        builder.setView(R.layout.dialog_custom_data_operation);
        builder.setTitle(R.string.text_confirm);
        builder.setIconAttribute(android.R.attr.alertDialogIcon);
        builder.setPositiveButton(activity.getText(R.string.text_continue), new ActivityDialogClickListener(activity, purchaseType));
        builder.setNegativeButton(activity.getText(R.string.text_cancel), new NoOpDialogClickListener(activity));

        dialog = builder.show();
        TextView message = (TextView) dialog.findViewById(R.id.tv_message);
        message.setText(activity.getText(R.string.text_select_backup_folder));
    }

    /**
     * Show a Snackbar offering to install the downloaded update
     *
     * @param activity             the Activity
     */
    public static void showUpdateSnackbar(MainActivity activity) {
        // Builds an indefinite snackbar by hand with an Install action and queues it with the
        // shared SnackbarManager, starting the parent search from the activity_main view.
        View view = activity.findViewById(R.id.activity_main);
        CharSequence updateFoundMsg = activity.getText(R.string.text_update_has_been_downloaded);

        // Walk up to a CoordinatorLayout or the content view, else use the last FrameLayout seen
        ViewGroup parentGroup = null;
        // The walk stops at the first CoordinatorLayout or at the android.R.id.content frame. Any
        // other FrameLayout is remembered and replaced by ones further up, so the outermost
        // FrameLayout seen is used when neither stop point is found.
        do {
            if (view instanceof CoordinatorLayout) {
                parentGroup = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parentGroup = (ViewGroup) view;
                    break;
                }
                parentGroup = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    view = (View) parent;
                } else {
                    view = null;
                }
            }
        } while (view != null);
        // A null starting view, or a tree with no FrameLayout at all, ends here with an exception.
        if (parentGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        LayoutInflater inflater = LayoutInflater.from(parentGroup.getContext());
        TypedArray styleArray = parentGroup.getContext().obtainStyledAttributes(Snackbar.SNACKBAR_CONTENT_STYLE_ATTRS);
        // The Material layout is inflated only when both style attributes resolve; if either one
        // is missing, the design layout is used.
        int buttonStyle = styleArray.getResourceId(0, -1);
        int textViewStyle = styleArray.getResourceId(1, -1);
        // recycle returns the array to the framework, so it must come after both reads.
        styleArray.recycle();
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflater.inflate(
                buttonStyle != -1 && textViewStyle != -1
                        ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include,
                parentGroup, false);
        Snackbar snackBar = new Snackbar(parentGroup, contentLayout, contentLayout);
        ((SnackbarContentLayout) snackBar.view.getChildAt(0)).getMessageView().setText(updateFoundMsg);
        // Indefinite duration
        snackBar.duration = -2;

        CharSequence installText = activity.getText(R.string.text_install);
        PurchaseClickListener installListener = new PurchaseClickListener(activity);
        TextView actionView = ((SnackbarContentLayout) snackBar.view.getChildAt(0)).getActionView();
        // A non-empty install text shows the action and routes its click through
        // SnackbarActionListener to installListener. An empty text hides the action and clears its
        // click listener.
        if (!TextUtils.isEmpty(installText)) {
            snackBar.hasAction = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(installText);
            actionView.setOnClickListener(new SnackbarActionListener(snackBar, installListener));
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            snackBar.hasAction = false;
        }
        ((SnackbarContentLayout) snackBar.view.getChildAt(0)).getActionView().setTextColor(Color.YELLOW);

        // Queue the snackbar for display
        SnackbarManager snackbarManager = SnackbarManager.getInstance();
        int duration = snackBar.getDuration();
        SnackbarManager.Callback managerCallback = snackBar.managerCallback;
        // Under the manager's lock, if this snackbar is already current its duration is updated
        // and its timeout rescheduled. Otherwise it becomes, or updates, the next record; the
        // current one is then asked to cancel with reason 4, and the next is shown at once when
        // there is no current snackbar or the cancel fails.
        synchronized (snackbarManager.lock) {
            if (snackbarManager.isCurrentSnackbarLocked(managerCallback)) {
                SnackbarManager.SnackbarRecord current = snackbarManager.currentSnackbar;
                current.duration = duration;
                snackbarManager.handler.removeCallbacksAndMessages(current);
                snackbarManager.scheduleTimeoutLocked(snackbarManager.currentSnackbar);
            } else {
                if (snackbarManager.isNextSnackbarLocked(managerCallback)) {
                    snackbarManager.nextSnackbar.duration = duration;
                } else {
                    snackbarManager.nextSnackbar = new SnackbarManager.SnackbarRecord(duration, managerCallback);
                }
                SnackbarManager.SnackbarRecord current = snackbarManager.currentSnackbar;
                if (current == null || !snackbarManager.cancelSnackbarLocked(current, 4)) {
                    snackbarManager.currentSnackbar = null;
                    snackbarManager.showNextSnackbarLocked();
                }
            }
        }
    }
}
