/*
 * Event callback that reloads the task fragment after login. It calls reloadAfterLogin when the
 * event's URL, lowercased with the default locale, contains mobile_login.aspx and the stored user
 * name is not the empty string.
 */
package com.ixrinix;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.control.EventPool;

import java.util.Locale;

class LoginRedirectHandler extends EventPool.EventCallback {
    final DecorTaskFragment fragment;
    
    LoginRedirectHandler(DecorTaskFragment taskFragment, EventPool pool) {
        pool.super();
        this.fragment = taskFragment;
    }

    @Override
    public void onEvent(EventPool.OperateEvent event) {
        String url = event.getData().toString()
                .toLowerCase(Locale.getDefault());
        if ((url.contains("mobile_login.aspx"))
                && (!LoginActivity.getUserInfo(this.fragment.context).userName
                        .equals("")))
            this.fragment.reloadAfterLogin();
    }
}
