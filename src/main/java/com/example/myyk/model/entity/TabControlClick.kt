package com.example.myyk.model.entity

/** Event: a question page asks its host to toggle the tab bar. */
class TabControlClick
