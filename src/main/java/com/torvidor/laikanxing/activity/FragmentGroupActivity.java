/*
 * A base activity that shows one primary fragment and an optional secondary fragment, and swaps
 * each of them by an integer id. Subclasses supply each fragment's class, container id and
 * arguments. Primary fragments stay in the FragmentManager and are toggled with hide and show.
 * Secondary fragments are detached and then reattached or replaced. Each fragment is found again
 * by its class name, which is used as its tag. The tags are saved with the instance state and
 * turned back into instances in onPostCreate, and the init hooks run only when no instance is
 * found. mFragmentManager is set in onCreate, so no switch may run before that.
 */
package com.torvidor.laikanxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

/**
 * 管理多Fragment父类
 */

public abstract class FragmentGroupActivity extends FragmentActivity {

	/**
	 * The old id passed to the begin...Transaction hooks on a first switch. The ids are not saved,
	 * so after the activity is recreated the next switch also passes this value.
	 */
	protected static final int INVALID_FRAGMENT_ID = -1;

	/**
	 * 当前主Fragment ID
	 */
	private int mCurrentPrimaryFragmentId = INVALID_FRAGMENT_ID;
	/**
	 * 当前次Fragment ID
	 */
	private int mCurrentSecondaryFragmentId = INVALID_FRAGMENT_ID;
	/**
	 * Fragment管理器
	 */
	protected FragmentManager mFragmentManager;
	/**
	 * 当前主Fragment
	 */
	protected Fragment mCurrentPrimaryFragment;
	/**
	 * 当前次Fragment
	 */
	protected Fragment mCurrentSecondaryFragment;

	/**
	 * 主fragment状态保存 标志
	 */
	private static final String SAVE_INSTANCE_STATE_PRIMARY_FRAGMENT_TAG = "primary_fragment_tag";

	/**
	 * 次fragment状态保存 标志
	 */
	private static final String SAVE_INSTANCE_STATE_SECONDARY_FRAGMENT_TAG = "secondary_fragment_tag";

	/**
	 * The class name of the current primary fragment, also its FragmentManager tag. It is null
	 * until the first switch or a restore.
	 */
	private String mCurrentPrimaryFragmentTag;

	private String mCurrentSecondaryFragmentTag;

	/**
	 * 获取主fragment资源id
	 */
	protected abstract int getPrimaryFragmentStubId(int fragmentId);
	
	/**
	 * 获取次fragment资源id
	 */
	protected int getSecondaryFragmentStubId(int fragmentId) {
		// Read only after getSecondaryFragmentClass returns a class, so a subclass that returns
		// one needs a real container id here.
		return 0;
	}

