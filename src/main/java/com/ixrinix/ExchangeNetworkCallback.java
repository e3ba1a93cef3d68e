/*
 * Handles the server reply to a product exchange started from ProductDetail. The success text is
 * stored in detail.result and then mapped: "1" shows a success toast, "2" a not-enough-money
 * dialog and "4" an out-of-stock dialog. Each dialog is closed by its own dismiss listener. Other
 * codes, failures, errors and start events produce no UI here.
 */
package com.ixrinix;

import android.widget.Toast;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.mobiletool.NetworkUtils;

class ExchangeNetworkCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final ProductDetail detail;

    ExchangeNetworkCallback(ProductDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onSuccess(XmlDom response, String rawResponse) {
        // The field is set before the checks, so ProductDetail keeps the last code even when it
        // matches no case, such as "3".
        detail.result = response.text("success");
        // Putting the literal on the left keeps each comparison from throwing when result is null.
        if ("1".equals(detail.result)) {
            // Exchange successful
            Toast.makeText(detail, detail.getString(R.string.example_exchange_success),
                    Toast.LENGTH_SHORT).show();
        } else if ("2".equals(detail.result)) {
            // Not enough money
            MessageDialog dialog = new MessageDialog(detail);
            // The dialog is built on the ProductDetail activity itself, which serves as the
            // Context.
            dialog.setMessageText(detail.getString(R.string.money_not_enough));
            dialog.setConfirmButton(detail.getString(R.string.Confirm),
                    new DismissDialogClickListener(this));
            dialog.show();
        } else if ("4".equals(detail.result)) {
            // Out of stock
            MessageDialog dialog = new MessageDialog(detail);
            dialog.setMessageText(detail.getString(R.string.no_stock));
            dialog.setConfirmButton(detail.getString(R.string.Confirm),
                    new DismissDialogClickListener2(this));
            dialog.show();
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum networkFialEnum, String errorMsg, String rawResponse) {
        switch (networkFialEnum) {
            case NETWORK_ERROR:
            case DATA_NULL:
            case NO_NETWORK:
            default:
                break;
        }
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onStart(String startMsg) {

    }
}
