/*
 * Declares the callback that hands a theme its new Icons set.
 */
package com.melvario.earthdefense.themes;

public interface Themeable {

    public void onThemeChanged(Icons icons);
    
}
