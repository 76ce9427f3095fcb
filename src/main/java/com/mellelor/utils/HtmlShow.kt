/*
 * Receives the parsed HTML as a Spanned for display.
 */
package com.mellelor.utils

import android.text.Spanned

interface HtmlShow {
    fun showSpanned(sp: Spanned)
}
