/*
 * Declares an empty class with no fields or methods.
 */
package com.cytenor.anterroom.common.data;

public class LiveInfoJson {
}
