/*
 * Base for fragments that hand their logic to an injected presenter, handler, typed to the view
 * interface A. Creation inflates getLayoutId and passes the view to initView. Once the host
 * activity exists, the fragment copies its helpView and ScreenInjector, calls injectComponent and
 * keeps the saved bundle; start, resume and stop are then forwarded to the handler. The host must
 * be a BaseActivity, because onActivityCreated casts without a check, while the BaseView methods
 * test the type and do nothing for any other host.
 */
package com.zenletor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenletor.activity.BaseActivity
import com.zenletor.core.model.DialogData
import com.zenletor.core.ui.BaseView
import com.zenletor.core.ui.FragmentPresenter
import com.zenletor.di.ScreenInjector
import com.zenletor.widget.HelpView
import java.util.HashMap

abstract class BaseFragment<A : BaseView, T : FragmentPresenter<A>> : Fragment(), BaseView {

    private var viewCache: HashMap<Int, View?>? = null
    lateinit var handler: T
    lateinit var activityComponent: ScreenInjector
    private var helpView: HelpView? = null
    private var savedState: Bundle? = null



    abstract fun getLayoutId(): Int

    protected abstract fun injectComponent(component: ScreenInjector)


    /**
     * Throws UninitializedPropertyAccessException if handler has not been assigned yet, for
     * example before onActivityCreated has run injectComponent.
     */
    fun requireHandler(): T {
        return handler
    }


    fun getHelpView(): HelpView? {
        return helpView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(getLayoutId(), container, false)
        // Turns on options-menu callbacks for every subclass, whether or not it adds menu items.
        setHasOptionsMenu(true)
        initView(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        helpView = (activity as BaseActivity<*, *>).helpView
        activityComponent = (activity as BaseActivity<*, *>).activityComponent
        // Injection has to run before the handler is used, because handler is lateinit.
        injectComponent(activityComponent)
        // This is null on a first creation. It is kept so that each onStart can pass it to
        // attachView.
        savedState = savedInstanceState
    }

    /**
     * The presenter lets go of the view in onStop, so the fragment and then the view, with its
     * arguments and saved state, are attached on every start, before the presenter's start.
     */
    override fun onStart() {
        super.onStart()
        requireHandler().attachFragment(this)
        // The cast to A is unchecked at runtime, so a subclass must itself implement A, or the
        // mismatch only shows up later inside the handler.
        requireHandler().attachView(this as A, arguments, savedState)
        requireHandler().onStart()
    }

    override fun onResume() {
        super.onResume()
        requireHandler().onResume()
    }

    override fun onStop() {
        super.onStop()
        requireHandler().onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The outgoing bundle is handed to the handler's onCreate, so whatever the handler puts
        // into it comes back as savedInstanceState, and then as savedState, after recreation.
        requireHandler().onCreate(outState)
    }

    protected abstract fun initView(view: View)

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun dismissLoading() {
        if (activity is BaseActivity<*, *>) {
            (activity as BaseActivity<*, *>).dismissLoading()
        }
    }

    override fun showDialog(dialogData: DialogData) {
        if (activity is BaseActivity<*, *>) {
            (activity as BaseActivity<*, *>).showDialog(dialogData)
        }
    }

    override fun restoreState(extras: Bundle) {
        if (activity is BaseActivity<*, *>) {
            (activity as BaseActivity<*, *>).restoreState(extras)
        }
    }

    protected fun hideKeyboard(view: View) {
        if (activity is BaseActivity<*, *>) {
            (activity as BaseActivity<*, *>).hideSoftKeyboard(view)
        }
    }

}
