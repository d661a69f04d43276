package com.example.myyk.model.entity

/** Event: the login state changed. */
class LoginStateBean(var state: Int)
