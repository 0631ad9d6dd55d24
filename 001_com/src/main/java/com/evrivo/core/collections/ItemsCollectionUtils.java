/*
 * Declares a class with no members or behaviour.
 */
package com.evrivo.core.collections;

public class ItemsCollectionUtils
{
}
