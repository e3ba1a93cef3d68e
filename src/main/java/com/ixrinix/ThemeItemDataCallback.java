/*
 * Applies a theme list reply to a DecorThemeItemFragment, either refilling fragment.themes or
 * appending a further page, then reports the list to the fragment's dataListener and updates its
 * empty view. When the host activity is a DecorSearch and the list is empty, it either starts
 * DecorCenter and finishes the search, or shows a hint. onFinish sets loadFailed and calls
 * notifyLoadFinished(true).
 */
package com.ixrinix;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 主题列表数据回调处理器
 * 处理刷新和加载更多的回调逻辑
 */
class ThemeItemDataCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorThemeItemFragment fragment;
    private final boolean append;

    ThemeItemDataCallback(DecorThemeItemFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onStart(String url) {
        // 开始请求
    }

    @Override
    public void onFinish(String errorMessage) {
        fragment.loadFailed = true;
        fragment.notifyLoadFinished(true);
    }

    @Override
    public void onSuccess(XmlDom dom, String originalResponse) {
        if (dom != null) {
            if (!append) {
                // 刷新模式
                DecorCenter.DecorHelper.parseThemeList(dom, fragment.themes);
                // Refresh measures the whole list, while append below measures only the new page,
                // so 20 new themes with pageSize 20 advance the page and 12 turn off pull-up.
                if (fragment.themes.size() < fragment.pageSize) {
                    // 如果返回的数据条数小于pageSize,说明已经没有数据了,只允许从顶部刷新
                    fragment.pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // 否则,页码加一,以便加载下一页
                    fragment.page++;
                }
                fragment.adapter.notifyDataSetChanged();
            } else {
                // 加载更多模式
                ArrayList<DecorCenter.ThemeInfo> themes = new ArrayList<>();
                DecorCenter.DecorHelper.parseThemeList(dom, themes);
                if (themes.size() < fragment.pageSize) {
                    fragment.pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    fragment.page++;
                }
                fragment.appendThemes(themes);
                fragment.adapter.notifyDataSetChanged();
            }

            // 处理 dataListener
            if (fragment.dataListener != null) {
                // The listener receives the full merged list, not only the page just parsed.
                fragment.dataListener.onDataLoaded(fragment.themes);
            }

            // 处理搜索无结果时的跳转逻辑
            if (fragment.themes.size() == 0) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null && activity instanceof DecorSearch) {
                    DecorSearch search = (DecorSearch) activity;
                    String action = search.getAction();
                    if (action != null && action.equals("go_decorcenter")) {
                        // A null themeType is replaced with an empty string so the comparison
                        // below cannot throw; "android" passes 2 to DecorCenter.start, and any
                        // other value passes 1.
                        fragment.themeType = fragment.themeType == null ? "" : fragment.themeType;
                        if (fragment.themeType.equals("android")) {
                            DecorCenter.start(fragment.context, 2, "favor:album");
                        } else {
                            DecorCenter.start(fragment.context, 1, "favor:album");
                        }
                        search.finish();
                    } else {
                        Setting.showMessage(activity, R.string.decor_seach_cue);
                    }
                }
            }
        }

        // 更新空视图可见性
        if (fragment.emptyView != null) {
            if (fragment.themes == null || fragment.themes.size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum netFailEnum, String content, String originalContent) {
        // Existing themes stay visible on failure; the empty view appears only when nothing is
        // loaded.
        if (fragment.emptyView != null && (fragment.themes == null || fragment.themes.size() == 0)) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
