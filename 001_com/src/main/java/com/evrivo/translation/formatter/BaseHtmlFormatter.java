/*
 * Declares no fields or methods; it is an empty public class.
 */
package com.evrivo.translation.formatter;

public class BaseHtmlFormatter {
}
