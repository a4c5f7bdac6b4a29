/*
 * Gathers the package's products, inspirations and concepts lists; each getter returns null, not
 * an empty list, when its list was never set.
 */
package com.cydero.avikosalestool.model.common;

import java.util.List;

/**
 * The CMS's GET_PRODUCTS reply, stored as products_<lang>.json.
 */
public class ProductsPackage {

	private List<Product> products;

	private List<Inspiration> inspirations;

	private List<AvikoConcept> conceptsV2;

	public List<Product> getProducts() {
		return products;
	}

	public List<Inspiration> getInspirations() {
		return inspirations;
	}

	public List<AvikoConcept> getConceptsV2() {
		return conceptsV2;
	}

}
