/*
 * Turns ProductCardFragment into a working screen by reading the chosen Product from the fragment
 * arguments, inflating the product_card layout, binding every view field and click handler, and
 * moving several superclass actions onto the UI thread or a background executor. A caller builds
 * an instance through builder(), which stores the Product in the argument Bundle. onCreate then
 * installs this instance's notifier, registers the fragment as its listener, injects the argument
 * and calls registerForProductChanges. onCreateView inflates the layout into contentView_, and
 * onViewCreated fires the notifier so that onViewChanged binds the fields and finally calls
 * prepareLayout. onDestroyView clears contentView_ and every bound field.
 */
package com.cydero.avikosalestool.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.srv.CmsConnector;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductCardFragment_
    extends ProductCardFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by FragmentBuilder_.choosenProduct, which writes the Product, and
     * injectFragmentArguments_, which reads it back, so both sides must use this constant.
     */
    public final static String CHOOSEN_PRODUCT_ARG = "choosenProduct";
    /**
     * Per-instance notifier; init_ attaches this fragment to it while onCreate has it installed as
     * the current notifier, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; a later putBean for the same class replaces the earlier bean,
     * and getBean returns null for a class never put.
     */
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Root view used for every view lookup; it is null before onCreateView and after
     * onDestroyView, so internalFindViewById returns null in those windows.
     */
    private android.view.View contentView_;

    public static ProductCardFragment_.FragmentBuilder_ builder() {
        return new ProductCardFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier so that the
        // registration inside init_ lands on it, and returns the one it displaced so that the next
        // step but one can restore it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so choosenProduct is already injected and
        // registerForProductChanges has already run when the superclass's onCreate body executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps this fragment's registration from leaking into
        // whatever else is set up on the same thread afterwards.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        // Lookups search only the stored root view, so a call made before onCreateView or after
        // onDestroyView yields null instead of throwing.
        android.view.View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T)view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view; the product_card layout is
        // inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.product_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first, so its onDestroyView can still reach the bound views before
        // they are cleared below.
        super.onDestroyView();
        // Clearing every reference lets the destroyed view tree be released while the fragment
        // instance lives on, for example on the back stack; the next onCreateView and
        // onViewCreated bind fresh views.
        contentView_ = null;
        rlMainProductLayout = null;
        llInspirationMenu = null;
        tvGoodAdviceLabel = null;
        tvGoodAdvice = null;
        tvInspPreparationLabel = null;
        tvInspPreparation = null;
        tvInspirationIngrediensLabel = null;
        tvInspirationIngrediens = null;
        tvInspirationNameLabel = null;
        tvInspirationName = null;
        tvNumberOfServingsLabel = null;
        tvNumberOfServings = null;
        ivInspirationBigPhoto = null;
        tvIngerdientsLabel = null;
        tvDescriptionLabel = null;
        tvPreparation = null;
        tvGlutenFree = null;
        tvForVegetarians = null;
        tvForVegans = null;
        tvHalal = null;
        tvPreparationLabel = null;
        tvWeightPerPieceLabel = null;
        tvNumberOfPiecesInPackageLabel = null;
        tvProductWeightYieldInPercentLabel = null;
        tvShelfLifeLabel = null;
        tvKilojoulesLabel = null;
        tvKilocaloriesLabel = null;
        tvpProteinLabel = null;
        tvCarbohydratesLabel = null;
        tvFatLabel = null;
        tvAllergensLabel = null;
        tvAllergensEmpty = null;
        llAllergens = null;
        tvProductName = null;
        ivProductBigImage = null;
        ivProductImage = null;
        ivPackshotImage = null;
        tvIngerdients = null;
        tvDescription = null;
        tvWeightPerPiece = null;
        tvNumberOfPiecesInPackage = null;
        tvProductWeightYieldInPercent = null;
        tvShelfLife = null;
        tvKilojoules = null;
        tvKilocalories = null;
        tvpProtein = null;
        tvCarbohydrates = null;
        tvFat = null;
        tvAllergens = null;
        tvLocalNameLabel = null;
        tvLocalName = null;
        tvEanFoilLabel = null;
        tvEanFoil = null;
        tvEanBoxLabel = null;
        tvEanBox = null;
        tvNoBoxLabel = null;
        tvNoBox = null;
        tvBoxLabel = null;
        tvBox = null;
        tvLayerLabel = null;
        tvLayer = null;
        tvPalletWeightLabel = null;
        tvPalletWeight = null;
        tvPalletHeightLabel = null;
        tvPalletHeight = null;
        tvPackageContentsLabel = null;
        tvPackageContents = null;
        tvContentPerBoxLabel = null;
        tvContentPerBox = null;
        buttonShowInspirations = null;
        buttonGeneralInformation = null;
        buttonDetailsInformation = null;
        llProductIcons = null;
        tvGoToProducts = null;
        llProductPhotos = null;
        llInspirationFotos = null;
        ivSendInspiration = null;
        vfProductCards = null;
    }

    private void init_(Bundle savedInstanceState) {
        // From here on, each notifyViewChanged on onViewChangedNotifier_ calls onViewChanged on
        // this fragment.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        registerForProductChanges();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, so when the superclass's onViewCreated runs,
        // onViewChanged has not yet bound the fields for this view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends Object> T getBean(Class<T> beanClazz) {
        // The unchecked cast matches as long as beans are stored through putBean, whose signature
        // pairs each class with an instance of that class.
        return ((T)beans_.get(beanClazz));
    }

    private void injectFragmentArguments_() {
        // getArguments is null when the fragment was created without setArguments; choosenProduct
        // then keeps whatever value it already had.
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Checking the key first means a missing argument leaves choosenProduct untouched,
            // while a key stored with a null value sets it to null.
            if (args_.containsKey(CHOOSEN_PRODUCT_ARG)) {
                choosenProduct = ((Product) args_.getSerializable(CHOOSEN_PRODUCT_ARG));
            }
        }
    }

    @Override
    public<T extends Object> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the current layout, and the cast
        // throws ClassCastException if the view under that id has a different type.
        rlMainProductLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlMainProductLayout));
        llInspirationMenu = ((LinearLayout) hasViews.internalFindViewById(R.id.llInspirationMenu));
        tvGoodAdviceLabel = ((TextView) hasViews.internalFindViewById(R.id.tvGoodAdviceLabel));
        tvGoodAdvice = ((TextView) hasViews.internalFindViewById(R.id.tvGoodAdvice));
        tvInspPreparationLabel = ((TextView) hasViews.internalFindViewById(R.id.tvInspPreparationLabel));
        tvInspPreparation = ((TextView) hasViews.internalFindViewById(R.id.tvInspPreparation));
        tvInspirationIngrediensLabel = ((TextView) hasViews.internalFindViewById(R.id.tvInspirationIngrediensLabel));
        tvInspirationIngrediens = ((TextView) hasViews.internalFindViewById(R.id.tvInspirationIngrediens));
        tvInspirationNameLabel = ((TextView) hasViews.internalFindViewById(R.id.tvInspirationNameLabel));
        tvInspirationName = ((TextView) hasViews.internalFindViewById(R.id.tvInspirationName));
        tvNumberOfServingsLabel = ((TextView) hasViews.internalFindViewById(R.id.tvNumberOfServingsLabel));
        tvNumberOfServings = ((TextView) hasViews.internalFindViewById(R.id.tvNumberOfServings));
        ivInspirationBigPhoto = ((ImageView) hasViews.internalFindViewById(R.id.ivInspirationBigPhoto));
        tvIngerdientsLabel = ((TextView) hasViews.internalFindViewById(R.id.tvIngerdientsLabel));
        tvDescriptionLabel = ((TextView) hasViews.internalFindViewById(R.id.tvDescriptionLabel));
        tvPreparation = ((TextView) hasViews.internalFindViewById(R.id.tvPreparation));
        tvGlutenFree = ((TextView) hasViews.internalFindViewById(R.id.tvGlutenFree));
        tvForVegetarians = ((TextView) hasViews.internalFindViewById(R.id.tvForVegetarians));
        tvForVegans = ((TextView) hasViews.internalFindViewById(R.id.tvForVegans));
        tvHalal = ((TextView) hasViews.internalFindViewById(R.id.tvHalal));
        tvPreparationLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPreparationLabel));
        tvWeightPerPieceLabel = ((TextView) hasViews.internalFindViewById(R.id.tvWeightPerPieceLabel));
        tvNumberOfPiecesInPackageLabel = ((TextView) hasViews.internalFindViewById(R.id.tvNumberOfPiecesInPackageLabel));
        tvProductWeightYieldInPercentLabel = ((TextView) hasViews.internalFindViewById(R.id.tvProductWeightYieldInPercentLabel));
        tvShelfLifeLabel = ((TextView) hasViews.internalFindViewById(R.id.tvShelfLifeLabel));
        tvKilojoulesLabel = ((TextView) hasViews.internalFindViewById(R.id.tvKilojoulesLabel));
        tvKilocaloriesLabel = ((TextView) hasViews.internalFindViewById(R.id.tvKilocaloriesLabel));
        tvpProteinLabel = ((TextView) hasViews.internalFindViewById(R.id.tvpProteinLabel));
        tvCarbohydratesLabel = ((TextView) hasViews.internalFindViewById(R.id.tvCarbohydratesLabel));
        tvFatLabel = ((TextView) hasViews.internalFindViewById(R.id.tvFatLabel));
        tvAllergensLabel = ((TextView) hasViews.internalFindViewById(R.id.tvAllergensLabel));
        tvAllergensEmpty = ((TextView) hasViews.internalFindViewById(R.id.tvAllergensEmpty));
        llAllergens = ((LinearLayout) hasViews.internalFindViewById(R.id.llAllergens));
        tvProductName = ((TextView) hasViews.internalFindViewById(R.id.tvProductName));
        ivProductBigImage = ((ImageView) hasViews.internalFindViewById(R.id.ivProductBigImage));
        ivProductImage = ((ImageView) hasViews.internalFindViewById(R.id.ivProductImage));
        ivPackshotImage = ((ImageView) hasViews.internalFindViewById(R.id.ivPackshotImage));
        tvIngerdients = ((TextView) hasViews.internalFindViewById(R.id.tvIngerdients));
        tvDescription = ((TextView) hasViews.internalFindViewById(R.id.tvDescription));
        tvWeightPerPiece = ((TextView) hasViews.internalFindViewById(R.id.tvWeightPerPiece));
        tvNumberOfPiecesInPackage = ((TextView) hasViews.internalFindViewById(R.id.tvNumberOfPiecesInPackage));
        tvProductWeightYieldInPercent = ((TextView) hasViews.internalFindViewById(R.id.tvProductWeightYieldInPercent));
        tvShelfLife = ((TextView) hasViews.internalFindViewById(R.id.tvShelfLife));
        tvKilojoules = ((TextView) hasViews.internalFindViewById(R.id.tvKilojoules));
        tvKilocalories = ((TextView) hasViews.internalFindViewById(R.id.tvKilocalories));
        tvpProtein = ((TextView) hasViews.internalFindViewById(R.id.tvpProtein));
        tvCarbohydrates = ((TextView) hasViews.internalFindViewById(R.id.tvCarbohydrates));
        tvFat = ((TextView) hasViews.internalFindViewById(R.id.tvFat));
        tvAllergens = ((TextView) hasViews.internalFindViewById(R.id.tvAllergens));
        tvLocalNameLabel = ((TextView) hasViews.internalFindViewById(R.id.tvLocalNameLabel));
        tvLocalName = ((TextView) hasViews.internalFindViewById(R.id.tvLocalName));
        tvEanFoilLabel = ((TextView) hasViews.internalFindViewById(R.id.tvEanFoilLabel));
        tvEanFoil = ((TextView) hasViews.internalFindViewById(R.id.tvEanFoil));
        tvEanBoxLabel = ((TextView) hasViews.internalFindViewById(R.id.tvEanBoxLabel));
        tvEanBox = ((TextView) hasViews.internalFindViewById(R.id.tvEanBox));
        tvNoBoxLabel = ((TextView) hasViews.internalFindViewById(R.id.tvNoBoxLabel));
        tvNoBox = ((TextView) hasViews.internalFindViewById(R.id.tvNoBox));
        tvBoxLabel = ((TextView) hasViews.internalFindViewById(R.id.tvBoxLabel));
        tvBox = ((TextView) hasViews.internalFindViewById(R.id.tvBox));
        tvLayerLabel = ((TextView) hasViews.internalFindViewById(R.id.tvLayerLabel));
        tvLayer = ((TextView) hasViews.internalFindViewById(R.id.tvLayer));
        tvPalletWeightLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPalletWeightLabel));
        tvPalletWeight = ((TextView) hasViews.internalFindViewById(R.id.tvPalletWeight));
        tvPalletHeightLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPalletHeightLabel));
        tvPalletHeight = ((TextView) hasViews.internalFindViewById(R.id.tvPalletHeight));
        tvPackageContentsLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPackageContentsLabel));
        tvPackageContents = ((TextView) hasViews.internalFindViewById(R.id.tvPackageContents));
        tvContentPerBoxLabel = ((TextView) hasViews.internalFindViewById(R.id.tvContentPerBoxLabel));
        tvContentPerBox = ((TextView) hasViews.internalFindViewById(R.id.tvContentPerBox));
        buttonShowInspirations = ((TextView) hasViews.internalFindViewById(R.id.buttonShowInspirations));
        buttonGeneralInformation = ((TextView) hasViews.internalFindViewById(R.id.buttonGeneralInformation));
        buttonDetailsInformation = ((TextView) hasViews.internalFindViewById(R.id.buttonDetailsInformation));
        llProductIcons = ((LinearLayout) hasViews.internalFindViewById(R.id.llProductIcons));
        tvGoToProducts = ((TextView) hasViews.internalFindViewById(R.id.tvGoToProducts));
        llProductPhotos = ((LinearLayout) hasViews.internalFindViewById(R.id.llProductPhotos));
        llInspirationFotos = ((LinearLayout) hasViews.internalFindViewById(R.id.llInspirationFotos));
        ivSendInspiration = ((ImageView) hasViews.internalFindViewById(R.id.ivSendInspiration));
        vfProductCards = ((ViewFlipper) hasViews.internalFindViewById(R.id.vfProductCards));
        {
            // This view is not kept in a field; it is looked up only to attach the click handler
            // that calls llGoToProductsList.
            View view = hasViews.internalFindViewById(R.id.llGoToProductsList);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Qualified with the outer class because inside the anonymous listener a
                        // bare call would resolve against the listener, not the fragment.
                        ProductCardFragment_.this.llGoToProductsList();
                    }

                }
                );
            }
        }
        // Every listener is guarded by a null check, so a layout that lacks one of these views
        // simply gets no handler instead of crashing.
        if (buttonGeneralInformation!= null) {
            buttonGeneralInformation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCardFragment_.this.buttonGeneralInformation();
                }

            }
            );
        }
        if (buttonDetailsInformation!= null) {
            buttonDetailsInformation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCardFragment_.this.buttonDetailsInformation();
                }

            }
            );
        }
        if (buttonShowInspirations!= null) {
            buttonShowInspirations.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCardFragment_.this.buttonShowInspirations();
                }

            }
            );
        }
        if (ivProductBigImage!= null) {
            ivProductBigImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCardFragment_.this.ivProductBigImage();
                }

            }
            );
        }
        if (ivInspirationBigPhoto!= null) {
            ivInspirationBigPhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCardFragment_.this.ivInspirationBigPhoto();
                }

            }
            );
        }
        if (ivPackshotImage!= null) {
            ivPackshotImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCardFragment_.this.ivPackshotImage();
                }

            }
            );
        }
        if (ivProductImage!= null) {
            ivProductImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCardFragment_.this.ivProductImage();
                }

            }
            );
        }
        if (ivSendInspiration!= null) {
            ivSendInspiration.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCardFragment_.this.ivSendInspiration();
                }

            }
            );
        }
        // Runs last, after all fields are bound and all listeners set, so prepareLayout can use
        // any of them.
        prepareLayout();
    }

    @Override
    void createInspMenu() {
        // Queued on the main thread with a 1400 ms delay; calling through
        // ProductCardFragment_.super runs the superclass body rather than this override again,
        // which would requeue endlessly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCardFragment_.super.createInspMenu();
            }

        }
        , 1400L);
    }

    @Override
    void hideInspPhotos() {
        // Same pattern as createInspMenu, but the superclass body runs 500 ms after the call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCardFragment_.super.hideInspPhotos();
            }

        }
        , 500L);
    }

    @Override
    void showMessageLater() {
        // Even with a zero delay the work is queued on the main thread rather than run inline, so
        // the caller returns before the superclass body runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCardFragment_.super.showMessageLater();
            }

        }
        , 0L);
    }

    @Override
    void showError(final CmsConnector.SendResponse sendResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCardFragment_.super.showError(sendResponse);
            }

        }
        , 0L);
    }

    @Override
    void closeDialogInspSent(final DialogInterface dialog) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCardFragment_.super.closeDialogInspSent(dialog);
            }

        }
        , 0L);
    }

    @Override
    void sendEmail(final DialogInterface dialog, final String email, final boolean sendPdf) {
        // The superclass sendEmail runs on a background thread with no delay, so this call returns
        // at once and the dialog, address and PDF flag are handed over through the captured final
        // parameters.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProductCardFragment_.super.sendEmail(dialog, email, sendPdf);
                } catch (Throwable e) {
                    // Anything thrown by the send is handed to the thread's default
                    // uncaught-exception handler instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects fragment arguments in the Bundle inherited from FragmentBuilder; each setter
     * returns the builder so calls can be chained before build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ProductCardFragment_ .FragmentBuilder_, ProductCardFragment>
    {


        @Override
        public ProductCardFragment build() {
            // The instance is this subclass, so the lifecycle wiring above applies even though the
            // declared return type is the base class.
            ProductCardFragment_ fragment_ = new ProductCardFragment_();
            // The arguments must be attached here, before the fragment is added, because
            // injectFragmentArguments_ reads them during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ProductCardFragment_ .FragmentBuilder_ choosenProduct(Product choosenProduct) {
            // The Product is stored with putSerializable under CHOOSEN_PRODUCT_ARG; for example
            // builder().choosenProduct(p).build() puts p in the Bundle, and that fragment's
            // onCreate assigns the stored value to choosenProduct.
            args.putSerializable(ProductCardFragment_.CHOOSEN_PRODUCT_ARG, choosenProduct);
            return this;
        }

    }

}
