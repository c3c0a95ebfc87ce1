/*
 * Holds a single public string field, text, which starts empty rather than null.
 */
package com.alnoren.model.eventbusmodel;

public class ReceiverDialog {
    public String text = "";
}
