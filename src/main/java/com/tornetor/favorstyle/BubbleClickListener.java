/*
 * Gives the pressed-state feedback on a BubbleTextView tap, then hands the click to the host's
 * controller. Any other view type goes straight to the controller.
 */
package com.tornetor.favorstyle;

import android.view.View;

class BubbleClickListener
	    implements android.view.View.OnClickListener
	{

	    final WorkspaceHost owner;

	    BubbleClickListener(WorkspaceHost host)
	    {
	    	owner = host;
	    }

	    public void onClick(View view)
	    {
	        if(view instanceof BubbleTextView)
	        {
	            BubbleTextView bubbletextview = (BubbleTextView)view;
	            // Setting stay-pressed on and then off at once leaves the view unpressed but
	            // forces a pressed-state refresh first.
	            bubbletextview.setStayPressed(true);
	            bubbletextview.setStayPressed(false);
	        }
	        owner.controller.handleButtonClick(true);
	    }
	}
