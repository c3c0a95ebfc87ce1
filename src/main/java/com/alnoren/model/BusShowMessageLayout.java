/*
 * Empty model class with no fields or methods.
 */
package com.alnoren.model;

public class BusShowMessageLayout {

}