	/**
	 * 获取主fragment class
	 */
	protected abstract Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId);

	/**
	 * 获取主fragment 需传参数
	 */
	protected abstract Bundle getPrimaryFragmentArguments(int primaryFragmentId);

	/**
	 * 获取次fragment class
	 * 
	 * @return 若不需要次Fragment，返回null
	 */
	protected Class<? extends Fragment> getSecondaryFragmentClass(int fragmentId) {
		// Returning null makes switchSecondaryFragment do nothing.
		return null;
	}

	/**
	 * 获取次 fragment 需传参数
	 */
	protected Bundle getSecondaryFragmentArguments(int secondaryFragmentId) {
		return null;
	}

	/**
	 * 加载主Fragment
	 */
	protected abstract void initPrimaryFragment();

	/**
	 * 加载次Fragment
	 */
	protected void initSecondaryFragment() {

	}

	/**
	 * Receives the old and new ids so a subclass can configure the transaction for each pair; the
	 * default is a plain transaction.
	 */
	protected FragmentTransaction beginPrimaryFragmentTransaction(int oldFragmentId, int newFragmentId) {
		return mFragmentManager.beginTransaction();
	}

	protected FragmentTransaction beginSecondaryFragmentTransaction(int oldFragmentId, int newFragmentId) {
		return mFragmentManager.beginTransaction();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every later lifecycle and switch method uses this field without a null check.
		mFragmentManager = getSupportFragmentManager();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// commitAllowingStateLoss is used because onDestroy can follow onSaveInstanceState, where
		// a plain commit throws.
		if (mCurrentPrimaryFragment != null && mCurrentPrimaryFragment.isAdded()) {
			mFragmentManager.beginTransaction().remove(mCurrentPrimaryFragment).commitAllowingStateLoss();
		}
		mCurrentPrimaryFragment = null;

		if (mCurrentSecondaryFragment != null && mCurrentSecondaryFragment.isAdded()) {
			mFragmentManager.beginTransaction().remove(mCurrentSecondaryFragment).commitAllowingStateLoss();
		}
		mCurrentSecondaryFragment = null;
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// 恢复fragment状态
		if (savedInstanceState != null) {
			// After recreation the FragmentManager has already rebuilt the fragments, so looking
			// them up by tag reuses them instead of adding duplicates.
			mCurrentPrimaryFragmentTag = savedInstanceState.getString(SAVE_INSTANCE_STATE_PRIMARY_FRAGMENT_TAG);
			if (!TextUtils.isEmpty(mCurrentPrimaryFragmentTag)) {
				mCurrentPrimaryFragment = mFragmentManager.findFragmentByTag(mCurrentPrimaryFragmentTag);
			}
			mCurrentSecondaryFragmentTag = savedInstanceState.getString(SAVE_INSTANCE_STATE_SECONDARY_FRAGMENT_TAG);
			if (!TextUtils.isEmpty(mCurrentSecondaryFragmentTag)) {
				mCurrentSecondaryFragment = mFragmentManager.findFragmentByTag(mCurrentSecondaryFragmentTag);
			}
		}

		// Runs on a first launch, or when the saved tag was empty or matched no fragment.
		if (mCurrentPrimaryFragment == null) {
			initPrimaryFragment();
		}
		if (mCurrentSecondaryFragment == null) {
			initSecondaryFragment();
		}
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存fragment状态
		outState.putString(SAVE_INSTANCE_STATE_PRIMARY_FRAGMENT_TAG, mCurrentPrimaryFragmentTag);
		// A tag is still null if no switch happened; onPostCreate treats that as empty through
		// TextUtils.isEmpty.
		outState.putString(SAVE_INSTANCE_STATE_SECONDARY_FRAGMENT_TAG, mCurrentSecondaryFragmentTag);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Hides the current primary fragment, then adds the target fragment or shows it again, all in
	 * one transaction from the hook. Fragments are never removed here, so each one keeps its state
	 * while hidden.
	 */
	public void switchPrimaryFragment(int primaryFragmentId) {
		// 先取主Fragment的className
		String primaryFragmentClassName = getPrimaryFragmentClass(primaryFragmentId).getName();
		// Because the tag is the class name, two ids that map to the same class share one
		// instance.
		Fragment primaryFragment = mFragmentManager.findFragmentByTag(primaryFragmentClassName);
		// 取主Fragment的事务管理器
		FragmentTransaction primaryFragmentTransaction = beginPrimaryFragmentTransaction(mCurrentPrimaryFragmentId, primaryFragmentId);

		// 隐藏原始主Fragment
		if (mCurrentPrimaryFragment != null) {
			// The hide is queued before the same-fragment check. Returning there never commits the
			// transaction, so re-selecting the current fragment leaves it visible.
			primaryFragmentTransaction.hide(mCurrentPrimaryFragment);
			if (primaryFragment == mCurrentPrimaryFragment) {
				return;
			}
		}

		Bundle primaryFragmentArguments = getPrimaryFragmentArguments(primaryFragmentId);
		/**
		 * 如果新主Fragment不存在，则构建
		 */
		if (primaryFragment == null) {
			// Fragment.instantiate creates the fragment by reflection, which needs a public
			// no-argument constructor.
			primaryFragment = Fragment.instantiate(this, primaryFragmentClassName);
			primaryFragment.setArguments(primaryFragmentArguments);
			primaryFragmentTransaction.add(getPrimaryFragmentStubId(primaryFragmentId), primaryFragment, primaryFragmentClassName);
			/**
			 * 如果新主Fragment已存在，则显示
			 */
		} else {
			// The new arguments are merged into the existing bundle because an active fragment
			// cannot take setArguments. If the fragment has no bundle, the new arguments are
			// dropped.
			Bundle bundle = primaryFragment.getArguments();
			if (bundle != null) {
				bundle.putAll(primaryFragmentArguments);
			}
			primaryFragmentTransaction.show(primaryFragment);
		}

		// The fields are updated before the commit, which runs asynchronously, so code that runs
		// later sees the new fragment as current.
		mCurrentPrimaryFragmentTag = primaryFragmentClassName;
		mCurrentPrimaryFragmentId = primaryFragmentId;
		mCurrentPrimaryFragment = primaryFragment;
		primaryFragmentTransaction.commitAllowingStateLoss();

	}

	/**
	 * Unlike the primary switch, the outgoing fragment is detached, so its view is destroyed while
	 * the instance stays in the manager. Re-selecting the current fragment builds a fresh
	 * instance.
	 */
	public void switchSecondaryFragment(int secondaryFragmentId) {
		// 先取次Fragment的className
		Class<? extends Fragment> classz = getSecondaryFragmentClass(secondaryFragmentId);
		if (classz != null) {
			mCurrentSecondaryFragmentTag = classz.getName();
			Fragment secondaryFragment = mFragmentManager.findFragmentByTag(mCurrentSecondaryFragmentTag);
			// 取次Fragment的事务管理器
			FragmentTransaction secondaryFragmentTransaction = beginSecondaryFragmentTransaction(mCurrentSecondaryFragmentId,
					secondaryFragmentId);
			// Updated only after the hook has received the old id.
			mCurrentSecondaryFragmentId = secondaryFragmentId;
			// 分离原始次Fragment
			if (mCurrentSecondaryFragment != null) {
				secondaryFragmentTransaction.detach(mCurrentSecondaryFragment);
				// If A is current and A's id is chosen again: A is detached, this branch nulls the
				// lookup, and a new A instance replaces it below with fresh arguments.
				if (secondaryFragment == mCurrentSecondaryFragment) {
					secondaryFragment = null;
				}
			}
			Bundle secondaryFragmentArguments = getSecondaryFragmentArguments(secondaryFragmentId);
			if (secondaryFragment == null) {
				secondaryFragment = Fragment.instantiate(this, classz.getName());
				secondaryFragment.setArguments(secondaryFragmentArguments);
				// replace removes the fragments already added to that container before it adds the
				// new one.
				secondaryFragmentTransaction.replace(getSecondaryFragmentStubId(secondaryFragmentId), secondaryFragment,
						mCurrentSecondaryFragmentTag);
				
			} else {
				Bundle bundle = secondaryFragment.getArguments();
				if (bundle != null) {
					bundle.putAll(secondaryFragmentArguments);
				}
				// attach rebuilds the view of a fragment that was detached earlier.
				secondaryFragmentTransaction.attach(secondaryFragment);
			}
			mCurrentSecondaryFragment = secondaryFragment;
			secondaryFragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Returns null before the first switch and after onDestroy.
	 */
	public Fragment getCurrentPrimaryFragment() {
		return mCurrentPrimaryFragment;
	}

}
