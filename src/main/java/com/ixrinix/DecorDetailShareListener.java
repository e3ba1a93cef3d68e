/*
 * Shares the current theme with its thumbnail. The thumbnail URL is built from the package name,
 * and AQuery makes a shared copy of it named windowmobile_share.png.
 */
package com.ixrinix;

import android.view.View;

import java.io.File;

class DecorDetailShareListener implements View.OnClickListener
{
    final DecorDetail detail;

    DecorDetailShareListener(DecorDetail decorDetail)
    {
        detail = decorDetail;
    }

    @Override
    public void onClick(View view)
    {
        if (DecorDetail.themeInfo != null)
        {
            String thumbImageUrl = DecorCenter.DecorHelper.buildThemeThumbUrl(DecorDetail.themeInfo.packageName);
            File imageFile = detail.aq.makeSharedFile(thumbImageUrl, "windowmobile_share.png");
            // When no file comes back, nothing is shared; otherwise the share text passed is
            // empty.
            if (imageFile != null)
            {
                detail.shareTheme(detail, "", imageFile);
            }
        }
    }
}
