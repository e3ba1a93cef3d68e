/*
 * Title-bar screen whose content is a single text input, with the title bar and its right control
 * shown by default.
 */
package com.ixrinix.app.base;

import android.os.Bundle;
import android.widget.EditText;

import com.miraria.R;

public abstract class BaseInputEditText extends BaseTitleBar {
	protected EditText editInput;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls BaseTitleBar's setContentView, so the input layout goes into the title-bar content
		// area.
		super.setContentView(R.layout.comm_edit_input);
		editInput = query.id(R.id.commeditInput).getEditText();
		setTitleBarVisible(true);
		setTitleRightVisible(true);
	}
	
	protected String getInputText() {
		return query.id(R.id.commeditInput).getText().toString();
	}
	
	protected void setInputText(CharSequence text) {
		query.id(R.id.commeditInput).text(text);
	}
}
