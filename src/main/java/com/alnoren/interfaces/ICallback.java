/*
 * Callback that receives either an error message or a response code and body text.
 */
package com.alnoren.interfaces;

public interface ICallback {
    void error(String e);
    void response(int code, String returnResult);
}
