package com.example.myyk.model.entity

/** Event: the question at [position] is done; go to the next one. */
class NextQuestionBean(var position: Int)
