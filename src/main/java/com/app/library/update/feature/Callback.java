/*
 * Two-button dialog callback: positive for confirm, negative for dismissal.
 */
package com.app.library.update.feature;

public interface Callback {

    void positive();

    void negative();
}
