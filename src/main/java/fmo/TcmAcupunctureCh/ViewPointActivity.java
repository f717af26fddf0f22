/*
 * Shows one acupuncture point, looked up by the "point_name" extra first among the built-in points
 * and then among the user's custom points. It fills the screen's label/value pairs, picks and
 * scales a figure, and reads the point aloud through a shared speech helper. The menu handles
 * printing, text-to-speech, changing the figure, deleting or editing a custom point, marking a
 * favourite and writing notes. Favourite, notes and a chosen custom figure are all kept in one
 * bookmark record, pointRecord, which is created on the first save. Printing and changing the
 * figure both call saveFigureTemp first, because the exported XML and the figure screen refer to
 * figure_temp.jpg in the app's private files.
 */
package fmo.TcmAcupunctureCh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WindowDecorActionBar;

import com.iflytek.cloud.SpeechSynthesizer;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.SmaatoAdapterConfiguration;
import com.smaato.sdk.core.AdContentRating;
import com.smaato.sdk.core.log.LogLevel;

import d.b.b.c.s.d_2;

import app.ads.AdConfig;
import app.ads.BannerInitListener;
import app.ads.BannerManager;
import app.imageview.DetachableByteArrayStream;
import app.imageview.KeyedInputStream;
import app.speech.SpeechManager;
import app.ui.Bookmark;
import app.ui.CustomPointDatabase;
import app.ui.PrintWebViewClient;
import app.ui.TextConverter;
import app.ui.ViewPointFigureClickListener;
import app.ui.XmlSectionWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ViewPointActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public Context context;

    /**
     * Bookmark row for this point, looked up by id together with the custom flag. It stays null
     * until a favourite, a note or a custom figure is first saved; after that, changes update the
     * same row.
     */
    public Bookmark pointRecord;
    public Point point;

    /**
     * Figure state shared by showPoint, saveFigureTemp, loadDefaultFigure and the change-figure
     * result. figureSaved says figure_temp.jpg already holds the current figureBitmap. The two use
     * flags record which source showPoint chose and are sent to ChangeFigureActivity.
     */
    public ImageView figureImage = null;
    public Bitmap figureBitmap = null;
    public Bitmap defaultFigureBitmap = null;
    public boolean figureSaved = false;
    public boolean useDefaultFigure = false;
    public boolean useCustomFigure = false;

    /**
     * 1 when the point is a favourite, otherwise 0. It is set from pointRecord when the menu is
     * built and toggled by the favourite action.
     */
    public int favorite;
    public MenuItem favoriteMenuItem;

    /**
     * Each label/value pair is shown or hidden together by bindLabeledText.
     */
    public DynamicTextView enlargeImageLabel;
    public DynamicTextView aliasLabel, alias;
    public DynamicTextView locationLabel, location;
    public DynamicTextView functionLabel, function;
    public DynamicTextView appliedToLabel, appliedTo;
    public DynamicTextView operationLabel, operation;
    public DynamicTextView notesLabel, notes;

    public SpeechManager speechHelper;

    /** The WebView printing the point: kept until its page is sent to the PrintManager. */
    public WebView printWebView;

    /**
     * Built once in onCreate from the point as it was first loaded; the TTS action speaks this
     * text from the start.
     */
    public String speechText;
    /**
     * Set in onCreateOptionsMenu; speechListener swaps its icon between play and pause.
     */
    public MenuItem ttsMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_point);

        context = this;
        useDefaultFigure = false;
        useCustomFigure = false;

        Intent receiveIntent = getIntent();
        String pointName = receiveIntent.getStringExtra("point_name");
        // Built-in points are tried first, so a custom point is found only when no built-in point
        // has the same name.
        point = DBHelper.getInstance(context).getPointByName(pointName);
        if (point == null) {
            point = CustomPointDatabase.getInstance(context).getCustomPointByName(pointName);
        }

        // For an unknown point only the layout is set: no views are bound, no speech text is
        // built, and onCreateOptionsMenu returns false.
        if (point == null) {
            return;
        }

        CustomPointDatabase pointDB = CustomPointDatabase.getInstance(context);
        pointRecord = pointDB.getBookmark(point.id, point.custom);

        // 图片
        figureImage = (ImageView)findViewById(R.id.img_figure);
        // 提示
        enlargeImageLabel = (DynamicTextView)findViewById(R.id.tv_enlarge_image);
        enlargeImageLabel.setCustomTextSize(1);

        // 别名
        aliasLabel = (DynamicTextView)findViewById(R.id.tv_alias_label);
        alias = (DynamicTextView)findViewById(R.id.tv_alias);
        // 位置
        locationLabel = (DynamicTextView)findViewById(R.id.tv_location_label);
        location = (DynamicTextView)findViewById(R.id.tv_location);
        // 局部功能
        functionLabel = (DynamicTextView)findViewById(R.id.tv_function_label);
        function = (DynamicTextView)findViewById(R.id.tv_function);
        // 治疗的疾病
        appliedToLabel = (DynamicTextView)findViewById(R.id.tv_applied_to_label);
        appliedTo = (DynamicTextView)findViewById(R.id.tv_applied_to);
        // 操作方法
        operationLabel = (DynamicTextView)findViewById(R.id.tv_operation_label);
        operation = (DynamicTextView)findViewById(R.id.tv_operation);
        // 注意事项
        notesLabel = (DynamicTextView)findViewById(R.id.tv_notes_label);
        notes = (DynamicTextView)findViewById(R.id.tv_notes);

        // Must come after the findViewById calls above, because showPoint writes into these view
        // fields.
        showPoint(point);

        // 参考
        String wiki = getString(R.string.text_wiki);
        String baidu = getString(R.string.text_baidu);
        // The two link words are joined by one space, and the URL spans are placed by character
        // offsets. For example, with a wiki text of length 4 and a baidu text of length 5, the
        // first span covers 0..4, the space sits at 4, and the second span covers 5..10.
        String reference = wiki + " " + baidu;
        SpannableString referenceSpannable = new SpannableString(reference);
        String wikiUrl = "https://zh.wikipedia.org/wiki/" + point.name;
        String baiduUrl = "https://baike.baidu.com/item/" + point.name;
        referenceSpannable.setSpan(new URLSpan(wikiUrl), 0, wiki.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        referenceSpannable.setSpan(new URLSpan(baiduUrl), wiki.length() + 1, wiki.length() + 1 + baidu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span covers the whole string, space included, so both links share one colour.
        referenceSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorSpannedString)), 0, reference.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        DynamicTextView referenceTextView = (DynamicTextView)findViewById(R.id.tv_reference);
        // Without LinkMovementMethod the URL spans would be drawn but taps on them would not open
        // anything.
        referenceTextView.setMovementMethod(LinkMovementMethod.getInstance());
        referenceTextView.setCustomTextSize(2);
        referenceTextView.setText(referenceSpannable);

        DynamicTextView referenceLabel = (DynamicTextView)findViewById(R.id.tv_reference_label);
        referenceLabel.setCustomTextSize(4);

        // shared speech helper, created on first use
        if (SpeechManager.instance == null) {
            SpeechManager.instance = new SpeechManager(this.context);
        }
        // The helper is shared through SpeechManager.instance, so its callback is pointed at this
        // screen's listener and the paused flag is cleared for a fresh start.
        speechHelper = SpeechManager.instance;
        speechHelper.callback = speechListener;
        speechHelper.paused = false;
        // The text is "name，meridian。" followed by "label，value。" for each non-empty field, in
        // screen order. For example, with only a location L present it reads "N，M。" + location
        // label + "，L。".
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(point.name)
                .append("，")
                .append(DBHelper.getInstance(context).getMeridianName(point.meridianId))
                .append("。");
        if (point.alias != null && !point.alias.isEmpty()) {
            textBuilder.append(getString(R.string.text_alias))
                    .append("，")
                    .append(point.alias)
                    .append("。");
        }
        if (point.location != null && !point.location.isEmpty()) {
            textBuilder.append(getString(R.string.text_location))
                    .append("，")
                    .append(point.location)
                    .append("。");
        }
        if (point.function != null && !point.function.isEmpty()) {
            textBuilder.append(getString(R.string.text_function))
                    .append("，")
                    .append(point.function)
                    .append("。");
        }
        if (point.appliedTo != null && !point.appliedTo.isEmpty()) {
            textBuilder.append(getString(R.string.text_applied_to))
                    .append("，")
                    .append(point.appliedTo)
                    .append("。");
        }
        if (point.operation != null && !point.operation.isEmpty()) {
            textBuilder.append(getString(R.string.text_operation))
                    .append("，")
                    .append(point.operation)
                    .append("。");
        }
        if (point.notes != null && !point.notes.isEmpty()) {
            textBuilder.append(getString(R.string.text_notes))
                    .append("，")
                    .append(point.notes)
                    .append("。");
        }
        speechText = textBuilder.toString();
    }

    /**
     * Keeps the TTS menu icon in step with playback: the pause icon while speaking, the play icon
     * when paused or finished. Errors only show a toast and leave the icon as it is.
     */
    public SpeechManager.SpeechCallback speechListener = new SpeechManager.SpeechCallback() {

        @Override
        public void onBegin() {
            ttsMenuItem.setIcon(context.getDrawable(R.drawable.baseline_pause_24));
        }

        @Override
        public void onPause() {
            ttsMenuItem.setIcon(context.getDrawable(R.drawable.baseline_play_arrow_24));
        }

        @Override
        public void onResume() {
            ttsMenuItem.setIcon(context.getDrawable(R.drawable.baseline_pause_24));
        }

        @Override
        public void onCompleted() {
            ttsMenuItem.setIcon(context.getDrawable(R.drawable.baseline_play_arrow_24));
        }

        @Override
        public void onError() {
            Toast.makeText(context, getText(R.string.text_speech_failure), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Rebuilds everything that depends on the point: title, subtitle, figure and the six text
     * sections. It is called again after an edit or a figure change.
     */
    public final void showPoint(Point point) {

        String title = point.name;
        // This reads this.point rather than the parameter. Every caller passes this.point, so the
        // two are the same object. The point number follows the name after three spaces.
        if (this.point.pointNum != null && !this.point.pointNum.equals("")) {
            title += "   " + this.point.pointNum;
        }
        setTitle(TextConverter.convertText(context, title));

        // With no action bar the method returns here, so the figure and the text sections stay
        // unbound.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        // meridian name on the action bar
        String meridianName = TextConverter.convertText(context, DBHelper.getInstance(context).getMeridianName(this.point.meridianId));
        ((WindowDecorActionBar) actionBar).mDecorToolbar.setSubtitle(meridianName);

        // A new figure may be chosen below, so the temp file has to be written again before the
        // next print or figure change.
        figureSaved = false;
        String figure = "";
        // For built-in points (custom 0), a custom figure stored in the bookmark wins; otherwise
        // the bundled figure is used and marked as default. Custom points always use their own
        // figure and set neither flag.
        if (point.custom == 0) {
            if (pointRecord != null) {
                figure = pointRecord.customFigure;
            }
            if (figure == null || figure.equals("")) {
                figure = point.figure;
                useDefaultFigure = true;
            } else {
                useCustomFigure = true;
            }
        } else {
            figure = point.figure;
        }
        Bitmap bitmap = null;
        if (figure != null && !figure.equals("")) {
            // The default figure comes from the asset archive via loadDefaultFigure, and its
            // result is cached. Any other figure string is decoded through d_2.decodeBitmap.
            if (useDefaultFigure) {
                figureBitmap = loadDefaultFigure();
            } else {
                figureBitmap = d_2.decodeBitmap(figure);
            }
            bitmap = figureBitmap;
        }
        // No figure, or one that could not be decoded: the image and its hint are hidden, and both
        // flags are cleared so the figure screen sees neither source in use.
        if (bitmap == null) {
            enlargeImageLabel.setVisibility(View.GONE);
            figureImage.setVisibility(View.GONE);
            useDefaultFigure = false;
            useCustomFigure = false;
        } else {
            enlargeImageLabel.setVisibility(View.VISIBLE);
            figureImage.setVisibility(View.VISIBLE);
            // The scaled bitmap replaces figureBitmap, so saveFigureTemp later writes the scaled
            // version.
            figureBitmap = d_2.scaleBitmap(context, figureBitmap);
            figureImage.setImageBitmap(figureBitmap);
            figureImage.setOnClickListener(new ViewPointFigureClickListener(this));
        }

        // 别名
        bindLabeledText(aliasLabel, alias, point.alias);
        // 位置
        bindLabeledText(locationLabel, location, point.location);
        // 局部功能
        bindLabeledText(functionLabel, function, point.function);
        // 治疗的疾病
        bindLabeledText(appliedToLabel, appliedTo, point.appliedTo);
        // 操作方法
        bindLabeledText(operationLabel, operation, point.operation);
        // 注意事项
        bindLabeledText(notesLabel, notes, point.notes);
    }

    /**
     * A null or empty value hides both views. Otherwise the value is passed through TextConverter
     * before display and both text sizes are set.
     */
    public final void bindLabeledText(DynamicTextView labelTextView, DynamicTextView valueTextView, String value) {
        if (value == null || value.equals("")) {
            labelTextView.setVisibility(View.GONE);
            valueTextView.setVisibility(View.GONE);
        } else {
            labelTextView.setVisibility(View.VISIBLE);
            valueTextView.setVisibility(View.VISIBLE);
            valueTextView.setText(TextConverter.convertText(context, value));
            labelTextView.setCustomTextSize(3);
            valueTextView.setCustomTextSize(2);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A screen opened for an unknown point shows no menu.
        if (point == null) {
            return false;
        }
        // Custom points (custom 1) get their own menu resource; every other point uses the
        // standard one.
        if (point.custom == 1) {
            getMenuInflater().inflate(R.menu.menu_view_custom_point, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_view_point, menu);
        }
        // The favourite icon is switched to the filled star only when the stored flag is 1;
        // otherwise the menu's own icon stays.
        favorite = 0;
        favoriteMenuItem = menu.findItem(R.id.action_favorite);
        if (pointRecord != null) {
            if (pointRecord.favorite == 1) {
                favorite = 1;
                favoriteMenuItem.setIcon(context.getDrawable(R.drawable.baseline_star_24));
            }
        }
        ttsMenuItem = menu.findItem(R.id.action_tts);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean succeeded;
        switch (id) {
            // Print order matters: saveFigureTemp writes the figure that the XML's Figure element
            // points to, transformXml builds the XML, and transformHtml turns it into HTML and
            // loads it. A null or empty XML string, or a failed transform, shows the cannot-print
            // toast.
            case R.id.action_print:
                if (!MyApplication.getInstance().premium) {
                    Toast.makeText(context, getText(R.string.text_print_require_premium), Toast.LENGTH_SHORT).show();
                    break;
                }
                saveFigureTemp();
                String html = transformXml();
                succeeded = false;
                if (html != null && !html.isEmpty()) {
                    succeeded = transformHtml(context, html);
                }
                if (!succeeded) {
                    Toast.makeText(context, getText(R.string.text_cannot_print), Toast.LENGTH_SHORT).show();
                }
                break;
            // The button has three cases. While speaking and paused it resumes. While speaking and
            // not paused it pauses. When nothing is speaking it starts speechText from the
            // beginning.
            case R.id.action_tts:
                if (speechHelper != null) {
                    if (speechHelper.synthesizer.isSpeaking()) {
                        if (speechHelper.paused) {
                            if (speechHelper.synthesizer != null && speechHelper.synthesizer.isSpeaking()) {
                                speechHelper.synthesizer.resumeSpeaking();
                            }
                        } else {
                            if (speechHelper.synthesizer != null && speechHelper.synthesizer.isSpeaking()) {
                                speechHelper.synthesizer.pauseSpeaking();
                            }
                        }
                    } else {
                        if (speechHelper.synthesizer != null && !speechText.isEmpty()) {
                            speechHelper.synthesizer.startSpeaking(speechText, speechHelper.synthListener);
                        }
                    }
                }
                break;
            // Before the figure screen opens, the current figure is saved as figure_temp.jpg and
            // the bundled figure as figure_default.jpg, both at full JPEG quality. A point with no
            // bundled figure writes only the temp file. The result returns under request code 101.
            case R.id.action_change_figure:
                if (!MyApplication.getInstance().premium) {
                    Toast.makeText(context, getText(R.string.text_change_figure_require_premium), Toast.LENGTH_SHORT).show();
                    break;
                }
                saveFigureTemp();
                loadDefaultFigure();
                if (defaultFigureBitmap != null) {
                    try {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        defaultFigureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        FileOutputStream fos = openFileOutput("figure_default.jpg", Context.MODE_PRIVATE);
                        fos.write(bytes.toByteArray());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Intent changeFigureIntent = new Intent(this, ChangeFigureActivity.class);
                // True only when the point has a bundled figure, whatever figure is shown now.
                boolean hasDefaultFigure = point.figure != null && !point.figure.isEmpty();
                changeFigureIntent.putExtra("has_default_figure", hasDefaultFigure);
                changeFigureIntent.putExtra("use_default_figure", useDefaultFigure);
                changeFigureIntent.putExtra("use_custom_figure", useCustomFigure);
                startActivityForResult(changeFigureIntent, 101);
                break;
            // Deleting removes the CustomPoints row by ID and then any bookmark stored for that id
            // with custom flag 1. It sets the app-wide dataChanged flag, returns RESULT_OK with
            // the original intent and closes this screen. Cancel only dismisses the dialog.
            case R.id.action_delete:
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
                deleteBuilder.setTitle(getText(R.string.text_alert));
                deleteBuilder.setMessage(getText(R.string.text_custom_point_will_be_deleted));
                deleteBuilder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CustomPointDatabase pointDatabase = CustomPointDatabase.getInstance(context);
                        int pointId = point.id;
                        pointDatabase.database.delete("CustomPoints", "ID = " + pointId, null);
                        Bookmark bookmark = pointDatabase.getBookmark(pointId, 1);
                        if (bookmark != null) {
                            pointDatabase.database.delete("Bookmarks", "ID = " + bookmark.id, null);
                        }
                        MyApplication app = MyApplication.getInstance();
                        app.dataChanged = true;
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                });
                deleteBuilder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                deleteBuilder.show();
                break;
            // The point is passed as a Parcelable; the edited point is read back from the database
            // under request code 100.
            case R.id.action_edit:
                Intent editIntent = new Intent(this, EditCustomPointActivity.class);
                editIntent.putExtra("point", (android.os.Parcelable) point);
                startActivityForResult(editIntent, 100);
                break;
            case R.id.action_favorite:
                if (!MyApplication.getInstance().premium) {
                    Toast.makeText(context, getText(R.string.text_favorite_require_premium), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The flag flips between 0 and 1. It is written into an existing bookmark, or a
                // new bookmark is inserted with empty notes and no custom figure.
                if (favorite == 1) {
                    favorite = 0;
                } else {
                    favorite = 1;
                }
                if (pointRecord != null) {
                    pointRecord.favorite = favorite;
                    CustomPointDatabase.getInstance(context).updateBookmark(pointRecord);
                } else {
                    pointRecord = new Bookmark(point.id, "", favorite, point.custom, "");
                    CustomPointDatabase.getInstance(context).insertBookmark(pointRecord);
                }
                if (favorite == 1) {
                    favoriteMenuItem.setIcon(context.getDrawable(R.drawable.baseline_star_24));
                } else {
                    favoriteMenuItem.setIcon(context.getDrawable(R.drawable.baseline_star_border_24));
                }
                break;
            case R.id.action_notes:
                if (!MyApplication.getInstance().premium) {
                    Toast.makeText(context, getText(R.string.text_notes_require_premium), Toast.LENGTH_SHORT).show();
                    break;
                }
                AlertDialog.Builder notesBuilder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
                notesBuilder.setView(R.layout.notes);
                notesBuilder.setTitle(getString(R.string.action_notes) + ": " + TextConverter.convertText(context, point.name));
                // Saving into an existing bookmark stores the text even when it is empty, which
                // clears the notes. With no bookmark, a new row is inserted only for non-empty
                // text, so an empty note never creates a row.
                notesBuilder.setPositiveButton(getString(R.string.button_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog alertDialog = (AlertDialog)dialog;
                        EditText notesEditText = (EditText)alertDialog.findViewById(R.id.et_notes);
                        String notesString = notesEditText.getText().toString();
                        if (pointRecord != null) {
                            pointRecord.notes = notesString;
                            CustomPointDatabase.getInstance(context).updateBookmark(pointRecord);
                        } else if (!notesString.equals("")) {
                            pointRecord = new Bookmark(point.id, notesString, 0, point.custom, "");
                            CustomPointDatabase.getInstance(context).insertBookmark(pointRecord);
                        }
                    }
                });
                notesBuilder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = notesBuilder.show();
                // The EditText exists only after show() has inflated the dialog's layout, so the
                // saved notes are filled in after the call.
                EditText notesEditText = (EditText)dialog.findViewById(R.id.et_notes);
                if (pointRecord != null && !pointRecord.notes.equals("")) {
                    notesEditText.setText(pointRecord.notes);
                }
                break;
        }
        // Every item, handled or not, also goes through the superclass, and its return value
        // becomes the result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // Request 100 comes from the edit screen. The point is read again from the
                    // custom database by id before it is shown.
                    point = CustomPointDatabase.getInstance(context).getCustomPoint(point.id);
                    showPoint(point);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    // Request 101 comes from the figure screen. A custom choice with a path stores
                    // that path, creating a bookmark with custom flag 0 if none exists. A custom
                    // choice without a path stores nothing. Any other choice clears the stored
                    // path, and showPoint then picks the figure again.
                    useDefaultFigure = data.getBooleanExtra("use_default_figure", false);
                    useCustomFigure = data.getBooleanExtra("use_custom_figure", false);
                    if (useCustomFigure) {
                        String path = data.getStringExtra("figure_path");
                        if (path != null) {
                            if (pointRecord == null) {
                                pointRecord = new Bookmark(point.id, "", 0, 0, path);
                                CustomPointDatabase.getInstance(context).insertBookmark(pointRecord);
                            } else {
                                pointRecord.customFigure = path;
                                CustomPointDatabase.getInstance(context).updateBookmark(pointRecord);
                            }
                        }
                    } else {
                        if (pointRecord != null) {
                            pointRecord.customFigure = "";
                            CustomPointDatabase.getInstance(context).updateBookmark(pointRecord);
                        }
                    }
                    showPoint(point);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner and the speech synthesizer are both shared objects. Each is released, and its
        // shared reference cleared, when this screen is destroyed.
        BannerManager bannerManager = BannerManager.getInstance();
        MoPubView bannerView = bannerManager.bannerView;
        if (bannerView != null) {
            bannerView.destroy();
            bannerManager.bannerView = null;
        }
        if (speechHelper != null) {
            SpeechSynthesizer synthesizer = speechHelper.synthesizer;
            if (synthesizer != null && synthesizer.isSpeaking()) {
                speechHelper.synthesizer.stopSpeaking();
            }
            if (speechHelper.synthesizer != null) {
                speechHelper.synthesizer.destroy();
            }
            // The destroyed synthesizer is not shared on: the next screen creates a new helper.
            SpeechManager.instance = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speech is stopped rather than paused, so after the screen returns the TTS button starts
        // again from the beginning.
        if (speechHelper != null) {
            SpeechSynthesizer synthesizer = speechHelper.synthesizer;
            if (synthesizer != null && synthesizer.isSpeaking()) {
                speechHelper.synthesizer.stopSpeaking();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Banners are shown only when ads are neither removed nor covered by premium.
        MyApplication app = MyApplication.getInstance();
        boolean noAds = app.adsRemoved || app.premium;
        if (!noAds) {
            LinearLayout ll = (LinearLayout)this.findViewById(R.id.ll_ads_banner);
            BannerManager bannerManager = BannerManager.getInstance();
            if (bannerManager.bannerView != null) {
                // The banner of an earlier start is replaced by a fresh one.
                bannerManager.bannerView.destroy();
                ll.removeView(bannerManager.bannerView);
            }
            bannerManager.bannerView = new MoPubView(context);
            bannerManager.bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ll.addView(bannerManager.bannerView);
            AdConfig adConfig = new AdConfig();
            adConfig.unitId = getString(R.string.mopub_banner_ad_unit_id);
            adConfig.label = getString(R.string.smaato_publisher_id);
            // Once the SDK is initialised, a banner is loaded straight away. Otherwise the SDK is
            // first initialised with the mediation settings, and BannerInitListener receives the
            // manager and the ad config. Each mediation setting is passed as a string, for example
            // "true" for httpsOnly.
            if (bannerManager.initialized) {
                bannerManager.loadBanner(adConfig.unitId);
            } else {
                HashMap<String, String> smaatoConfig = new HashMap<>();
                smaatoConfig.put("publisherId", adConfig.label);
                smaatoConfig.put("httpsOnly", String.valueOf(true));
                smaatoConfig.put("enableLogging", String.valueOf(true));
                smaatoConfig.put("logLevel", String.valueOf(LogLevel.DEBUG));
                smaatoConfig.put("maxAdContentRating", String.valueOf(AdContentRating.MAX_AD_CONTENT_RATING_UNDEFINED));
                HashMap<String, String> googleConfig = new HashMap<>();
                MoPub.initializeSdk(context,
                        new SdkConfiguration.Builder(adConfig.unitId)
                                .withAdditionalNetwork(SmaatoAdapterConfiguration.class.getName())
                                .withMediatedNetworkConfiguration(SmaatoAdapterConfiguration.class.getName(), smaatoConfig)
                                .withMediatedNetworkConfiguration(GooglePlayServicesAdapterConfiguration.class.getName(), googleConfig)
                                .withLegitimateInterestAllowed(false)
                                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                                .build(),
                        new BannerInitListener(bannerManager, adConfig));
            }
        }
    }

    /**
     * Writes figureBitmap to figure_temp.jpg at most once per displayed figure, because
     * figureSaved is set only after a successful write. If the write fails, both use flags are
     * cleared; with no bitmap it does nothing.
     */
    public final void saveFigureTemp() {
        if (!figureSaved && figureBitmap != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                figureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                FileOutputStream fos = openFileOutput("figure_temp.jpg", Context.MODE_PRIVATE);
                fos.write(bytes.toByteArray());
                fos.close();
                figureSaved = true;
            } catch (IOException e) {
                useDefaultFigure = false;
                useCustomFigure = false;
            }
        }
    }

    /**
     * Returns the bundled figure of a built-in point. The result is cached in defaultFigureBitmap,
     * so a failed attempt leaves it null and the next call tries again.
     */
    public final Bitmap loadDefaultFigure() {
        if (defaultFigureBitmap == null) {
            String figure = point.figure;
            if (figure != null && !figure.isEmpty() && point.custom == 0) {
                StringBuilder builder = new StringBuilder();
                // The archive name takes characters 3 and 4 of the figure name. For example,
                // "abcXYz.png" gives "acupucture_XY.zip". Figure names shorter than five
                // characters make substring throw.
                builder.append("acupucture_")
                        .append(figure.substring(3, 5))
                        .append(".zip");
                String zipFileName = builder.toString();

                String imagePass = getImagePass();
                // CRC-32 table (polynomial 0xEDB88320), built once and cached
                int[] ids = MyApplication.cachedIds;
                if (ids == null) {
                    ids = new int[256];
                    for (int i = 0; i < 256; ++i) {
                        int c = i;
                        for (int j = 0; j < 8; ++j) {
                            if ((c & 1)  ==  1) {
                                c = 0xEDB88320 ^ (c >>> 1);
                            } else {
                                c >>>= 1;
                            }
                        }
                        ids[i] = c;
                    }
                    MyApplication.cachedIds = ids;
                }
                AssetManager mgr = context.getAssets();
                InputStream in = null;
                ZipInputStream zip = null;
                DetachableByteArrayStream buffer = null;
                try {
                    in = mgr.open(zipFileName);
                    // The asset stream is read through KeyedInputStream, which takes
                    // getImagePass() and the table, before ZipInputStream parses the entries.
                    KeyedInputStream keyedIn = new KeyedInputStream(in, imagePass, ids);
                    zip = new ZipInputStream(keyedIn);
                    ZipEntry entry;
                    while ((entry = zip.getNextEntry()) != null) {
                        String name = entry.getName();
                        // The entry name must equal the figure name exactly. The first match is
                        // copied in 1 KiB chunks and decoded, and the scan stops there.
                        if (name.equals(figure)) {
                            buffer = new DetachableByteArrayStream();
                            byte[] b = new byte[1024];
                            int l = 0;
                            while ((l = zip.read(b)) > 0) {
                                buffer.write(b, 0, l);
                            }
                            buffer.flush();
                            in = buffer.detachStream();
                            // BitmapFactory returns null for data it cannot decode, and that null
                            // is then cached the same way as a miss.
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            defaultFigureBitmap = bitmap;
                            break;
                        }
                    }
                    zip.close();
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return defaultFigureBitmap;
    }

    /**
     * Builds a Point document with a Title, an optional Figure and one section per field, then
     * serialises it with four-space indentation. It returns null if no document builder can be
     * made or the transform fails.
     */
    private String transformXml() {
        String result = null;
        DocumentBuilder documentBuilder;
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = builderFactory.newDocumentBuilder();
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        }

        DBHelper dbHelper = DBHelper.getInstance(context);

        Document doc = documentBuilder.newDocument();
        Element root = doc.createElement("Point");
        doc.appendChild(root);

        Element title = doc.createElement("Title");
        root.appendChild(title);
        String meridianName = dbHelper.getMeridianName(point.meridianId);
        String pointName = point.name;
        String pointNum = point.pointNum;
        // The title reads "meridian: name", with " (number)" added only when a number exists. For
        // example: "M: N (LU5)".
        String pointTitleText = meridianName + ": " + pointName;
        if (pointNum != null && !pointNum.isEmpty()) {
            pointTitleText += " (" + pointNum + ")";
        }
        pointTitleText = TextConverter.convertText(context, pointTitleText);
        title.setTextContent(pointTitleText);

        String figure = point.figure;
        // The Figure element is added only when the point has a bundled figure. It always points
        // at figure_temp.jpg, which holds whatever figure is currently shown.
        if (figure != null && !figure.isEmpty()) {
            Element figElem = doc.createElement("Figure");
            String fileUrlPath = "file://" + context.getFilesDir() + "/figure_temp.jpg";
            figElem.setTextContent(fileUrlPath);
            root.appendChild(figElem);
        }

        XmlSectionWriter.appendSection(context, doc, root, context.getString(R.string.text_alias), point.alias);
        XmlSectionWriter.appendSection(context, doc, root, context.getString(R.string.text_location), point.location);
        XmlSectionWriter.appendSection(context, doc, root, context.getString(R.string.text_function), point.function);
        XmlSectionWriter.appendSection(context, doc, root, context.getString(R.string.text_applied_to), point.appliedTo);
        XmlSectionWriter.appendSection(context, doc, root, context.getString(R.string.text_operation), point.operation);

        XmlSectionWriter.appendSection(context, doc, root, context.getString(R.string.text_notes), point.notes);

        // The user's own notes become a separate section, added only when the bookmark has
        // non-empty notes.
        if (pointRecord != null && !pointRecord.notes.isEmpty()) {
            XmlSectionWriter.appendSection(context, doc, root, context.getString(R.string.text_user_notes), pointRecord.notes);
        }

        try {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            StringWriter writer = new StringWriter();
            StreamResult streamResult = new StreamResult(writer);
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            transformer.transform(new DOMSource(doc), streamResult);
            result = writer.toString();
        } catch (TransformerException tfe) {
            tfe.printStackTrace();
        }
        return result;
    }

    /**
     * Applies the point_details stylesheet to the XML and writes the HTML into the files
     * directory. Try-with-resources closes both streams before the file is loaded. Writing and
     * loading build the same path string, so the WebView opens the file just written.
     */
    private boolean transformHtml(Context context, String xmlString) {
        boolean result = true;
        try (InputStream stylesheet = context.getResources().openRawResource(R.raw.point_details);
             FileOutputStream html = new FileOutputStream(context.getFilesDir() + "point_details.html")) {
            TransformerFactory tf = TransformerFactory.newInstance();
            ByteArrayInputStream bis = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8));
            StreamSource xml = new StreamSource(bis);
            StreamSource xsl = new StreamSource(stylesheet);
            StreamResult output = new StreamResult(html);
            tf.newTransformer(xsl).transform(xml, output);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        // The WebView is loaded only after a successful transform. It is kept in printWebView so
        // it is not released while the page loads.
        if (result) {
            // Create a WebView object specifically for printing
            WebView webView = new WebView(context);
            printWebView = webView;
            webView.setWebViewClient(new PrintWebViewClient(context));
            webView.loadUrl("file://" + context.getFilesDir() + "point_details.html");
        }
        return result;
    }

    /**
     * Implemented in native code; its result is the key passed to KeyedInputStream in
     * loadDefaultFigure.
     */
    public native String getImagePass();
}
