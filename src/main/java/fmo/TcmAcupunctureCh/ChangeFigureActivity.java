/*
 * Lets the user pick, preview or remove the image for a point, and reports the choice back to the
 * caller. The caller's intent supplies three flags. When either the default or the custom flag is
 * set, the current image is loaded from the app-private file figure_temp.jpg. Picking starts a
 * content chooser with request code 100, and the result is copied, decoded, scaled and shown,
 * switching the state to custom. Deleting falls back to figure_default.jpg when one exists, and
 * otherwise clears the view. Confirm returns both flags and figurePath in a fresh intent.
 */
package fmo.TcmAcupunctureCh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import d.b.b.c.s.d_2;

import java.io.File;
import java.io.FileInputStream;

/**
 * 更换腧穴配图界面
 */

public class ChangeFigureActivity extends AppCompatActivity {

    public Context context;

    /**
     * These flags are returned on confirm. A pick sets custom to true and default to false. A
     * delete clears custom and sets default only when hasDefaultFigure is true; otherwise default
     * keeps the value received from the caller, so both flags can end up false.
     */
    public boolean useDefaultFigure;
    public boolean useCustomFigure;
    /**
     * Stays null until a pick or a delete, so confirming straight away returns a null figure_path
     * extra.
     */
    public String figurePath;
    public boolean hasDefaultFigure;

    public ImageView figureView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_figure);
        setTitle(R.string.action_change_figure);

        context = this;

        figureView = (ImageView) findViewById(R.id.iv_figure);

        Intent intent = getIntent();

        hasDefaultFigure = intent.getBooleanExtra("has_default_figure", false);
        useDefaultFigure = intent.getBooleanExtra("use_default_figure", false);
        useCustomFigure = intent.getBooleanExtra("use_custom_figure", false);

        // The image is loaded only when the caller indicated that a figure is in use; otherwise
        // the view starts empty.
        if (useDefaultFigure || useCustomFigure)
            loadFigure("figure_temp.jpg");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_change_figure, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_select_image:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    // Any exception, such as no app being able to handle the chooser intent, is
                    // only printed, and the screen stays as it was.
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_delete_image:
                useCustomFigure = false;
                figurePath = "";
                if (hasDefaultFigure) {
                    loadFigure("figure_default.jpg");
                    useDefaultFigure = true;
                }
                else {
                    figureView.setImageBitmap(null);
                }
                // Re-running onPrepareOptionsMenu hides the delete item now that useCustomFigure
                // is false.
                invalidateOptionsMenu();
                break;
            case R.id.action_confirm:
                Intent resultIntent = new Intent();
                resultIntent.putExtra("use_default_figure", useDefaultFigure);
                resultIntent.putExtra("use_custom_figure", useCustomFigure);
                resultIntent.putExtra("figure_path", figurePath);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.id.action_cancel:
                // Cancel hands back the launching intent rather than the edited state, so the
                // caller receives none of the changes.
                resultIntent = getIntent();
                setResult(RESULT_CANCELED, resultIntent);
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem deleteItem = menu.findItem(R.id.action_delete_image);
        // The delete item is offered only while a custom image is in use.
        deleteItem.setVisible(useCustomFigure);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            Uri imageUri = data.getData();
            if (imageUri != null)
            {
                File imageFile;
                try {
                    imageFile = d_2.copyPickedImage(context, imageUri);
                } catch (Exception e) {
                    Toast.makeText(context, getText(R.string.error_copy_image_file_failed),
                            Toast.LENGTH_SHORT).show();
                    // On a copy failure the method returns early, so the previous figure, path and
                    // flags all remain.
                    return;
                }

                figurePath = imageFile.getAbsolutePath();

                Bitmap bitmap = d_2.decodeBitmap(figurePath);
                if (bitmap != null) {
                    bitmap = d_2.scaleBitmap(context, bitmap);
                    figureView.setImageBitmap(bitmap);

                    // The menu is refreshed only when decoding succeeds, but the flags below are
                    // set either way, so the copied path is reported on confirm even if no preview
                    // appeared.
                    invalidateOptionsMenu();
                }

                useCustomFigure = true;
                useDefaultFigure = false;
            }
        }
    }

    /**
     * openFileInput reads from the app's private files directory. A missing or undecodable file is
     * skipped and leaves the view unchanged, and try-with-resources closes the stream in every
     * case.
     */
    public final void loadFigure(String filename) {
        try (FileInputStream fis = openFileInput(filename)) {
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            if (bitmap != null) {
                bitmap = d_2.scaleBitmap(context, bitmap);
                figureView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
