/*
 * Callback that takes a string value through onReturnString and supplies a result string through
 * getResult.
 */
package com.dormetor.printhelper.utils;

public interface PrinterCallback {

    void onReturnString(String value);

    String getResult();

}
