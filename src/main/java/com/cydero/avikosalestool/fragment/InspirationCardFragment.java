package com.cydero.avikosalestool.fragment;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.MainActivity;
import com.cydero.avikosalestool.helper.ProductChangeListener;
import com.cydero.avikosalestool.model.common.Product;

/**
 * Listens for product changes from MainActivity. Registration happens in onCreate through
 * InspirationCardFragment_; unregistration happens in onDestroy, so a stopped and restarted
 * fragment still listens.
 */
public class InspirationCardFragment extends Fragment implements ProductChangeListener {

    Product choosenProduct;

    void registerForProductChanges() {
        ((MainActivity) getActivity()).registerForProductUpdates(this);
    }

    public void prepareLayout(){
        if(choosenProduct != null){
            setProductData();
        }
    }

    void setProductData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("Wyrejestrowuje sie koncepty");
        ((MainActivity) getActivity()).unregisterFromProductUpdates(this);
    }

    @Override
    public void productChanged(Product prod) {
        // The product is kept so that prepareLayout can apply it again when the view is rebuilt.
        choosenProduct = prod;
        setProductData();
        System.out.println("Inspiracja: O, dostałem produkt " + prod.getName());
    }
}
