/*
 * Fetches one question by its id and chapter_id extras and hands it to the inherited display as a
 * list.
 */
package com.example.myyk.ui.activity

import com.example.myyk.model.entity.QuestionBean
import com.example.myyk.model.impl.QuestionDetailModelImpl

/** One question ("id", of the chapter "chapter_id", titled "name"), read-only, its answer shown on demand. */
class QuestionDetailActivity : QuestionActivity() {
    override val defaultType = 6

    override fun load() {
        dialog.show()
        // A null result gives an empty list.
        QuestionDetailModelImpl().load(loadListener<QuestionBean?> { show(listOfNotNull(it)) }, intent.getIntExtra("id", 0), intent.getIntExtra("chapter_id", 0))
    }
}
