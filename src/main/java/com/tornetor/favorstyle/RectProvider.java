/*
 * Supplies new empty Rect objects as the items the AsyncLoader base creates; a subclass can
 * override createRect to change them.
 */
package com.tornetor.favorstyle;

import android.graphics.Rect;

class RectProvider extends AsyncLoader{      
    @Override
    protected Rect createItem() {    	      
        return createRect();
    }
    
    protected Rect createRect(){
    	return new Rect();
    }    
}
