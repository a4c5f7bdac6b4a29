/*
 * Extends ConceptFragment with its layout, the vfPages binding, the concept argument and the
 * delayed execution of two methods. onCreate installs its own notifier, registers itself and
 * copies the "concept" argument into the inherited field, all before super.onCreate. Once the view
 * exists, onViewChanged binds the flipper and then runs loadConceptSlides followed by
 * registerTouch. The builder stores the concept in the arguments bundle, so a fragment the system
 * recreates reads it back the same way.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.model.common.AvikoConcept;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConceptFragment_
    extends ConceptFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The same key appears as a literal in injectFragmentArguments_ and in the builder, so
     * renaming it means changing all three places.
     */
    public static final String CONCEPT_ARG = "concept";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_concept, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // This is why onDetach in ConceptFragment checks vfPages for null.
        vfPages = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs during onCreate, before any view exists, so concept is already set when
        // loadConceptSlides runs. Missing arguments leave it null and no slides are built.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ConceptFragment_.FragmentBuilder_ builder() {
        return new ConceptFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vfPages = ((ViewFlipper) hasViews.internalFindViewById(R.id.vfPages));
        // Slides are built before the touch listener is attached.
        loadConceptSlides();
        registerTouch();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("concept")) {
                // The cast requires that the value under "concept" was stored as an AvikoConcept,
                // as the builder's concept method does.
                concept = ((AvikoConcept) args.getSerializable("concept"));
            }
        }
    }

    @Override
    void resetTranslation(final ImageView iv) {
        // Posts the inherited resetTranslation to the UI thread with a 600 ms delay, which is how
        // the @UiThread(delay = 600) on the base method takes effect.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConceptFragment_.super.resetTranslation(iv);
            }

        }
        , 600);
    }

    @Override
    void unlockSwype() {
        // Schedules the inherited unlockSwype on a background executor after 600 ms, so lockSwype
        // stays set for that interval after the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 600, "") {


            @Override
            public void execute() {
                try {
                    ConceptFragment_.super.unlockSwype();
                } catch (Throwable e) {
                    // A failure inside the task goes to the default uncaught-exception handler
                    // rather than ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ConceptFragment_.FragmentBuilder_, ConceptFragment>
    {


        @Override
        public ConceptFragment build() {
            // Creates the subclass so that argument injection and view binding happen for the
            // returned fragment.
            ConceptFragment_ fragment_ = new ConceptFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the concept under the key that injectFragmentArguments_ reads back in onCreate.
         */
        public ConceptFragment_.FragmentBuilder_ concept(AvikoConcept concept) {
            args.putSerializable("concept", concept);
            return this;
        }

    }

}
