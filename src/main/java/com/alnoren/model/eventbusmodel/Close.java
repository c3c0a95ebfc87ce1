/*
 * Holds a single public string field, except, which starts empty rather than null.
 */
package com.alnoren.model.eventbusmodel;

public class Close {
    public String except="";
}
