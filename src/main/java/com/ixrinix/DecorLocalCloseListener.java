/*
 * Finishes the local theme activity when its close view is tapped.
 */
package com.ixrinix;

import android.view.View;

/**
 * 皮肤本地化关闭监听
 */
class DecorLocalCloseListener implements View.OnClickListener
{
    final DecorLocal local;

    DecorLocalCloseListener(DecorLocal decorLocal)
    {
        local = decorLocal;
    }

    @Override
    public void onClick(View view)
    {
        local.finish();
    }
}
