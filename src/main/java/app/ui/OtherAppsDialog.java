/*
 * Shows a dialog of five image buttons, each linking to another app's page on Google Play.
 * onCreate sets the layout and title and gives each button a listener that closes the dialog,
 * reads a package name from string resources and opens the store page with an ACTION_VIEW intent.
 * When no app can open the link, the exception is printed and nothing else happens.
 */
package app.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import fmo.TcmAcupunctureCh.R;

public class OtherAppsDialog extends Dialog {

    /**
     * Used to read the package-name resources and start the store intent.
     */
    public Context context;

    public OtherAppsDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which look up its buttons.
        setContentView(R.layout.other_apps);
        setTitle(R.string.action_other_apps);

        ImageButton imgbAcupuncture = (ImageButton) findViewById(R.id.imgb_acupuncture);
        imgbAcupuncture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the launch, so it is gone even if no app opens
                // the link.
                dismiss();
                try {
                    String packageName = context.getResources().getString(R.string.text_acupuncture_package);
                    // The store URL is the details page with the package name as its id parameter.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same flow as the first button, using the medicine package name.
        ImageButton imgbMedicine = (ImageButton) findViewById(R.id.imgb_medicine);
        imgbMedicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                try {
                    String packageName = context.getResources().getString(R.string.text_medicine_package);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same flow, using the formula package name.
        ImageButton imgbFormula = (ImageButton) findViewById(R.id.imgb_formula);
        imgbFormula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                try {
                    String packageName = context.getResources().getString(R.string.text_formula_package);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same flow, using the quiz package name.
        ImageButton imgbQuiz = (ImageButton) findViewById(R.id.imgb_quiz);
        imgbQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                try {
                    String packageName = context.getResources().getString(R.string.text_quiz_package);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same flow, using the clinic package name.
        ImageButton imgbClinic = (ImageButton) findViewById(R.id.imgb_clinic);
        imgbClinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                try {
                    String packageName = context.getResources().getString(R.string.text_clinic_package);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
