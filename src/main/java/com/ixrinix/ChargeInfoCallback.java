/*
 * Handles the reply for the charge product list. The dialog's isMemberCharge flag picks member or
 * Modou parsing, non-empty replies are cached in PrefsStore, and the dialog's shared chargeItems
 * list and adapter are refilled. On failure, the empty view is shown only when nothing has been
 * loaded yet.
 */
package com.ixrinix;

import android.view.View;

import com.androidquery.util.XmlDom;
import com.miraria.data.ChargeItem;
import com.miraria.mobiletool.NetworkUtils;

import java.util.ArrayList;

class ChargeInfoCallback implements NetworkUtils.NetworkCallback<XmlDom> {
  final PayDialog owner;
  private final int requestId;
  
  ChargeInfoCallback(final PayDialog payDialog, final int requestId) {
    owner = payDialog;
    this.requestId = requestId;
  }
  
  public void onStart(final String requestTag) {
  }
  
  public void onFinish(final String requestTag) {
  }
 
  public void onSuccess(final XmlDom xmlDom,final String requestTag) {
    // The empty view is hidden before parsing, so it stays hidden even when the reply yields no
    // items.
    owner.emptyView.setVisibility(View.GONE);
    // Member and Modou replies are cached under different keys.
    final ArrayList<ChargeItem> products = owner.isMemberCharge ? ChargeItem.parseMemberList(owner.context, xmlDom) : ChargeItem.parseModouList(owner.context, xmlDom);
    if (products != null && products.size() > 0) {
      // 缓存拉取到的数据
      if (owner.isMemberCharge) {
        // The cache key ends with requestId; for example, a member reply for requestId 3 is stored
        // under getMemberChargeInfoisEnglish=3.
        PrefsStore.putConfig(owner.context, "getMemberChargeInfoisEnglish=" + requestId, xmlDom.toString());
      } else {
        PrefsStore.putConfig(owner.context, "getModouChargeInfoisEnglish=" + requestId, xmlDom.toString());
      }
    }
    
    // A null or empty parse leaves the current list and adapter untouched.
    if (products == null || products.size() == 0) {
      return;
    }
    
    // chargeItems is created lazily on the first non-empty reply.
    if (owner.chargeItems == null) {
      owner.chargeItems = new ArrayList<ChargeItem>();
    }
    // The list is cleared and refilled in place, so every holder of chargeItems, including the
    // adapter after setProducts, sees the same instance.
    owner.chargeItems.clear();
    owner.chargeItems.addAll(products);
    owner.listAdapter.setProducts(owner.chargeItems);
  }
  
  public void onFailure(final NetworkUtils.NetworkFialEnum errorCode, final String msg, final String requestTag) {
    // A failure after a successful load keeps showing the old items.
    if (owner.chargeItems == null || owner.chargeItems.size() == 0) {
      owner.emptyView.setVisibility(View.VISIBLE);
    }
  }
}
