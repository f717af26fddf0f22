/*
 * Keeps the fragment's meridianId in step with the spinner. Each selection takes the item's text
 * and stores the id that DBHelper returns for it.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import fmo.TcmAcupunctureCh.CustomPointFragment;
import fmo.TcmAcupunctureCh.DBHelper;

/**
 * Custom OnItemSelectedListener for meridianSpinner in CustomPointFragment.
 */
public class FragmentSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CustomPointFragment fragment;

    public FragmentSpinnerListener(CustomPointFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String currentItem = this.fragment.meridianSpinner.getItemAtPosition(pos).toString();
        this.fragment.meridianId = DBHelper.getInstance(this.fragment.context).getMeridianId(currentItem);
    }

    // do nothing when no item is selected
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
