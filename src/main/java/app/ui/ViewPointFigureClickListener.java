/*
 * Opens the point's figure full screen. Each click first asks the activity to save the figure to a
 * temporary file. It then starts ViewFigureActivity with that file name and from_iostream true.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import fmo.TcmAcupunctureCh.ViewFigureActivity;
import fmo.TcmAcupunctureCh.ViewPointActivity;

/**
 * Custom OnClickListener in ViewPointActivity that opens the saved figure in ViewFigureActivity.
 */
public class ViewPointFigureClickListener implements View.OnClickListener {
    public final ViewPointActivity activity;

    public ViewPointFigureClickListener(ViewPointActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View view) {
        this.activity.saveFigureTemp();
        // figureSaved is read right after saveFigureTemp(). When it is false, nothing opens.
        if (this.activity.figureSaved) {
            Intent fIntent = new Intent(this.activity.context, ViewFigureActivity.class);
            fIntent.putExtra("filename", "figure_temp.jpg");
            fIntent.putExtra("from_iostream", true);
            this.activity.startActivity(fIntent);
        }
    }
}
