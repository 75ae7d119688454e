package com.star.union.network.entity.response;

import java.util.List;

/**
 * The product ids Unity asks the store about: {"productIdList":["id1","id2"]}.
 */
public class GoodIds {
    private List<String> productIdList;

    public List<String> getProductIdList() {
        return productIdList;
    }
}
