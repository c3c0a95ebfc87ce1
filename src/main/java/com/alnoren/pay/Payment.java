/*
 * Empty placeholder class in the pay package; it declares no members.
 */
package com.alnoren.pay;

public class Payment {

}
