/*
 * Form shared by the add and edit point screens: text fields, a meridian spinner, and an image
 * button with a preview. When the view is created, the spinner is filled with meridian names in
 * display order from DBHelper, and a FragmentSpinnerListener receives selections; meridianId
 * starts at 0 and figurePath at the empty string. The image button opens a popup menu whose item
 * clicks go to a PointFragmentCallback. A picked image arrives in onActivityResult through the
 * host activity, which stores the copied file's path and previews it. getPoint turns the fields
 * into a new Point, and the hosts decide how to save it.
 */
package fmo.TcmAcupunctureCh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import d.b.b.c.s.d_2;

import app.ui.FragmentSpinnerListener;
import app.ui.PointFragmentCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 新增或编辑自定义腧穴使用的Fragment
 */

public class CustomPointFragment extends Fragment {

    /**
     * Set from both onAttach overloads so that it is available before onCreateView, which uses it
     * to reach DBHelper and to build the adapter.
     */
    public Context context;

    public EditText pointNameEdit;
    public EditText pointNumEdit;
    public EditText aliasEdit;
    public EditText locationEdit;
    public EditText functionEdit;
    public EditText appliedToEdit;
    public EditText operationEdit;
    public EditText notesEdit;

    public Spinner meridianSpinner;
    public ArrayAdapter<String> meridianAdapter;

    public Button figureButton;
    public ImageView figureView;

    public String figurePath;
    /**
     * Copied into the Point by getPoint; the edit screen presets it from the stored point.
     */
    public int meridianId;

    public static final int DEFAULT_INT_ZERO = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The older Activity overload stores the same context, so the field is set whichever
        // overload the framework calls.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root;
        root = inflater.inflate(R.layout.fragment_custom_point, container, false);

        pointNameEdit = (EditText) root.findViewById(R.id.et_point_name);
        pointNumEdit = (EditText) root.findViewById(R.id.et_point_num);
        aliasEdit = (EditText) root.findViewById(R.id.et_alias);
        locationEdit = (EditText) root.findViewById(R.id.et_location);
        functionEdit = (EditText) root.findViewById(R.id.et_function);
        appliedToEdit = (EditText) root.findViewById(R.id.et_applied_to);
        operationEdit = (EditText) root.findViewById(R.id.et_operation);
        notesEdit = (EditText) root.findViewById(R.id.et_notes);
        figureButton = (Button) root.findViewById(R.id.b_figure);
        figureView = (ImageView) root.findViewById(R.id.iv_figure);

        meridianId = DEFAULT_INT_ZERO;
        ArrayList<String> meridianNames = new ArrayList<>();
        // loadMeridianNames clears the list first and then fills it in DisplayOrder, so spinner
        // positions follow that order.
        DBHelper.getInstance(context).loadMeridianNames(meridianNames);
        meridianAdapter = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_item, meridianNames);
        meridianAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        meridianSpinner = (Spinner) root.findViewById(R.id.sp_meridian);
        meridianSpinner.setAdapter(meridianAdapter);
        meridianSpinner.setOnItemSelectedListener(new FragmentSpinnerListener(this));

        // Starts as an empty string rather than null, because viewFigure calls isEmpty on it.
        figurePath = "";

        figureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, v);
                // The menu is inflated directly into the popup's mMenu field, using the popup's
                // own context.
                SupportMenuInflater menuInflater = new SupportMenuInflater(popupMenu.mContext);
                menuInflater.inflate(R.menu.menu_figure_options, popupMenu.mMenu);

                // 通过反射强制弹出菜单显示图标
                try {
                    // Reflection reads the private mPopup field of the popup's runtime class and
                    // calls setForceShowIcon(true) on it so that item icons appear. Any failure is
                    // only printed, and the menu is still shown, without icons.
                    Class<?> menuPopupHelperClass = Class
                            .forName(popupMenu.getClass().getName());
                    Field field = menuPopupHelperClass.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);

                    if (menuPopupHelper != null) {
                        Class<?> classPopupHelper = Class
                                .forName(menuPopupHelper.getClass().getName());
                        Method setForceShowIcon = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        setForceShowIcon.invoke(menuPopupHelper, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Item clicks are routed to a PointFragmentCallback that is given this fragment.
                popupMenu.mMenuItemClickListener = new PointFragmentCallback(CustomPointFragment.this);
                // A false result from tryShow is raised as an IllegalStateException.
                if (!popupMenu.mPopup.tryShow()) {
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
            }
        });

        figureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFigure();
            }
        });

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity forwards every result here, and only request code 100 with RESULT_OK
        // is handled; a null URI in the result is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK)   // 从文件中选择图片
        {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                File imageFile;
                try {
                    imageFile = d_2.copyPickedImage(context, imageUri);
                } catch (Exception e) {
                    Toast.makeText(context, requireContext().getText(
                            R.string.error_copy_image_file_failed), Toast.LENGTH_SHORT).show();
                    // A copy failure returns early, leaving figurePath and the preview as they
                    // were.
                    return;
                }
                // figurePath now names the copied file rather than the picked URI, and getPoint
                // stores this path on the point.
                figurePath = imageFile.getAbsolutePath();
                Bitmap bitmap = d_2.decodeBitmap(figurePath);
                if (bitmap != null)
                    figureView.setImageBitmap(bitmap);
                figureView.requestFocus();

            }
        }
    }

    /**
     * The full view opens only when a path is set; the path is passed as "filename", with
     * from_iostream set to false.
     */
    public final void viewFigure() {
        if (!figurePath.isEmpty()) {
            Intent intent = new Intent(context, ViewFigureActivity.class);
            intent.putExtra("filename", figurePath);
            intent.putExtra("from_iostream", false);
            context.startActivity(intent);
        }
    }

    /**
     * Returns null after a toast when the name field is empty; the other fields may be empty
     * strings. The new Point gets no id here, so the edit screen supplies the stored id
     * separately.
     */
    public Point getPoint() {
        String pointName = pointNameEdit.getText().toString();
        if (pointName.isEmpty()) {
            Toast.makeText(context, requireContext().getText(
                    R.string.text_point_name_cannot_be_empty),
                    Toast.LENGTH_SHORT).show();
            return null;
        }

        Point point = new Point();
        point.name = pointName;
        point.meridianId = meridianId;
        point.pointNum = pointNumEdit.getText().toString();
        point.alias = aliasEdit.getText().toString();
        point.location = locationEdit.getText().toString();
        point.function = functionEdit.getText().toString();
        point.appliedTo = appliedToEdit.getText().toString();
        point.operation = operationEdit.getText().toString();
        point.notes = notesEdit.getText().toString();
        point.figure = figurePath;

        return point;
    }

}
