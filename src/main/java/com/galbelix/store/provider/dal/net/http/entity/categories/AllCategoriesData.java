package com.galbelix.store.provider.dal.net.http.entity.categories;

import java.io.Serializable;

/**
 * The payload of CategoriesResponse, which no request uses.
 */
public class AllCategoriesData implements Serializable {
}
