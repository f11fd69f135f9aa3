/*
 * Nested class Update is a plain holder with one public mutable String field.
 */
package com.mk.water.utilities;

public class Events {
    public static class Update {
        public String value;
    }
}
