/*
 * Exception type for TDS errors; it carries only a message and takes everything else from
 * DpaException.
 */
package com.alibaba.sdk.android.tds.util;

import com.ali.fixHelper;
import com.alibaba.sdk.android.dpa.util.DpaException;

public class TDSException extends DpaException {

    static {
        fixHelper.fixfunc(new int[]{16325, 1});
    }

    public TDSException(String msg) {
        super(msg);
    }
}
