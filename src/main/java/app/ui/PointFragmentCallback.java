package app.ui;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import fmo.TcmAcupunctureCh.CustomPointFragment;
import fmo.TcmAcupunctureCh.R;

/**
 * PopupMenu.OnMenuItemClickListener implementation bound to a CustomPointFragment.
 */
public class PointFragmentCallback implements PopupMenu.OnMenuItemClickListener {
    public final CustomPointFragment fragment;
    
    /**
     * Only holds the owning fragment.
     */
    public PointFragmentCallback (CustomPointFragment owner) {
        this.fragment = owner;
    }

    /**
     * Picks an image for the figure (the host activity hands the result, request code 100, to the
     * fragment) or clears the figure.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_select_image) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            fragment.getActivity().startActivityForResult(intent, 100);
        } else if (item.getItemId() == R.id.action_delete_image) {
            fragment.figurePath = "";
            fragment.figureView.setImageBitmap(null);
        }
        return true;
    }
}
