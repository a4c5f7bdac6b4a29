/*
 * Subclass of ProductsFragment that binds its layout views, attaches click handlers and moves two
 * methods onto the main thread, using the AndroidAnnotations runtime classes. onCreate makes this
 * fragment's notifier current so init_ can register the fragment as listener. onCreateView
 * inflates fragment_products unless the superclass returns a view. onViewCreated then fires
 * onViewChanged, which looks up every view field, wires the listeners and runs setFonts, setGrid
 * and hideDynamicChoosersAndInitChoosers in that order. onDestroyView nulls the cached root and
 * every view field. Instances come from builder(), which attaches the argument bundle.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.model.common.ChoosableCategory;
import com.cydero.avikosalestool.model.common.Product;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductsFragment_
    extends ProductsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This fragment's own notifier; it is current only during onCreate, so the registration in
     * init_ lands here, and notifyViewChanged on it later delivers the bound-views callback.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root returned by onCreateView; internalFindViewById searches only inside it, so lookups
     * yield null before the view exists and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current; restoring it after
        // super.onCreate limits the swap to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while this fragment's notifier is current so the listener registration is
        // recorded on it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; only a null result falls back to inflating
        // fragment_products, with attachToRoot false so the fragment manager does the attaching.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_products, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the root cleared, internalFindViewById returns null until the next onCreateView.
        contentView_ = null;
        // Dropping every view reference stops the fragment from holding a destroyed hierarchy;
        // onViewChanged assigns them again when a new view is created.
        tvInneFiltryName = null;
        tvFilterCategoryName = null;
        tvFilterCookingWaysName = null;
        tvFilterSegmentyRynkuName = null;
        tvFilterPodSegmentyRynkuName = null;
        gvProducts = null;
        llDynamicChoosableBelt = null;
        rlCategoriesChooserButton = null;
        rlAvikoInneFiltryChooserButton = null;
        rlWaysOfCookingChooserButton = null;
        rlSegmentyRynkuChooserButton = null;
        rlPodSegmentyRynkuChooserButton = null;
        ivFilterCategory = null;
        ivAvikoInneFiltry = null;
        ivFilterCookingWay = null;
        ivFilterSegmentRynku = null;
        ivFilterPodSegmentRynku = null;
        gvCategories = null;
        tvProductsCount = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so onViewChanged sees the fully inflated hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProductsFragment_.FragmentBuilder_ builder() {
        return new ProductsFragment_.FragmentBuilder_();
    }

    /**
     * Per-instance store behind BeanHolder: getBean yields null for a class never stored, and
     * putBean replaces any earlier bean under the same class.
     */
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public <T extends Object> T getBean(Class<T> clazz) {
        // Unchecked cast; the result is whatever putBean stored under clazz.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups yields null when the layout lacks the id, which is why each
        // listener below is attached only after a null check.
        tvInneFiltryName = ((TextView) hasViews.internalFindViewById(R.id.tvInneFiltryName));
        tvFilterCategoryName = ((TextView) hasViews.internalFindViewById(R.id.tvFilterCategoryName));
        tvFilterCookingWaysName = ((TextView) hasViews.internalFindViewById(R.id.tvFilterCookingWaysName));
        tvFilterSegmentyRynkuName = ((TextView) hasViews.internalFindViewById(R.id.tvFilterSegmentyRynkuName));
        tvFilterPodSegmentyRynkuName = ((TextView) hasViews.internalFindViewById(R.id.tvFilterPodSegmentyRynkuName));
        gvProducts = ((GridView) hasViews.internalFindViewById(R.id.gvProducts));
        llDynamicChoosableBelt = ((LinearLayout) hasViews.internalFindViewById(R.id.llDynamicChoosableBelt));
        rlCategoriesChooserButton = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlCategoriesChooserButton));
        rlAvikoInneFiltryChooserButton = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlAvikoInneFiltryChooserButton));
        rlWaysOfCookingChooserButton = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlWaysOfCookingChooserButton));
        rlSegmentyRynkuChooserButton = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSegmentyRynkuChooserButton));
        rlPodSegmentyRynkuChooserButton = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPodSegmentyRynkuChooserButton));
        ivFilterCategory = ((ImageView) hasViews.internalFindViewById(R.id.ivFilterCategory));
        ivAvikoInneFiltry = ((ImageView) hasViews.internalFindViewById(R.id.ivAvikoInneFiltry));
        ivFilterCookingWay = ((ImageView) hasViews.internalFindViewById(R.id.ivFilterCookingWay));
        ivFilterSegmentRynku = ((ImageView) hasViews.internalFindViewById(R.id.ivFilterSegmentRynku));
        ivFilterPodSegmentRynku = ((ImageView) hasViews.internalFindViewById(R.id.ivFilterPodSegmentRynku));
        gvCategories = ((GridView) hasViews.internalFindViewById(R.id.gvCategories));
        tvProductsCount = ((TextView) hasViews.internalFindViewById(R.id.tvProductsCount));
        // The top chooser is not kept in a field; it is looked up only to receive a click handler.
        View view_llTopChooser = hasViews.internalFindViewById(R.id.llTopChooser);
        if (rlCategoriesChooserButton!= null) {
            rlCategoriesChooserButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductsFragment_.this.rlCategoriesChooserButton();
                }

            }
            );
        }
        if (rlAvikoInneFiltryChooserButton!= null) {
            rlAvikoInneFiltryChooserButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductsFragment_.this.rlAvikoInneFiltryChooserButton();
                }

            }
            );
        }
        if (rlWaysOfCookingChooserButton!= null) {
            rlWaysOfCookingChooserButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductsFragment_.this.rlWaysOfCookingChooserButton();
                }

            }
            );
        }
        if (rlSegmentyRynkuChooserButton!= null) {
            rlSegmentyRynkuChooserButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductsFragment_.this.rlSegmentyRynkuChooserButton();
                }

            }
            );
        }
        if (rlPodSegmentyRynkuChooserButton!= null) {
            rlPodSegmentyRynkuChooserButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductsFragment_.this.rlPodSegmentyRynkuChooserButton();
                }

            }
            );
        }
        // The belt itself and the top chooser both end up in clickCloseBelt.
        if (llDynamicChoosableBelt!= null) {
            llDynamicChoosableBelt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductsFragment_.this.clickCloseBelt();
                }

            }
            );
        }
        if (view_llTopChooser!= null) {
            view_llTopChooser.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductsFragment_.this.clickCloseBelt();
                }

            }
            );
        }
        if (gvProducts!= null) {
            gvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The item is fetched from the adapter at the clicked position and cast to
                    // Product, so this grid's adapter must return Product items or the cast throws
                    // ClassCastException.
                    ProductsFragment_.this.gvProductsItemClicked(((Product) adapterView.getAdapter().getItem(position)));
                }

            }
            );
        }
        if (gvCategories!= null) {
            gvCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Same pattern as the product grid, but the adapter items must be
                    // ChoosableCategory.
                    ProductsFragment_.this.gvCategoriesItemClicked(((ChoosableCategory) adapterView.getAdapter().getItem(position)));
                }

            }
            );
        }
        // These run only after all fields are assigned and the listeners are attached, so they see
        // bound views, or null for ids missing from the layout.
        setFonts();
        setGrid();
        hideDynamicChoosersAndInitChoosers();
    }

    @Override
    void setCategories(final List<ChoosableCategory> _categories, final OpenedCategory _openedCategory) {
        // The superclass call is posted to the UI thread 100 ms later; the caller returns at once,
        // from any thread, and the categories are applied afterwards.
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ProductsFragment_.super.setCategories(_categories, _openedCategory);
                }

            }
, 100L);
    }

    @Override
    void openBelt(final OpenedCategory openedCategory) {
        // Posted to the main thread queue with no delay, so it runs after the current task and not
        // inline; code following the call sees the belt not yet opened.
        UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ProductsFragment_.super.openBelt(openedCategory);
                }

            }
, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProductsFragment_.FragmentBuilder_, ProductsFragment>
    {


        @Override
        public ProductsFragment build() {
            // Creates the subclass rather than ProductsFragment itself, so the view binding above
            // is in effect; args is the bundle that builder methods filled.
            ProductsFragment_ fragment_ = new ProductsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
