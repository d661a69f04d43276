/*
 * Gives fragments a shared setup: it inflates the subclass layout, makes the loading dialog in
 * onCreate, and calls initView and then loadData once the view exists. The context property gives
 * a non-null host.
 */
package com.example.myyk.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId(); once the view exists runs initView() and then loadData(). The loading dialog
 * exists from onCreate on.
 */
abstract class BaseFragment : Fragment() {
    /** The host, non-null while attached. */
    val context: Context
        /**
         * Renamed on the JVM because Fragment already has getContext(). requireContext throws if
         * the fragment is detached.
         */
        @JvmName("getAttachedContext") get() = requireContext()

    lateinit var dialog: Dialog

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun loadData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate comes after attach, so requireContext has a host here.
        dialog = loadingDialog(context)
    }

    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before loadData, so the views exist when the data arrives.
        initView()
        loadData()
    }
}
