package com.example.myyk.model.entity

/** Event to the question pages: show the answers, and in which [mode]. */
class ShowAnswerBean(var isShow: Int, var mode: Int)
