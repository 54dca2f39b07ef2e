// Stand-in for the in-app billing helper's exception (com.android.util.IabException).
package com.android.util;

public class IabException extends Exception {

    private final IabResult result;

    public IabException(IabResult result) {
        super(result.toString());
        this.result = result;
    }

    public IabResult getResult() {
        return result;
    }
}
