package app.ui;

import c.b.h.o0;

import fmo.TcmAcupunctureCh.CustomPointFragment;

/**
 * o0.a implementation bound to a CustomPointFragment.
 */
public class PointFragmentCallback implements o0.a {
    public final CustomPointFragment fragment;
    
    /**
     * Only holds the owning fragment; this class declares no methods.
     */
    public PointFragmentCallback (CustomPointFragment owner) {
        this.fragment = owner;
    }

}
