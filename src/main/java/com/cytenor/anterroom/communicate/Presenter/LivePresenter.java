/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.cytenor.anterroom.communicate.Presenter;

public class LivePresenter {
}
