/*
 * Chained helper over one root view. id picks a child that checked then sets, so id must come
 * first, and request starts a NetAccess on the root's context.
 */
package com.talvonex.hry.network;

import android.view.View;
import android.widget.CompoundButton;

public class MQuery {

    private final View root;
    private View view;

    public MQuery(View root) {
        this.root = root;
    }

    public MQuery id(int id) {
        view = root.findViewById(id);
        return this;
    }

    public MQuery checked(boolean checked) {
        ((CompoundButton) view).setChecked(checked);
        return this;
    }

    public NetAccess request() {
        return new NetAccess(root.getContext());
    }
}
