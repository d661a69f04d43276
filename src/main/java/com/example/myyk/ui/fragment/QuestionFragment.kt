/*
 * Shows one quiz question in a swipeable exam flow and records the user's answer. initView builds
 * the option rows from the QuestionBean passed in the arguments, loads the question title and the
 * explanation into two web views, and sets the screen up for the current mode. Option taps and the
 * confirm button go to judgeAnswer, which marks the bean as done and scores it. judgeAnswer then
 * posts DoneBean and NextQuestionBean over EventBus. ShowAnswerBean events from the host switch
 * the answer display afterwards, through the shared readOnlyMode flag and the adapter's
 * show-answer state.
 */
package com.example.myyk.ui.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.DoneBean
import com.example.myyk.model.entity.NextQuestionBean
import com.example.myyk.model.entity.QuestionBean
import com.example.myyk.model.entity.QuestionOptionBean
import com.example.myyk.model.entity.ShowAnswerBean
import com.example.myyk.model.entity.TabControlClick
import com.example.myyk.model.entity.WebViewVideoClick
import com.example.myyk.ui.adapter.OptionsAdapter
import com.example.myyk.ui.adapter.QuestionStarAdapter
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.example.myyk.widget.MJavascriptInterface
import kotlinx.android.synthetic.main.fragment_question.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Taps on an option row and taps on an option image both arrive through these two listener
 * interfaces, and both end in optionClick.
 */
