/*
 * Callback interface through which a changed Product is handed to a listener.
 */
package com.cydero.avikosalestool.helper;

import com.cydero.avikosalestool.model.common.Product;

public interface ProductChangeListener {
    void productChanged(Product product);
}
