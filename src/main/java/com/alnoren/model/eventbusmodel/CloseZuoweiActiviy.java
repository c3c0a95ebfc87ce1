/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.alnoren.model.eventbusmodel;

public class CloseZuoweiActiviy {
}
