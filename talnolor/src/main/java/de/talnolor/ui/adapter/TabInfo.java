/*
 * Record for one tab holding its tag, fragment class and arguments; TabPagerAdapter sets the
 * fragment field after construction.
 */
package de.talnolor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Container that represents a tab.
 */
final class TabInfo {
    final String tag;
    private final Class<?> fragmentClass;
    private final Bundle args;
    Fragment fragment;

    TabInfo(final String tag, final Class<?> clss, final Bundle args) {
        this.tag = tag;
        fragmentClass = clss;
        this.args = args;
    }
}
