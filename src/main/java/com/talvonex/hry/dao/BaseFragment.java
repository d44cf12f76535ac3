/*
 * Base for fragments that build their own view and then set it up. onCreateView fixes the order:
 * createView, then an MQuery bound to the new view, then initView, then initData. Both hooks can
 * therefore use mQuery but must not return before the view exists.
 */
package com.talvonex.hry.dao;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvonex.hry.network.MQuery;

public abstract class BaseFragment extends Fragment {

    protected MQuery mQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        mQuery = new MQuery(view);
        initView();
        initData();
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();
}
