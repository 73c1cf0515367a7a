/*
 * Base fragment that builds its view through subclass hooks in a fixed order, and only starts an
 * activity when a network check on the host activity passes.
 */
package com.torvidor.laikanxing.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;

/**
 * 类名：LKXFragment
 * 功能描述：主fragment基类，定义基础通用模块。
 */
public abstract class LKXFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are unused. The subclass builds the whole view, and the empty
        // view, listeners and data are set up once that view exists.
        View contentView = initViews();
        initEmptyView();
        initListeners();
        initData();
        return contentView;
    }

    protected abstract void initListeners();

    protected abstract void initData();

    protected abstract void initEmptyView();

    /**
     * 重写此方法，初始化所有应该在视图内作初始化的元素
     */
    protected abstract View initViews();

    @Override
    public void startActivity(Intent intent) {
        // When the check fails, the intent is dropped and no activity starts.
        if(JumpToDetailPageUtil.detectNetWorkAvailable(getActivity())){
            super.startActivity(intent);
        }
    }
}
