/*
 * Stand-in for the ksoap2 library, which no registry here serves: a small SOAP 1.1 client with only
 * the members the app calls.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    /** The request object, written as the body by the transport. */
    public Object bodyOut;
    /** The first child of the answer's body (the {Method}Response element). */
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
