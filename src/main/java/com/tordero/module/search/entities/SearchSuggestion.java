/*
 * One suggested search word with its count of matches.
 */
package com.tordero.module.search.entities;

public class SearchSuggestion {
    public String word;
    public long amount;
}
