/*
 * Groups a page index, its CellLayout and its item list, all fixed at construction. The list is
 * held by reference, so later changes to it show through.
 */
package com.tornetor.favorstyle;

import java.util.ArrayList;

/**
 * One page of the app drawer's widget list: its page view and the widgets shown on it.
 */
class PageData {
    final int page;
    final CellLayout layout;
    final ArrayList<Object> items;

    PageData(int page, CellLayout layout, ArrayList<Object> items) {
        this.page = page;
        this.layout = layout;
        this.items = items;
    }
}
