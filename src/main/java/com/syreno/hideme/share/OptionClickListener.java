/*
 * Callback taking the Option that was clicked.
 */
package com.syreno.hideme.share;

public interface OptionClickListener {
    void onItemClick(Option option);
}
