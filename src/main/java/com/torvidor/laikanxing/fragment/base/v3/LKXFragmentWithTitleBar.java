/*
 * Fragment base that adds a title bar step to the parent's setup chain and supplies empty defaults
 * for every hook. Its onCreateView stores the host activity as mContext before any hook runs. It
 * then finds the title bar in the view returned by initViews and gives it a shadow before the
 * remaining hooks run.
 */
package com.torvidor.laikanxing.fragment.base.v3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.fragment.base.LKXFragment;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.v3.titlebar.TitleBarBase;

/**
 * 类名: LKXFragmentWithTitleBar
 * 功能描述: Fragment带有标题栏
 */
public abstract class LKXFragmentWithTitleBar extends LKXFragment {

    protected TitleBarBase titleBar;
    protected Context mContext = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View contentView = initViews();
        initTitleBar(contentView);
        initEmptyView();
        initListeners();
        initData();
        return contentView;
    }

    protected void initTitleBar(View view) {
        // The default initViews returns null, so subclasses must return a view that holds
        // R.id.titlebar for this lookup to work.
        titleBar = (TitleBarBase) view.findViewById(R.id.titlebar);
        ShadowUtils.setTitleBarShadow(getActivity(), titleBar);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEmptyView() {

    }

    /**
     * 重写此方法，初始化所有应该在视图内作初始化的元素
     */
    protected View initViews(){
        return null;
    }
}
