package com.example.myyk.model.entity

/** Event: search the promotion orders again. */
class RefreshPromoteOrderBean(var keyword: String, var type: String)
