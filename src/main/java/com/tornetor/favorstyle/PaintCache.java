/*
 * Thread-local soft-referenced Paint whose initialValue returns null instead of creating one.
 */
package com.tornetor.favorstyle;

import android.graphics.Paint;

class PaintCache extends SoftReferenceThreadLocal<Paint> {
    @Override
    protected Paint initialValue() {
        return null;
    }
}
