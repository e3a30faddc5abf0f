/*
 * One page of search results: the keyword, page and hit totals, and the products.
 */
package com.tordero.module.search.entities;

import java.util.List;

public class AllSearchResult {
    public String keyword;
    public int totalPages;
    public int totalNum;

    public List<ResultSkus> resultingSkus;
}
