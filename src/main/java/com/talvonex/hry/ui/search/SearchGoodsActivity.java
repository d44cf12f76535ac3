/*
 * Shows SearchGoodsFragment as the whole screen and hands it the Intent's extras as its arguments.
 */
package com.talvonex.hry.ui.search;

import android.app.Activity;
import android.os.Bundle;

public class SearchGoodsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, because the fragment manager restores the existing fragment and a
        // second add would stack a duplicate.
        if (savedInstanceState == null) {
            SearchGoodsFragment fragment = new SearchGoodsFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
