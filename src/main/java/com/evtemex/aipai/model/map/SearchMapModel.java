/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.evtemex.aipai.model.map;

public class SearchMapModel {
}