class QuestionFragment : BaseFragment(),
    BaseQuickAdapter.OnItemClickListener,
    OptionsAdapter.OnImageClickListener {

    /**
     * Selects the exam behaviour. 1 reveals the answer once a question is done. 2 and 3 move on
     * even after a wrong answer and can restore earlier answers. 4 always shows answers and where
     * the question came from. 5 shows a right/wrong status. 6 is read-only with a show-answer
     * toggle.
     */
    private var activityType = 1
    private var optionAdapter: OptionsAdapter? = null
    /**
     * Zero-based index of this question, shown as position + 1. It is sent back in DoneBean and
     * NextQuestionBean so the host knows which page answered.
     */
    private var position = 0
    private var totalNum: Int = 0
    /**
     * Used only together with activityType 2 or 3: a value of 1 means the saved answer in the bean
     * is restored into the options.
     */
    private var isContinue: Int = 0
    private var errorType: Int = 0

    private var questionBean: QuestionBean? = null
    /**
     * The adapter receives this same list object. Every change to the checked, correct or
     * my_answer fields must be followed by a notify call on optionAdapter before it shows on
     * screen.
     */
    private val optionList: MutableList<QuestionOptionBean> = ArrayList()
    private var questionType = 1

    /**
     * While this is 1, optionClick and the confirm button ignore input. showAnswer sets it, and
     * hideAnswer clears it.
     */
    private var readOnlyMode: Int = 0 //只读模式 0否1是

    /**
     * Toggle state for the mode 6 show-answer button: 0 means the answer is hidden, 1 means it is
     * shown.
     */
    private var singleShowAnswer: Int = 0

    /**
     * Packs the values into arguments under the keys that onCreate reads. It creates a new
     * fragment and does not read or change the state of the instance it is called on.
     */
    fun instance(
        activityType: Int,
        position: Int,
        totalNum: Int,
        question: QuestionBean,
        isContinue :Int,
        errorType:Int
    ): QuestionFragment {
        val fragment = QuestionFragment()
        val bundle = Bundle()
        bundle.putInt("activityType", activityType)
        bundle.putInt("position", position)
        bundle.putInt("totalNum", totalNum)
        bundle.putInt("isContinue", isContinue)
        bundle.putInt("errorType", errorType)
        bundle.putParcelable("question", question)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Without arguments the defaults stay and questionBean stays null, and initView would then
     * fail at its first questionBean!! access. The question argument is therefore required.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            activityType = args.getInt("activityType")
            position = args.getInt("position")
            totalNum = args.getInt("totalNum")
            isContinue = args.getInt("isContinue")
            errorType = args.getInt("errorType")
            questionBean = args.getParcelable("question")
        }
        // Paired with unregister in onDestroyView, so the fragment receives ShowAnswerBean events
        // while its views exist.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_question
    }

    override fun initView() {

        // Question types as the code handles them: 1 and 4 take one key, 2 and 3 take several keys
        // joined together, 5 has text blanks, and 6 is a free short answer.
        questionType = questionBean!!.type_id

        tv_now_position.text = (position + 1).toString()
        tv_now_position.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_total.text = "/$totalNum"
        tv_kind.text = Utils.getQuestionTypeName(questionType)
        tv_kind.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        // Putting 1a after the # turns the theme colour into an ARGB colour with alpha 0x1a, so
        // for example #3F51B5 becomes #1a3F51B5, a faint tint of the same colour behind the type
        // label.
        Utils.setViewColor(tv_kind,Utils.getThemeColor(context).replace("#","#1a"))
        Utils.setViewStrokeColor(tv_confirm,2,Utils.getThemeColor(context))
        tv_confirm.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        //初始化选项数据
        optionList.clear()
        val list = questionBean!!.optionBeanList
        // Options are built only the first time and are saved back into optionBeanList. When the
        // fragment is recreated it reuses the same objects, so their checked state and typed
        // answers carry over. For type 5, each blank becomes one entry whose option text is the
        // expected answer, taken by splitting correct_option on the full-width semicolon. For
        // example, A；B gives two blanks.
        if (list.isNullOrEmpty()) {
            if (questionType == 5) {
                val correctOptions = questionBean!!.correct_option.split("；")

                for (correctOption in correctOptions) {
                    optionList.add(QuestionOptionBean(correctOption,"1"))
                }
            } else {
                val size = questionBean!!.option.size
                for (i in 0 until size) {
                    val optionName = questionBean!!.option[i]
                    // The key for each option comes from its index, and the adapter, the
                    // correctness checks and the submitted answer all use this key.
                    val optionKey = Utils.getOptionsKey(i)
                    optionList.add(QuestionOptionBean(optionName,optionKey))
                }
            }
            questionBean!!.optionBeanList = optionList
        }else{
            optionList.addAll(list)
        }


        // image_ids is matched to the options by index, so entry i holds the images for option i.
        for(i in optionList.indices){
            if(questionBean!!.image_ids!=null){
                if(questionBean!!.image_ids.isNotEmpty()){
                    if(questionBean!!.image_ids[i]!=null){
                        optionList[i].imgs = questionBean!!.image_ids[i]
                    }
                }
            }
        }

        //不同模式下做区分

        if (activityType == 4 || (activityType == 3 || activityType == 2) && isContinue == 1) {
            questionBean?.let {
                when (questionType) {
                    // Single choice: an option counts as chosen or correct only when its key
                    // equals the whole stored string.
                    1, 4 -> {
                        for (i in optionList.indices) {
                            if (optionList[i].key == it.answer) {
                                optionList[i].is_checked = true
                            }
                            if (optionList[i].key == it.correct_option) {
                                optionList[i].is_correct = true
                            }
                        }
                    }

                    // Multiple choice uses substring tests, so a stored answer of AC marks both
                    // the A and the C rows.
                    2, 3 -> {
                        for (i in optionList.indices) {
                            if (it.answer.contains(optionList[i].key)) {
                                optionList[i].is_checked = true
                            }
                            if (it.correct_option.contains(optionList[i].key)) {
                                optionList[i].is_correct = true
                            }
                        }
                    }
                    // Typed blanks are restored only when the number of saved parts equals the
                    // number of blanks. Each blank is marked correct when its text equals the
                    // expected text exactly.
                    5 -> {
                        val myAnswerList = it.answer.split("；")
                        if (myAnswerList.size == optionList.size) {
                            for (i in myAnswerList.indices) {
                                optionList[i].my_answer = myAnswerList[i]
                                optionList[i].is_checked = true
                                optionList[i].is_correct = myAnswerList[i] == optionList[i].option
                            }
                        }

                    }
                    // For a short answer, the previous text goes straight back into the input
                    // field.
                    6 -> {
                        if(!it.answer.isNullOrEmpty()){
                            et_short_answer.setText(it.answer)
                        }
                    }

                }
            }
        }

        //设置适配器与数据
        recycler_view.layoutManager = LinearLayoutManager(context)

        // The adapter also gets questionType and activityType, and it decides from them how each
        // row and its marks are drawn.
        optionAdapter = OptionsAdapter(R.layout.item_options, optionList,questionType,activityType)

        recycler_view.adapter = optionAdapter


        optionAdapter!!.setOnItemClickListener(this)

        optionAdapter!!.setOnImageClickListener(this)

        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false


        // The correct flags are set before any answer, so the adapter can colour the right options
        // as soon as showAnswer turns display on. Types 5 and 6 get no flags here.
        setQuestionOptionsRight(questionType)


        // Five grid columns with five entries, and every entry carries the same difficulty value.
        // QuestionStarAdapter turns each entry into one cell.
        recycler_star.layoutManager = GridLayoutManager(context,5)
        val starList = ArrayList<Int>()
        starList.add(questionBean!!.difficulty)
        starList.add(questionBean!!.difficulty)
        starList.add(questionBean!!.difficulty)
        starList.add(questionBean!!.difficulty)
        starList.add(questionBean!!.difficulty)

        val questionStarAdapter = QuestionStarAdapter(R.layout.item_question_star, starList)
        recycler_star.adapter = questionStarAdapter


        // Type 5 lists the expected blanks as numbered lines. For example, x；y becomes 1：x on one
        // line and 2：y on the next. Other types show correct_option as it is.
        tv_answer_question.text = if(questionType == 5){
            val correctOptions = questionBean!!.correct_option.split("；")
            StringBuffer().apply {
                for (i in correctOptions.indices) {
                    append("${i+1}：")
                    append(correctOptions[i])
                    if(i!= correctOptions.size-1){
                        append("\n")
                    }
                }
            }.toString()
        }else{
            questionBean!!.correct_option
        }

        // JavaScript has to be on for the image-click script injected in setWebImageClick and for
        // the imagelistener bridge it calls.
        tv_title.settings.apply {
            this.javaScriptEnabled = true
            this.allowFileAccess = true
            this.domStorageEnabled = true
            this.useWideViewPort = true
            this.loadWithOverviewMode = true
            this.javaScriptCanOpenWindowsAutomatically = true
            this.setSupportZoom(true)
        }

        // When the page enters full-screen video, the custom view is posted in
        // WebViewVideoClick(1, view), and WebViewVideoClick(0, null) is posted on exit, so whoever
        // subscribes can add or remove that view.
        tv_title.webChromeClient = object: WebChromeClient(){
            override fun onShowCustomView(
                view: View,
                callback: CustomViewCallback
            ) {
                EventBus.getDefault().post(WebViewVideoClick(1,view))
                super.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                EventBus.getDefault().post(WebViewVideoClick(0,null))
                super.onHideCustomView()
            }
        }

        // A null base URL means the HTML from Utils is loaded without an origin to resolve
        // relative links against.
        tv_title.loadDataWithBaseURL(null,Utils.getQuestionHtmlData(questionBean!!.title),"text/html", "utf-8",null)

        val titleImageListener = MJavascriptInterface()
        // The bridge name must match window.imagelistener in the script built by setWebImageClick,
        // or image taps reach nothing.
        tv_title.addJavascriptInterface(titleImageListener,"imagelistener")

        tv_title.webViewClient = object : WebViewClient() {
            // The script is injected only after the page has finished loading, when the img
            // elements exist in the DOM and can get handlers.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                setWebImageClick(view!!)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                view?.settings?.javaScriptEnabled = true
                super.onPageStarted(view, url, favicon)
            }
        }


        tv_parse.settings.apply {
            this.javaScriptEnabled = true
            this.allowFileAccess = true
            this.domStorageEnabled = true
            this.useWideViewPort = true
            this.loadWithOverviewMode = true
            this.javaScriptCanOpenWindowsAutomatically = true
            this.setSupportZoom(true)

        }

        // The explanation view uses the same full-screen video events as the title view, so the
        // host treats both the same way.
        tv_parse.webChromeClient = object: WebChromeClient(){
            override fun onShowCustomView(
                view: View,
                callback: CustomViewCallback
            ) {
                EventBus.getDefault().post(WebViewVideoClick(1,view))
                super.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                EventBus.getDefault().post(WebViewVideoClick(0,null))
                super.onHideCustomView()
            }
        }


        tv_parse.loadDataWithBaseURL(null,Utils.getParseHtml(questionBean!!.parse),"text/html", "utf-8",null)

        val parseImageListener = MJavascriptInterface()
        tv_parse.addJavascriptInterface(parseImageListener,"imagelistener")

        tv_parse.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                setWebImageClick(view!!)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                view?.settings?.javaScriptEnabled = true
                super.onPageStarted(view, url, favicon)
            }
        }

        // Tapping the tab bar only posts TabControlClick, and the subscriber decides what happens.
        ll_tab_control.setOnClickListener {
            EventBus.getDefault().post(TabControlClick())
        }

        // Types 1 and 4 are scored at once in optionClick. The types listed here need an explicit
        // submit with the confirm button.
        if (questionType == 2 || questionType == 3 || questionType == 5 || questionType == 6) {
            tv_confirm.visibility = View.VISIBLE
        }

        // Short answers replace the option list with a text field and hide the correct-answer text
        // block.
        if(questionType == 6){
            recycler_view.visibility = View.GONE
            ll_short_answer.visibility = View.VISIBLE
            if(!TextUtils.isEmpty(questionBean!!.userAnswer)){
                et_short_answer.setText(questionBean!!.userAnswer)
            }
            ll_answer_question.visibility = View.GONE
        }else{
            recycler_view.visibility = View.VISIBLE
            ll_short_answer.visibility = View.GONE
        }
        //不同考试模式
        when (activityType) {
            // In mode 1 the answer is visible if the user asked to see it earlier or has already
            // answered. A done question ends up shown even when seeAnswerClick is 0.
            1 -> {
                if(questionBean!!.seeAnswerClick == 1){
                    showAnswer()
                }else{
                    hideAnswer()
                }
                if(questionBean!!.is_done == 1){
                    showAnswer()
                }
            }

            // In mode 4 the question's origin comes from the last chapter_list entry, which gives
            // both its title and its mode label.
            4 -> {
                tv_confirm.visibility = View.GONE
                ll_form.visibility = View.VISIBLE
                if (!questionBean!!.chapter_list.isNullOrEmpty() && questionBean!!.chapter_list[questionBean!!.chapter_list.size-1].title != null) {
                    tv_question_form.text = questionBean!!.chapter_list[questionBean!!.chapter_list.size-1].title
                }
                tv_question_form.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
                showAnswer()

                tv_answer_status.visibility = View.GONE
                if (!questionBean!!.chapter_list.isNullOrEmpty()) {
                    tv_question_mode.text = Utils.getQuestionFrom(questionBean!!.chapter_list[questionBean!!.chapter_list.size-1].mode)
                }
            }

            // Mode 5 shows answers together with a done, not done, right or wrong label from
            // setAnswerState.
            5 -> {
                tv_answer_status.visibility = View.VISIBLE
                tv_confirm.visibility = View.GONE
                showAnswer()
                setAnswerState()
            }

            // Mode 6 hides the header and the confirm button and locks input. The tv_single_show
            // button only switches the answer display.
            6 -> {
                rl_top.visibility = View.GONE
                tv_answer_status.visibility = View.GONE

                tv_confirm.visibility = View.GONE

                tv_single_show.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

               tv_single_show.visibility = View.VISIBLE

                et_short_answer.isEnabled = false

                readOnlyMode = 1

                // readOnlyMode is forced back to 1 after hideAnswer, because hideAnswer resets it
                // to 0. This keeps the mode read-only in both states. The full notify redraws the
                // options with the new show-answer state.
                tv_single_show.setOnClickListener {

                    if (singleShowAnswer == 0) {
                        showAnswer()
                        singleShowAnswer = 1
                        tv_answer_status.visibility = View.GONE
                        readOnlyMode = 1
                        tv_single_show.text = "关闭答案"
                    } else {
                        hideAnswer()
                        singleShowAnswer = 0
                        tv_answer_status.visibility = View.GONE
                        readOnlyMode = 1
                        tv_single_show.text = "查看答案"
                    }
                    optionAdapter!!.notifyDataSetChanged()
                }
            }

        }


        tv_confirm.setOnClickListener {

            // The same read-only gate as optionClick, so a revealed question cannot be answered
            // again.
            if (readOnlyMode == 1) {
                return@setOnClickListener
            }

            when (questionType) {
                2, 3 -> {
                    // Checked keys are joined in list order and compared with correct_option as a
                    // whole string. For example, ticking A and C gives AC, which matches only if
                    // correct_option is exactly AC.
                    val sb = StringBuffer()
                    for (i in optionList.indices) {
                        if (optionList[i].is_checked) {
                            sb.append(optionList[i].key)
                        }
                    }
                    if (TextUtils.isEmpty(sb.toString())) {
                        ToastUtil.showShortToast(context,"至少选择一个选项")
                        return@setOnClickListener
                    }

                    val userAnswer = sb.toString()
                    judgeAnswer(userAnswer)
                }

                5 -> {
                    // Every blank must have text before the answer can be scored.
                    for (i in optionList.indices) {
                        if (TextUtils.isEmpty(optionList[i].my_answer)) {
                            ToastUtil.showShortToast(context,"选项不能为空")
                            return@setOnClickListener
                        }
                    }

                    // Marks every blank and joins them with a full-width semicolon, then cuts the
                    // trailing separator. For example, x and y give x；y； and then x；y, which is
                    // the same format used for correct_option.
                    val sb = StringBuffer()
                    for (i in optionList.indices) {
                        optionList[i].is_checked = true
                        optionList[i].is_correct = optionList[i].my_answer == optionList[i].option
                        sb.append(optionList[i].my_answer)
                        sb.append("；")
                    }
                    val str = sb.toString()
                    val userAnswer = str.substring(0, sb.length - 1)
                    judgeAnswer(userAnswer)
                }

                // The text is stored on the bean first, so it survives recreation and the restore
                // path can show it again.
                6 -> {
                    if(et_short_answer.text.toString().isEmpty()){
                        ToastUtil.showShortToast(context,"答案不能为空")
                    }else{
                        questionBean!!.userAnswer = et_short_answer.text.toString()
                        judgeAnswer(questionBean!!.userAnswer)
                    }
                }
            }
        }

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        optionClick(position)
    }
    override fun onImageClick(position: Int) {
        optionClick(position)
    }

    /**
     * A single-choice tap checks only the tapped row and scores it at once. A multiple-choice tap
     * only flips the row and waits for confirm. Taps on other types do nothing here.
     */
    private fun optionClick(position: Int){
        if (readOnlyMode == 1) {
            return
        }
        when (questionType) {
            1, 4 -> {
                for (i in optionList.indices) {
                    optionList[i].is_checked = (i == position)
                }
                val userAnswer = optionList[position].key
                judgeAnswer(userAnswer)
            }

            2, 3 -> {
                val isChecked = optionList[position].is_checked
                optionList[position].is_checked = !isChecked
                optionAdapter!!.notifyItemChanged(position)
            }
        }
    }

    /**
     * Sets is_done, reveals the answer in mode 1, scores the answer, chooses whether to advance
     * and reports the result. DoneBean is always posted last, whatever the outcome.
     */
    private fun judgeAnswer(userAnswer: String) {
        questionBean?.apply {
            is_done = 1
            if (this@QuestionFragment.activityType == 1) {
                showAnswer()
            }

            // A short answer is not checked against anything: every submission counts as right and
            // advances.
            if(questionType == 6){
                isRight = 1
                tv_answer_status.text = getString(R.string.answer_status_right)
                tv_answer_status.setTextColor(context.getColor(R.color.color_option_right))
                notifyActivityGoNext()
            }else{
                // The test is exact string equality with correct_option, so any difference in
                // order or separators counts as wrong.
                if (userAnswer == correct_option) {
                    //答案正确
                    isRight = 1
                    tv_answer_status.text = getString(R.string.answer_status_right)
                    tv_answer_status.setTextColor(context.getColor(R.color.color_option_right))
                    notifyActivityGoNext()
                } else {
                    //答案错误
                    isRight = 0
                    tv_answer_status.text = getString(R.string.answer_status_fault)
                    tv_answer_status.setTextColor(context.getColor(R.color.color_option_fault))
                    //不同考试模式错误下的处理
                    if (this@QuestionFragment.activityType == 2 || this@QuestionFragment.activityType == 3) {
                        notifyActivityGoNext()
                    }
                }
                optionAdapter!!.notifyDataSetChanged()
            }

            // Reports the raw answer string, the question id and type, this page's position and
            // the right/wrong flag.
            EventBus.getDefault().post(DoneBean(userAnswer,id,type_id,position,isRight))
        }
    }

    /**
     * Locks input and turns on the adapter's answer marks. The right/wrong label appears only once
     * the question has been answered.
     */
    private fun showAnswer() {
        readOnlyMode = 1
        ll_answer.visibility = View.VISIBLE
        if(questionBean!!.is_done == 0){
            tv_answer_status.visibility = View.GONE
        }else{
            tv_answer_status.visibility = View.VISIBLE
        }

        optionAdapter!!.setShowAnswer(1)

        et_short_answer.isEnabled = false

    }

    /**
     * Unlocks input. The adapter state, the typed blanks and the text field are reset only for
     * unanswered questions, so answered ones keep their marks and values.
     */
    private fun hideAnswer() {
        readOnlyMode = 0
        ll_answer.visibility = View.GONE
        tv_answer_status.visibility = View.GONE

        if(questionBean!!.is_done == 0){
            optionAdapter!!.setShowAnswer(0)
            if(questionType == 5){
                for(i in optionList.indices){
                    optionList[i].my_answer = ""
                }
            }
            et_short_answer.isEnabled = true
        }

    }

    /**
     * Sets correct flags by key: an exact match for single choice and a substring test for
     * multiple choice. Other types are left unchanged.
     */
    private fun setQuestionOptionsRight(type: Int) {
        for (i in optionList.indices) {
            when (type) {
                1, 4 -> {
                    optionList[i].is_correct = questionBean!!.correct_option == optionList[i].key
                }
                2, 3 -> {
                    optionList[i].is_correct = questionBean!!.correct_option.contains(optionList[i].key)
                }
            }
        }
    }

    /**
     * Asks the host to advance past this position. Moving to the next page is left to whoever
     * handles NextQuestionBean.
     */
    private fun notifyActivityGoNext(){
        EventBus.getDefault().post(NextQuestionBean(position))
    }

    /**
     * Runs on the main thread because it changes views. isShow decides whether the answer is shown
     * or hidden. The mode field then applies extra changes on top of that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShowAnswerBean) {
        if (event.isShow == 1) {
            showAnswer()
        }else{
            hideAnswer()
        }
        // Mode 100 keeps answered questions revealed and locked even when isShow hid them, and
        // shows error options again.
        if (event.mode == 100){
            if(questionBean!!.is_done == 1){
                readOnlyMode = 1
                ll_answer.visibility = View.VISIBLE
                tv_answer_status.visibility = View.VISIBLE
            }
            optionAdapter!!.setHideErrorOptions(0)
        }
        // Mode 101 hides the status label and tells the adapter to hide error options.
        if(event.mode == 101){
            tv_answer_status.visibility = View.GONE
            optionAdapter!!.setHideErrorOptions(1)
        }
        // Mode 5 switches this page to mode 5 for good, in both the fragment and the adapter, and
        // shows the status label.
        if(event.mode == 5){
            activityType = 5
            optionAdapter!!.setActivityType(activityType)
            tv_answer_status.visibility = View.VISIBLE
            tv_confirm.visibility = View.GONE
            setAnswerState()
        }
        optionAdapter!!.notifyDataSetChanged()
    }

    /**
     * Sets one of three labels: not done (in grey), right, or wrong, chosen from is_done first and
     * then isRight.
     */
    private fun setAnswerState() {
        tv_answer_status.visibility = View.VISIBLE
        if(questionBean!!.is_done==0){
            tv_answer_status.text = getString(R.string.answer_not_do)
            tv_answer_status.setTextColor(context.getColor(R.color.color_666))
        }else{
            if(questionBean!!.isRight==1){
                tv_answer_status.text = getString(R.string.answer_status_right)
                tv_answer_status.setTextColor(context.getColor(R.color.color_option_right))
            }else{
                tv_answer_status.text = getString(R.string.answer_status_fault)
                tv_answer_status.setTextColor(context.getColor(R.color.color_option_fault))
            }
        }
    }

    override fun loadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register call in onCreate; the views are still there, and no event reaches the page after.
        EventBus.getDefault().unregister(this)
        // Loading is stopped, then caches and history are cleared, and the views are destroyed
        // last. After destroy, neither web view may be used again.
        tv_title.stopLoading()
        tv_parse.stopLoading()
        //清除加载的脚本内容
        tv_title.clearCache(true)
        tv_parse.clearCache(true)
        //清除浏览记录
        tv_title.clearHistory()
        tv_parse.clearHistory()
        tv_title.destroy()
        tv_parse.destroy()
    }



    override fun onResume() {
        super.onResume()
        tv_title.onResume()
        tv_parse.onResume()
    }

    /**
     * The reload runs before the pause, so each page restarts and in-page state such as a playing
     * video starts over. onPageFinished will also run again and add the image handlers once more.
     */
    override fun onPause() {
        tv_title.reload()
        tv_parse.reload()
        tv_title.onPause()
        tv_parse.onPause()
        super.onPause()
    }


    /**
     * Gives every img element an onclick handler that passes its src to the imagelistener bridge.
     * It must run after loading, so it is called from onPageFinished.
     */
    fun setWebImageClick(view: WebView){
        val js = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++) {" +
                " objs[i].onclick=function()  {  " +
                " window.imagelistener.openImage(this.src);  " +
                "} }" +
                "})()"
        view.loadUrl(js)
    }

}
