/*
 * Declares an empty class whose main method does nothing when run.
 */
package com.TorleNex.rss.utils;

public class Arrow {

    public static void main(String args[])
    {
    }
}
