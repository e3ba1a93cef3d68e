/*
 * ItemInfo subclass that adds only a ComponentName field.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;

class PendingAddItemInfo extends ItemInfo {
    ComponentName componentName;
}
