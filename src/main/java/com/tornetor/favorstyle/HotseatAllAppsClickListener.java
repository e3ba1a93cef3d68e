/*
 * Gives pressed-state feedback on a BubbleTextView tap, then opens all apps through the hotseat's
 * launcher.
 */
package com.tornetor.favorstyle;

import android.view.View;

class HotseatAllAppsClickListener implements View.OnClickListener{

	    final Hotseat owner;

	    HotseatAllAppsClickListener(Hotseat hotseat)
	    {
	    	owner = hotseat;
	    }

	    public void onClick(View view)
	    {
	        if(view instanceof BubbleTextView)
	        {
	            BubbleTextView bubbletextview = (BubbleTextView)view;
	            // Turning stay-pressed on and then off forces a pressed-state refresh and leaves
	            // the view unpressed.
	            bubbletextview.setStayPressed(true);
	            bubbletextview.setStayPressed(false);
	        }
	        // With no launcher set, the click only gives the visual feedback.
	        if(owner.launcher != null)
	            owner.launcher.onClickAllAppsButton(view);
	    }
}
