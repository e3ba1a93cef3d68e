/*
 * Rescans local themes into fragment.items, builds a new LocalThemeAdapter over them, installs it
 * on the loader and ends the refresh animation.
 */
package com.ixrinix;

/**
 * 本地主题加载任务
 */
class LocalThemeLoadTask implements Runnable {
    final DecorThemeLocalFragment fragment;

    LocalThemeLoadTask(DecorThemeLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DecorThemeLocalFragment.scanLocalThemes(fragment.context, fragment.items, fragment.themeFolder);
        // Each run replaces fragment.adapter with a new instance.
        fragment.adapter = fragment.new LocalThemeAdapter(fragment.context,
                fragment.items, fragment.dirPath, fragment.placeholder);
        fragment.loader.setAdapter(fragment.adapter);
        fragment.loader.onRefreshComplete();
    }
}
