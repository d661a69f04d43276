/*
 * Lists a category's articles in a fragment that can be swapped, with two rows of tappable text
 * chips above it. Article categories come from InformationPresenter into ll_kind, and tags come
 * from SelectTagPresenter into ll_tag. A tapped chip renames the bar and replaces the fragment
 * with one built from its id, its position in its row and its row type. The two presenters load
 * independently, so either row may fill first, or stay empty if its load fails.
 */
package com.example.myyk.ui.activity

import android.widget.LinearLayout
import android.widget.TextView

import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.InformationKindBean
import com.example.myyk.model.entity.InformationListBean
import com.example.myyk.presenter.InformationPresenter
import com.example.myyk.presenter.SelectTagPresenter
import com.example.myyk.ui.contract.InformationContract
import com.example.myyk.ui.contract.SelectTagContract
import com.example.myyk.ui.fragment.InformationListFragment
import com.example.myyk.util.ToastUtil

import kotlinx.android.synthetic.main.activity_information_list.*

/**
 * The articles of the category "id" (titled "title"). The rows of article categories and tags above the
 * list switch it to another category (type 0) or to a tag (type 1).
 */
class InformationListActivity : BaseActivity(), InformationContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_information_list
    }

    override fun initView() {
        setToolBarTitle(intent.getStringExtra("title"))
        // The first list shows before any chip exists: the intent's "id" (-1 if absent), at
        // position 0, with type 0, the category type.
        show(intent.getIntExtra("id", -1), 0, 0)
        val presenter = InformationPresenter()
        presenter.init(this)
        presenter.load()
        val tagPresenter = SelectTagPresenter()
        tagPresenter.init(object : SelectTagContract.View {
            override fun success(data: List<InformationListBean?>?) {
                // Tags go in as type 1 chips; the !! means this listener expects a non-null list
                // whose entries are all non-null.
                addChips(ll_tag, data!!.map { it!!.id to it.title }, 1)
            }

            override fun error(msg: String) = this@InformationListActivity.error(msg)

            override fun networkError() {}
        })
        tagPresenter.load()
    }

    // replace, not add, keeps a single list fragment in fl_list, and every chip tap builds a fresh
    // one.
    private fun show(id: Int, position: Int, type: Int) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_list, InformationListFragment().instance(id, position, type))
            .commit()
    }

    private fun addChips(row: LinearLayout, items: List<Pair<Int, String>>, type: Int) {
        // position counts within this row only, so the first category and the first tag both pass
        // 0.
        items.forEachIndexed { position, (id, title) ->
            val chip = TextView(this)
            chip.text = title
            chip.setPadding(30, 20, 30, 20)
            chip.setOnClickListener {
                setToolBarTitle(title)
                show(id, position, type)
            }
            row.addView(chip)
        }
    }

    override fun success(data: List<InformationKindBean>) {
        addChips(ll_kind, data.map { it.id to it.title }, 0)
    }

    override fun error(msg: String) {
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {}
}
