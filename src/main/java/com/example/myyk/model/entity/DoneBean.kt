package com.example.myyk.model.entity

/** Event: a question was answered. */
class DoneBean(var userAnswer: String, var id: Int, var type_id: Int, var position: Int, var isRight: Int)
